/*
 * Integration tests for JavaSession against an HSQLDB database, with one static session per table
 * type shared by all test methods. setUpBeforeClass creates the job, project and java tables, then
 * saves a project and a job so that java rows have a project id and job id to carry.
 * tearDownAfterClass drops the tables in reverse order before closing the sessions. Each test
 * saves JavaTBean records keyed by job id and URL and checks them through get, getAll, clear or
 * delete, and one test checks that save leaves no statement open.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JavaTBean;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class JavaSessionTest {

	@BeforeClass
	public static void setUpBeforeClass() {
		try {
			// The driver class must be loaded and the SQL statement file read before any session
			// builds SQL.
			Class.forName("org.hsqldb.jdbcDriver");
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			// 建立各个表
			SessionTest.creatTable(SessionType.Job, jobId);
			SessionTest.creatTable(SessionType.Project, jobId);
			SessionTest.creatTable(SessionType.Java, jobId);
            projectSession = (ProjectSession)TestSessionFactory.openSession(SessionType.Project);
            jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
            javaSession = (JavaSession)TestSessionFactory.openSession(SessionType.Java);
            // 添加一个project
            ProjectTBean projectBean = new ProjectTBean();
            projectBean.setJobId(jobId);
            projectBean.setName("Repository");
            projectBean.setUrl("http://www.repository.example/");
            projectBean.setDescription("A sample project for testing.");
            projectBean.setOwner("tester@repository.example");
            projectSession.save(projectBean);
            // save sets the generated id on the bean, so projectId changes here from -1 to the
            // stored project's id.
            projectId = projectBean.getId();
            // 添加一个job
            JobTBean jobBean = new JobTBean();
            jobBean.setJobId(jobId);
            jobBean.setStartTime("2008-01-01");
            jobBean.setEndTime("2008-01-02");
            jobBean.setDescription("This is a test job.");
            jobSession.save(jobBean);
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
	}

	@AfterClass
	public static void tearDownAfterClass() {
		try {
			// 取消各个表
			SessionTest.dropTable(SessionType.Java, jobId);
			SessionTest.dropTable(SessionType.Project, jobId);
			SessionTest.dropTable(SessionType.Job, jobId);
			javaSession.close();
			projectSession.close();
			jobSession.close();
        } catch (Exception e) {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        }
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.session.JavaSession#get(java.lang.Object[])}.
	 */
	@Test
	public void testGetAndSave() {
		try {
			// testDelete later saves its own row with this same job id and URL.
			javaBean = new JavaTBean();
			result = new JavaTBean();
			// 存储一个java的元数据
			javaBean.setName(name);
			javaBean.setUrl(url);
			javaBean.setPath(path);
			javaBean.setDescription(description);
			javaBean.setVersion(version);
			javaBean.setJobId(jobId);
			javaBean.setProjectId(projectId);
			javaSession.save(javaBean);
			// 将元数据取出
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			// get uses the same job id and URL key that save used to read back the id, so equal
			// ids show the round trip.
			result = (JavaTBean)javaSession.get(para);
			// 判断是否是之前存储的元数据
			Assert.assertEquals(javaBean.getId(), result.getId());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.session.JavaSession#clear(long)}.
	 */
	@Test
	public void testClear() {
		try {
			javaBean = new JavaTBean();
			// 存储多个java的元数据，用于测试 
			for(port = 8080; port <= 8085;) {
			    // port is incremented inside the body, so this runs for 8080 through 8085. That
			    // gives six records with URLs ending 8080 to 8085, all saved from one bean whose
			    // id save overwrites each time.
			    javaBean.setName(name);
			    javaBean.setUrl(url + port++);
			    javaBean.setDescription(description);
			    javaBean.setVersion(version);
			    javaBean.setPath(path);
			    javaBean.setJobId(jobId);
			    javaBean.setProjectId(projectId);
			    javaSession.save(javaBean);
            }
			// 清除java表中的所有记录
			javaSession.clear(jobId);
			// 判断是否清除成功
			for(port = 8080; port <= 8085;) {
				// After clear, each of the six URLs must come back from get as null.
				para = new String[2];
				para[0] = Long.toString(jobId);
				para[1] = url + Integer.toString(port++);
				Assert.assertNull(javaSession.get(para));
			}
        } catch (Exception e) {
        	Assert.fail(e.getMessage());
        }
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.session.JavaSession#getAll(long)}.
	 */
	@Test
	public void testGetAll() {
		try {
			javaBean = new JavaTBean();
			// 清除java表中的所有记录，确保测试数据的准确性
			javaSession.clear(jobId);
			// 存储多个java的元数据，用于测试
			for(port = 8080; port <= 8085;) {
				// Same six-record loop as in testClear, run after clearing so that only these rows
				// belong to the job.
				javaBean.setName(name);
			    javaBean.setUrl(url + port++);
			    javaBean.setDescription(description);
			    javaBean.setVersion(version);
			    javaBean.setPath(path);
			    javaBean.setJobId(jobId);
			    javaBean.setProjectId(projectId);
			    javaSession.save(javaBean);
            }
			// 取出所有元数据
			port = 8080;
			List<JavaTBean> javas = (List<JavaTBean>)javaSession.getAll(jobId);
			// If getAll returned null, this loop would throw and the catch would fail the test.
			for (JavaTBean java : javas){
				Assert.assertEquals(java.getUrl(), url + Integer.toString(port++));
			}
        } catch (Exception e) {
        	Assert.fail(e.getMessage());
        }
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.session.JavaSession#delete(java.lang.Object)}.
	 */
	@Test
	public void testDelete() {
		try {
			javaBean = new JavaTBean();
			result = new JavaTBean();
			// 存储一个java的元数据
			javaBean.setName(name);
			javaBean.setUrl(url);
			javaBean.setDescription(description);
			javaBean.setVersion(version);
			javaBean.setPath(path);
			javaBean.setJobId(jobId);
			javaBean.setProjectId(projectId);
			javaSession.save(javaBean);
			// 将元数据取出
			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = url;
			result = (JavaTBean)javaSession.get(para);
			// 判断是否是我们之前存储的元数据
			Assert.assertEquals(javaBean.getId(), result.getId());
			// 将元数据删除
			javaSession.delete(javaBean);
			// 将元数据再取出，这时应该为空
			result = (JavaTBean)javaSession.get(para);
			// After delete by job id and URL, the same lookup must find nothing.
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
		// The assertions below expect this list to hold each statement created through the
		// connection given to the session.
		List<Statement> statements = new ArrayList<Statement>();
		// A fresh session rather than the shared one, so only this test's statements are counted.
		JavaSession session = new JavaSession();
		session.setConnection(SessionTest.recordStatements(statements));
		javaBean = new JavaTBean();
		javaBean.setName(name);
		// The "closed" suffix keeps this row apart from the rows of the other tests.
		javaBean.setUrl(url + "closed");
		javaBean.setPath(path);
		javaBean.setDescription(description);
		javaBean.setVersion(version);
		javaBean.setJobId(jobId);
		javaBean.setProjectId(projectId);
		Assert.assertTrue(session.save(javaBean));
		// Two statements: the insert and the one get opens to read back the id.
		Assert.assertEquals(2, statements.size());
		for (Statement statement : statements) {
			Assert.assertTrue(statement.isClosed());
		}
		// Removes the row so it does not stay in the shared table.
		session.delete(javaBean);
		session.close();
	}

	// 用于测试的数据
	private static long jobId = 1L;
	/**
	 * Stays -1 until setUpBeforeClass stores the saved project's id.
	 */
	private static long projectId = -1L;
	/**
	 * Loop counter shared by tests and set to 8080 at each use.
	 */
	private int port;
	private String[] para = null;
	private String name = new String("simple service");
	private String path = new String("localhost/wsdls/");
	private String url = new String("http://www.repository.example/");
	private String description = new String("This is just for test.");
	private String version = new String("1.1.0");
	private JavaTBean result = null;
	private JavaTBean javaBean = null;
	private static ProjectSession projectSession = null;
	private static JobSession jobSession = null;
	private static JavaSession javaSession = null;
}
