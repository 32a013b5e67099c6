/*
 * Stores types, each with an id, name, description and job id, using the "typeTable" SQL
 * statements, and scopes clear, getAll and look-ups by job id. It follows the same pattern as the
 * other sessions: SQL is built with SqlHelper.getFinalSql, run on a Statement from the connection
 * set by setConnection, and closed in finally, with the cmd and result fields shared between
 * methods. save inserts a row and then calls get to read the generated id back into the bean, so
 * it depends on getOpr finding the row by job id and name. update always returns false and changes
 * nothing.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.TypeTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TypeSession extends AbstractDBSession {

	@Override
	public boolean clear(long jobId) {
		// Clears only the rows of one job. The job id is sent as a decimal string, so 42 becomes
		// "42".
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"typeTable", "clearOpr"),
				paras);

		try {
			cmd = conn.createStatement();

			// Returns true only when at least one row was removed; zero rows falls through to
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

		TypeTBean bean = (TypeTBean) o;

		List<String> paras = new ArrayList<String>();
		// Rows are matched by job id and name together.
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"typeTable", "deleteOpr"),
				paras);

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
		// Requires exactly two String parameters, job id then name; anything else returns null
		// without running a query.
		if (parameters == null
				|| parameters.length != 2
				|| !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String)) {
			return null;
		}

		List<String> paras = new ArrayList<String>();
		paras.add((String) parameters[0]);
		paras.add((String) parameters[1]);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"typeTable", "getOpr"), paras);

		TypeTBean typeBean = null;

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			if (!result.next()) {
				return null;
			} else {
				typeBean = new TypeTBean();
				// Id, name and description come from columns 1 to 3. The job id is parsed from the
				// first parameter, so a non-numeric string throws inside the try block and the
				// method returns null.
				typeBean.setId(result.getLong(1));
				typeBean.setName(result.getString(2));
				typeBean.setDescription(result.getString(3));
				typeBean.setJobId(Long.parseLong((String) parameters[0]));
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

		return typeBean;
	}

	@Override
	public List getAll(long jobId) {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// The job id is the only parameter.
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"typeTable", "getAllOpr"),
				paras);

		List<TypeTBean> types = new LinkedList<TypeTBean>();

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			while (result.next()) {
				TypeTBean typeBean = new TypeTBean();
				typeBean.setId(result.getLong(1));
				typeBean.setName(result.getString(2));
				typeBean.setDescription(result.getString(3));
				// The job id is copied from the argument, not read from the row.
				typeBean.setJobId(jobId);
				
				types.add(typeBean);
			}
			
			return types;
			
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
	public Connection getConnection() {
		return this.conn;
	}

	@Override
	public boolean save(Object o) {
		if (!assertValid(o)) {
			return false;
		}

		TypeTBean bean = (TypeTBean) o;

		// The order is job id, name, description; job id and name are also the key for the
		// read-back below.
		List<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getName());
		paras.add(bean.getDescription());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"typeTable", "saveOpr"), paras);

		try {
			cmd = conn.createStatement();

			if (cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
			// Closed before calling get, because get reassigns the shared cmd field to its own
			// statement. The finally block then closes that statement again, which JDBC treats as
			// a no-op.
			cmd.close();
			
			// read the saved row back to learn its generated id
			String[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = bean.getName();
			
			// If the read-back finds no row, get returns null and calling getId throws
			// NullPointerException. The catch below then returns false, even though the insert
			// already ran.
			bean.setId(((TypeTBean)this.get(parameters)).getId());
			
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

		return true;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	@Override
	public boolean update(Object o) {
		return false;
	}

	/**
	 * Only a non-null TypeTBean passes.
	 */
	private boolean assertValid(Object o) {
		if (o == null || !(o instanceof TypeTBean)) {
			return false;
		}

		return true;
	}

	private Statement cmd = null;
	private ResultSet result = null;

}
