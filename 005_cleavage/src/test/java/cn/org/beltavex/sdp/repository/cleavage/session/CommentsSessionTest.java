/*
 * JUnit tests for CommentsSession run against an in-memory database that is reset before each
 * test. init takes a pooled connection and saves one seed comment for job 1, service 2, so every
 * test starts with that row. testGet relies on it matching parameters "1" and "2", and testDelete
 * expects a row with id 1 to exist.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.CommentsTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CommentsSessionTest {

	@Before
	public void init() throws Exception {
		MemoryDb.reset();
		query = new IQueryImpl(1L);
		session = new CommentsSession();
		
		try {
			
			ConnectionPool pool = ConnectionPool.singleInstance();
			
			session.setConnection(pool.getConnection());
			CommentsTBean seed = new CommentsTBean();
			seed.setJobId(1);
			seed.setServiceId(2);
			seed.setComment("fine");
			seed.setFromUser("act");
			// A failed seed save fails the test here, before its body runs.
			Assert.assertTrue(session.save(seed));
		} catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testSave() {
		
		String comment = "actuser";
		long jobId = 1;
		long svcId = 2;
		String user = "actuser";
		
		String[] params = new String[3];
		params[0] = Long.toString(jobId);
		params[1] = Long.toString(svcId);
		params[2] = user;
		
		CommentsTBean bean = new CommentsTBean();
		bean.setJobId(jobId);
		bean.setServiceId(svcId);
		bean.setComment(comment);
		bean.setFromUser(user);
		
		Assert.assertTrue(session.save(bean));
	}

	@Test
	public void testGet() {
		
		CommentsTBean expect = null;
		
		String[] params = new String[2];
		params[0] = "1";
		params[1] = "2";
		// get returns a raw List, so this unchecked assignment compiles, and the seed row makes
		// index 0 present.
		List<CommentsTBean> comms = session.get(params);
		
		Assert.assertNotNull(comms);
		Assert.assertNotNull(comms.get(0).getServiceId());
		Assert.assertNotNull(comms.get(0).getComment());
		Assert.assertNotNull(comms.get(0).getFromUser());
	}

	@Test
	public void testDelete() {
		
		CommentsTBean bean = new CommentsTBean();
		bean.setComment("actuser");
		bean.setJobId(1);
		bean.setServiceId(2);
		bean.setFromUser(null);
		bean.setId(1);
		
		Assert.assertTrue(session.delete(bean));
	}
	
	/** clear(jobId) removes the comments of that job only. */
	@Test
	public void testClearJob() {
		CommentsTBean other = new CommentsTBean();
		other.setJobId(3);
		other.setServiceId(2);
		other.setComment("good");
		other.setFromUser("bob");
		Assert.assertTrue(session.save(other));
		// Job 1 holds only the seed row, so clearing it must leave job 3's single row untouched,
		// showing the delete goes by job and not across the table.
		Assert.assertTrue(session.clear(1));
		Assert.assertTrue(session.getAll(1).isEmpty());
		Assert.assertEquals(1, session.getAll(3).size());
	}

	/** The first look-up of a new session whose query fails gives null, not an exception. */
	@Test
	public void testFailedFirstLookUpGivesNull() throws Exception {
		// With the table gone, the getOpr query throws inside get, which catches it and returns
		// null.
		MemoryDb.execute("drop table comments");
		CommentsSession fresh = new CommentsSession();
		// A new session with its own pooled connection, so the look-up is its first call.
		fresh.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertNull(fresh.get(new String[] { "1", "2" }));
		fresh.close();
	}
	
	private IQuery query;
	private CommentsSession session;
}
