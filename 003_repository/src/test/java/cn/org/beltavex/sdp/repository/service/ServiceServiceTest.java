package cn.org.beltavex.sdp.repository.service;

import cn.org.beltavex.sdp.repository.crust.impl.RegistryImpl;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * These tests read the rows that testSave writes; setUp writes them afresh before each test, as
 * JUnit 4 does not fix method order.
 */
public class ServiceServiceTest{

	ServiceService ss;
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		RepositoryConf.init();
		// the same pool on the in-memory database of the tests, with the tables of job -1 and job 3
		ConnectionPool.singleInstance().initialize(ServiceServiceTest.class.getResource("/pool-config-mem.xml").getPath());
		new RegistryImpl();
		new RepositoryImpl().addJobInfo(3, "2008-01-01", "2008-01-02", "a job");
	}

	@Before
	public void setUp() {
		ss = new ServiceService();
		ss.clear(3);
		ss.deleteIgnoreJob("urlnormal");
		testSave();
	}

	@After
	public void tearDown() {

	}
	
	@Test
	public void testSave() {
		// test case 1: legal data
		long jobId = 3;
		String name = "testService";
		String description = "description";
		String url = "url";
		String additionalInfo = "addInfo";
		String wsdlUrl = "wsdlurl";
		String wsdlPath = "wsdlPath";
		long businessId  = 3;
		String userName = "userName";
		
		Assert.assertTrue(ss.save(jobId, name, description, url, additionalInfo, wsdlUrl, wsdlPath, businessId, userName));
		
		// test case 2: legal data but not belong to a specific job
		jobId = -1;
		name = "tryAgain";
		description = "description2";
		url = "urlnormal"; // should be the same with the one in the testGetIgnoreJob case
		additionalInfo = "moreinfo";
		wsdlUrl = "urlwsdl";
		wsdlPath = "wsdlPath2";
		businessId  = 1;
		userName = "userName2";
		
		Assert.assertTrue(ss.save(jobId, name, description, url, additionalInfo, wsdlUrl, wsdlPath, businessId, userName));				
	}
	
	@Test
	public void testGet() {
		long jobId = 3;
		String url = "url";
		
		String expectedName = "testService";
		Assert.assertEquals(expectedName, ss.get(jobId, url)[2]);
	}
	
	@Test
	public void testGetById() {
		long jobId = 3;
		// the id of the row that testSave wrote
		long id = Long.parseLong(ss.get(jobId, "url")[1]);
		
		String expectedWsdlPath = "wsdlPath";
		Assert.assertEquals(expectedWsdlPath, ss.getById(jobId, id)[7]);
	}
	
	@Test
	public void testGetByName() {
		long jobId = 3;
		String name = "testService";
		
		String expectedUrl = "url";
		Assert.assertEquals(expectedUrl, ss.getByName(jobId, name)[4]);
	}
	
	@Test
	public void testGetIgnoreJob() {
		String url = "urlnormal"; // equals to the one in testSave case 2
		
		String expectedName = "tryAgain";
		Assert.assertEquals(expectedName, ss.getIgnoreJob(url)[2]);
	}
	
	@Test
	public void testGetKeepsUserName() {
		Assert.assertEquals("userName", ss.get(3, "url")[9]);
		Assert.assertEquals("userName", ss.getByName(3, "testService")[9]);
	}
	
	@Test
	public void testGetAll() {
		long jobId = 3;

		// getAll returns an empty array, not null, when it fails, so this only checks that a value
		// came back.
		Assert.assertNotNull(ss.getAll(jobId));		
	}
	
	@Test
	public void testGetAllIgnoreJob() {
		Assert.assertNotNull(ss.getAllIgnoreJob());
	}
	
	@Test
	public void testDeleteIgnoreJob() {
		String url = "urlnormal";
		
		// Removes the job-free row saved in testSave case 2, which testGetIgnoreJob reads.
		Assert.assertTrue(ss.deleteIgnoreJob(url));
	}
	
	@Test
	public void testDelete() {
		long jobId = 3;
		String url = "url";
				
		// The deleted row is saved again so later tests can find it. Its userName is "username",
		// not testSave's "userName".
		Assert.assertTrue(ss.delete(jobId, url));
		
		String name = "testService";
		String description = "description";
		String additionalInfo = "addInfo";
		String wsdlUrl = "wsdlurl";
		String wsdlPath = "wsdlPath";
		long businessId  = 3;
		String userName = "username";
		Assert.assertTrue(ss.save(jobId, name, description, url, additionalInfo, wsdlUrl, wsdlPath, businessId, userName));
	}
	
	@Test
	public void testDatabaseUnavailable() throws Exception {
		ConnectionPool.singleInstance().initialize(ServiceServiceTest.class.getResource("/pool-config-unavailable.xml").getPath());
		try {
			// no session opens, so every call gives its failure value
			Assert.assertFalse(ss.save(3, "testService", "description", "url2", "addInfo", "wsdlurl", "wsdlPath", 3, "userName"));
			Assert.assertFalse(ss.delete(3, "url"));
			Assert.assertEquals(0, ss.get(3, "url").length);
			Assert.assertEquals(0, ss.getAll(3).length);
		} finally {
			ConnectionPool.singleInstance().initialize(ServiceServiceTest.class.getResource("/pool-config-mem.xml").getPath());
		}
	}
	
	@Test
	public void testClear() {
		long jobId = 3;
		
		// Removes every job 3 row, which testGet, testGetById and testGetByName read.
		Assert.assertTrue(ss.clear(jobId));
	}

}
