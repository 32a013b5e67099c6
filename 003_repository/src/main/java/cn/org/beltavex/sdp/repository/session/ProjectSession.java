/*
 * Stores, reads and removes project rows for a job over a JDBC connection supplied through
 * setConnection, which must be called before any other method. Each operation takes a named
 * statement of projectTable from the SqlStatementManager singleton and passes it, with an ordered
 * list of string parameters, to SqlHelper.getFinalSql. It runs the resulting text on a fresh
 * Statement held in the cmd field and closes that Statement in finally. Because cmd and result are
 * instance fields that every call overwrites, calls on one session must not overlap. Exceptions
 * caught in the try blocks are printed to standard error and become false or null returns.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

/**
 * 项目存储的会话类，实现Project对请求的响应，包括增删查改。实现DBSession接口
 */
public class ProjectSession implements DBSession {

	/**
	 * Connection used by every operation. It stays null until setConnection is called and is
	 * closed by close.
	 */
	private Connection conn = null;

	/**
	 * Statement of the operation in progress. Every call reassigns it, including the get that save
	 * runs, which is why save closes its own statement before that call.
	 */
	private Statement cmd = null;

	/**
	 * Result set of the latest query, closed together with cmd in the finally of get and getAll.
	 */
	private ResultSet result = null;

	/**
	 * 关闭会话，关闭其连接
	 */
	public void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * 删除接口，删除指定的工程
	 */
	public boolean delete(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		// The jobId and URL together pick the project, and their order in paras is the order
		// deleteOpr receives through getFinalSql.
		ProjectTBean bean = (ProjectTBean) o;
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getUrl());
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"projectTable", "deleteOpr"), paras);

		try {
			cmd = conn.createStatement();
			// True only when at least one row was deleted, so a project that was never stored
			// yields false just as a database error does.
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
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}

		return false;
	}
	
	/**
	 * 清空接口，删除指定任务的所有关联工程
	 */
	public boolean clear(long jobId) {
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add(Long.toString(jobId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"projectTable", "clearOpr"), paras);

		try {
			cmd = conn.createStatement();
			// A job with no projects also yields false, because zero affected rows is treated the
			// same as a failure.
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
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}

		return false;
	}

	/**
	 * 查询接口，根据任务Id和URL确定工程
	 */
	public Object get(Object[] parameters) {
		// Expects exactly {jobId, url}, both as String. Any other shape, including a null array,
		// returns null without touching the database.
		if (parameters == null || parameters.length != 2
				|| !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String)) {
			return null;
		}
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add((String) parameters[0]);
		paras.add((String) parameters[1]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"projectTable", "getOpr"), paras);

		ProjectTBean projectBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (result.next()) {
				projectBean = new ProjectTBean();

				// Columns are read by position, so getOpr must return id, name, url, owner and
				// description in that order. Only the first matching row is used.
				projectBean.setId(result.getLong(1));
				projectBean.setName(result.getString(2));
				projectBean.setUrl(result.getString(3));
				projectBean.setOwner(result.getString(4));
				projectBean.setDescription(result.getString(5));
				projectBean.setJobId(Long.parseLong((String) parameters[0]));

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
				// Runs on every exit, including the no-row return, so both the statement and the
				// result set are released.
				cmd.close();
				result.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return projectBean;
	}

	/**
	 * 获取会话的连接
	 * 
	 * @return projectSession的连接
	 */
	public Connection getConnection() {
		return conn;
	}

	/**
	 * 添加接口，添加工程到指定任务中，并回填其Id
	 */
	public boolean save(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		ProjectTBean bean = (ProjectTBean) o;
		java.util.List<String> paras = new java.util.ArrayList<String>();
		// Five values go in the order jobId, name, url, owner, description, and saveOpr must
		// expect that order.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		paras.add(bean.getUrl());
		paras.add(bean.getOwner());
		paras.add(bean.getDescription());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"projectTable", "saveOpr"), paras);

		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				// Closed here because get below reassigns cmd to its own statement. Without this
				// the insert's statement would stay open, since the finally then closes get's
				// statement again, which JDBC treats as a no-op.
				cmd.close();
				Object[] parameters = new String[2];
				parameters[0] = Long.toString(bean.getJobId());
				parameters[1] = bean.getUrl();
				// The id is read back by jobId and URL, so those two must identify the inserted
				// row. The id found is written into the caller's bean.
				Object inDB = this.get(parameters);
				bean.setId(((ProjectTBean) inDB).getId());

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
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}

		return false;
	}

	/**
	 * 查询接口，查询指定任务ID下的所有工程
	 */
	public List getAll(long jobId) {
		// Returns an empty list when the job has no projects and null when the query fails, so
		// callers must tell the two apart.
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add(Long.toString(jobId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"projectTable", "getAllOpr"), paras);

		List<ProjectTBean> projects = new LinkedList<ProjectTBean>();

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				ProjectTBean projectBean = new ProjectTBean();
				// Every bean gets the requested jobId instead of a column value, and the
				// LinkedList keeps rows in the order the query returns them.
				projectBean.setJobId(jobId);
				projectBean.setId(result.getLong(1));
				projectBean.setName(result.getString(2));
				projectBean.setUrl(result.getString(3));
				projectBean.setOwner(result.getString(4));
				projectBean.setDescription(result.getString(5));
				projects.add(projectBean);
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
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return projects;
	}

	/**
	 * 设置会话的连接
	 */
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 用于合法性验证
	 * 
	 * @param o
	 * @return 合法返回true，否则返回false
	 */
	private boolean assertValid(Object o) {
		// delete and save both call this before casting, so a null or non-project argument gives
		// false instead of a ClassCastException.
		if (o == null || !(o instanceof ProjectTBean)) {
			return false;
		}
		return true;
	}

}
