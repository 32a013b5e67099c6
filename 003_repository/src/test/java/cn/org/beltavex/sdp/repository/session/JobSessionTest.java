/*
 * Integration tests for JobSession on an HSQLDB job table, created once for the class and dropped
 * after it. Each test opens its own session from TestSessionFactory and closes it in finally. It
 * saves JobTBean rows and checks them with get, clear, getAll or delete, looking jobs up by a
 * one-element String array that holds the job id. The static jobId is changed by the loops in
 * testClear and testGetAll, so the id the other tests use depends on which tests ran before them.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.JobTBean;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class JobSessionTest {

	@BeforeClass
	public static void setUpBeforeClass() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
			// 建立job表
			SessionTest.creatTable(SessionType.Job, jobId);
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
	}

	@AfterClass
	public static void tearDownAfterClass() {
		try {
			// 取消job表
			SessionTest.dropTable(SessionType.Job, jobId);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}

	@Test
	public void testGetAndSave() {
		try {
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			jobBean = new JobTBean();
			result = null;
			// 添加一个job测试数据
			jobBean.setJobId(jobId);
			jobBean.setStartTime(startTime);
			jobBean.setEndTime(endTime);
			jobBean.setDescription(description);
			jobSession.save(jobBean);
			// 将测试数据取出，并验证正确性
			para = new String[1];
			// get takes a single element, the job id as a decimal string.
			para[0] = Long.toString(jobId);
			result = (JobTBean)jobSession.get(para);
			Assert.assertEquals(jobBean.getJobId(), result.getJobId());
        } catch (Exception e) {
        	Assert.fail(e.getMessage());
        } finally {
        	jobSession.close();
        }
	}

	@Test
	public void testClear() {
		try {
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			// 添加多个job测试数据
			for(jobId = 2L; jobId <= 5;) {
				// jobId is incremented in the body, so four jobs, 2 through 5, are saved and the
				// loop ends with jobId at 6.
				jobBean = new JobTBean();
				jobBean.setJobId(jobId++);
				jobBean.setEndTime(endTime);
				jobBean.setStartTime(startTime);
				jobBean.setDescription(description);
				jobSession.save(jobBean);
            }
			// 清除Job表中的所有记录
			jobSession.clear(jobId);
			// 判断是否清除成功
			for(jobId = 2L; jobId <= 5;) {
				// The loop above left jobId at 6, which is the value clear received. Here jobId
				// restarts at 2, and each of jobs 2 to 5 must be missing.
				para = new String[1];
				para[0] = Long.toString(jobId++);
				Assert.assertNull(jobSession.get(para));
			}
	    } catch (Exception e) {
	        Assert.fail(e.getMessage());
	    } finally {
	    	jobSession.close();
	    }
	}

	@Test
	public void testGetAll() {
		try {
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			// 清除Job表中的所有数据，确保测试数据的准备性
			jobSession.clear(jobId);
			for(jobId = 2L; jobId <= 5;) {
				jobBean = new JobTBean();
				jobBean.setJobId(jobId++);
				jobBean.setStartTime(startTime);
				jobBean.setEndTime(endTime);
				jobBean.setDescription(description);
				jobSession.save(jobBean);
            }
			// Reset so the loop below expects getAll to list jobs in ascending order starting at
			// 2.
			jobId = 2L;
			// 取得所有job数据，并验证准确性
			List<JobTBean> jobs = (List<JobTBean>)jobSession.getAll();
			for (JobTBean job : jobs){
				Assert.assertEquals(job.getJobId(), jobId++);
			}
	    } catch (Exception e) {
	        Assert.fail(e.getMessage());
	    } finally {
	    	jobSession.close();
	    }
	}

	@Test
	public void testDelete() {
		try {
			jobSession = (JobSession)TestSessionFactory.openSession(SessionType.Job);
			jobBean = new JobTBean();
			result = new JobTBean();
			// 添加一个job测试数据
			jobBean.setJobId(jobId);
			jobBean.setStartTime(startTime);
			jobBean.setEndTime(endTime);
			jobBean.setDescription(description);
			jobSession.save(jobBean);
			// 将这条数据取出，并验证准确性
			para = new String[1];
			para[0] = Long.toString(jobId);
			result = (JobTBean)jobSession.get(para);
			Assert.assertEquals(jobBean.getJobId(), result.getJobId());
			// 删除测试数据，再次确认是否还能取得数据
			jobSession.delete(jobBean);
			// After delete, get with the same id must return null.
			result = (JobTBean)jobSession.get(para);
			Assert.assertNull(result);
	    } catch (Exception e) {
	        Assert.fail(e.getMessage());
	    } finally {
	    	jobSession.close();
	    }
	}
	
	// 用于测试的数据
	private static long jobId = 1L;
	private String[] para = null;
	private String startTime = new String("2008-01-01");
	private String endTime = new String("2008-01-02");
	private String description = new String("This is a test job.");
	private JobTBean result = null;
	private JobTBean jobBean = null;
	/**
	 * An instance field assigned in each test, so every test works on a session of its own.
	 */
	private JobSession jobSession = null;
}
