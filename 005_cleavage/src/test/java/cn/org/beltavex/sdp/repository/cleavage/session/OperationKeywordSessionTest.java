/*
 * JUnit tests for OperationKeywordSession using a connection from the ConnectionPool singleton
 * after MemoryDb.reset(). Before each test, one row is seeded with jobId, keywordId, operationId
 * and quantity all set to 1. The save tests therefore write that same key again, and testGetAll
 * expects the seeded quantity.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class OperationKeywordSessionTest {

	private IQuery query;
	private OperationKeywordSession session;

	/**
	 * A failed seed save or any exception fails the test here, before the test body runs.
	 */
	@Before
	public void init() throws Exception {
		MemoryDb.reset();
		query = new IQueryImpl(1L);
		this.session = new OperationKeywordSession();
		try {
			session.setConnection(ConnectionPool.singleInstance().getConnection());
			OperationKeywordTBean seed = new OperationKeywordTBean();
			seed.setJobId(1L);
			seed.setKeywordId(1L);
			seed.setOperationId(1L);
			seed.setQuantity(1L);
			Assert.assertTrue(session.save(seed));
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testSaveObject() {

		OperationKeywordTBean bean = new OperationKeywordTBean();
		bean.setJobId(1L);
		bean.setKeywordId(1L);
		bean.setOperationId(1L);
		bean.setQuantity(1L);
		
		// Expects true even though the seed already holds this key.
		Assert.assertTrue(session.save(bean));
	}
	
	@Test
	public void testSaveObjectBoolean() {

		OperationKeywordTBean bean = new OperationKeywordTBean();
		bean.setJobId(1L);
		bean.setKeywordId(1L);
		bean.setOperationId(1L);
		bean.setQuantity(1L);
		
		// The seed already holds this key, so save(Object, boolean) takes its update branch.
		Assert.assertTrue(session.save(bean, true));
	}

	@Test
	public void testUpdate() {

		OperationKeywordTBean bean = new OperationKeywordTBean();
		bean.setJobId(1L);
		bean.setKeywordId(1L);
		bean.setOperationId(1L);
		bean.setQuantity(1L);
		
		Assert.assertTrue(session.update(bean));
	}

	@Test
	public void testGetAll() {
		// Job 1 starts with only the seeded row, whose quantity is 1.
		Assert.assertEquals(1L, ((OperationKeywordTBean) session.getAll(1L).get(0)).getQuantity());
	}
	
}
