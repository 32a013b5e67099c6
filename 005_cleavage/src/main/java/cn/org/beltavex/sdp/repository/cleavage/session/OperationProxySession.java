/*
 * Reads and writes rows of the operation proxy table, each mapping a job's operation id to a path
 * string and a generated id. Rows are keyed by the pair jobId and operationId, and get returns
 * only the first matching row. save inserts a row and then calls get with the same pair to copy
 * the generated id into the bean. Statements come from named SQL under the operationProxyTable key
 * and run on the connection set through setConnection. Failures go to standard error and return
 * false or null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationProxyTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationProxySession extends AbstractDBSession {

	/**
	 * Runs clearOpr with jobId as its only value; zero affected rows returns false, as does any
	 * exception.
	 */
	@Override
	public boolean clear(long jobId) {

		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationProxyTable" , "clearOpr"), paras);

		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0){
				return false;
			}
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
			}
		}
		
		return true;

	}

	/**
	 * This table is keyed by two values, jobId then operationId, unlike the three-value key of the
	 * keyword sessions.
	 */
	@Override
	public boolean delete(Object o) {

		if (assertValid(o) == false){
			return false;
		}
		
		OperationProxyTBean bean = (OperationProxyTBean)o;
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getOperationId()));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationProxyTable" , "deleteOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0){
				return false;
			}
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
			}
		}
		
		return true;
	
	}

	/**
	 * Takes exactly two Strings, jobId and operationId. A null array, another length or a
	 * non-String element returns null without querying, as does no match or any exception.
	 */
	@Override
	public Object get(Object[] parameters) {
		
		if (parameters == null || parameters.length != 2 || 
			parameters[0] instanceof String == false ||
			parameters[1] instanceof String == false ){
			return null;
		}
		
		List<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationProxyTable" , "getOpr"), paras);

		OperationProxyTBean proxyBean = null;
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (result.next())
			{
				//Return the first one.
				proxyBean = new OperationProxyTBean();
				// Columns 1 to 3 are read as id, operationId and path.
				proxyBean.setId(result.getLong(1));
				proxyBean.setOperationId(result.getLong(2));
				proxyBean.setPath(result.getString(3));
				// jobId is parsed back from the first parameter, so a non-numeric string ends in
				// the generic catch and a null return.
				proxyBean.setJobId(Long.parseLong((String)parameters[0]));
			} else {
				return null;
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
				cmd.close();
				result.close();
			} catch (SQLException e) {
			}
		}
		
		return proxyBean;

	}

	/**
	 * Returns every proxy row of the job in result order, an empty list when none match, or null
	 * on any exception.
	 */
	@Override
	public List getAll(long jobId) {
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
				"operationProxyTable" , "getAllOpr"), paras);

		List<OperationProxyTBean> proxies = new LinkedList<OperationProxyTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			
			while (result.next())
			{
				OperationProxyTBean proxyBean = new OperationProxyTBean();
				proxyBean.setId(result.getLong(1));
				proxyBean.setOperationId(result.getLong(2));
				proxyBean.setPath(result.getString(3));
				// The job id comes from the argument because the result columns do not carry it.
				proxyBean.setJobId(jobId);
				
				proxies.add(proxyBean);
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
				cmd.close();
				result.close();
			} catch (SQLException e) {
			}
		}
		
		return proxies;
	}

	@Override
	public Connection getConnection() {
		return conn;
	}

	/**
	 * Inserts jobId, operationId and path, then reads the row back by the same pair to copy its
	 * generated id into the bean.
	 */
	@Override
	public boolean save(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationProxyTBean bean = (OperationProxyTBean)o;
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getOperationId()));
		paras.add(bean.getPath());
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationProxyTable" , "saveOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0){
				return false;
			}
			// Closed before get because get stores its own Statement in the shared cmd field.
			cmd.close();
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = Long.toString(bean.getOperationId());
			// A null from get makes getId throw, and the generic catch then returns false.
			bean.setId(((OperationProxyTBean)this.get(parameters)).getId());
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
				// After a successful save, cmd holds get's Statement, already closed by get, so
				// the isClosed check skips a second close.
				if (cmd.isClosed() == false){
					cmd.close();
				}
			} catch (SQLException e) {
			}
		}
		
		return true;

	}	

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}
	
	/**
	 * Returns false for every input without running any SQL; a path can only change through delete
	 * followed by save.
	 */
	@Override
	public boolean update(Object o) {
		
		return false;
	}

	/**
	 * Validate the incoming java object.
	 * @param o a java object.
	 * @return true if the object is instance of OperationProxyTBean, otherwise return false.
	 */
	private boolean assertValid(Object o){
		
		if (o == null || o instanceof OperationProxyTBean == false){
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Shared by all methods and overwritten on each call; save relies on closing it before calling
	 * get.
	 */
	private Statement cmd = null;
	/**
	 * Set only by get and getAll, which close it in their finally blocks.
	 */
	private ResultSet result = null;

}
