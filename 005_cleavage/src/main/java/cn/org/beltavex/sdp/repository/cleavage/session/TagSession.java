/*
 * Reads and writes rows of a tag table, each holding a name and a count, using SQL text that
 * SqlStatementManager keeps under the "tagTable" key and SqlHelper.getFinalSql completes from a
 * list of string parameters. Each operation creates a Statement on the connection given by
 * setConnection, runs one command, and closes the statement in its finally block, so setConnection
 * must be called first. The cmd and result fields are shared by every method of an instance.
 * Failures are printed to standard error and returned as false or null rather than thrown. The job
 * id passed to clear and getAll is ignored.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.TagTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TagSession extends AbstractDBSession {

	/**
	 * Guards save, update and delete: only a non-null TagTBean passes, so the cast that follows
	 * cannot fail.
	 */
	private boolean assertValid(Object o) {
		if (o == null || !(o instanceof TagTBean)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean clear(long jobId) {
		// The job id plays no part; the whole table is cleared.
		return clear();
	}

	public boolean clear() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// clearOpr takes no parameters, so null is passed as the parameter list.
		String cmdText = SqlHelper.getFinalSql(
				manager.getSqlStatement("tagTable", "clearOpr"), null);

		try {
			cmd = conn.createStatement();

			// Zero affected rows counts as failure, so clearing a table that is already empty
			// returns false.
			if (cmd.executeUpdate(cmdText) == 0) {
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
			// A failure while closing is swallowed, so it cannot replace the return value already
			// chosen in the try or catch.
			try {
				if (cmd != null) cmd.close();
			} catch (SQLException e) {
			}
		}

		return true;
	}

	@Override
	public boolean delete(Object o) {
		// Invalid input returns false without touching the database.
		if (!assertValid(o)) {
			return false;
		}

		TagTBean bean = (TagTBean) o;

		// Only the name is sent, so the row is matched by name alone and the bean's count is not
		// used.
		List<String> paras = new ArrayList<String>();
		paras.add(bean.getName());

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "deleteOpr"),
				paras);

		try {
			cmd = conn.createStatement();

			// Returns false when no row had that name.
			if (cmd.executeUpdate(cmdText) == 0) {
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
				if (cmd != null) cmd.close();
			} catch (SQLException e) {
			}
		}

		return true;
	}

	@Override
	public Object get(Object[] parameters) {
		// Only the first element is used, and it is cast to String. An empty array throws
		// ArrayIndexOutOfBoundsException and a non-String throws ClassCastException; neither is
		// caught here.
		return (get((String) parameters[0]));
	}

	public Object get(String name) {
		List<String> paras = new ArrayList<String>();
		paras.add(name);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "getOpr"), paras);

		TagTBean tagBean = null;

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			// Only the first matching row is read, and any further rows are ignored.
			if (!result.next()) {
				return null;
			} else {
				tagBean = new TagTBean();
				// The name is copied from the argument, not from the row. The count comes from
				// column 2.
				tagBean.setName(name);
				tagBean.setTimes(result.getLong(2));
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
				// Both closes are null-checked because result is still null on a fresh session
				// whose query threw. Under JDBC, closing the statement also closes its result set,
				// so the second close then has no effect.
				if (cmd != null) cmd.close();
				if (result != null) result.close();
			} catch (SQLException e) {
			}
		}

		return tagBean;
	}

	@Override
	public List getAll(long jobId) {
		// The job id plays no part; every tag is returned.
		return getAll();
	}

	public List getAll() {

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "getAllOpr"),
				null);

		// Rows are kept in query order. An empty table gives an empty list, while an error gives
		// null.
		List<TagTBean> tags = new LinkedList<TagTBean>();

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			while (result.next()) {
				TagTBean tagBean = new TagTBean();
				// Column 1 holds the name and column 2 the count.
				tagBean.setName(result.getString(1));
				tagBean.setTimes(result.getLong(2));
				
				tags.add(tagBean);
			}
			
			// The list is returned inside the try block; the finally block still closes the
			// statement and result set.
			return tags;
			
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
				if (cmd != null) cmd.close();
				if (result != null) result.close();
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

		TagTBean bean = (TagTBean) o;

		// Parameters go in the order name, then count; for example, a count of 5 is sent as the
		// string "5".
		List<String> paras = new ArrayList<String>();
		paras.add(bean.getName());
		paras.add(Long.toString(bean.getTimes()));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "saveOpr"), paras);

		try {
			cmd = conn.createStatement();

			if (cmd.executeUpdate(cmdText) == 0) {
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
				// The statement is closed only if it is still open.
				if (cmd != null && !cmd.isClosed()) {
					cmd.close();
				}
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
		if (!assertValid(o)) {
			return false;
		}

		TagTBean bean = (TagTBean) o;

		// Same parameter order as save: name, then count.
		List<String> paras = new ArrayList<String>();
		paras.add(bean.getName());
		paras.add(Long.toString(bean.getTimes()));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "updateOpr"), paras);

		try {
			cmd = conn.createStatement();

			if (cmd.executeUpdate(cmdText) == 0) {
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
				if (cmd != null && !cmd.isClosed()) {
					cmd.close();
				}
			} catch (SQLException e) {
			}
		}

		return true;
	}

	/**
	 * Runs updateOpr with only the name as its parameter. TagSessionTest expects each call to
	 * raise the stored count by one.
	 */
	public boolean update(String name) {
		List<String> paras = new ArrayList<String>();
		paras.add(name);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
				"tagTable", "updateOpr"), paras);

		try {
			cmd = conn.createStatement();

			if (cmd.executeUpdate(cmdText) == 0) {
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
				if (cmd != null && !cmd.isClosed()) {
					cmd.close();
				}
			} catch (SQLException e) {
			}
		}

		return true;
	}

	/**
	 * Reassigned by each method before use and closed in that method's finally block.
	 */
	private Statement cmd = null;
	private ResultSet result = null;

	/**
	 * Manual run: the connection pool and the SQL statements must be initialised before a session
	 * is opened. It then prints each tag's count. If getAll returns null, the iterator call
	 * throws, and that exception is printed by the catch block.
	 */
	public static void main(String[] args) {
		RepositoryConf.poolInit();
		SqlManagerConf.init();

		try {
			TagSession session = (TagSession) SessionFactory
					.openSession(SessionType.Tag);

			List beans = session.getAll();
			Iterator iter = beans.iterator();

			while (iter.hasNext()) {
				TagTBean bean = (TagTBean) iter.next();
				System.out.println(bean.getTimes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
