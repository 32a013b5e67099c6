/*
 * Stores, reads and deletes additional-information rows through JDBC, using the connection given
 * to setConnection. SQL text is looked up by table and operation key from SqlStatementManager, and
 * SqlHelper.getFinalSql fills in the values. Every operation stores its Statement in the shared
 * cmd field, and queries also use the shared result field, so one instance should not run
 * operations at the same time. Failures are printed to standard error and reported as false or
 * null instead of being thrown. save inserts a row and then reads it back through get to copy the
 * row's id into the caller's bean, and update always returns false.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.AdditionalInfoTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdditionalInfoSession extends AbstractDBSession {
	/**
	 * Runs the clearOpr statement with jobId as its only parameter. An update count of 0 returns
	 * false, so a job with nothing to remove reports false.
	 */
	@Override
	public boolean clear(long jobId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = manager.getSqlStatement(
				"additionalInfoTable", "clearOpr");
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
			} catch (SQLException sqle) {
			}
		}

		return true;
	}

	/**
	 * Identifies the row by the bean's jobId and value, in that order, not by its id. An update
	 * count of 0 gives false.
	 */
	@Override
	public boolean delete(Object o) {
		if (false == assertValid(o))
			return false;

		AdditionalInfoTBean bean = (AdditionalInfoTBean) o;

		StringBuilder cmdText;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getValue());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		cmdText = new StringBuilder(
				manager.getSqlStatement("additionalInfoTable", "deleteOpr"));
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
			} catch (SQLException sqle) {
			}
		}

		return true;
	}

	/**
	 * Expects exactly two String parameters, otherwise it returns null without touching the
	 * database. Result columns are read by position: 1 id, 2 type, 3 value, 4 serviceId.
	 */
	@Override
	public Object get(Object[] parameters) {
		// parameters:[0]=jobId, [1]=value(additionalinfo Value)
		if (null == parameters || 2 != parameters.length || !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String))
			return null;

		ArrayList<String> paras = new ArrayList<String>();
		paras.add(((String) parameters[0]));
		paras.add(((String) parameters[1]));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = manager.getSqlStatement("additionalInfoTable",
				"getOpr");
		cmdText = SqlHelper.getFinalSql(cmdText, paras);

		AdditionalInfoTBean additionalInfoBean = null;
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);

			// Only the first matching row is read. No match returns null, which callers such as
			// save must handle.
			if (!result.next()) {
				return null;
			}

			additionalInfoBean = new AdditionalInfoTBean();
			additionalInfoBean.setId(result.getLong(1));
			additionalInfoBean.setType(result.getString(2));
			additionalInfoBean.setValue(result.getString(3));
			additionalInfoBean.setServiceId(result.getLong(4));
			// jobId comes from the parameter, not the row, so a value that does not parse as a
			// long ends in the Exception handler and the method returns null.
			additionalInfoBean.setJobId(Long.parseLong((String)parameters[0]));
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

		return additionalInfoBean;
	}

	// The jobId should be known to query all additional information
	@Override
	public List getAll(long jobId) {
		// Builds one bean per row with the same column layout as get, and takes jobId from the
		// argument. No rows gives an empty list, while any exception gives null.
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		String cmdText = manager.getSqlStatement("additionalInfoTable",
				"getAllOpr");
		cmdText = SqlHelper.getFinalSql(cmdText, paras);

		List<AdditionalInfoTBean> additionalInfos = new LinkedList<AdditionalInfoTBean>();
		try {
			cmd = this.conn.createStatement();
			result = cmd.executeQuery(cmdText);

			while (result.next()) {
				AdditionalInfoTBean additionalInfoBean = new AdditionalInfoTBean();
				additionalInfoBean.setId(result.getLong(1));
				additionalInfoBean.setType(result.getString(2));
				additionalInfoBean.setValue(result.getString(3));
				additionalInfoBean.setJobId(jobId);
				additionalInfoBean.setServiceId(result.getLong(4));
				additionalInfos.add(additionalInfoBean);
			}
			return additionalInfos;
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
	 * Inserts jobId, type, value and serviceId in that order. It then looks the row up by jobId
	 * and value and copies the stored id into the bean, so later calls see that id.
	 */
	@Override
	public boolean save(Object o) {
		if (!assertValid(o))
			return false;

		AdditionalInfoTBean bean = (AdditionalInfoTBean) o;
		StringBuilder cmdText;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getType());
		paras.add(bean.getValue());
		paras.add(Long.toString(bean.getServiceId()));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		cmdText = new StringBuilder(
				manager.getSqlStatement("additionalInfoTable", "saveOpr"));
		cmdText = new StringBuilder(SqlHelper.getFinalSql(cmdText.toString(), paras));

		try {
			cmd = this.conn.createStatement();
			int ret = cmd.executeUpdate(cmdText.toString());
			// The statement is closed before get runs because get reassigns the shared cmd field.
			// Closing an already closed JDBC Statement has no effect, so the close in finally does
			// no harm.
			cmd.close();
			if (0 == ret)
				return false;

			// 回填主键
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = bean.getValue();
			// A null from get ends in the Exception handler through tempBean.getId(), so save then
			// returns false.
			AdditionalInfoTBean tempBean = (AdditionalInfoTBean) get(parameters);
			bean.setId(tempBean.getId());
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
			} catch (SQLException sqle) {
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
		// Updates are not supported for the additionalinfo table
		return false;
	}

	/**
	 * Accepts only non-null AdditionalInfoTBean instances, which guards the casts in save and
	 * delete.
	 */
	private boolean assertValid(Object o) {
		if (null == o || !(o instanceof AdditionalInfoTBean))
			return false;

		return true;
	}

	/**
	 * Every operation creates a new Statement from conn into this field and closes it in its
	 * finally block.
	 */
	private Statement cmd = null;
	/**
	 * Holds the last query's ResultSet. Only get and getAll set it, and both close it in their
	 * finally blocks.
	 */
	private ResultSet result = null;
}
