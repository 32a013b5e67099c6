/*
 * Stores and queries tag-to-service links, each a pair of a tag name and a service id. SQL text is
 * built from templates under the tagServiceTable key and run on the session's connection. The rows
 * carry no job id, so the clear and getAll overrides ignore the job id they receive and forward to
 * table-wide versions. Each method puts a Statement in the shared cmd field, readers also use the
 * shared result field, and both are closed in finally; failures are printed to standard error and
 * returned as false or null. The read methods differ only in their template, and each maps column
 * 1 to the tag name and column 2 to the service id.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.TagServiceTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagServiceSession extends AbstractDBSession {
	private boolean assertValid(Object o) {
		if (o == null || !(o instanceof TagServiceTBean)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The job id is ignored, so this empties the whole table, not just one job's links.
	 */
	@Override
	public boolean clear(long jobId) {
		return clear();
	}
	
	public boolean clear() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// The clearOpr template is used with a null parameter list, since it needs no values.
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "clearOpr"), null);
		
		try {
			cmd = conn.createStatement();
			// Returns true only when at least one row was deleted; an already empty table returns
			// false.
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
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
			} catch (SQLException se) {
				;
			}
		}
		
		return false;
	}

	/**
	 * Removes the link matching both tag name and service id; a null argument or one that is not a
	 * TagServiceTBean is refused without SQL.
	 */
	@Override
	public boolean delete(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		
		TagServiceTBean bean = (TagServiceTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		// getFinalSql receives the tag name first, as given, then the service id as decimal text.
		paras.add(bean.getTagName());
		paras.add(Long.toString(bean.getServiceId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "deleteOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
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
			} catch (SQLException se) {
				;
			}
		}
		
		return false;
	}

	/**
	 * These casts and the parseLong call run outside any try, so a short array, a wrong type or a
	 * non-numeric id throws to the caller instead of returning null.
	 */
	@Override
	public Object get(Object[] parameters) {
		return get((String)parameters[0], Long.parseLong((String)parameters[1]));
	}
	
	/**
	 * Returns the first row matching both keys, or null when no row matches or the query fails.
	 */
	public Object get(String tagName, long serviceId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(tagName);
		paras.add(Long.toString(serviceId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "getOpr"), paras);
		TagServiceTBean bean = null;
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			
			if (!result.next()) {
				return null;
			}
		
			bean = new TagServiceTBean();
			// The bean is filled from the row rather than from the arguments.
			bean.setTagName(result.getString(1));
			bean.setServiceId(result.getLong(2));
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
			} catch (SQLException se) {
				;
			}
		}
		
		return bean;
	}
	
	/**
	 * Returns every link for one tag; an empty list means no service carries the tag, and null
	 * means the query failed.
	 */
	public List getByTagName(String tagName) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(tagName);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "getByTagNameOpr"), paras);
		List<TagServiceTBean> beans = new LinkedList<TagServiceTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				TagServiceTBean bean = new TagServiceTBean();
				bean.setTagName(result.getString(1));
				bean.setServiceId(result.getLong(2));
				
				beans.add(bean);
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
			} catch (SQLException se) {
				;
			}
		}
		
		return beans;
	}
	
	/**
	 * Returns every link for one service id, mapped the same way as getByTagName, with the same
	 * empty-versus-null rule.
	 */
	public List getByServiceId(long serviceId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(serviceId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "getByServiceIdOpr"), paras);
		List<TagServiceTBean> beans = new LinkedList<TagServiceTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				TagServiceTBean bean = new TagServiceTBean();
				bean.setTagName(result.getString(1));
				bean.setServiceId(result.getLong(2));
				
				beans.add(bean);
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
			} catch (SQLException se) {
				;
			}
		}
		
		return beans;
	}
	
	/**
	 * As with clear, the job id is dropped and the whole table is read.
	 */
	@Override
	public List getAll(long jobId) {
		return getAll();
	}
	
	public List getAll() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "getAllOpr"), null);
		List<TagServiceTBean> beans = new LinkedList<TagServiceTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				TagServiceTBean bean = new TagServiceTBean();
				bean.setTagName(result.getString(1));
				bean.setServiceId(result.getLong(2));
				
				beans.add(bean);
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
			} catch (SQLException se) {
				;
			}
		}
		
		return beans;
	}

	/**
	 * Uses the same mapping as getAll; any ordering comes from the getAllInOrderOpr template,
	 * because rows are appended in the order the result set returns them.
	 */
	public List getAllInOrder() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "getAllInOrderOpr"), null);
		List<TagServiceTBean> beans = new LinkedList<TagServiceTBean>();
		
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				TagServiceTBean bean = new TagServiceTBean();
				bean.setTagName(result.getString(1));
				bean.setServiceId(result.getLong(2));
				
				beans.add(bean);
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
			} catch (SQLException se) {
				;
			}
		}
		
		return beans;
	}
	
	/**
	 * Inserts one link and returns true when a row was written; nothing is read back into the bean
	 * afterwards.
	 */
	@Override
	public boolean save(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		
		TagServiceTBean bean = (TagServiceTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(bean.getTagName());
		paras.add(Long.toString(bean.getServiceId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("tagServiceTable", "saveOpr"), paras);
		
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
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
				// isClosed skips the close when the Statement is already closed; an exception from
				// either call is swallowed.
				if (!cmd.isClosed()) {
					cmd.close();
				}
			} catch (SQLException se) {
				;
			}
		}
		
		return false;
	}

	/**
	 * Runs no SQL and always returns false.
	 */
	@Override
	public boolean update(Object o) {
		return false;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	@Override
	public Connection getConnection() {
		return conn;
	}
	
	/**
	 * Shared across methods and replaced on every call, so one instance must run one call at a
	 * time.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
}
