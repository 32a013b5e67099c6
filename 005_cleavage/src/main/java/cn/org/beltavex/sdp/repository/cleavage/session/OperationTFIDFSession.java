/*
 * Stores, looks up and removes per-job TF-IDF values for operation keywords. Each method takes a
 * statement from the "operationTFIDFTable" group in SqlStatementManager, builds its text with
 * SqlHelper.getFinalSql from string parameters in a fixed order, and runs it on the inherited
 * conn. The statement goes into the shared cmd field and is closed in finally. SQL and other
 * errors are printed to standard error and returned as false or null rather than thrown. save
 * relies on get: after the insert it reads the row back by job id and keyword id to fill in the
 * bean's id.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTFIDFTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationTFIDFSession extends AbstractDBSession{

	/**
	 * Removes every row the clearOpr statement selects for the job. It returns true only when at
	 * least one row changed, so a job with no rows gives false, the same result as an error.
	 */
	public boolean clear(long jobId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTFIDFTable", "clearOpr") , paras);
		try {
			cmd = conn.createStatement();
			if(cmd.executeUpdate(cmdText) != 0)
				return true;
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			try{
				cmd.close();
			}catch(SQLException e)
			{
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return false;
	}

	public boolean delete(Object o) {
		// A null bean or one of another class is refused before any statement is built.
		if(!assertValid(o))
			return false;
		
		OperationTFIDFTBean bean = (OperationTFIDFTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		// The order matters: deleteOpr receives the job id first, then the operation keyword id.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getOperationKeywordId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTFIDFTable", "deleteOpr") , paras);
		try {
			cmd = conn.createStatement();
			if(cmd.executeUpdate(cmdText) != 0)
				return true;
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
		finally{
			try{
				cmd.close();
			}catch(SQLException e){}
		}
		return false;
	}

	public Object get(Object[] parameters) {
		// Only an array of exactly two Strings, job id then keyword id, is accepted; anything else
		// returns null without touching the database.
		if (parameters == null || parameters.length != 2
				|| !(parameters[0] instanceof String) || !(parameters[1] instanceof String))
			return null;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTFIDFTable", "getOpr") , paras);
		OperationTFIDFTBean operationTFIDFBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// Only the first matching row is used; no match gives null, not an empty bean.
			if(!result.next())
				return null;
			operationTFIDFBean = new OperationTFIDFTBean();
			operationTFIDFBean.setId(result.getLong(1));
			operationTFIDFBean.setTFIDF(result.getLong(2));
			// The two ids come from the arguments rather than the result set. A non-numeric string
			// such as "x" makes Long.parseLong throw, and the generic catch turns that into null.
			operationTFIDFBean.setOperationKeywordId(Long.parseLong((String)parameters[1]));		
			operationTFIDFBean.setJobId(Long.parseLong((String)parameters[0]));
		}catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}finally {
			try{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
		return operationTFIDFBean;
	}	
	
	/**
	 * Column 1 is the id, 2 the TF-IDF value and 3 the keyword id; every bean gets the job id that
	 * was passed in.
	 */
	public List getAll(long jobId) {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTFIDFTable", "getAllOpr") , paras);
		List<OperationTFIDFTBean> operationTFIDFs = new LinkedList<OperationTFIDFTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			OperationTFIDFTBean operationTFIDFBean;
			while (result.next()) {
				operationTFIDFBean = new OperationTFIDFTBean();
				operationTFIDFBean.setId(result.getLong(1));
				operationTFIDFBean.setTFIDF(result.getLong(2));
				operationTFIDFBean.setOperationKeywordId(result.getLong(3));
				operationTFIDFBean.setJobId(jobId);
				operationTFIDFs.add(operationTFIDFBean);
			}
			// With no rows this is an empty list, while a failure gives null, so callers can tell
			// the two apart.
			return operationTFIDFs;
		}catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}finally {
			try{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
	}
	
	public Connection getConnection() {
		return conn;
	}

	public boolean save(Object o) {
		if(!assertValid(o))
			return false;
		OperationTFIDFTBean bean = (OperationTFIDFTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		// saveOpr takes job id, TF-IDF, keyword id in that order, unlike deleteOpr.
		paras.add(Long.toString(bean.getTFIDF()));
		paras.add(Long.toString(bean.getOperationKeywordId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("operationTFIDFTable", "saveOpr") , paras);
		try {
			cmd = conn.createStatement();
			Object[] parameters;
			if(cmd.executeUpdate(cmdText) != 0) {
				// The statement is closed here because get replaces the shared cmd field with its
				// own statement.
				cmd.close();
				// read the stored row back to learn its generated id
				parameters = new String[2];
				parameters[0] = Long.toString(bean.getJobId());
				parameters[1] = Long.toString(bean.getOperationKeywordId());
				// For job 7 and keyword 42 this calls get with {"7","42"} and copies that row's
				// id. If get returns null, getId throws NullPointerException, the generic catch
				// handles it, and save returns false even though the insert ran.
				bean.setId(((OperationTFIDFTBean)get(parameters)).getId());
			}
			else return false;
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}finally{
			try{
				cmd.close();
			}catch(SQLException e){}
		}
		return true;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Always returns false; no update is performed.
	 */
	public boolean update(Object o) {
		return false;
	}

	private boolean assertValid(Object o) {
		if(o == null || !(o instanceof OperationTFIDFTBean))
			return false;
		return true;
	}

	/**
	 * Shared by every method: each call overwrites cmd and result, so calls on one session must
	 * not overlap.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
}
