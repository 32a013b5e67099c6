/*
 * Drives RepositoryImpl against the in-memory database: adding, reading and deleting jobs, filling
 * one job's tables with business, project, service, Java, JAR and class records and emptying them
 * again, checking that addJobInfo leaves no database session open, and checking the failure values
 * for an unreachable database, unknown URLs and a job that was never added. Records of a job are
 * reached by calling setJobId before the business and project calls, or by passing the job id
 * directly to the others.
 */
package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RepositoryImplTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// init loads the statement file and marks the pool as set up before the pool is re-pointed
		// at the in-memory configuration.
		RepositoryConf.init();
		// the same pool on the in-memory database of the tests
		ConnectionPool.singleInstance().initialize(RepositoryImplTest.class.getResource("/pool-config-mem.xml").getPath());
	}
	
	/**
	 * Nothing is closed here, so the pool stays open after this class.
	 */
	@AfterClass
	public static void tearDownAfterClass() {
	}

	@Test
	public void testJobs() {
		RepositoryImpl repository = new RepositoryImpl();
		Assert.assertTrue(repository.addJobInfo(1000, "2008-01-01", "2008-01-02", "a job"));
		Assert.assertArrayEquals(new String[] { "1000", "2008-01-01", "2008-01-02", "a job" }, repository.getJobInfo(1000));
		String[] jobs = repository.getAllJobInfo();
		// Jobs come back four strings each, and the test expects the job just added to be the last
		// group, with its id four slots from the end.
		Assert.assertEquals("1000", jobs[jobs.length - 4]);

		// a new facade works on the last job, whose tables addJobInfo created
		Assert.assertTrue(new RepositoryImpl().registerBusinessEntityInfo("org", "http://org/", "an org", "education") > 0);
		// Switching this facade to job 1000 lets it read the entity registered through the fresh
		// facade.
		repository.setJobId(1000);
		Assert.assertArrayEquals(new String[] { "org", "http://org/", "an org", "education" },
				repository.getBusinessEntityInfo("http://org/"));

		Assert.assertTrue(repository.deleteJobInfo(1000));
		Assert.assertEquals(0, repository.getJobInfo(1000).length);
	}

	@Test
	public void testRecordsOfAJob() {
		RepositoryImpl repository = new RepositoryImpl();
		repository.addJobInfo(71, "2008-01-01", "2008-01-02", "a job");
		repository.setJobId(71);

		long businessId = repository.registerBusinessEntityInfo("org", "http://org/", "an org", "education");
		Assert.assertTrue(businessId > 0);
		// The list equals exactly one entity's four fields, so job 71's table holds only the
		// record just added.
		Assert.assertArrayEquals(new String[] { "org", "http://org/", "an org", "education" }, repository.getAllBusinessEntityInfo());

		long projectId = repository.addProjectInfo("sdp", "http://sdp/", "owner", "a project");
		// Project arrays start with the id, unlike business arrays, so one project gives five
		// strings.
		Assert.assertArrayEquals(new String[] { Long.toString(projectId), "sdp", "http://sdp/", "owner", "a project" },
				repository.getProjectInfo("http://sdp/"));
		Assert.assertEquals(5, repository.getAllProjectInfo().length);

		Assert.assertTrue(repository.addServiceInfo("Quote", "http://quote/", "quotes", "", "http://quote/?wsdl", "wsdl/quote.wsdl", businessId, 71) > 0);
		// The test expects seven strings ending with the job id "71".
		Assert.assertArrayEquals(new String[] { "Quote", "http://quote/", "quotes", "", "http://quote/?wsdl", "wsdl/quote.wsdl", "71" },
				repository.getServiceInfo("http://quote/", 71));
		Assert.assertEquals(7, repository.getAllServiceInfo(71).length);

		// Java, JAR and class records share one expected array because they were given the same
		// values; its order is name, path, URL, description, version, project id, job id.
		String[] file = { "A", "src/", "http://sdp/A", "a file", "1.0", Long.toString(projectId), "71" };
		Assert.assertTrue(repository.addJavaInfo("A", "src/", "http://sdp/A", "a file", "1.0", projectId, 71) > 0);
		Assert.assertTrue(repository.addJarInfo("A", "src/", "http://sdp/A", "a file", "1.0", projectId, 71) > 0);
		Assert.assertTrue(repository.addClassInfo("A", "src/", "http://sdp/A", "a file", "1.0", projectId, 71) > 0);
		Assert.assertArrayEquals(file, repository.getJavaInfo("http://sdp/A", 71));
		Assert.assertArrayEquals(file, repository.getJarInfo("http://sdp/A", 71));
		Assert.assertArrayEquals(file, repository.getClassInfo("http://sdp/A", 71));
		Assert.assertArrayEquals(file, repository.getAllJavaInfo(71));
		Assert.assertArrayEquals(file, repository.getAllJarInfo(71));
		Assert.assertArrayEquals(file, repository.getAllClassInfo(71));

		Assert.assertTrue(repository.deleteBusinessEntityInfo("http://org/"));
		Assert.assertTrue(repository.deleteProjectInfo("http://sdp/"));
		Assert.assertTrue(repository.deleteServiceInfo("http://quote/", 71));
		Assert.assertTrue(repository.deleteJavaInfo("http://sdp/A", 71));
		Assert.assertTrue(repository.deleteJarInfo("http://sdp/A", 71));
		Assert.assertTrue(repository.deleteClassInfo("http://sdp/A", 71));
		// Each delete has emptied its table, so the list calls return empty arrays.
		Assert.assertEquals(0, repository.getAllBusinessEntityInfo().length);
		Assert.assertEquals(0, repository.getAllProjectInfo().length);
		Assert.assertEquals(0, repository.getAllServiceInfo(71).length);
		Assert.assertEquals(0, repository.getAllClassInfo(71).length);
	}

	@Test
	public void testAddJobInfoClosesItsConnections() throws Exception {
		RepositoryImpl repository = new RepositoryImpl();
		// Both counts include the counting look-up's own session, so equal counts mean addJobInfo
		// left no session of its own open.
		int sessions = openSessions();
		Assert.assertTrue(repository.addJobInfo(75, "2008-01-01", "2008-01-02", "a job"));
		Assert.assertEquals(sessions, openSessions());
		Assert.assertTrue(repository.deleteJobInfo(75));
	}

	/**
	 * The sessions open on the database, this look-up's own included.
	 */
	private static int openSessions() throws Exception {
		Connection conn = ConnectionPool.singleInstance().getConnection();
		try {
			ResultSet result = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
			result.next();
			return result.getInt(1);
		} finally {
			// Closing in finally gives the connection back even if the query throws, so the count
			// does not itself leave a session behind.
			conn.close();
		}
	}

	@Test
	public void testDatabaseUnavailable() throws Exception {
		// Here the pool is re-pointed before the facade is built, so construction also runs
		// without a reachable database, and the test expects it not to throw.
		ConnectionPool.singleInstance().initialize(RepositoryImplTest.class.getResource("/pool-config-unavailable.xml").getPath());
		try {
			// no session opens, so every call gives its failure value
			RepositoryImpl repository = new RepositoryImpl();
			Assert.assertFalse(repository.addJobInfo(74, "2008-01-01", "2008-01-02", "a job"));
			Assert.assertEquals(0, repository.getAllJobInfo().length);
			Assert.assertEquals(-1, repository.addServiceInfo("Quote", "http://quote/", "quotes", "", "http://quote/?wsdl", "wsdl/quote.wsdl", 1, 74));
			Assert.assertFalse(repository.deleteProjectInfo("http://sdp/"));
		} finally {
			// Brings back the in-memory pool for the tests that follow, whatever the outcome
			// above.
			ConnectionPool.singleInstance().initialize(RepositoryImplTest.class.getResource("/pool-config-mem.xml").getPath());
		}
	}

	@Test
	public void testUnknownUrlGivesEmptyArray() {
		RepositoryImpl repository = new RepositoryImpl();
		repository.addJobInfo(72, "2008-01-01", "2008-01-02", "a job");
		repository.setJobId(72);
		Assert.assertEquals(0, repository.getBusinessEntityInfo("http://nowhere/").length);
		Assert.assertEquals(0, repository.getProjectInfo("http://nowhere/").length);
		Assert.assertEquals(0, repository.getServiceInfo("http://nowhere/", 72).length);
		Assert.assertEquals(0, repository.getJavaInfo("http://nowhere/", 72).length);
		Assert.assertFalse(repository.deleteServiceInfo("http://nowhere/", 72));
		// a job without tables
		Assert.assertEquals(0, repository.getJarInfo("http://nowhere/", 73).length);
		// Adding into a job whose tables were never created yields -1, the add failure value.
		Assert.assertEquals(-1, repository.addClassInfo("A", "src/", "http://sdp/A", "a file", "1.0", 1, 73));
	}
}
