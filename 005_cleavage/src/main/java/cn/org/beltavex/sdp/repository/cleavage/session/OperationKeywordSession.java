/*
 * Reads and writes rows of the operation-keyword table for a job, where each row links a keyword
 * id to an operation id with a quantity and a generated id. Every method gets a named SQL
 * statement from the SqlStatementManager singleton under the operationKeywordTable key and passes
 * it, with string forms of the bean's values, to SqlHelper.getFinalSql. The result runs on the
 * connection given through setConnection. The Statement and ResultSet live in shared fields that
 * each call overwrites, so calls on one instance must not overlap. Failures are printed to
 * standard error and reach the caller only as a false or null return.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationKeywordSession extends AbstractDBSession {

	/**
	 * Runs the table's clearOpr statement with jobId as its only value. An update count of zero is
	 * reported as false, so clearing a job that has no rows returns false, the same as a SQL
	 * error.
	 */
	@Override
	public boolean clear(long jobId) {
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		// The statement text comes from the shared manager on every call rather than being cached
		// in this session.
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
							"operationKeywordTable" , "clearOpr"), paras);

		try {
			cmd = conn.createStatement();
			// executeUpdate returns the number of affected rows, so 0 means nothing matched and
			// the method reports failure.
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
	 * Removes the row keyed by the bean's jobId, keywordId and operationId. A null or non-bean
	 * argument is rejected before any SQL is built, and a delete that touches no row returns
	 * false.
	 */
	@Override
	public boolean delete(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTBean bean = (OperationKeywordTBean)o;
		
		// Key values go in the order jobId, keywordId, operationId, the same order used by get,
		// save and update, so all keyed statements share one value layout.
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getKeywordId()));
		paras.add(Long.toString(bean.getOperationId()));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
							"operationKeywordTable" , "deleteOpr"), paras);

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
	 * Looks up one row by a key given as exactly three Strings: jobId, keywordId and operationId,
	 * in that order. A null array, a wrong length or a non-String element returns null without
	 * touching the database, as do no matching row and any exception.
	 */
	@Override
	public Object get(Object[] parameters) {
		
		if (parameters == null || parameters.length != 3 || 
			parameters[0] instanceof String == false ||
			parameters[1] instanceof String == false ||
			parameters[2] instanceof String == false ){
			return null;
		}
		
		List<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		paras.add((String)parameters[2]);

		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationKeywordTable" , "getOpr"), paras);

		OperationKeywordTBean operationKeywordBean = null;
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// Only the first row of the result is read; any further matches are ignored.
			if (result.next())
			{
				operationKeywordBean = new OperationKeywordTBean();
				// Columns 1 to 4 are read as id, keywordId, operationId and quantity, so the
				// statement's column order must match.
				operationKeywordBean.setId(result.getLong(1));
				operationKeywordBean.setKeywordId(result.getLong(2));
				operationKeywordBean.setOperationId(result.getLong(3));
				operationKeywordBean.setQuantity(result.getLong(4));
				// jobId is not taken from the result but parsed from the first parameter, e.g. "7"
				// gives 7; a non-numeric string throws NumberFormatException, which the generic
				// catch turns into null.
				operationKeywordBean.setJobId(Long.parseLong((String)parameters[0]));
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
		
		return operationKeywordBean;

	}

	/**
	 * Returns every row of the job as beans, in result order. It returns an empty list when none
	 * match and null when any exception occurs, so callers must tell null from empty.
	 */
	@Override
	public List getAll(long jobId) {
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
						"operationKeywordTable" , "getAllOpr"), paras);

		List<OperationKeywordTBean> operationKeywords = new LinkedList<OperationKeywordTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			
			while (result.next())
			{
				OperationKeywordTBean operationKeywordBean = new OperationKeywordTBean();
				operationKeywordBean.setId(result.getLong(1));
				operationKeywordBean.setKeywordId(result.getLong(2));
				operationKeywordBean.setOperationId(result.getLong(3));
				operationKeywordBean.setQuantity(result.getLong(4));
				// The job id is copied from the argument because the result columns do not carry
				// it.
				operationKeywordBean.setJobId(jobId);
				
				operationKeywords.add(operationKeywordBean);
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
		
		return operationKeywords;
	}

	@Override
	public Connection getConnection() {
		return conn;
	}

	/**
	 * Inserts the bean's jobId, keywordId, operationId and quantity, then reads the row back
	 * through get to copy its generated id into the bean.
	 */
	@Override
	public boolean save(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTBean bean = (OperationKeywordTBean)o;
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getKeywordId()));
		paras.add(Long.toString(bean.getOperationId()));
		paras.add(Long.toString(bean.getQuantity()));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
								"operationKeywordTable" , "saveOpr"), paras);
				
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0){
				return false;
			}
			// The insert Statement is closed here because get stores its own Statement in the same
			// cmd field; otherwise the insert's Statement would be replaced and never closed.
			cmd.close();
			Object[] parameters = new String[3];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = Long.toString(bean.getKeywordId());
			parameters[2] = Long.toString(bean.getOperationId());
			// If get finds no row it returns null, the getId call throws, and the generic catch
			// makes save return false.
			bean.setId(((OperationKeywordTBean)this.get(parameters)).getId());
			
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		} finally {
			// After a successful save, cmd holds get's Statement, which get has already closed;
			// under JDBC, closing an already closed Statement has no effect.
			try {
				cmd.close();
			} catch (SQLException e) {
			}
		}
		
		return true;

	}

	/**
	 * Acts as an upsert on the key triple: if get finds a row with the bean's jobId, keywordId and
	 * operationId, that row is updated, otherwise the bean is inserted through save(Object), which
	 * also fills in its id. The lookup and the write run as separate statements.
	 */
	public boolean save(Object o, boolean autoIncrease) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTBean bean = (OperationKeywordTBean)o;
		
		Object[] parameters = new String[3];
		parameters[0] = Long.toString(bean.getJobId());
		parameters[1] = Long.toString(bean.getKeywordId());
		parameters[2] = Long.toString(bean.getOperationId());
		OperationKeywordTBean tmp = (OperationKeywordTBean)this.get(parameters);

		//当表中已经存在主键为jobId, keywordId, operationId时
		if (tmp != null) {

			if (this.update(o) == false){
				return false;
			}
			
		} else {
			
			if (this.save(o) == false){
				return false;
			}
			
		}
		
		return true;
	}
	
	/**
	 * Runs updateOperationKeyword with the bean's jobId, keywordId and operationId as its three
	 * values; a count of zero rows gives false.
	 */
	@Override
	public boolean update(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTBean bean = (OperationKeywordTBean)o;
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getKeywordId()));
		paras.add(Long.toString(bean.getOperationId()));
		
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
									"operationKeywordTable" , "updateOperationKeyword"), paras);
		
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
	 * Must be called before any other method, since every statement is created directly from conn.
	 */
	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}
	
	/**
	 * validate the incoming java object.
	 * @param o a java object.
	 * @return true if the object is instance of OperationKeywordTBean, otherwise return false.
	 */
	private boolean assertValid(Object o){
		
		if (o == null || o instanceof OperationKeywordTBean == false){
			return false;
		} 
		
		return true;
	}
		
	/**
	 * Shared by all methods and overwritten on each call; save depends on closing it before it
	 * calls get.
	 */
	private Statement cmd = null;
	/**
	 * Holds the last query's rows; only get and getAll set it, and they close it in their finally
	 * blocks.
	 */
	private ResultSet result = null;

}
