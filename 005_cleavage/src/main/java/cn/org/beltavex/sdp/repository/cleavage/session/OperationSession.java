/*
 * Reads and writes operation definitions for a job, following the same flow of parameter list,
 * operationTable statement from SqlStatementManager, SqlHelper.getFinalSql and a Statement on the
 * inherited conn. Rows map by column position onto OperationTBean: name, description, input,
 * output, fault and service id. get and getList share the getOpr statement; get keeps the first
 * row and getList keeps all of them. getById uses getByIdOpr and keeps the last row, while save
 * inserts and then calls get to copy the stored id back into the bean. getByServiceName chains a
 * ServiceSession name lookup into getByServiceId, and the cmd and result fields are reused by
 * every call.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.session.ServiceSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OperationSession extends AbstractDBSession {

	/**
	 * Reassigned by each method; save relies on get replacing cmd, so the order in which those two
	 * touch it matters.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
	
	@Override
	public boolean clear(long jobId) {
		// Clears all operation rows of the job; true only when the update reports at least one
		// affected row.
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "clearOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
			} catch (SQLException e) {
				// Unlike the other methods here, a close failure in clear is printed rather than
				// ignored.
				System.err.println(e.getMessage());
	            e.printStackTrace(System.err); 
			}
        }
		return false;
	}

	@Override
	public boolean delete(Object o) {
		if (!assertValid(o))  return false;
		OperationTBean bean = (OperationTBean)o;
		
		ArrayList<String> paras = new ArrayList<String>();
		// An operation is addressed by job id and name, the same pair get uses, so save, delete
		// and get all find a row by that key.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "deleteOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return false;
	}

	@Override
	public Object get(Object[] parameters) {
		OperationTBean operationBean = null;
		if (parameters == null) return null;
		// Two Strings are required, job id then operation name; any other shape returns null
		// before any SQL runs.
		if (!((parameters.length == 2) && (parameters[0] instanceof String) && (parameters[1] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "getOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// Uses if, not while: only the first matching row becomes a bean and any further rows
			// are ignored.
			if (result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				operationBean.setServiceId(result.getLong(7));
				// The job id comes from parameters[0], not from the row; a non-numeric value
				// throws, is caught, and the call returns null.
				operationBean.setJobId(Long.parseLong((String)parameters[0]));
				return operationBean;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
				result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		// Reached when no row matched or an exception was caught, so callers cannot tell the two
		// apart.
		return null;
	}
	/**
	 * Same statement and column mapping as get, but every matching row is collected; an empty list
	 * means no match and null means bad parameters or a failure.
	 */
	public List<Object> getList(Object[] parameters){
		OperationTBean operationBean = null;
		if (parameters == null) return null;
		if (!((parameters.length == 2) && (parameters[0] instanceof String) && (parameters[1] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "getOpr"), paras);
		List<Object> allResults = new ArrayList<Object>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				operationBean.setServiceId(result.getLong(7));
				operationBean.setJobId(Long.parseLong((String)parameters[0]));
				allResults.add(operationBean);
			}
			return allResults;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
				result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}
	/**
	 * Runs getByIdOpr with the two Strings; the loop reassigns operationBean on each row, so rows
	 * A then B return B, and no rows return null.
	 */
	public Object getById(Object[] parameters) {
		OperationTBean operationBean = null;
		if (parameters == null) return null;
		if (!((parameters.length == 2) && (parameters[0] instanceof String) && (parameters[1] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "getByIdOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				operationBean.setServiceId(result.getLong(7));
				operationBean.setJobId(Long.parseLong((String)parameters[0]));
			}
			return operationBean;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
				result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}
	/**
	 * get operations by service id
	 * @param parameters [service-jobId,service id]
	 */
	public List getByServiceId(Object[] parameters) {
		OperationTBean operationBean;
		if (parameters == null) return null;
		if (!((parameters.length == 2) && (parameters[0] instanceof String) && (parameters[1] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "getByServiceIdOpr"), paras);
		// Returns an empty list when the service has no operations; null means bad parameters or a
		// caught failure.
		List<OperationTBean> operations = new LinkedList<OperationTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				// Column 7 is not read here; the service id is parsed from parameters[1], so every
				// bean carries the id that was asked for.
				operationBean.setServiceId(Long.parseLong((String)parameters[1]));
				operationBean.setJobId(Long.parseLong((String)parameters[0]));
				operations.add(operationBean);
			}
			return operations;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
				result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}
	
	public List getByServiceName(String name)
	{
		// The pool, managers and SQL configuration are set up on every call, before a second
		// session is opened.
		RepositoryConf.poolInit();
		RepositoryConf.managerInit();
		SqlManagerConf.init();
		List<OperationTBean> operations = null;
		try
		{
			// A separate ServiceSession from the repository-level factory handles the name lookup;
			// it is closed before any operation query runs on this session.
			ServiceSession ss = (ServiceSession)cn.org.beltavex.sdp.repository.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.session.SessionType.Service);
			String[] paras = new String[2];
			// The job id given to both lookups is the string "1", whatever conn or job this
			// session otherwise serves.
			paras[0] = new Long(1).toString();
			paras[1] = name;
			List<ServiceTBean> services = ss.getByName(paras);
			ss.close();
			System.out.println("debug : there are "+services.size()+ " services have name("+name+")");
			// The list is created only after the service lookup; an exception before this point
			// returns null, and one after it returns the operations gathered so far.
			operations = new ArrayList<OperationTBean>();
			Iterator iter = services.iterator();
			while(iter.hasNext())
			{
				ServiceTBean service = (ServiceTBean)iter.next();
				String[] paras1 = new String[2];
				paras1[0] = new Long(1).toString();
				paras1[1] = new Long(service.getId()).toString();
				// Operations are appended service by service; if getByServiceId returns null,
				// operas.size() throws and the catch ends the loop with a partial list.
				List<OperationTBean> operas = getByServiceId(paras1);
				System.out.println("debug : serivce"+service.getId()+" has "+operas.size()+" operations ");
				Iterator itera = operas.iterator();
				while(itera.hasNext())
				{
					OperationTBean ob = (OperationTBean)itera.next();
					operations.add(ob);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return operations;
	}
	

	@Override
	public List getAll(long jobId) {
		OperationTBean operationBean;
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List<String> paras = new LinkedList<String>();
		// The jobId argument fills every bean, while column 7 supplies the service id.
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "getAllOpr"), paras);
		List<OperationTBean> operations = new LinkedList<OperationTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				operationBean.setServiceId(result.getLong(7));
				operationBean.setJobId(jobId);
				operations.add(operationBean);
			}
			return operations;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				cmd.close();
				result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}

	@Override
	public Connection getConnection() {
		return this.conn;
	}

	@Override
	public boolean save(Object o) {
		if (!assertValid(o))  return false;
		OperationTBean bean = (OperationTBean)o;
		
		ArrayList<String> paras = new ArrayList<String>();
		// Seven values in the order saveOpr receives them: job id, name, description, input,
		// output, fault, service id; the bean's own id is not sent.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		paras.add(bean.getDescription());
		paras.add(Long.toString(bean.getInput()));
		paras.add(Long.toString(bean.getOutput()));
		paras.add(bean.getFault());
		paras.add(Long.toString(bean.getServiceId()));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTable", "saveOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
			// Closed before the read-back because get overwrites the shared cmd field with its own
			// Statement, after which this one could no longer be reached.
			cmd.close();
			// read back the stored row to learn its generated id
			bean.setId(((OperationTBean)this.get(new String[]{Long.toString(bean.getJobId()), bean.getName()})).getId());
		} catch (SQLException sqle) {
			return false;
		} catch (Exception e) {
            // Also reached when get finds no row: casting null succeeds but getId throws, so save
            // returns false even though the insert already ran, and nothing is logged.
            return false;
        } finally {
        	try {
				// After a successful read-back cmd holds the Statement that get already closed, so
				// the isClosed check skips a second close.
				if (!cmd.isClosed())
					cmd.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return true;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	@Override
	public boolean update(Object o) {
		// No SQL is issued; every call returns false.
		return false;
	}
	
	private boolean assertValid(Object o) {
		if ((o == null) || !(o instanceof OperationTBean)) return false;
		return true;
	}
	
	//test
	public static void main(String[] args) 
	{
		// Manual check: sets up the pool, SQL configuration and managers, opens an operation
		// session and prints how many operations belong to services with the given name.
		RepositoryConf.poolInit();
		SqlManagerConf.init();
		RepositoryConf.managerInit();
		try
		{
			OperationSession session = (OperationSession)SessionFactory.openSession(SessionType.Operation);
			String name = "Ref007_webservices_esc_prov";
			List<OperationTBean> os = session.getByServiceName(name);
			System.out.println(os.size());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
