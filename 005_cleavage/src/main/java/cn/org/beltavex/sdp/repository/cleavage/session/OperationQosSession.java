/*
 * Stores and reads per-operation QoS records for a job: times, response time, input, output,
 * exception text and collect source. Each data method packs its arguments into a string list and
 * fetches a statement from the SqlStatementManager singleton under the operationQosTable key. It
 * builds the final SQL with SqlHelper.getFinalSql and runs it on a new Statement from the conn
 * field inherited from AbstractDBSession, which setConnection replaces. Query rows are mapped onto
 * OperationQosTBean by column position 1 to 9. Errors are printed to System.err and come back as
 * false or null rather than being thrown.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationQosTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationQosSession extends AbstractDBSession {

	/**
	 * Shared by every method: each call assigns a new Statement here (and a ResultSet for queries)
	 * and closes what it opened in its finally block.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
	
	@Override
	public boolean clear(long jobId) {
		// Clears all QoS rows of one job; the job id, as a decimal string, is the only value given
		// to the clearOpr statement.
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "clearOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			// True only when at least one row was affected; zero rows or any caught exception
			// falls through to the false at the end.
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
        	// A failure while closing is ignored, so the outcome decided in the try block still
        	// stands.
        	try {
				if (cmd != null) cmd.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return false;
	}

	@Override
	public boolean delete(Object o) {
		// A null argument or one that is not an OperationQosTBean returns false before any SQL
		// runs.
		if (!assertValid(o))  return false;
		OperationQosTBean bean = (OperationQosTBean)o;
		
		ArrayList<String> paras = new ArrayList<String>();
		// A record is addressed by job id then operation id, in that order in the list given to
		// getFinalSql.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getOperaitonId()));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "deleteOpr"), paras);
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
				if (cmd != null) cmd.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return false;
	}

	@Override
	public List get(Object[] parameters) {
		OperationQosTBean qosBean;
		// Expects exactly two Strings, job id then operation id; anything else returns null
		// without touching the database.
		if (parameters == null) return null;
		if (!((parameters.length == 2) && (parameters[0] instanceof String) && (parameters[1] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "getOpr"), paras);
		// An empty list means the query ran and matched nothing; null means bad parameters or a
		// caught failure.
		List<OperationQosTBean> qoses = new LinkedList<OperationQosTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()) {
				qosBean = new OperationQosTBean();
				// Columns map by position: 1 id, 2 operation id, 3 and 4 start and end time, 5
				// response time, 6 to 8 input, output and exception, 9 collect source.
				qosBean.setId(result.getLong(1));
				qosBean.setOperaitonId(result.getLong(2));
				qosBean.setStartTime(result.getString(3));
				qosBean.setEndTime(result.getString(4));
				qosBean.setResponseTime(result.getLong(5));
				qosBean.setInput(result.getString(6));
				qosBean.setOutput(result.getString(7));
				qosBean.setException(result.getString(8));
				qosBean.setCollectSource(result.getInt(9));
				// The job id is not read from the row but parsed from parameters[0]; with
				// parameters {"7","3"} every bean gets job id 7, and a non-numeric first value
				// makes any matching row end in null.
				qosBean.setJobId(Long.parseLong((String)parameters[0]));
				qoses.add(qosBean);
			}
			return qoses;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				// Closing a Statement also closes its current ResultSet under JDBC, so the second
				// close acts on an already closed object.
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}
	
	public List getByDates(Object[] parameters) {
		OperationQosTBean qosBean;
		if (parameters == null) return null;
		// Four Strings; parameters[0] is the job id parsed into each bean, and all four go to
		// getByDatesOpr unchanged and in this order.
		if (!((parameters.length == 4) && (parameters[0] instanceof String) && (parameters[1] instanceof String)
				&& (parameters[2] instanceof String) && (parameters[3] instanceof String))) return null;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		paras.add((String)parameters[2]);
		paras.add((String)parameters[3]);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "getByDatesOpr"), paras);
		List<OperationQosTBean> qoses = new LinkedList<OperationQosTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()) {
				qosBean = new OperationQosTBean();
				qosBean.setId(result.getLong(1));
				qosBean.setOperaitonId(result.getLong(2));
				qosBean.setStartTime(result.getString(3));
				qosBean.setEndTime(result.getString(4));
				qosBean.setResponseTime(result.getLong(5));
				qosBean.setInput(result.getString(6));
				qosBean.setOutput(result.getString(7));
				qosBean.setException(result.getString(8));
				qosBean.setCollectSource(result.getInt(9));
				qosBean.setJobId(Long.parseLong((String)parameters[0]));
				qoses.add(qosBean);
			}
			return qoses;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {
				// do nothing
			}
        }
		return null;
	}

	@Override
	public List getAll(long jobId) {
		OperationQosTBean qosBean;
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List<String> paras = new LinkedList<String>();
		// The jobId argument is written into every bean directly, so this lookup needs no string
		// parsing.
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "getAllOpr"), paras);
		List<OperationQosTBean> qoses = new LinkedList<OperationQosTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()) {
				qosBean = new OperationQosTBean();
				qosBean.setId(result.getLong(1));
				qosBean.setOperaitonId(result.getLong(2));
				qosBean.setStartTime(result.getString(3));
				qosBean.setEndTime(result.getString(4));
				qosBean.setResponseTime(result.getLong(5));
				qosBean.setInput(result.getString(6));
				qosBean.setOutput(result.getString(7));
				qosBean.setException(result.getString(8));
				qosBean.setCollectSource(result.getInt(9));
				qosBean.setJobId(jobId);
				qoses.add(qosBean);
			}
			return qoses;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
        } finally {
        	try {
				if (cmd != null) cmd.close();
				if (result != null) result.close();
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
		OperationQosTBean bean = (OperationQosTBean)o;
		
		ArrayList<String> paras = new ArrayList<String>();
		// Nine values in the order the saveOpr statement receives them: job id, operation id,
		// start, end, response time, input, output, exception, collect source.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getOperaitonId()));
		paras.add(bean.getStartTime());
		paras.add(bean.getEndTime());
		paras.add(Long.toString(bean.getResponseTime()));
		paras.add(bean.getInput());
		paras.add(bean.getOutput());
		paras.add(bean.getException());
		paras.add(Integer.toString(bean.getCollectSource()));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationQosTable", "saveOpr"), paras);
		try {
			cmd = this.conn.createStatement();
			// Zero affected rows counts as a failed insert; here caught exceptions return false
			// directly instead of falling through.
			if (cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = Long.toString(bean.getOperaitonId());
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err); 
			return false;
		} catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err); 
            return false;
        } finally {
        	try {
				if (cmd != null && !cmd.isClosed())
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
		// Guards save and delete so that only OperationQosTBean arguments are cast.
		if ((o == null) || !(o instanceof OperationQosTBean)) return false;
		return true;
	}
}
