/*
 * Exercises FeedBackSession against an in-memory database that setUp resets before each test and
 * seeds with one row for service 1, correctness 2 and job 3, so every test starts from a single
 * known row. The tests cover save, fetch by id, by parameters and in full, delete by object and by
 * id, and clear for the whole table and for one job.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.FeedBackTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FeedBackSessionTest {

	private FeedBackSession session;
	private IQueryImpl query;

	@Before
	public void setUp() throws Exception {
		// The reset keeps row counts and ids from carrying over between tests; testGetLong and
		// testDeleteLong use id 1, expecting it to be the seed.
		MemoryDb.reset();
		new IQueryImpl(1);
		session = new FeedBackSession();
		try {
			session.setConnection(ConnectionPool.singleInstance()
					.getConnection());
			FeedBackTBean seed = new FeedBackTBean();
			seed.setServiceId(1);
			seed.setCorrectness(2);
			seed.setJobId(3);
			// The seed save is asserted here, so a broken save fails in setup rather than in a
			// later test that depends on the row.
			Assert.assertTrue(session.save(seed));
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testSave() {
		FeedBackTBean bean = new FeedBackTBean();
		bean.setServiceId(4);
		bean.setCorrectness(2);
		bean.setExecuteTime(3);
		bean.setRespondVelocity(4);
		bean.setPrice(5);
		bean.setReputation(3);
		bean.setReliability(8);
		bean.setStability(9);
		bean.setCompatibilty(7);
		bean.setLogIn(1);
		bean.setJobId(3);

		Assert.assertTrue(session.save(bean));

		FeedBackTBean bean2 = new FeedBackTBean();
		bean2.setServiceId(1);
		bean2.setCorrectness(2);
		bean2.setExecuteTime(3);
		bean2.setRespondVelocity(4);
		bean2.setPrice(5);
		bean2.setReputation(6);
		bean2.setReliability(7);
		bean2.setStability(8);
		bean2.setCompatibilty(9);
		bean2.setLogIn(1);
		bean2.setJobId(3);

		Assert.assertTrue(session.save(bean2));

		FeedBackTBean bean3 = new FeedBackTBean();
		bean3.setServiceId(4);
		bean3.setCorrectness(2);
		bean3.setExecuteTime(1);
		bean3.setRespondVelocity(6);
		bean3.setPrice(5);
		bean3.setReputation(3);
		bean3.setReliability(9);
		bean3.setStability(2);
		bean3.setCompatibilty(5);
		bean3.setLogIn(1);
		bean3.setJobId(3);

		Assert.assertTrue(session.save(bean3));
	}

	@Test
	public void testGetLong() {
		// Id 1 is expected to be the seed, whose correctness is 2.
		long id = 1;
		long correctness = 2;
		Assert.assertEquals(correctness,
				((FeedBackTBean) session.get(id)).getCorrectness());

	}

	@Test
	public void testGetObjectArray() {

		String[] paras = new String[2];
		paras[0] = "3";
		paras[1] = "4";
		List<FeedBackTBean> results = session.get((Object[]) paras);

		int size = results.size();
		for (int i = 0; i < size; i++) {
			FeedBackTBean bean = results.get(i);
			Assert.assertNotNull(bean.getExecuteTime());
		}
	}

	@Test
	public void testGetAll() {
		List<FeedBackTBean> results = session.getAll();
		int size = results.size();
		for (int i = 0; i < size; i++) {
			FeedBackTBean bean = results.get(i);
			Assert.assertNotNull(bean.getReputation());
		}
	}

	@Test
	public void testDeleteObject() {
		FeedBackTBean bean = new FeedBackTBean();
		int operationId = 1;
		// Removes the seed by its job 3 and service 1; the other fields stay unset because
		// delete(Object) uses only those two.
		bean.setServiceId(operationId);
		bean.setJobId(3);

		Assert.assertTrue(session.delete(bean));

	}

	@Test
	public void testDeleteLong() {
		int id = 1;
		// The int is widened to long, which Java prefers over boxing, so this calls delete(long)
		// rather than delete(Object).
		Assert.assertTrue(session.delete(id));
	}

	@Test
	public void testClear() {
		// True because the seed row ensures the clear affects at least one row.
		Assert.assertTrue(session.clear());
	}

	/** clear(jobId) removes the feedback of that job only. */
	@Test
	public void testClearJob() {
		FeedBackTBean other = new FeedBackTBean();
		other.setServiceId(1);
		other.setJobId(1);
		Assert.assertTrue(session.save(other));
		// With rows for jobs 3 and 1, clear(3) deletes only the seed, leaving one row whose jobId
		// is 1.
		Assert.assertTrue(session.clear(3));
		List<FeedBackTBean> results = session.getAll();
		Assert.assertEquals(1, results.size());
		Assert.assertEquals(1, results.get(0).getJobId());
	}

	/** getAll(jobId) gives the feedback of that job only. */
	@Test
	public void testGetAllOfJob() {
		FeedBackTBean other = new FeedBackTBean();
		other.setServiceId(1);
		other.setJobId(1);
		Assert.assertTrue(session.save(other));
		// With the seed for job 3 and the new row for job 1, filtering by 3 leaves only the seed.
		List<FeedBackTBean> results = session.getAll(3);
		Assert.assertEquals(1, results.size());
		Assert.assertEquals(3, results.get(0).getJobId());
	}
}
