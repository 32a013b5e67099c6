/*
 * Stores and reads feedback rows, each holding a job, a service, nine long scores, a login flag, a
 * user name and a timestamp, by running named statements from the "feedBackTable" group over a
 * JDBC Statement on the inherited connection. Each method fetches a statement template from the
 * SqlStatementManager singleton and builds the final SQL text from it and a list of string
 * parameters with SqlHelper. It then executes that SQL and closes the statement in a finally
 * block. setConnection must be called before any query, and every call overwrites the shared cmd
 * and result fields. Errors are printed to standard error and returned as false or null, never
 * thrown.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.FeedBackTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;


public class FeedBackSession extends AbstractDBSession {

	/**
	 * Returns true only when the job has at least one row and every delete by id affects a row;
	 * for a job with rows 4 and 7, if deleting 7 affects nothing, row 4 stays deleted and false is
	 * returned, and a failed getAll query (null) also gives false.
	 */
	@Override
	public boolean clear(long jobId) {
		// the feedback of this job only, one by one
		List feedbacks = getAll(jobId);
		if (feedbacks == null || feedbacks.isEmpty())
			return false;
		for (Object feedback : feedbacks)
			if (!delete(((FeedBackTBean) feedback).getId()))
				return false;
		return true;
	}

	/**
	 * Runs "clearOpr" with no parameters and returns true only when at least one row was affected,
	 * so clearing an already empty table gives false.
	 */
	public boolean clear() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "clearOpr"), null);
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
			} catch (SQLException sqle) {
			}
		}
		return false;
	}

	/**
	 * Deletes by the bean's jobId and serviceId, passed in that order to "deleteByOperationIdOpr";
	 * other fields are ignored, so a bean with only those two set is enough. Returns false for
	 * null or a non-FeedBackTBean, when no row matched, or on any error.
	 */
	@Override
	public boolean delete(Object obj) {
		if (!assertValid(obj)) {
			return false;
		}
		FeedBackTBean bean = (FeedBackTBean) obj;

		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getServiceId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "deleteByOperationIdOpr"),
				paras);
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
			} catch (SQLException sqle) {
			}
		}
		return false;
	}

	/**
	 * Deletes the row with the given id through "deleteOpr"; false when no row has that id or the
	 * statement fails.
	 */
	public boolean delete(long id) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(id));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "deleteOpr"), paras);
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
			} catch (SQLException sqle) {
			}
		}
		return false;
	}

	/**
	 * Returns the first row matching the id through "getByIdOpr", or null when none matches or any
	 * column fails to read or parse.
	 */
	public Object get(long id) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(id));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "getByIdOpr"), paras);
		FeedBackTBean feedBackBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if (!result.next()) {
				return null;
			}
			// Columns are read by position in the order id, job, service, nine scores, login flag,
			// user name, timestamp; the two mapping loops below use the same order, so a change to
			// the table's column order must be made in all three places and in save.
			feedBackBean = new FeedBackTBean();
			feedBackBean.setId(result.getLong(1));
			feedBackBean.setJobId(result.getLong(2));
			feedBackBean.setServiceId(result.getLong(3));
			feedBackBean.setCorrectness(result.getLong(4));
			feedBackBean.setExecuteTime(result.getLong(5));
			feedBackBean.setRespondVelocity(result.getLong(6));
			feedBackBean.setPrice(result.getLong(7));
			feedBackBean.setReputation(result.getLong(8));
			feedBackBean.setReliability(result.getLong(9));
			feedBackBean.setStability(result.getLong(10));
			feedBackBean.setCompatibilty(result.getLong(11));
			feedBackBean.setLogIn(result.getInt(12));
			feedBackBean.setUserName(result.getString(13));
			// The timestamp is stored as text in the default locale's date-time format, the same
			// format save writes, so a value written by save parses back; text in any other format
			// throws ParseException, which the generic catch turns into null.
			String s = result.getString(14);
			DateFormat df = DateFormat.getDateTimeInstance();
			Date d = df.parse(s);
			feedBackBean.setTimestamp(d);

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
		return feedBackBean;
	}

	/**
	 * Needs exactly two String parameters, passed to "getOpr" in the given order; any other shape
	 * returns null without querying. No matching rows gives an empty list, while a single row that
	 * fails to map discards the whole list and returns null.
	 */
	@Override
	public List get(Object[] parameters) {
		if ((parameters == null) || (parameters.length != 2)
				|| !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof String)) {
			return null;
		}
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String) parameters[0]);
		paras.add((String) parameters[1]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "getOpr"), paras);
		List<FeedBackTBean> feedbacks = new LinkedList<FeedBackTBean>();

		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				FeedBackTBean feedBackBean = new FeedBackTBean();
				feedBackBean.setId(result.getLong(1));
				feedBackBean.setJobId(result.getLong(2));
				feedBackBean.setServiceId(result.getLong(3));
				feedBackBean.setCorrectness(result.getLong(4));
				feedBackBean.setExecuteTime(result.getLong(5));
				feedBackBean.setRespondVelocity(result.getLong(6));
				feedBackBean.setPrice(result.getLong(7));
				feedBackBean.setReputation(result.getLong(8));
				feedBackBean.setReliability(result.getLong(9));
				feedBackBean.setStability(result.getLong(10));
				feedBackBean.setCompatibilty(result.getLong(11));
				feedBackBean.setLogIn(result.getInt(12));
				feedBackBean.setUserName(result.getString(13));
				String s = result.getString(14);
				DateFormat df = DateFormat.getDateTimeInstance();
				Date d = df.parse(s);

				feedBackBean.setTimestamp(d);
				feedbacks.add(feedBackBean);

			}
			return feedbacks;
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

	/**
	 * Needs a String and an Integer; the Integer is not part of the SQL and only caps how many
	 * rows are read.
	 */
	public List getPreference(Object[] parameters) {
		if ((parameters == null) || (parameters.length != 2)
				|| !(parameters[0] instanceof String)
				|| !(parameters[1] instanceof Integer)) {
			return null;
		}
		ArrayList<String> paras = new ArrayList<String>();
		paras.add((String) parameters[0]);
		paras.add((String) parameters[0]);
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "getPreferenceOpr"), paras);
		Integer n = (Integer) parameters[1];
		int m = n.intValue();
		ArrayList<Long> servicesList = new ArrayList<Long>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			// Collects the first column of at most m rows in query order, e.g. m = 3 against five
			// rows gives three ids; m = 0 gives an empty list, and a negative m never equals i, so
			// every row is read.
			for (int i = 0; result.next() && i != m; i++) {
				servicesList.add(new Long(result.getLong(1)));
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
			} catch (SQLException sqle) {
			}
		}
		return servicesList;
	}

	/**
	 * Loads the whole table and filters in memory, so cost grows with all feedback rather than
	 * with this job's rows; a null from getAll() is passed through as null.
	 */
	@Override
	public List getAll(long jobId) {
		List<FeedBackTBean> feedbacks = getAll();
		// only the feedback of this job
		if (feedbacks != null)
			feedbacks.removeIf(feedback -> feedback.getJobId() != jobId);
		return feedbacks;
	}

	/**
	 * Loads every row through "getAllOpr"; an empty table gives an empty list, and any failure
	 * gives null.
	 */
	public List getAll() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "getAllOpr"), null);
		List<FeedBackTBean> feedbacks = new LinkedList<FeedBackTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while (result.next()) {
				FeedBackTBean feedBackBean = new FeedBackTBean();
				feedBackBean.setId(result.getLong(1));
				feedBackBean.setJobId(result.getLong(2));
				feedBackBean.setServiceId(result.getLong(3));
				feedBackBean.setCorrectness(result.getLong(4));
				feedBackBean.setExecuteTime(result.getLong(5));
				feedBackBean.setRespondVelocity(result.getLong(6));
				feedBackBean.setPrice(result.getLong(7));
				feedBackBean.setReputation(result.getLong(8));
				feedBackBean.setReliability(result.getLong(9));
				feedBackBean.setStability(result.getLong(10));
				feedBackBean.setCompatibilty(result.getLong(11));
				feedBackBean.setLogIn(result.getInt(12));
				feedBackBean.setUserName(result.getString(13));
				String s = result.getString(14);
				DateFormat df = DateFormat.getDateTimeInstance();
				Date d = df.parse(s);

				feedBackBean.setTimestamp(d);
				feedbacks.add(feedBackBean);

			}
			return feedbacks;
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
		return this.conn;
	}

	/**
	 * Sends the thirteen non-id fields to "saveOpr" in the order job, service, nine scores, login
	 * flag, user name, timestamp; the id is not sent. Returns false for invalid input, when no row
	 * was inserted, or on any error.
	 */
	@Override
	public boolean save(Object obj) {

		if (!assertValid(obj)) {
			return false;
		}
		FeedBackTBean bean = (FeedBackTBean) obj;

		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(Long.toString(bean.getServiceId()));
		paras.add(Long.toString(bean.getCorrectness()));
		paras.add(Long.toString(bean.getExecuteTime()));
		paras.add(Long.toString(bean.getRespondVelocity()));
		paras.add(Long.toString(bean.getPrice()));
		paras.add(Long.toString(bean.getReputation()));
		paras.add(Long.toString(bean.getReliability()));
		paras.add(Long.toString(bean.getStability()));
		paras.add(Long.toString(bean.getCompatibilty()));
		paras.add(Integer.toString(bean.isLogIn()));
		paras.add(bean.getUserName());
		// A missing timestamp becomes the current time, so every row saved here has timestamp text
		// that get and getAll can parse.
		Date d = bean.getTimestamp() != null ? bean.getTimestamp() : new Date();
		DateFormat df = DateFormat.getDateTimeInstance();
		String s = df.format(d);
		paras.add(s);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager
				.getSqlStatement("feedBackTable", "saveOpr"), paras);
		try {
			cmd = conn.createStatement();
			if (cmd.executeUpdate(cmdText) == 0) {
				return false;
			}
			Object[] parameters = new String[2];
			parameters[0] = Long.toString(bean.getJobId());
			parameters[1] = Long.toString(bean.getServiceId());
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
				if (!cmd.isClosed())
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

	/**
	 * Always returns false without touching the database.
	 */
	@Override
	public boolean update(Object obj) {
		return false;
	}

	/**
	 * Used by save and delete(Object) to reject null and other types before the cast to
	 * FeedBackTBean.
	 */
	private boolean assertValid(Object obj) {
		return (obj != null) && (obj instanceof FeedBackTBean);
	}

	/**
	 * Statement and result set of the latest call; each method replaces them and closes what it
	 * opened in its finally block.
	 */
	private Statement cmd = null;
	private ResultSet result = null;

	/**
	 * Math.random() lies in [0, 1), times 5 in [0, 5), the cast truncates to 0..4, and adding one
	 * gives 1..5; e.g. 0.73 becomes 3.65, then 3, then 4.
	 */
	public static int randomInt() {
		int value = (int) ((Math.random() * 5));
		return value + 1;
	}

	/**
	 * Demo run against a live pool; the pool and SQL statement config must be initialised before a
	 * session is opened. It saves ten random-score rows for job 3, reads id 5, queries with "3"
	 * and "4", and lists every row. It then deletes by job 3 with service 5 and by id 15, printing
	 * only successes.
	 */
	public static void main(String[] args) {

		FeedBackSession fs;

		RepositoryConf.poolInit();

		SqlManagerConf.init();

		try {
			fs = (FeedBackSession) SessionFactory.openSession(SessionType.FeedBack);

			int countId = 10;
			for (int i = 0; i < countId; i++) {
				FeedBackTBean fb = new FeedBackTBean();
				fb.setServiceId(randomInt());
				fb.setCorrectness(randomInt());
				fb.setExecuteTime(randomInt());
				fb.setRespondVelocity(randomInt());
				fb.setPrice(randomInt());
				fb.setReputation(randomInt());
				fb.setReliability(randomInt());
				fb.setStability(randomInt());
				fb.setCompatibilty(randomInt());
				fb.setLogIn(1);
				fb.setJobId(3);

				boolean saved = fs.save(fb);
				if (saved)
					System.out.println("feedback saved !");
			}

			FeedBackTBean o = (FeedBackTBean) fs.get(5);
			if (o != null)
				System.out.println(o.getCorrectness());

			String[] paras = new String[2];
			paras[0] = "3";
			paras[1] = "4";
			List list1 = fs.get(paras);
			int count1 = list1.size();
			for (int i = 0; i < count1; i++) {
				FeedBackTBean mtb = (FeedBackTBean) list1.get(i);
				System.out.print(mtb.getServiceId() + "  ");
				System.out.println(mtb.isLogIn());
			}

			List list = fs.getAll();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				FeedBackTBean mtb = (FeedBackTBean) list.get(i);
				System.out.print(mtb.getServiceId() + "  ");
				System.out.println(mtb.getReliability());
			}

			FeedBackTBean delfb = new FeedBackTBean();
			int x = 5;
			delfb.setServiceId(x);
			delfb.setJobId(3);
			if (fs.delete(delfb))
				System.out.println("delete operation: " + x + " successful!");
			int delId = 15;
			if (fs.delete(delId))
				System.out.println("delete id: " + delId + " successful!");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
