/*
 * Stores, reads and removes service rows over a JDBC connection supplied through setConnection,
 * which must come before any other call. Each operation fetches a named statement of serviceTable
 * from the SqlStatementManager singleton and combines it with an ordered list of string parameters
 * through SqlHelper.getFinalSql. It runs the result on a Statement held in the shared cmd field
 * and closes that Statement in finally. Lookups map nine columns by position into ServiceTBean.
 * getAll, getById and getByName funnel through one private row mapper, while get, getIgnoreJob and
 * getAllIgnoreJob repeat the mapping inline. The IgnoreJob methods pass only a URL, or nothing,
 * and no job id. Caught exceptions are printed and become false or null.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

/**
 * 服务存储的会话类，实现Service对请求的响应，包括增删查改。实现DBSession接口
 */
public class ServiceSession implements DBSession {

	/**
	 * Connection for every operation. It is null until setConnection is called and is closed by
	 * close.
	 */
	private Connection conn = null;

	/**
	 * Statement of the current operation, reassigned by every call including the get that save
	 * makes. Overlapping calls on one session would overwrite it.
	 */
	private Statement cmd;

	/**
	 * Result set of the latest query, closed together with cmd in each query's finally.
	 */
	private ResultSet result;

	/**
	 * 关闭会话，关闭其连接
	 */
	public void close() {
		try {
			// Closing the connection ends the session. Later operations fail inside their try
			// blocks and return false or null.
			conn.close();
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * 删除接口，删除指定Job下某一个Service
	 */
	public boolean delete(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		ServiceTBean bean = (ServiceTBean) o;
		java.util.List<String> paras = new java.util.ArrayList<String>();
		// jobId then URL, the order in which deleteOpr receives them through getFinalSql.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getUrl());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "deleteOpr"), paras);

		try {
			cmd = conn.createStatement();
			// True only if at least one row was removed, so a missing service gives false just as
			// a database error does.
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
	 * 删除接口，忽略任务，按URL删除Service
	 */
	public boolean deleteIgnoreJob(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		ServiceTBean bean = (ServiceTBean) o;
		java.util.List<String> paras = new java.util.ArrayList<String>();
		// Only the URL is passed, so the bean's jobId plays no part and the rows removed depend
		// solely on deleteIgnoreJobOpr.
		paras.add(bean.getUrl());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "deleteIgnoreJobOpr"), paras);

		try {
			cmd = conn.createStatement();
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
	 * 查询接口，获得JobId及URL下的Service
	 */
	public Object get(Object[] parameters) {
		// Expects exactly {jobId, url} as Strings. Any other shape returns null before the
		// database is used.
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
				"serviceTable", "getOpr"), paras);

		ServiceTBean serviceBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (result.next()) {
				serviceBean = new ServiceTBean();

				// Positions 1 to 9 are id, name, description, url, additionalInfo, wsdlUrl,
				// wsdlPath, businessId and userName. getOpr must return them in that order, and
				// only the first row counts.
				serviceBean.setId(result.getLong(1));
				serviceBean.setName(result.getString(2));
				serviceBean.setDescription(result.getString(3));
				serviceBean.setUrl(result.getString(4));
				serviceBean.setAdditionalInfo(result.getString(5));
				serviceBean.setWsdlUrl(result.getString(6));
				serviceBean.setWsdlPath(result.getString(7));
				// jobId comes from the parameter, not from a column. A non-numeric value throws
				// NumberFormatException inside the try and so yields null.
				serviceBean.setJobId(Long.parseLong((String) parameters[0]));
				serviceBean.setBusinessId(result.getLong(8));
				serviceBean.setUserName(result.getString(9));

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
				// Runs on every exit, including the no-row return, so both resources are released.
				cmd.close();
				result.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return serviceBean;
	}
	
	/**
	 * 查询接口，忽略任务，通过URL获得Service
	 */
	public Object getIgnoreJob(Object[] parameters) {
		// Expects a single String URL. Any other shape returns null.
		if (parameters == null || parameters.length != 1
				|| !(parameters[0] instanceof String)) {
			return null;
		}
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add((String) parameters[0]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "getIgnoreJobOpr"), paras);

		ServiceTBean serviceBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (result.next()) {
				serviceBean = new ServiceTBean();

				serviceBean.setId(result.getLong(1));
				serviceBean.setName(result.getString(2));
				serviceBean.setDescription(result.getString(3));
				serviceBean.setUrl(result.getString(4));
				serviceBean.setAdditionalInfo(result.getString(5));
				serviceBean.setWsdlUrl(result.getString(6));
				serviceBean.setWsdlPath(result.getString(7));
				// Same column layout as get, but jobId is left unset because the lookup spans all
				// jobs.
				serviceBean.setBusinessId(result.getLong(8));
				serviceBean.setUserName(result.getString(9));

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
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
		return serviceBean;
	}

	/**
	 * 获取会话的连接
	 * 
	 * @return serviceSession的连接
	 */
	public Connection getConnection() {
		return conn;
	}

	/**
	 * 添加接口，添加Service，并回填其Id
	 */
	public boolean save(Object o) {
		if (!assertValid(o)) {
			return false;
		}
		ServiceTBean bean = (ServiceTBean) o;
		java.util.List<String> paras = new java.util.ArrayList<String>();
		// Ten values in this order, with the jobId listed both first and eighth. Their order and
		// count must match what saveOpr expects from getFinalSql.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		paras.add(bean.getDescription());
		paras.add(bean.getUrl());
		paras.add(bean.getAdditionalInfo());
		paras.add(bean.getWsdlUrl());
		paras.add(bean.getWsdlPath());
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getBusinessId()));
		paras.add(bean.getUserName());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "saveOpr"), paras);

		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) != 0) {
				// Closed here because get reassigns cmd. The finally then closes get's statement a
				// second time, which JDBC treats as a no-op.
				cmd.close();
				Object[] parameters = new String[2];
				parameters[0] = Long.toString(bean.getJobId());
				parameters[1] = bean.getUrl();
				// Reads the row back by jobId and URL to copy its id into the caller's bean, so
				// those two must identify the new row.
				Object inDB = this.get(parameters);
				bean.setId(((ServiceTBean) inDB).getId());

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
	 * 查询接口，parameters is {jobId, id}; the Service with that id, or null
	 */
	public Object getById(Object[] parameters) {
		// Parameters are {jobId, id} as Strings. An invalid shape or a failed query gives null,
		// and of several matches only the first is returned.
		List<ServiceTBean> services = getBy("getByIdOpr", parameters);
		return services == null || services.isEmpty() ? null : services.get(0);
	}

	/**
	 * 查询接口，parameters is {jobId, name}; every Service of the job with that name
	 */
	public List<ServiceTBean> getByName(Object[] parameters) {
		// Returns null for an invalid shape or a failed query, and an empty list when no service
		// of the job has that name.
		return getBy("getByNameOpr", parameters);
	}

	/**
	 * Shared by getById and getByName. It checks for two Strings, fills the statement named by key
	 * with them in order and maps the rows through the private getAll.
	 */
	private List<ServiceTBean> getBy(String key, Object[] parameters) {
		if (parameters == null || parameters.length != 2
				|| !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String)) {
			return null;
		}
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add((String) parameters[0]);
		paras.add((String) parameters[1]);
		// The job id is parsed outside any try, so a non-numeric first parameter throws
		// NumberFormatException to the caller instead of returning null. For {"3", "5"} every
		// returned bean gets jobId 3.
		return getAll(Long.parseLong((String) parameters[0]), SqlHelper.getFinalSql(
				SqlStatementManager.singleInstance().getSqlStatement("serviceTable", key), paras));
	}

	/**
	 * 查询接口，获得同一Job下的所有Service
	 */
	public List getAll(long jobId) {

		// Builds the getAllOpr text for one job and delegates it to the private mapper. The result
		// is an empty list for a job without services and null on failure.
		SqlStatementManager manager = SqlStatementManager.singleInstance();

		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));

		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "getAllOpr"), paras);
		return getAll(jobId, cmdText);
	}

	/**
	 * Runs a query that reads the service columns; every record gets the given jobId
	 */
	private List<ServiceTBean> getAll(long jobId, String cmdText) {

		// The LinkedList keeps query order. An empty result gives an empty list, while any
		// exception gives null, so a failure stays distinguishable from no rows.
		List<ServiceTBean> services = new LinkedList<ServiceTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				ServiceTBean serviceBean = new ServiceTBean();

				serviceBean.setId(result.getLong(1));
				serviceBean.setName(result.getString(2));
				serviceBean.setDescription(result.getString(3));
				serviceBean.setUrl(result.getString(4));
				serviceBean.setAdditionalInfo(result.getString(5));
				serviceBean.setWsdlUrl(result.getString(6));
				serviceBean.setWsdlPath(result.getString(7));
				serviceBean.setJobId(jobId);
				serviceBean.setBusinessId(result.getLong(8));
				serviceBean.setUserName(result.getString(9));

				services.add(serviceBean);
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
		return services;
	}
	
	/**
	 * 查询接口，获得所有的Service
	 */
	public List getAllIgnoreJob() {

		SqlStatementManager manager = SqlStatementManager.singleInstance();

		// Used as it is, without getFinalSql, because this statement takes no parameters.
		String cmdText = manager.getSqlStatement(
				"serviceTable", "getAllIgnoreJobOpr");

		List<ServiceTBean> services = new LinkedList<ServiceTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				ServiceTBean serviceBean = new ServiceTBean();

				serviceBean.setId(result.getLong(1));
				serviceBean.setName(result.getString(2));
				serviceBean.setDescription(result.getString(3));
				serviceBean.setUrl(result.getString(4));
				serviceBean.setAdditionalInfo(result.getString(5));
				serviceBean.setWsdlUrl(result.getString(6));
				serviceBean.setWsdlPath(result.getString(7));
				// jobId is left unset because rows from all jobs are mixed in this list.
				serviceBean.setBusinessId(result.getLong(8));
				serviceBean.setUserName(result.getString(9));

				services.add(serviceBean);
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
		return services;
	} 
 
	/**
	 * 清空接口，清空Job下的所有Service
	 */
	public boolean clear(long jobId) {
		java.util.List<String> paras = new java.util.ArrayList<String>();
		paras.add(Long.toString(jobId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"serviceTable", "clearOpr"), paras);

		try {
			cmd = conn.createStatement();
			// Zero deleted rows also gives false, so clearing a job that has no services looks the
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
	 * 设置会话的连接
	 */
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 用于验证合法性
	 * 
	 * @return 合法则返回true，否则返回false
	 */
	private boolean assertValid(Object o) {
		// delete, deleteIgnoreJob and save call this before casting, so null or a non-service
		// object yields false.
		if (o == null || !(o instanceof ServiceTBean)) {
			return false;
		}
		return true;
	}

}
