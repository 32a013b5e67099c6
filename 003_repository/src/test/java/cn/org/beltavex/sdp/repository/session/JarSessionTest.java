/*
 * Tests JarSession with JUnit 4, with the HSQLDB JDBC driver loaded and SQL templates read from
 * conf/sql-statements.xml. Setup before the class creates the job, project and jar tables for job
 * 1, opens a session for each through TestSessionFactory, and saves one job and one project, whose
 * id becomes the project id of every jar saved later. The static jarSession and job id are shared
 * by all tests, so rows outlive the test that saved them unless clear removes them. The final test
 * drives a fresh JarSession over a statement-recording connection to check that save closes both
 * statements it opens.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JarTBean;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class JarSessionTest {

	public JarSessionTest() {
		
	}
	
	@BeforeClass
	public static void setUpBeforeClass() {

		try {
			
	        Class.forName("org.hsqldb.jdbcDriver");
		
			// Templates must be loaded first, since every JarSession method looks up its SQL
			// through SqlStatementManager.
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			
			SessionTest.creatTable(SessionType.Job, jobId);
			SessionTest.creatTable(SessionType.Project, jobId);
			SessionTest.creatTable(SessionType.Jar, jobId);
			
			projectSession = (ProjectSession)TestSessionFactory.openSession(SessionType.Project);
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			jarSession = (JarSession)TestSessionFactory.openSession(SessionType.Jar);

			// set up a project
			ProjectTBean projectBean = new ProjectTBean();
			projectBean.setJobId(jobId);
			projectBean.setName("Repository");
			projectBean.setUrl("http://www.repository.example/");
			projectBean.setDescription("An example organization");
			projectBean.setOwner("owner@repository.example");
			
			projectSession.save(projectBean);
			// Kept as projectId for the jar rows; it stays -1 if the project's id is never set.
			projectId = projectBean.getId();
			
			// set up a job
			JobTBean jobBean = new JobTBean();
			// The literal 1 equals jobId, so the job row matches the job id of the jars.
			jobBean.setJobId(1);
			jobBean.setStartTime("2008-01-01");
			jobBean.setEndTime("2008-01-02");
			jobBean.setDescription("This is a test job.");
			
			jobSession.save(jobBean);
			
		} catch (Exception sqle) {
			Assert.fail(sqle.getMessage());
		}
	}
	
	@AfterClass
	public static void tearDownAfterClass() {
		
		try {
			
			// Drop order reverses creation: jar, then project, then job.
			SessionTest.dropTable(SessionType.Jar, jobId);
			SessionTest.dropTable(SessionType.Project, jobId);
			SessionTest.dropTable(SessionType.Job, jobId);
			
			jarSession.close();
			projectSession.close();
			jobSession.close();

		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	
	@Test
	public void testGetAndSave() {
		
		try {

			jarBean = new JarTBean();
			result = new JarTBean();
			
			// prepare data			
			jarBean.setName(name);
			jarBean.setUrl(url);
			jarBean.setPath(path);
			jarBean.setDescription(description);
			jarBean.setVersion(version);
			jarBean.setJobId(jobId);
			jarBean.setProjectId(projectId);
			

			// test saving
			jarSession.save(jarBean);
			
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			result = (JarTBean)jarSession.get(para);
			// JarSession.save copies into jarBean the id that its own get by job id and url found,
			// so this lookup with the same pair must report the same id.
			Assert.assertEquals(jarBean.getId(), result.getId());

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}

	}

	@Test
	public void testClear() {
		
		try {
			
			jarBean = new JarTBean();
			
			// prepare data
			for (port = 8080; port <= 8085; ) {
				jarBean.setName(name);
				jarBean.setUrl(url + port++);
				jarBean.setDescription(description);
				jarBean.setVersion(version);
				jarBean.setPath(path);
				jarBean.setJobId(jobId);
				jarBean.setProjectId(projectId);
				
				jarSession.save(jarBean);
			}
			
			// test clear the job application DB
			jarSession.clear(jobId);
			
			// assume table should be empty now
			for (port = 8080; port <= 8085; ) {
				para = new String[2];
				para[0] = Long.toString(jobId);
				para[1] = url + Integer.toString(port++);
				// clear deletes by job id alone, so each of the six urls must now give null, which
				// get returns when no row matches.
				Assert.assertNull(jarSession.get(para));
			}
			
		} catch (Exception e) {
			
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testGetAll() {
		
		try {
			
			jarBean = new JarTBean();
			
			// Emptying job 1 first leaves only the six jars saved below for getAll to return.
			jarSession.clear(jobId);
			
			// prepare data
			for (port = 8080; port <= 8085; ) {
				jarBean.setName(name);
				jarBean.setUrl(url + port++);
				jarBean.setDescription(description);
				jarBean.setVersion(version);
				jarBean.setPath(path);
				jarBean.setJobId(jobId);
				jarBean.setProjectId(projectId);
				
				jarSession.save(jarBean);
			}
			
			// test get all by jobId
			for (port = 8080; ; port++) {
				// The enclosing loop runs once because of the break; getAll builds each bean in
				// the order the query returns the rows.
				List<JarTBean> jars = jarSession.getAll(jobId);
				for (JarTBean jar : jars) {
					// Row n is expected to have the url ending in 8080 + n, so getAll must return
					// jars in save order.
					Assert.assertEquals(jar.getUrl(), url + Integer.toString(port++));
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
			
			jarBean = new JarTBean();
			result = new JarTBean();
			
			// prepare data			
			jarBean.setName(name);
			jarBean.setUrl(url);
			jarBean.setDescription(description);
			jarBean.setVersion(version);
			jarBean.setPath(path);
			jarBean.setJobId(jobId);
			jarBean.setProjectId(projectId);
				
			// save the data
			jarSession.save(jarBean);
		
			// test get the jar
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			result = (JarTBean)jarSession.get(para);
			
			Assert.assertEquals(jarBean.getId(), result.getId());

			// test delete it
			jarSession.delete(jarBean);
			// delete removes by job id and url, the same pair get uses, so the lookup must now
			// find nothing.
			result = (JarTBean)jarSession.get(para);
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
		// Passed to SessionTest.recordStatements; the assertions below expect it to list each
		// statement save created.
		List<Statement> statements = new ArrayList<Statement>();
		// A fresh session keeps the recording connection away from the shared jarSession.
		JarSession session = new JarSession();
		session.setConnection(SessionTest.recordStatements(statements));
		jarBean = new JarTBean();
		jarBean.setName(name);
		jarBean.setUrl(url + "closed");
		jarBean.setPath(path);
		jarBean.setDescription(description);
		jarBean.setVersion(version);
		jarBean.setJobId(jobId);
		jarBean.setProjectId(projectId);
		Assert.assertTrue(session.save(jarBean));
		// save opens one statement for the insert and get opens a second for the read-back; save's
		// explicit close after the insert and get's finally block must close both.
		Assert.assertEquals(2, statements.size());
		for (Statement statement : statements) {
			Assert.assertTrue(statement.isClosed());
		}
		// The test row is deleted, then close closes the recording connection.
		session.delete(jarBean);
		session.close();
	}

	/**
	 * Job 1 for every jar row and for table creation in setup.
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
	
	private JarTBean result = null;
	
	private JarTBean jarBean = null;
	
	private static ProjectSession projectSession = null;
	
	private static JobSession jobSession = null;
	
	private static JarSession jarSession = null;
}
