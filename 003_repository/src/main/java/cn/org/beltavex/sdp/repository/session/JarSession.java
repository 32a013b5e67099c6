/*
 * Stores and reads jar rows for a job by filling SQL templates of the "jarTable" group through
 * SqlHelper.getFinalSql and running them as plain Statements on the connection from setConnection,
 * which must be set before any other call. The fields cmd and result belong to whichever call ran
 * last, so the get that save calls replaces cmd. Errors are printed to standard error and returned
 * as false or null instead of being thrown.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JarTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JarSession implements DBSession {

	@Override
	public void close() {
		try {
			conn.close();
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		}
	}

	@Override
	public boolean delete(Object o) {
		
		// Null or a non-JarTBean returns false before the cast could throw.
		if (!assertValid(o)) return false;  
		JarTBean bean = (JarTBean)o;

		// prepare sql data
		ArrayList<String> paras = new ArrayList<String>();
		// A jar is picked out by job id and url, passed to the template in that order.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getUrl());
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(
					manager.getSqlStatement("jarTable", "deleteOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			// Zero rows removed means no such jar and returns false; finally still closes the
			// statement.
			if (cmd.executeUpdate(cmdText) == 0) return false;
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
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				
			}
		}
		
		return true;
	}

	@Override
	public boolean clear(long jobId) {
		
		// prepare sql data
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(
					manager.getSqlStatement("jarTable", "clearOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			// Clears every jar of the job; a job with no jars returns false although nothing
			// failed.
			if (cmd.executeUpdate(cmdText) == 0) return false;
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
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				
			}
		}
		
		return true;
	}
	
	public Object get(Object[] parameters) {

		// Needs exactly two Strings, job id then url, the pair save builds for its read-back;
		// otherwise it returns null without running a query.
		if (parameters == null || parameters.length != 2 || 
				!(parameters[0] instanceof String) || !(parameters[1] instanceof String)) 
			return null;
		
		// prepare sql data
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(
					manager.getSqlStatement("jarTable", "getOpr"), paras);
		
		JarTBean jarBean = null;
		
		try {
			
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (!result.next()) return null;
			
			jarBean = new JarTBean();
			// Columns are read by position: id, name, path, url, description, version, project id;
			// only the first matching row is read.
			jarBean.setId(result.getLong(1));
			jarBean.setName(result.getString(2));
			jarBean.setPath(result.getString(3));
			jarBean.setUrl(result.getString(4));
			jarBean.setDescription(result.getString(5));
			jarBean.setVersion(result.getString(6));
			// The job id comes from the argument, not the row; a non-numeric one makes parseLong
			// throw and the method return null.
			jarBean.setJobId(Long.parseLong((String)(parameters[0])));
			jarBean.setProjectId(result.getLong(7));
			
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		} finally {
			try {
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				
			}
		}

		return jarBean;

	}
	
	@Override
	public Connection getConnection() {
		return this.conn;
	}

	@Override
	public boolean save(Object o) {
		
		if (!assertValid(o)) return false;
		JarTBean bean = (JarTBean)o;
		
		// prepare sql data
		ArrayList<String> paras = new ArrayList<String>();
		// Seven values in template order; the row id is not among them.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		paras.add(bean.getPath());
		paras.add(bean.getUrl());
		paras.add(bean.getDescription());
		paras.add(bean.getVersion());
		paras.add(Long.toString(bean.getProjectId()));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(
					manager.getSqlStatement("jarTable", "saveOpr"), paras);
		
		try {
			
			// 1. store the jar
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0) return false;
			// Closed now because get below puts its own statement in cmd, so the finally block
			// closes get's statement; under JDBC a second close on a Statement has no effect.
			cmd.close();
			
			// 2. read back the generated jar id
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = bean.getUrl();
			// If get finds no row it returns null, getId then throws NullPointerException, and the
			// catch returns false.
			bean.setId(((JarTBean)get(parameters)).getId());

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
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				
			}
		}

		return true;
	}

	/**
	 * Returns a new list of every jar of the job, each built like get's bean; the list is empty
	 * when there are none and null when the query fails.
	 */
	public List getAll(long jobId) {
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		
		// prepare sql data
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
				
		String cmdText = SqlHelper.getFinalSql(
					manager.getSqlStatement("jarTable", "getAllOpr"), paras);
		
		List<JarTBean> jars = new LinkedList<JarTBean>();
		try {
			
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			
			while (result.next()) {	
				JarTBean jarBean = new JarTBean();
				jarBean.setId(result.getLong(1));
				jarBean.setName(result.getString(2));
				jarBean.setPath(result.getString(3));
				jarBean.setUrl(result.getString(4));
				jarBean.setDescription(result.getString(5));
				jarBean.setVersion(result.getString(6));
				jarBean.setJobId(jobId);
				jarBean.setProjectId(result.getLong(7));
				
				jars.add(jarBean);
			}

		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		} finally {
			try {
				// Under JDBC, closing the Statement also closes its current ResultSet, so
				// result.close() finds it already closed.
				cmd.close();
				result.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				
			}
		}

		return jars;
	}

	public boolean update(Object o) {
		return false;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;	
	}
	
	private boolean assertValid(Object o) {

		if (o == null || 
			!(o instanceof JarTBean)) return false;
		
		return true;

	}

	private Connection conn = null;
	/**
	 * Reassigned by every createStatement, so after save it holds get's statement.
	 */
	private Statement cmd = null;
	private ResultSet result = null;		
}
