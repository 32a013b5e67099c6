/*
 * Test helpers that create, drop and watch tables in the in-memory HSQLDB database named aname.
 * creatTable and dropTable pick a SQL template for one session type from SqlStatementManager, fill
 * in jobId with SqlHelper.getFinalSql where the template needs it, and run the result on a fresh
 * connection. recordStatements hands out a connection to the same database through a dynamic proxy
 * that records each Statement it creates. ServiceSessionTest loads the HSQLDB driver and
 * initializes the manager before it calls any of these.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

class SessionTest {
	static void creatTable(SessionType type, long jobId) {
		//这里用到的对mem内存数据库的创建表的相关操作，可建立service，job，java，jar，class，project，businessEntity表
		Connection conn = null;
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		try {
			// Each call opens and closes its own connection to the same URL that the sessions
			// under test use, so they see the tables made here.
			conn = DriverManager.getConnection("jdbc:hsqldb:mem:aname", "sa","");
			cmd = conn.createStatement();
			String cmdText = null;
			// Placeholder counts per template: Service, Java, Jar and Class take jobId twice,
			// Project and BusinessEntity once. The job template is used unfilled.
			ArrayList<String> paras1 = new ArrayList<String>();
			paras1.add(Long.toString(jobId));
			ArrayList<String> paras2 = new ArrayList<String>();
			paras2.add(Long.toString(jobId));
			paras2.add(Long.toString(jobId));
			// There is no default branch. A type not listed here would leave cmdText null.
			switch (type) {
			case Service:
				// For example, with jobId 1 the list paras2 is {"1", "1"}, one value for each
				// placeholder in the service template.
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTable", "createMemOpr"), paras2);
				break;
			case Job:
				cmdText = manager.getSqlStatement("jobTable", "createMemOpr");
				break;
			case Java:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("javaTable", "createMemOpr"), paras2);
				break;
			case Jar:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("jarTable", "createMemOpr"),paras2);
				break;
			case Class:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "createMemOpr"), paras2);
				break;
			case Project:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("projectTable", "createMemOpr"), paras1);
				break;
			case BusinessEntity:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "createMemOpr"), paras1);
			}
			cmd.executeUpdate(cmdText);
		} catch (Exception ex) {
			// A failure, such as a null cmdText from an unlisted type, is only printed and not
			// rethrown, so the caller carries on without knowing.
			System.err.println(ex.getMessage());
			ex.printStackTrace(System.err);
		} finally {
			// The statement is closed before its connection.
			try {
				if (cmd != null) cmd.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
				System.err.println(sqle.getMessage());
				sqle.printStackTrace(System.err);
			}	
		}
	}
	
	static void dropTable(SessionType type, long jobId) {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		Connection conn = null;
		try {
			conn = DriverManager.getConnection("jdbc:hsqldb:mem:aname","sa","");
			cmd = conn.createStatement();
			String cmdText = null;
			// Every drop template except the job one takes jobId once.
			ArrayList<String> paras = new ArrayList<String>();
			// This one-element list serves every case, unlike creatTable, which needs two lists.
			paras.add(Long.toString(jobId));
			switch (type) {
			case Service:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTable", "dropOpr"), paras);
				break;
			case Job:
				cmdText = manager.getSqlStatement("jobTable", "dropOpr");
				break;
			case Java:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("javaTable", "dropOpr"), paras);
				break;
			case Jar:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("jarTable", "dropOpr"), paras);
				break;
			case Class:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "dropOpr"), paras);
				break;
			case Project:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("projectTable", "dropOpr"), paras);
				break;
			case BusinessEntity:
				cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "dropOpr"), paras);
				break;
			}
			// As in creatTable, a type with no case here leaves cmdText null, and the error ends
			// up in the catch below.
			cmd.executeUpdate(cmdText);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace(System.err);
		} finally {
			try {
				if (cmd != null) cmd.close();
				if (conn != null) conn.close();
			} catch (SQLException sqle) {
				System.err.println(sqle.getMessage());
				sqle.printStackTrace(System.err);
			}
		}
	}
	/**
	 * A new connection to the in-memory database that adds every statement created on it to
	 * statements, so a test can check that a session closed them.
	 */
	static Connection recordStatements(final List<Statement> statements) throws SQLException {
		// The real connection is captured by the handler; calling close on the proxy is forwarded
		// to it, so the test closes it through the session.
		final Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:aname", "sa", "");
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Object created;
						try {
							// Every method, including close and commit, is passed straight to the
							// real connection.
							created = method.invoke(conn, args);
						} catch (InvocationTargetException e) {
							// Unwrapping gives callers the SQLException the driver threw, not the
							// reflective wrapper.
							throw e.getCause();
						}
						// Only results that are Statements are kept, which covers createStatement,
						// prepareStatement and prepareCall, because PreparedStatement and
						// CallableStatement extend Statement.
						if (created instanceof Statement) {
							statements.add((Statement) created);
						}
						return created;
					}
				});
	}

	/**
	 * Both methods share this one Statement field. Each call replaces it and closes it.
	 */
	private static Statement cmd = null;

}
