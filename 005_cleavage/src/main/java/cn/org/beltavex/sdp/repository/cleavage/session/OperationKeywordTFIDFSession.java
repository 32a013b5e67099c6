/*
 * Reads and writes rows of the TF-IDF table for a job, each linking a keyword id and an operation
 * id to a TF-IDF value kept as a String. SQL is built the same way as in OperationKeywordSession:
 * a named statement under the operationKeywordTFIDFTable key plus string forms of the key values,
 * run on the connection set through setConnection. Here beans get no id, save does not read the
 * row back, and update never changes anything. Errors are printed to standard error and reported
 * as false or null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTFIDFTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationKeywordTFIDFSession extends AbstractDBSession {

	/**
	 * Runs clearOpr for the job; a count of zero rows returns false, so clearing an empty job
	 * reports failure.
	 */
	@Override
	public boolean clear(long jobId) {
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
							"operationKeywordTFIDFTable" , "clearOpr"), paras);
		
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
	 * Deletes by the bean's jobId, keywordId and operationId, in that order; a null or non-bean
	 * argument returns false before any SQL is built.
	 */
	@Override
	public boolean delete(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTFIDFTBean bean = (OperationKeywordTFIDFTBean)o;
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getKeywordId()));
		paras.add(Long.toString(bean.getOperationId()));
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
							"operationKeywordTFIDFTable" , "deleteOpr"), paras);
		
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
	 * Takes exactly three Strings: jobId, keywordId and operationId. Any other shape returns null
	 * without a query, as does no match or any exception, and only the first matching row is read.
	 */
	@Override
	public Object get(Object[] parameters) {
		
		if (parameters == null || parameters.length != 3 || 
			parameters[0] instanceof String == false ||
			parameters[1] instanceof String == false ||
			parameters[2] instanceof String == false){
			return null;
		}
		
		List<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		paras.add((String)parameters[2]);

		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
			"operationKeywordTFIDFTable" , "getOpr"), paras);

		OperationKeywordTFIDFTBean operationKeywordTFIDFBean = null;
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (result.next())
			{
				operationKeywordTFIDFBean = new OperationKeywordTFIDFTBean();
				// Columns 1 to 3 are read as keywordId, operationId and the TF-IDF value; no id
				// column is read.
				operationKeywordTFIDFBean.setKeywordId(result.getLong(1));
				operationKeywordTFIDFBean.setOperationId(result.getLong(2));
				// The value is read and stored as a String, so nothing is converted or rounded
				// here, and save writes it back unchanged.
				operationKeywordTFIDFBean.setTFIDF(result.getString(3));
				// jobId is parsed from the first parameter; a non-numeric string ends in the
				// generic catch and a null return.
				operationKeywordTFIDFBean.setJobId(Long.parseLong((String)parameters[0]));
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
		
		return operationKeywordTFIDFBean;
	}

	/**
	 * Returns all of the job's rows, an empty list when none match, or null on any exception.
	 */
	@Override
	public List getAll(long jobId) {
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
						"operationKeywordTFIDFTable" , "getAllOpr"), paras);

		List<OperationKeywordTFIDFTBean> operationKeywordTFIDFs = new LinkedList<OperationKeywordTFIDFTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			
			while (result.next())
			{
				OperationKeywordTFIDFTBean operationKeywordTFIDFBean = new OperationKeywordTFIDFTBean();
				operationKeywordTFIDFBean.setKeywordId(result.getLong(1));
				operationKeywordTFIDFBean.setOperationId(result.getLong(2));
				operationKeywordTFIDFBean.setTFIDF(result.getString(3));
				// The job id comes from the argument because the result columns do not include it.
				operationKeywordTFIDFBean.setJobId(jobId);
				
				operationKeywordTFIDFs.add(operationKeywordTFIDFBean);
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
		
		return operationKeywordTFIDFs;
	}

	@Override
	public Connection getConnection() {
		return conn;
	}

	/**
	 * Inserts jobId, keywordId, operationId and the TF-IDF string in that order. Unlike the other
	 * sessions, no lookup follows the insert, and a count of zero rows returns false.
	 */
	@Override
	public boolean save(Object o) {

		if (assertValid(o) == false){
			return false;
		}

		OperationKeywordTFIDFTBean bean = (OperationKeywordTFIDFTBean)o;
		
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getKeywordId()));
		paras.add(Long.toString(bean.getOperationId()));
		paras.add(bean.getTFIDF());
		
		SqlStatementManager fileMgr = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(fileMgr.getSqlStatement(
							"operationKeywordTFIDFTable" , "saveOpr"), paras);
		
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

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}
	
	/**
	 * Returns false for every input without running any SQL, so a stored value can only change
	 * through delete followed by save.
	 */
	@Override
	public boolean update(Object o) {
		
		return false;
	}

	/**
	 * Validate the incoming java object.
	 * @param o a java object.
	 * @return true if the object is instance of OperationKeywordTFIDFTBean, otherwise return false.
	 */
	private boolean assertValid(Object o){
		
		if (o == null || o instanceof OperationKeywordTFIDFTBean == false){
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Shared by all methods and overwritten on each call.
	 */
	private Statement cmd = null;
	/**
	 * Set only by get and getAll and closed in their finally blocks.
	 */
	private ResultSet result = null;
}
