/*
 * Keeps user rows made of a user name and a password, using the "userTable" SQL statements. It
 * uses the same create, execute and close pattern as the other sessions and shares the cmd and
 * result fields between methods. Users are not scoped by job: clear and getAll ignore the job id
 * and act on the whole table. Failures are printed to standard error and returned as false or
 * null, and update always returns false.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.UserTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserSession extends AbstractDBSession {

	/**
	 * Only a non-null UserTBean passes, so the casts in save and delete cannot fail.
	 */
	private boolean assertValid(Object o) {
		if (o == null || !(o instanceof UserTBean)) {
			return false;
		}

		return true;
	}
	
	@Override
	public boolean clear(long jobId) {
		return clear();
	}

	public boolean clear() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"userTable", "clearOpr"),
				null);

		try {
			cmd = conn.createStatement();

			// Zero removed rows falls through to false, so clearing an empty table reports
			// failure.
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
			} catch (SQLException e) {
			}
		}

		return false;
	}

	@Override
	public boolean delete(Object o) {
		if (!assertValid(o)) {
			return false;
		}

		UserTBean bean = (UserTBean) o;
		
		List<String> paras = new ArrayList<String>();
		// The row is matched by user name alone, through deleteByUserNameOpr.
		paras.add(bean.getUserName());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"userTable",
				"deleteByUserNameOpr"), paras);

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
			} catch (SQLException e) {
			}
		}

		return false;
	}

	@Override
	public Object get(Object[] parameters) {
		// Only the first element is used, and it is cast to String, as in the other single-key
		// sessions.
		return get((String)parameters[0]);
	}
	
	public Object get(String userName) {
		List<String> paras = new ArrayList<String>();
		paras.add(userName);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"userTable", "getOpr"), paras);

		UserTBean userBean = null;

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			if (!result.next()) {
				return null;
			} else {
				userBean = new UserTBean();
				// The user name is copied from the argument; the password comes from column 2.
				userBean.setUserName(userName);
				userBean.setPassword(result
						.getString(2));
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

		return userBean;
	}

	@Override
	public List getAll(long jobId) {
		return getAll();
	}

	public List getAll() {

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"userTable", "getAllOpr"),
				null);

		// An empty table gives an empty list, while an error gives null.
		List<UserTBean> users = new LinkedList<UserTBean>();

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			while (result.next()) {
				UserTBean userBean = new UserTBean();
				// Column 1 holds the user name and column 2 the password.
				userBean.setUserName(result
						.getString(1));
				userBean.setPassword(result
						.getString(2));
				
				users.add(userBean);
			}
			
			return users;
			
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
	}

	@Override
	public boolean save(Object o) {
		if (!assertValid(o)) {
			return false;
		}

		UserTBean bean = (UserTBean) o;
		List<String> paras = new ArrayList<String>();
		// The order is user name, then password.
		paras.add(bean.getUserName());
		paras.add(bean.getPassword());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"userTable", "saveOpr"), paras);

		try {
			cmd = conn.createStatement();

			// Success means at least one row was inserted; zero rows falls through to false.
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
				if (!cmd.isClosed()) {
					cmd.close();
				}
			} catch (SQLException e) {
			}
		}

		return false;
	}

	@Override
	public Connection getConnection() {
		return this.conn;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	@Override
	public boolean update(Object o) {
		return false;
	}

	private Statement cmd = null;
	private ResultSet result = null;
}
