/*
 * Maps JobTBean objects to the job table. Each SQL text is looked up in SqlStatementManager by
 * table and operation key, then filled with string values by SqlHelper.getFinalSql. setConnection
 * must be called before anything else; every call creates a statement on that connection and
 * closes it again, and close shuts the connection itself. Writes go through update, which reports
 * true only when at least one row changed. Reads go through query, which builds a bean from each
 * row. Errors are printed to stderr and turned into false or null, never thrown.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.Constants;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JobTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务存储的会话类，实现Job对请求的响应，包括增删查改。实现DBSession接口。
 * The job id is given by the caller; a row holds jobid, starttime, endtime, description.
 */
public class JobSession implements DBSession {

	private Connection conn = null;

	/**
	 * Reassigned by every update and query, so only the latest statement and result set are kept.
	 */
	private Statement cmd = null;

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
	 * 添加接口，添加一个Job
	 */
	public boolean save(Object o) {
		// null or any other type fails here, before the database is touched.
		if (!assertValid(o)) {
			return false;
		}
		JobTBean bean = (JobTBean) o;
		List<String> paras = new ArrayList<String>();
		// Values follow the row's column order: id, start time, end time, description.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getStartTime());
		paras.add(bean.getEndTime());
		paras.add(bean.getDescription());
		return update(Constants.SAVE_OPERATION, paras);
	}

	/**
	 * 删除接口，删除指定的Job
	 */
	public boolean delete(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(((JobTBean) o).getJobId()));
		return update(Constants.DELETE_OPERATION, paras);
	}

	/**
	 * 清空接口，删除Job表的所有记录；jobId is not used.
	 */
	public boolean clear(long jobId) {
		return update(Constants.CLEAR_OPERATION, null);
	}

	/**
	 * 查询接口，parameters is {jobId}; null when there is no such job
	 */
	public Object get(Object[] parameters) {
		// The id must come as a String: {"5"} queries job 5, while {5L} or {5} return null.
		if (parameters == null || parameters.length != 1
				|| !(parameters[0] instanceof String)) {
			return null;
		}
		List<String> paras = new ArrayList<String>();
		paras.add((String) parameters[0]);
		List<JobTBean> jobs = query(Constants.GET_OPERATION, paras);
		// null covers both a failed query and a missing job; only the first row is used.
		return jobs == null || jobs.isEmpty() ? null : jobs.get(0);
	}

	/**
	 * 查询接口，获得所有Job，按jobid排序
	 */
	public List getAll() {
		// Returns null when the query fails and an empty list when the table has no rows.
		return query(Constants.GETALL_OPERATION, null);
	}

	/**
	 * The job with the highest id, or null when there is none
	 */
	public Object getLastJob() {
		List<JobTBean> jobs = query(Constants.GET_MAX_OPERATION, null);
		return jobs == null || jobs.isEmpty() ? null : jobs.get(0);
	}

	public Connection getConnection() {
		return conn;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	private boolean update(String key, List<String> paras) {
		String cmdText = SqlHelper.getFinalSql(SqlStatementManager.singleInstance()
				.getSqlStatement(Constants.JOB_TABLE, key), paras);
		try {
			cmd = conn.createStatement();
			// A statement that changes no rows, such as deleting an unknown job id, reports false.
			if (cmd.executeUpdate(cmdText) != 0) {
				return true;
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} finally {
			try {
				// This runs whether or not the update succeeded, so every call releases its
				// statement.
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return false;
	}

	private List<JobTBean> query(String key, List<String> paras) {
		String cmdText = SqlHelper.getFinalSql(SqlStatementManager.singleInstance()
				.getSqlStatement(Constants.JOB_TABLE, key), paras);
		List<JobTBean> jobs = new LinkedList<JobTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				JobTBean jobBean = new JobTBean();
				// Columns are read by position, so the query must select jobid, starttime, endtime
				// and description in that order.
				jobBean.setJobId(result.getLong(1));
				jobBean.setStartTime(result.getString(2));
				jobBean.setEndTime(result.getString(3));
				jobBean.setDescription(result.getString(4));
				jobs.add(jobBean);
			}
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			// Returning null instead of an empty list lets callers tell an SQL error from an empty
			// result.
			return null;
		} finally {
			try {
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return jobs;
	}

	private boolean assertValid(Object o) {
		return o instanceof JobTBean;
	}
}
