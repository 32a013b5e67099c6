/*
 * Exercises ProjectSession against an HSQLDB database whose project table for job 1 is created
 * once before all tests and dropped after them. The first four tests each open their own session
 * through TestSessionFactory, close it in finally and turn exceptions into assertion failures. All
 * tests share the same table and mostly the same URLs, so testGetAll clears the job first to see
 * only its own rows. The last test wires a session to a recording connection to check that save
 * closes both statements it opens.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 工程会话的单元测试
 */
public class ProjectSessionTest {
	
	/**
	 * Static because setUpBeforeClass and tearDownAfterClass use it to create and drop the table.
	 * Every bean is saved under this job.
	 */
	private static long jobId = 1;
	
	/**
	 * Suffix appended to url to make distinct URLs. The loops run it from 8080 through 8085, six
	 * projects in all.
	 */
	private int port = 8080;

	private String[] para = null;

	private String name = new String("Repository");

	private String url = new String("http://repo.example/");

	private String description = new String(
			"Sample Project Description");

	private String owner = new String("owner@repo.example");

	private ProjectTBean result = null;

	private ProjectTBean projectBean = null;
	
	private ProjectSession projectSession = null;
	
	/**
	 * 初始化测试环境
	 */
	@BeforeClass
	public static void setUpBeforeClass() {
		try {
			// Loads the HSQLDB JDBC driver and reads the SQL statements before any session builds
			// its queries from them.
			Class.forName("org.hsqldb.jdbcDriver");
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			SessionTest.creatTable(SessionType.Project,jobId);
			
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		} 
	}
	
	/**
	 * 处理测试环境
	 */
	@AfterClass
	public static void tearDownAfterClass() {
		try {
			SessionTest.dropTable(SessionType.Project,jobId);
	
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}		
	}
	
	/**
	 * 测试添加、获取方法
	 */
	@Test
	public void testGetAndSave() {
		try {			
			projectSession = (ProjectSession) TestSessionFactory
					.openSession(SessionType.Project);

			projectBean = new ProjectTBean();
			result = null;

			projectBean.setJobId(jobId);
			projectBean.setName(name);
			projectBean.setUrl(url);
			projectBean.setDescription(description);
			projectBean.setOwner(owner);

			// save writes the generated id into projectBean, which the assertion below compares
			// with the id read back by get.
			projectSession.save(projectBean);

			para = new String[2];
			para[0] = Long.toString(jobId);
			para[1] = new String(url);

			result = (ProjectTBean) projectSession.get(para);

			Assert.assertEquals(projectBean.getId(), result.getId());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		} finally {
			projectSession.close();
		}
	}
	
	/**
	 * 测试清空所有项目情况
	 */
	@Test
	public void testClear() {
		try {
			projectSession = (ProjectSession) TestSessionFactory
					.openSession(SessionType.Project);

			port = 8080;

			while (port <= 8085) {
				projectBean = new ProjectTBean();

				projectBean.setJobId(jobId);
				projectBean.setName(name);
				projectBean.setUrl(url + port++);
				projectBean.setDescription(description);
				projectBean.setOwner(owner);

				projectSession.save(projectBean);
			}

			// Removes all six, so every later get by job and URL must return null.
			projectSession.clear(jobId);

			port = 8080;

			while (port <= 8085) {
				para = new String[2];
				para[0] = Long.toString(jobId);
				para[1] = url + Integer.toString(port++);
				Assert.assertNull(projectSession.get(para));
			}
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		} finally {
			projectSession.close();
		}
	}
	
	/**
	 * 测试获取所有工程情况
	 */
	@Test
	public void testGetAll() {
		try {	
			projectSession = (ProjectSession) TestSessionFactory
					.openSession(SessionType.Project);


			// Removes rows left by other tests, so the list holds only the six saved below.
			projectSession.clear(jobId);

			port = 8080;

			while (port <= 8085) {
				projectBean = new ProjectTBean();

				projectBean.setJobId(jobId);
				projectBean.setName(name);
				projectBean.setUrl(url + port++);
				projectBean.setDescription(description);
				projectBean.setOwner(owner);

				projectSession.save(projectBean);
			}

			port = 8080;

			List<ProjectTBean> projects = projectSession.getAll(jobId);

			// Assumes getAll returns the rows in insertion order, checking the URLs from 8080
			// upward.
			for (ProjectTBean project : projects) {
				Assert.assertEquals(project.getUrl(), url
						+ Integer.toString(port++));
			}
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		} finally {
			projectSession.close();
		}
	}
	
	/**
	 * 测试删除方法
	 */
	@Test
	public void testDelete() {
		try {

			projectSession = (ProjectSession) TestSessionFactory
					.openSession(SessionType.Project);

			projectBean = new ProjectTBean();
			result = new ProjectTBean();

			projectBean.setJobId(jobId);
			projectBean.setName(name);
			projectBean.setUrl(url);
			projectBean.setDescription(description);
			projectBean.setOwner(owner);

			projectSession.save(projectBean);

			para = new String[2];
			para[0] = new String(Long.toString(jobId));
			para[1] = new String(url);

			result = (ProjectTBean) projectSession.get(para);

			Assert.assertEquals(projectBean.getId(), result.getId());

			// After delete, the same job and URL must no longer match any row.
			projectSession.delete(projectBean);

			result = (ProjectTBean) projectSession.get(para);

			Assert.assertNull(result);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		} finally {
			projectSession.close();
		}
	}
	
	/**
	 * save closes the statement of its insert as well as that of the read-back of the id.
	 */
	@Test
	public void testSaveClosesItsStatements() throws Exception {
		List<Statement> statements = new ArrayList<Statement>();
		ProjectSession session = new ProjectSession();
		// The assertions rely on the connection from recordStatements adding each statement it
		// creates to the list.
		session.setConnection(SessionTest.recordStatements(statements));
		projectBean = new ProjectTBean();
		projectBean.setJobId(jobId);
		projectBean.setName(name);
		// Uses a URL that no other test uses, so the read-back inside save finds this row alone.
		projectBean.setUrl(url + "closed");
		projectBean.setDescription(description);
		projectBean.setOwner(owner);
		Assert.assertTrue(session.save(projectBean));
		// Two statements are expected: the insert, and the query of get that save uses to read
		// back the id.
		Assert.assertEquals(2, statements.size());
		for (Statement statement : statements) {
			Assert.assertTrue(statement.isClosed());
		}
		// Removes the row so it does not stay in the shared table, then closes the connection.
		session.delete(projectBean);
		session.close();
	}

}
