/*
 * Integration tests for ServiceSession run against an in-memory HSQLDB database, with sessions
 * opened through TestSessionFactory. Class setup loads the SQL templates and creates the job,
 * business-entity and service tables. It then opens one static session per table and saves a
 * business entity and a job, so service rows have a business id and a job to point at. Every test
 * shares those sessions and tables, so rows saved by one test can still be present in the next.
 * Class teardown drops the tables in reverse order of creation and then closes the sessions.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.BusinessTBean;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceSessionTest {

	@BeforeClass
	public static void setUpBeforeClass() {
		try {
			// Registers the HSQLDB JDBC driver so that DriverManager in TestSessionFactory can
			// resolve the in-memory URL.
			Class.forName("org.hsqldb.jdbcDriver");
			// 加载sql语句模板的文件
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			// 创建相关的数据库表
			SessionTest.creatTable(SessionType.Job, jobId);
			SessionTest.creatTable(SessionType.BusinessEntity, jobId);
			SessionTest.creatTable(SessionType.Service, jobId);
			
			// Opened only after the tables exist; each call opens its own connection to the same
			// named in-memory database.
			businessSession =(BusinessEntitySession) TestSessionFactory.openSession(SessionType.BusinessEntity);
			jobSession = (JobSession) TestSessionFactory.openSession(SessionType.Job);
			serviceSession = (ServiceSession)TestSessionFactory.openSession(SessionType.Service);
		
			BusinessTBean businessBean = new BusinessTBean();
			businessBean.setJobId(jobId);
			businessBean.setName("demo@Org");
			businessBean.setUrl("http://www.example-org.example/");
			businessBean.setDescription("An Example Research Institute");
			businessBean.setDomain("Education");
			businessSession.save(businessBean);
			// Read after save, because the tests rely on save filling in the generated id; this
			// replaces the -1 start value, and every service bean below refers to it.
			businessId = businessBean.getId();
		
			JobTBean jobBean = new JobTBean();
			jobBean.setJobId(jobId);
			jobBean.setStartTime("2008-01-01");
			jobBean.setEndTime("2008-01-02");
			jobBean.setDescription("This is a test job.");
			jobSession.save(jobBean);
		} catch (Exception ex) {
			// Any failure during setup fails the whole class rather than leaving later tests to
			// run on half-built tables.
			Assert.fail(ex.getMessage());
		}
	}
	
	@AfterClass
	public static void tearDownAfterClass()
	{
		try {
			SessionTest.dropTable(SessionType.Service, jobId);
			SessionTest.dropTable(SessionType.BusinessEntity, jobId);
			SessionTest.dropTable(SessionType.Job, jobId);
			
			// Sessions are closed only after their tables are dropped, since the drops run before
			// these closes.
			serviceSession.close();
			businessSession.close();
			jobSession.close();
		} catch (Exception ex) {
			
			// Errors in teardown are only printed, so a cleanup problem never turns passed tests
			// into failures.
			System.err.println(ex.getMessage());
			ex.printStackTrace(System.err);
		}
	}
		 
	@Test
	public void testGetAndSave() {
		try {
			serviceBean = new ServiceTBean();
			result = new ServiceTBean();
			
			serviceBean.setName(name);
			serviceBean.setUrl(url);
			serviceBean.setDescription(description);
			serviceBean.setAdditionalInfo(additionalInfo);
			serviceBean.setWsdlPath(wsdlPath);
			serviceBean.setWsdlUrl(wsdlUrl);
			serviceBean.setJobId(jobId);
			serviceBean.setBusinessId(businessId);
			
			serviceSession.save(serviceBean);
			
			// The lookup key is the job id as a string followed by the service URL, in that order.
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			
			result = (ServiceTBean)serviceSession.get(para);
			// Matching ids shows that the row read back is the one just inserted.
			Assert.assertEquals(serviceBean.getId(), result.getId());
		}
		catch (Exception ex) {
			
			Assert.fail(ex.getMessage());
		}
	}

	@Test
	public void testClear()
	{
		try {
			serviceBean = new ServiceTBean();	
			
			// The URL is built before port is incremented, which gives URLs ending 8080 through
			// 8085: six rows, all saved from the same reused bean.
			for (port = 8080; port <= 8085; ){
				serviceBean.setName(name);
				serviceBean.setUrl(url + (port++));
				serviceBean.setDescription(description);
				serviceBean.setAdditionalInfo(additionalInfo);
				serviceBean.setWsdlPath(wsdlPath);
				serviceBean.setWsdlUrl(wsdlUrl);
				serviceBean.setJobId(jobId);
				serviceBean.setBusinessId(businessId);
				
				serviceSession.save(serviceBean);
			}
			
			// Clearing by job id must remove all six rows, so each lookup below is expected to
			// return null.
			serviceSession.clear(jobId);
			for (port = 8080; port <= 8085; ) {
				para = new String[2];
				para[0] = Long.toString(jobId);
				para[1] = url + Integer.toString(port++);
				
				Assert.assertNull(serviceSession.get(para));	
			}
		}
		catch (Exception ex) {
			
			Assert.fail(ex.getMessage());
		}
	}
	
	@Test
	public void testGetAll()
	{
		try {
			serviceBean = new ServiceTBean();
			// Cleared first so that rows left by other tests, such as the plain URL from
			// testGetAndSave, do not shift the expected sequence.
			serviceSession.clear(jobId);
			
			for (port = 8080; port <= 8085; ){
				serviceBean.setName(name);
				serviceBean.setUrl(url + (port++));
				serviceBean.setDescription(description);
				serviceBean.setAdditionalInfo(additionalInfo);
				serviceBean.setWsdlPath(wsdlPath);
				serviceBean.setWsdlUrl(wsdlUrl);
				serviceBean.setJobId(jobId);
				serviceBean.setBusinessId(businessId);
				
				serviceSession.save(serviceBean);
			}
			
			// Reset so the loop walks the expected URLs 8080 to 8085, which assumes getAll returns
			// rows in insertion order.
			port = 8080;
			List<ServiceTBean> services= serviceSession.getAll(jobId);
			for (ServiceTBean service: services) {
				 Assert.assertEquals(service.getUrl(), url + Integer.toString(port++));
			}
		}
		catch (Exception ex) {
			
			Assert.fail(ex.getMessage());
		}
	}
	
	@Test 
	public void testDelete()
	{
		try {
			serviceBean = new ServiceTBean();
			result = new ServiceTBean();
			
			serviceBean.setName(name);
			serviceBean.setUrl(url);
			serviceBean.setDescription(description);
			serviceBean.setAdditionalInfo(additionalInfo);
			serviceBean.setWsdlPath(wsdlPath);
			serviceBean.setWsdlUrl(wsdlUrl);
			serviceBean.setJobId(jobId);
			serviceBean.setBusinessId(businessId);
			
			serviceSession.save(serviceBean);
			
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			
			result = (ServiceTBean)serviceSession.get(para);
			Assert.assertEquals(serviceBean.getId(), result.getId());
		
			// After delete, the same key lookup must find nothing.
			serviceSession.delete(serviceBean);
			
			result = (ServiceTBean)serviceSession.get(para);
			Assert.assertNull(result);
		}
		catch (Exception ex) {
			
			Assert.fail(ex.getMessage());
		}
		
	}
	
	/**
	 * save closes the statement of its insert as well as that of the read-back of the id.
	 */
	@Test
	public void testSaveClosesItsStatements() throws Exception {
		// Filled by the recording connection with every Statement that the session creates.
		List<Statement> statements = new ArrayList<Statement>();
		// Built directly instead of through a factory so the recording connection can be attached
		// with setConnection.
		ServiceSession session = new ServiceSession();
		session.setConnection(SessionTest.recordStatements(statements));
		serviceBean = new ServiceTBean();
		serviceBean.setName(name);
		// The "closed" suffix keeps this row's URL apart from the URLs used by the other tests.
		serviceBean.setUrl(url + "closed");
		serviceBean.setDescription(description);
		serviceBean.setAdditionalInfo(additionalInfo);
		serviceBean.setWsdlPath(wsdlPath);
		serviceBean.setWsdlUrl(wsdlUrl);
		serviceBean.setJobId(jobId);
		serviceBean.setBusinessId(businessId);
		Assert.assertTrue(session.save(serviceBean));
		// Exactly two statements must have been created, and each one must report isClosed.
		Assert.assertEquals(2, statements.size());
		for (Statement statement : statements) {
			Assert.assertTrue(statement.isClosed());
		}
		// Removes the inserted row so later tests on the shared tables do not see it.
		session.delete(serviceBean);
		session.close();
	}

	/**
	 * One job id is shared by every table and every row in these tests.
	 */
	private static long jobId = 1;
	private static long businessId = -1;
	/**
	 * Instance fields are fresh for each test method, because JUnit 4 creates a new test instance
	 * per method, while the static fields persist across all tests.
	 */
	private int port;
	private String[] para = null;	
	private String name = new String("simple service");
	private String url = new String("http://www.example-org.example/");
	private String description = new String("This is a test service");
	private String additionalInfo = new String("just for test");
	private String wsdlPath = new String("localhost/wsdls/");
	private String wsdlUrl = new String("http://www.example-org.example/wsdls");
	private ServiceTBean result = null, serviceBean = null;
	private static BusinessEntitySession businessSession = null;
	private static JobSession jobSession = null;
	private static ServiceSession serviceSession = null;
	
}
