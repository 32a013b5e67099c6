/*
 * Exercises ClassSession's storage calls with JUnit 4, with the HSQLDB JDBC driver loaded and SQL
 * templates read from conf/sql-statements.xml. Class-level setup creates the job, project and
 * class tables for job 1, opens a session per table through TestSessionFactory, and saves one
 * project, whose id every class row then carries, and one job. Teardown drops the tables in
 * reverse order and closes the sessions. The tests share the static classSession and job id, so
 * rows from one test remain for the next unless clear removes them.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClassSessionTest {

	public ClassSessionTest() {
		
	}
	
	@BeforeClass
	public static void setUpBeforeClass() {

		try {
			
	        Class.forName("org.hsqldb.jdbcDriver");
		
			// Templates must be loaded before any session builds SQL from them.
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			
			// Job and project tables come before the class table; teardown drops them in the
			// opposite order.
			SessionTest.creatTable(SessionType.Job, jobId);
			SessionTest.creatTable(SessionType.Project, jobId);
			SessionTest.creatTable(SessionType.Class, jobId);
			
			projectSession = (ProjectSession)TestSessionFactory.openSession(SessionType.Project);
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			classSession = (ClassSession)TestSessionFactory.openSession(SessionType.Class);

			// set up a project
			ProjectTBean projectBean = new ProjectTBean();
			projectBean.setJobId(jobId);
			projectBean.setName("Repository");
			projectBean.setUrl("http://www.repository.example/");
			projectBean.setDescription("An example organization");
			projectBean.setOwner("owner@repository.example");
			
			projectSession.save(projectBean);
			// projectId is read from the bean after save; it starts at -1, and every class row
			// below carries it.
			projectId = projectBean.getId();
			
			// set up a job
			JobTBean jobBean = new JobTBean();
			jobBean.setJobId(jobId);
			jobBean.setStartTime("2008-01-01");
			jobBean.setEndTime("2008-01-02");
			jobBean.setDescription("This is a test job.");
			
			jobSession.save(jobBean);
			
		} catch (Exception sqle) {
			// Any setup exception becomes an assertion failure carrying its message.
			Assert.fail(sqle.getMessage());
		}
	}
	
	@AfterClass
	public static void tearDownAfterClass() {
		
		try {
			
			SessionTest.dropTable(SessionType.Class, jobId);
			SessionTest.dropTable(SessionType.Project, jobId);
			SessionTest.dropTable(SessionType.Job, jobId);
			
			classSession.close();
			projectSession.close();
			jobSession.close();

		} catch(Exception e) {
			// Errors here are only printed, so a failed drop or close does not fail the run.
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	
	@Test
	public void testGetAndSave() {
		
		try {

			classBean = new ClassTBean();
			result = new ClassTBean();
			
			// prepare data			
			classBean.setName(name);
			classBean.setUrl(url);
			classBean.setPath(path);
			classBean.setDescription(description);
			classBean.setVersion(version);
			classBean.setJobId(jobId);
			classBean.setProjectId(projectId);
			
			// test saving
			classSession.save(classBean);
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = new String(url);
			result = (ClassTBean)classSession.get(para);
			// Passes only if save stored an id in classBean equal to the id get finds for the same
			// job id and url.
			Assert.assertEquals(classBean.getId(), result.getId());

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

	}

	@Test
	public void testClear() {
		
		try {
			
			classBean = new ClassTBean();
			
			// prepare data
			for (port = 8080; port <= 8085; ) {
				// One bean is reused for all six saves; only its url changes.
				classBean.setName(name);
				classBean.setUrl(url + port++);
				classBean.setDescription(description);
				classBean.setVersion(version);
				classBean.setPath(path);
				classBean.setJobId(jobId);
				classBean.setProjectId(projectId);
				
				classSession.save(classBean);
			}
			
			// test clear the job application DB
			classSession.clear(jobId);
			
			// assume table should be empty now
			for (port = 8080; port <= 8085; ) {
				para = new String[2];
				para[0] = Long.toString(jobId);
				para[1] = url + Integer.toString(port++);
				Assert.assertNull(classSession.get(para));
			}
			
		} catch (Exception e) {
			
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testGetAll() {

		try {
			
			classBean = new ClassTBean();
			
			// Clearing first keeps rows left by other tests with job 1 out of getAll.
			classSession.clear(jobId);
			
			// prepare data
			for (port = 8080; port <= 8085; ) {
				classBean.setName(name);
				classBean.setUrl(url + port++);
				classBean.setDescription(description);
				classBean.setVersion(version);
				classBean.setPath(path);
				classBean.setJobId(jobId);
				classBean.setProjectId(projectId);
				
				classSession.save(classBean);
			}
			
			// test get all by jobId
			for (port = 8080; ; port++) {
				List<ClassTBean> classes = classSession.getAll(jobId);
				for (ClassTBean classbean : classes) {
					// Expects rows in save order: the first ends 8080, the second 8081, and so on.
					Assert.assertEquals(classbean.getUrl(), url + Integer.toString(port++));
				}
				
				break;
			}
			
		} catch (Exception e) {
		
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testDelete() {
		
		try {
			
			classBean = new ClassTBean();
			result = new ClassTBean();
			
			// prepare data			
			classBean.setName(name);
			classBean.setUrl(url);
			classBean.setDescription(description);
			classBean.setVersion(version);
			classBean.setPath(path);
			classBean.setJobId(jobId);
			classBean.setProjectId(projectId);
				
			// save the data
			classSession.save(classBean);
		
			// test get the class
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			result = (ClassTBean)classSession.get(para);
			
			Assert.assertEquals(classBean.getId(), result.getId());

			// test delete it
			classSession.delete(classBean);
			result = (ClassTBean)classSession.get(para);
			Assert.assertNull(result);
			
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * save closes the statement of its insert as well as that of the read-back of the id.
	 */
	@Test
	public void testSaveClosesItsStatements() throws Exception {
		List<Statement> statements = new ArrayList<Statement>();
		// A separate session, so the recording connection does not replace classSession's
		// connection.
		ClassSession session = new ClassSession();
		session.setConnection(SessionTest.recordStatements(statements));
		classBean = new ClassTBean();
		classBean.setName(name);
		// The "closed" suffix keeps this row's url apart from those the other tests save and look
		// up.
		classBean.setUrl(url + "closed");
		classBean.setPath(path);
		classBean.setDescription(description);
		classBean.setVersion(version);
		classBean.setJobId(jobId);
		classBean.setProjectId(projectId);
		Assert.assertTrue(session.save(classBean));
		// Two statements: the insert, and the one the read-back lookup opens.
		Assert.assertEquals(2, statements.size());
		for (Statement statement : statements) {
			Assert.assertTrue(statement.isClosed());
		}
		// Deleting the row keeps it out of the job 1 data the other tests see.
		session.delete(classBean);
		session.close();
	}

	/**
	 * Every row in these tests, and every table setup creates, uses job 1.
	 */
	private static long jobId = 1;
	
	private static long projectId = -1;
	
	private int port;
	
	private String[] para = null;
	
	private String name = new String("simple service");
	
	private String path = new String("localhost/wsdls/");
	
	private String url = new String("http://www.repository.example/");
	
	private String description = new String("This is just for test.");
	
	private String version = new String("1.1.0");
	
	private ClassTBean result = null;
	
	private ClassTBean classBean = null;
	
	private static ProjectSession projectSession = null;
	
	private static JobSession jobSession = null;
	
	private static ClassSession classSession = null;
}
