/*
 * Stores, reads and deletes cluster rows through JDBC, with SQL text taken from
 * SqlStatementManager under the clusterTable key and filled in by SqlHelper.getFinalSql. Rows are
 * keyed by job id plus cluster id and carry a description. Every operation shares the cmd field,
 * and queries also share the result field, so one instance should not be used by two callers at
 * once. Most failures are printed and turned into false or null. save passes the bean's own id
 * into the insert and then reads the row back through get, and update always returns false.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ClusterTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClusterSession extends AbstractDBSession {
	/**
	 * Runs clearOpr with jobId as the only parameter. An update count of 0 returns false even
	 * though nothing failed.
	 */
	@Override
	public boolean clear(long jobId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = manager.getSqlStatement("clusterTable",
				"clearOpr");
		cmdText = SqlHelper.getFinalSql(cmdText, paras);

		try {
			cmd = this.conn.createStatement();
			int ret = cmd.executeUpdate(cmdText);
			if (0 == ret) {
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
			} catch (SQLException sqle1) {
			}
		}

		return true;

	}

	/**
	 * Removes the row matching the bean's jobId and id, passed in that order. An update count of 0
	 * gives false.
	 */
	@Override
	public boolean delete(Object o) {
		if (!assertValid(o))
			return false;

		ClusterTBean bean = (ClusterTBean) o;
		StringBuilder cmdText;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getId()));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		cmdText = new StringBuilder(manager.getSqlStatement("clusterTable", "deleteOpr"));
		cmdText = new StringBuilder(SqlHelper.getFinalSql(cmdText.toString(), paras));

		try {
			cmd = this.conn.createStatement();
			int ret = cmd.executeUpdate(cmdText.toString());
			if (0 == ret) {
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
			} catch (SQLException sqle1) {
			}
		}

		return true;
	}

	/**
	 * Needs two String parameters: jobId, which must parse as a long, and the cluster id. Column 1
	 * is read as the id and column 2 as the description, only the first row is used, and no match
	 * gives null.
	 */
	@Override
	public Object get(Object[] parameters) {
		// parameters:[0]=jobId, [1]=clusterId
		if (null == parameters || 2 != parameters.length || !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String))
			return null;

		ArrayList<String> paras = new ArrayList<String>();
		paras.add(((String) parameters[0]));
		paras.add(((String) parameters[1]));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = manager.getSqlStatement("clusterTable",
				"getOpr");
		cmdText = SqlHelper.getFinalSql(cmdText, paras);

		ClusterTBean clusterBean = null;
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);

			if (!result.next()) {
				return null;
			}

			clusterBean = new ClusterTBean();
			clusterBean.setId(result.getLong(1));
			clusterBean.setDescription(result.getString(2));
			clusterBean.setJobId(Long.parseLong((String)parameters[0]));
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
			} catch (SQLException sqle) {
			}
		}

		return clusterBean;
	}

	@Override
	public List getAll(long jobId) {
		// Returns one bean per row, each given the jobId argument. No rows gives an empty list,
		// while any exception gives null.
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		String cmdText = manager.getSqlStatement("clusterTable", "getAllOpr");
		cmdText = SqlHelper.getFinalSql(cmdText, paras);

		List<ClusterTBean> clusters = new LinkedList<ClusterTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);

			while (result.next()) {
				ClusterTBean clusterBean = new ClusterTBean();
				clusterBean.setId(result.getLong(1));
				clusterBean.setDescription(result.getString(2));
				clusterBean.setJobId(jobId);
				clusters.add(clusterBean);
			}
			return clusters;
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
			} catch (SQLException sqle) {
			}
		}

	}

	@Override
	public Connection getConnection() {
		return conn;
	}

	/**
	 * Inserts jobId, id and description in that order. The read-back then looks the row up by the
	 * same jobId and id that were inserted and copies the id it finds into the bean.
	 */
	@Override
	public boolean save(Object o) {
		if (!assertValid(o))
			return false;

		ClusterTBean bean = (ClusterTBean) o;
		StringBuilder cmdText;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getId()));
		paras.add(bean.getDescription());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		cmdText = new StringBuilder(manager.getSqlStatement("clusterTable", "saveOpr"));
		cmdText = new StringBuilder(SqlHelper.getFinalSql(cmdText.toString(), paras));

		try {
			cmd = this.conn.createStatement();
			int ret = cmd.executeUpdate(cmdText.toString());
			// Closed before get runs because get reassigns the shared cmd field.
			cmd.close();
			if (0 == ret)
				return false;

			// 回填主键
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = Long.toString(bean.getId());
			// A null from get throws at tempBean.getId() and falls into the Exception handler, so
			// save returns false.
			ClusterTBean tempBean = (ClusterTBean) get(parameters);
			bean.setId(tempBean.getId());
		} catch (SQLException sqle) {
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				// cmd may already be closed by the early close or by get, which reassigns it. The
				// isClosed check skips a second close in that case.
				if (!cmd.isClosed()) {
					cmd.close();
				}
			} catch (SQLException sqle1) {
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
		// Updates are not supported for the cluster table
		return false;
	}

	/**
	 * Accepts only non-null ClusterTBean instances, which guards the casts in save and delete.
	 */
	private boolean assertValid(Object o) {
		if (null == o || !(o instanceof ClusterTBean))
			return false;

		return true;
	}

	/**
	 * Every operation creates a new Statement from conn into this field and closes it in its
	 * finally block.
	 */
	private Statement cmd = null;
	/**
	 * Holds the last query's ResultSet. Only get and getAll set it, and both close it afterwards.
	 */
	private ResultSet result = null;
}
