package cn.org.beltavex.sdp.repository.cleavage;

import cn.org.beltavex.sdp.repository.cleavage.config.RepositoryInit;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.session.ServiceSession;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;

/**
 * Test support: points the shared pool at an in-memory HSQLDB (MySQL syntax, like
 * conf/pool-config.xml) and gives each test empty tables of jobs 1 and 3, made by RepositoryInit
 * (005) and by 003's service-table statement.
 */
public class MemoryDb {
	private static boolean pooled = false;

	public static void reset() throws Exception {
		if (!pooled) {
			// poolInit runs once per JVM; the pool it set up is then pointed at memory
			RepositoryConf.poolInit();
			File config = File.createTempFile("pool-config", ".xml");
			config.deleteOnExit();
			Files.writeString(config.toPath(), "<pool><driver>org.hsqldb.jdbc.JDBCDriver</driver>"
					+ "<url>jdbc:hsqldb:mem:cleavage;sql.syntax_mys=true</url><user>sa</user><password></password></pool>");
			ConnectionPool.singleInstance().initialize(config.getPath());
			RepositoryConf.managerInit();
			SqlManagerConf.init();
			pooled = true;
		}
		execute("drop schema public cascade");
		for (long jobId : new long[] { 1, 3 }) {
			Assert.assertTrue(new RepositoryInit().createTableWithJob(jobId));
			String job = Long.toString(jobId);
			execute(SqlHelper.getFinalSql(SqlStatementManager.singleInstance().getSqlStatement(
					"serviceTable", "createFileOpr"), Arrays.asList(job, job)));
		}
	}

	public static void execute(String sql) throws Exception {
		Connection conn = ConnectionPool.singleInstance().getConnection();
		try {
			Statement cmd = conn.createStatement();
			cmd.execute(sql);
			cmd.close();
		} finally {
			conn.close();
		}
	}

	/** The number of connections open to the database, not counting the one that asks. */
	public static int connections() throws Exception {
		Connection conn = ConnectionPool.singleInstance().getConnection();
		try {
			Statement cmd = conn.createStatement();
			ResultSet result = cmd.executeQuery("select count(*) from information_schema.system_sessions");
			result.next();
			int count = result.getInt(1) - 1;
			cmd.close();
			return count;
		} finally {
			conn.close();
		}
	}

	/** A pool connection that adds every statement it creates to statements. */
	public static Connection tracked(final List<Statement> statements) throws Exception {
		final Connection conn = ConnectionPool.singleInstance().getConnection();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					Object made;
					try {
						made = method.invoke(conn, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (made instanceof Statement) {
						statements.add((Statement) made);
					}
					return made;
				});
	}

	/** Saves a service of job 1 through 003's ServiceSession (url = wsdlUrl) and returns its id. */
	public static long service(String name, String description, String wsdlUrl) throws Exception {
		ServiceTBean bean = new ServiceTBean();
		bean.setJobId(1);
		bean.setName(name);
		bean.setDescription(description);
		bean.setUrl(wsdlUrl);
		bean.setWsdlUrl(wsdlUrl);
		bean.setAdditionalInfo("");
		bean.setWsdlPath("");
		bean.setUserName("");
		ServiceSession session = new ServiceSession();
		session.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertTrue(session.save(bean));
		session.close();
		return bean.getId();
	}
}
