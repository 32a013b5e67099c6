/*
 * Reads and writes rows of the comments table over the connection given to setConnection, which
 * must be set first or every operation fails and returns false or null. Each operation fetches a
 * named statement for "commentsTable" from the SqlStatementManager singleton and fills it with
 * string parameters through SqlHelper.getFinalSql. It then runs the statement on a fresh
 * Statement. Reading methods map result columns 1 to 7 onto id, jobId, serviceId, comment,
 * fromUser, up and down. Errors go to stderr and come back as false or null, never as exceptions.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.CommentsTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Session for operations on the comments table
 */
public class CommentsSession extends AbstractDBSession {

	
	/**
	 * Guards the Object-typed session methods: only a non-null CommentsTBean passes, and anything
	 * else makes save, update and delete return false without running any SQL.
	 */
	private boolean assertValid(Object o) {
		
		if(o == null || !(o instanceof CommentsTBean)) {
			
			return false;
		}
		return true;
	}
	/**
	 * Deletes the job's comments one row at a time by reading them with getAll and passing each to
	 * delete, so rows are matched by id. Returns false when the query fails or the job has no
	 * comments. It also stops at the first delete that removes nothing, so if the second of three
	 * deletes returns false, the third row stays.
	 */
	@Override
	public boolean clear(long jobId) {
		
		// the comments of this job only, one by one
		List comments = getAll(jobId);
		if(comments == null || comments.isEmpty())
			return false;
		for(Object comment : comments)
			if(!delete(comment))
				return false;
		return true;
	}

	/**
	 * Clear all data in the comments table
	 * 
	 * @return True if clear successful
	 */
	public boolean clear() {
		
		// Runs clearOpr with no parameters on the whole table.
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		
		String sql = SqlHelper.getFinalSql(mgr.getSqlStatement("commentsTable",
				"clearOpr"), null);
		
		// run sql
		try {
			
			cmd = conn.createStatement();
			
			int updNum = cmd.executeUpdate(sql);
			// True only when at least one row went away, so clearing an already empty table
			// reports false.
			if(updNum == 0)
				return false;
			else
				return true;
		} catch (SQLException sqle){
			
			// Errors are logged, not rethrown, and control falls through to the final return
			// false.
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				
				if (cmd != null) cmd.close();
			} catch (SQLException e) {}
		}
		
		return false;
	}

	@Override
	public boolean delete(Object bean) {
		
		if(!assertValid(bean))
			return false;
		
		// Only the bean's id is bound into deleteOpr, and every other field is ignored; for
		// example, a bean with id 1 removes row 1 whatever its comment says.
		CommentsTBean comm = (CommentsTBean)bean;
		
		List<String> params = new ArrayList<String>();
		params.add(Long.toString(comm.getId()));
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		String sql = SqlHelper.getFinalSql(
			mgr.getSqlStatement("commentsTable",
				"deleteOpr"), params);
		
		// run sql
		try {
			cmd = conn.createStatement();
			
			int updNum = cmd.executeUpdate(sql);
			if(updNum == 0)
				return false;
			else
				return true;
		} catch (SQLException sqle){
			
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				if (cmd != null) cmd.close();
			} catch (SQLException e) {}
		}
		
		return false;
	}

	/**
	 * Get comments matching the given parameters
	 * 
	 * @param params
	 * 	two string parameters for the query
	 */
	@Override
	public List get(Object[] params) {
		
		if(params == null)
			return null;
		// Exactly two String parameters are required, and they go to getOpr in the given order;
		// any other shape returns null without a query.
		if(!(params.length == 2) || !(params[0] instanceof String && params[1] instanceof String))
			return null;
		
		List<String> inputParams = new ArrayList<String>();
		inputParams.add((String)params[0]);
		inputParams.add((String)params[1]);
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		String sql = SqlHelper.getFinalSql(
			mgr.getSqlStatement("commentsTable",
				"getOpr"), inputParams);
		
		// run sql
		try {
			cmd = conn.createStatement();
			
			result = cmd.executeQuery(sql);
			// An unmatched query yields this list empty, while a failed one returns null, so
			// callers can tell "no rows" from "error".
			List<CommentsTBean> comments = new LinkedList<CommentsTBean>();
			while(result.next()) {
				
				CommentsTBean bean = new CommentsTBean();
				bean.setId(result.getLong(1));
				bean.setJobId(result.getLong(2));
				bean.setServiceId(result.getLong(3));
				bean.setComment(result.getString(4));
				bean.setFromUser(result.getString(5));
				bean.setUp(result.getLong(6));
				bean.setDown(result.getLong(7));
				
				comments.add(bean);
			}
			
			return comments;
		} catch (SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {}
		}
		
		return null;
	}
	
	/**
	 * Get the comment with the specified id
	 * 
	 * @param id
	 * 	id of the comment
	 */
	public CommentsTBean get(long id) {
		
		// Always builds a bean, even when nothing matches, so an unknown id gives a bean with
		// default field values rather than null. If several rows match, the fields of the last one
		// remain. Null comes back only when the query throws.
		List<String> params = new ArrayList<String>();
		params.add(Long.toString(id));
		
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		String sql = SqlHelper.getFinalSql(
			mgr.getSqlStatement("commentsTable",
				"getByIdOpr"), params);
		
		// run sql
		CommentsTBean bean = new CommentsTBean();
		try {
			cmd = conn.createStatement();
			
			result = cmd.executeQuery(sql);
			while(result.next()) {
				
				bean.setId(result.getLong(1));
				bean.setJobId(result.getLong(2));
				bean.setServiceId(result.getLong(3));
				bean.setComment(result.getString(4));
				bean.setFromUser(result.getString(5));
				bean.setUp(result.getLong(6));
				bean.setDown(result.getLong(7));
			}
			
			return bean;
		} catch (SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {}
		}
		
		return null;
	}

	@Override
	public List getAll(long jobId) {
		
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		
		// The job id is the only parameter of getAllOpr; an empty list means the job has no
		// comments and null means the query failed, and clear(jobId) treats both as false.
		List<String> params = new LinkedList<String>();
		params.add(Long.toString(jobId));
		String sql = SqlHelper.getFinalSql(mgr.getSqlStatement("commentsTable",
				"getAllOpr"), params);
		
		// run sql
		try {
			
			cmd = conn.createStatement();
			
			result = cmd.executeQuery(sql);
			List<CommentsTBean> comments = new LinkedList<CommentsTBean>();
			while(result.next()) {
				
				CommentsTBean bean = new CommentsTBean();
				bean.setId(result.getLong(1));
				bean.setJobId(result.getLong(2));
				bean.setServiceId(result.getLong(3));
				bean.setComment(result.getString(4));
				bean.setFromUser(result.getString(5));
				bean.setUp(result.getLong(6));
				bean.setDown(result.getLong(7));
				
				comments.add(bean);
			}
			
			return comments;
		} catch (SQLException sqle){
			
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {}
		}
		
		return null;
	}
	@Override
	public Connection getConnection() {
		
		return conn;
	}
	
	@Override
	public boolean save(Object bean) {
		
		if(!assertValid(bean))
			return false;
		
		CommentsTBean comment = (CommentsTBean)bean;
		
		List<String> params = new ArrayList<String>();
		// Binds jobId, serviceId, comment and fromUser in that order; id, up and down are not
		// passed to saveOpr.
		params.add(Long.toString(comment.getJobId()));
		params.add(Long.toString(comment.getServiceId()));
		params.add(comment.getComment());
		params.add(comment.getFromUser());
		
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		String sql = SqlHelper.getFinalSql(mgr.getSqlStatement("commentsTable",
				"saveOpr"), params);
		
		// run sql statement
		
		try {
	
			cmd = conn.createStatement();
			
			// Any nonzero update count counts as saved.
			if(cmd.executeUpdate(sql) != 0)
				return true;
			
		} catch (SQLException sqle){
			
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				
				if(cmd != null && !cmd.isClosed())
					cmd.close();
			} catch (SQLException e) {}
		}
		
		return false;
	}

	@Override
	public void setConnection(Connection conn) {
		
		// Every later call uses this connection; the session does not open one itself.
		this.conn = conn;
	}

	@Override
	public boolean update(Object bean) {
		
		if(!assertValid(bean))
			return false;
		
		CommentsTBean comment = (CommentsTBean)bean;
		
		List<String> params = new ArrayList<String>();
		// The order is comment, fromUser, up, down, then id last, so updateOpr's placeholders must
		// follow it; jobId and serviceId are not sent.
		params.add(comment.getComment());
		params.add(comment.getFromUser());
		params.add(Long.toString(comment.getUp()));
		params.add(Long.toString(comment.getDown()));
		params.add(Long.toString(comment.getId()));
		
		SqlStatementManager mgr = SqlStatementManager.singleInstance();
		String sql = SqlHelper.getFinalSql(mgr.getSqlStatement("commentsTable", 
			"updateOpr"), params);
		
		// run sql statement
		
		try {
			
			cmd = conn.createStatement();
			
			if(cmd.executeUpdate(sql) != 0)
				return true;
			
		} catch (SQLException sqle){
			
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e){
			
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			
			try {
				
				if(cmd != null && !cmd.isClosed())
					cmd.close();
			} catch (SQLException e) {}
		}
		
		return false;
	}

	/**
	 * Shared by all methods: each call reassigns them and closes them in its finally block, so
	 * only one operation per session should be in progress at a time.
	 */
	private Statement cmd = null;
	private ResultSet result = null;

}
