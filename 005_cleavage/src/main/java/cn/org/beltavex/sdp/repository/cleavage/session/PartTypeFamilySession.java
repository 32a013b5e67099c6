/*
 * Records parent and child links between part types in the "partTypeFamilyTable" statements and
 * reads them back. save and delete identify a link by parent id then child id. get fetches one
 * link from two string arguments. getChildrenIds and getParentsIds go one level down or up the
 * hierarchy. clear removes by job id, getAll returns null and update returns false, so links are
 * changed only by save and delete. Every method creates a statement in the shared cmd field and
 * closes it in finally. Failures are printed to standard error and returned as false or null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.PartTypeFamilyTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PartTypeFamilySession extends AbstractDBSession
{

	/**
	 * True only when clearOpr changed at least one row for the job; an empty job and a failure
	 * both give false.
	 */
	public boolean clear(long jobId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "clearOpr") , paras);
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
			}catch(SQLException e){}
		}
		return false;
	}

	public boolean delete(Object o) {
		// Anything that is not a PartTypeFamilyTBean, including null, returns false before any SQL
		// is built.
		if(!assertValid(o))
			return false;
		
		PartTypeFamilyTBean bean = (PartTypeFamilyTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		// deleteOpr expects parent id first, child id second, the same order save uses.
		paras.add(Long.toString(bean.getParentId()));
		paras.add(Long.toString(bean.getChildId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "deleteOpr") , paras);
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
		// Requires exactly two String arguments, passed in order to getOpr; any other shape
		// returns null at once.
		if (parameters == null || parameters.length != 2
				|| !(parameters[0] instanceof String) || !(parameters[1] instanceof String))
			return null;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String)parameters[0]);
		paras.add((String)parameters[1]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "getOpr") , paras);
		PartTypeFamilyTBean partTypeFamilyBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next())
				return null;
			partTypeFamilyBean = new PartTypeFamilyTBean();
			// The bean is filled from columns 1 to 3 as id, parent id, child id. Only the first
			// row is read, and no row gives null.
			partTypeFamilyBean.setId(result.getLong(1));
			partTypeFamilyBean.setParentId(result.getLong(2));
			partTypeFamilyBean.setChildId(result.getLong(3));		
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
		return partTypeFamilyBean;
	}	
	
	
	/**
	 * Returns the ids in the first column of every row getChildrenIds selects for this parent. The
	 * result is an empty list when there are no children and null on failure.
	 */
	public List<Long> getChildrenIds(long parentId)
	{
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(parentId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "getChildrenIdsOpr") , paras);
		List<Long> partTypeIds = new LinkedList<Long>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next())
			{
				// getLong reports SQL NULL as 0, so a null column becomes id 0 in the list.
				Long partTypeId = result.getLong(1);
				partTypeIds.add(partTypeId);
			}
			return partTypeIds;
		}catch(SQLException sqle)
		{
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		}catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}
		finally
		{
			try
			{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
	}
	
	/**
	 * Mirrors getChildrenIds in the other direction: one level of parent ids for the child, empty
	 * when none and null on failure.
	 */
	public List<Long> getParentsIds(long childId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(childId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "getParentsIdsOpr") , paras);
		List<Long> parentsIds = new LinkedList<Long>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next())
			{
				Long parentId = result.getLong(1);
				parentsIds.add(parentId);
			}
			return parentsIds;
		}catch(SQLException sqle)
		{
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		}catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}
		finally
		{
			try
			{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
	}

	
	/**
	 * Always returns null, so family links cannot be listed per job through this method.
	 */
	public List getAll(long jobId) {
		return null;
	}
	
	public Connection getConnection() {
		return conn;
	}

	/**
	 * Returns true only when saveOpr inserts at least one row; zero rows, an invalid bean and any
	 * error all give false.
	 */
	public boolean save(Object o) {
		if(!assertValid(o))
			return false;
		PartTypeFamilyTBean bean = (PartTypeFamilyTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getParentId()));
		paras.add(Long.toString(bean.getChildId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeFamilyTable", "saveOpr") , paras);
		try {
			cmd = conn.createStatement();
			if(cmd.executeUpdate(cmdText) != 0)
				return true;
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
				// isClosed is checked first so that an already closed statement is not closed a
				// second time.
				if(!cmd.isClosed())
					cmd.close();
			}catch(SQLException e){}
		}
		return false;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Always returns false without touching the database.
	 */
	public boolean update(Object o) {
		return false;
	}

	private boolean assertValid(Object o) {
		if(o == null || !(o instanceof PartTypeFamilyTBean))
			return false;
		return true;
	}

	/**
	 * Instance fields shared by every method; each call replaces them, so one session must serve
	 * one call at a time.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
}
