/*
 * Tests TagSession on the in-memory database. setUp resets the database, opens a pooled connection
 * and saves tag "tagname1" with count 1, so each test begins with that row stored. The tests cover
 * clear, a repeated save, both forms of get, delete, update by name raising the count by one, and
 * a look-up on a session whose table has been dropped, which must return null instead of throwing.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.TagTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TagSessionTest {

	private IQuery query;

	TagTBean tag;
	TagSession session;
	String name = "tagname1";
	long times = 1;

	@Before
	public void setUp() throws Exception {
		this.tag = new TagTBean();
		this.tag.setName(this.name);
		this.tag.setTimes(this.times);

		MemoryDb.reset();
		this.query = new IQueryImpl(1);

		this.session = new TagSession();
		try {
			this.session.setConnection(ConnectionPool.singleInstance()
					.getConnection());
			Assert.assertTrue(this.session.save(this.tag));
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#clear()}.
	 */
	@Test
	public void testClear() {
		// Succeeds only because setUp stored a row, since clear returns false when nothing is
		// deleted.
		Assert.assertTrue(this.session.clear());
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#save(java.lang.Object)}
	 * .
	 */
	@Test
	public void testSave() {
		Assert.assertTrue(this.session.save(this.tag));
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#get(java.lang.Object[])}
	 * .
	 */
	@Test
	public void testGetObjectArray() {
		TagTBean bean = null;
		String[] paras = { this.name };
		bean = (TagTBean) this.session.get(paras);
		Assert.assertNotNull(bean);
		Assert.assertNotNull(bean.getName());
		Assert.assertNotNull(bean.getTimes());
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#get(java.lang.String)}
	 * .
	 */
	@Test
	public void testGetString() {
		TagTBean bean = null;
		bean = (TagTBean) this.session.get(this.name);
		Assert.assertNotNull(bean);
		Assert.assertNotNull(bean.getName());
		Assert.assertNotNull(bean.getTimes());
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#update(java.lang.String)}
	 * .
	 */
	@Test
	public void testUpdateString() {
		// The count is read before and after one update; starting from the saved 1, the check
		// expects 2.
		long preTimes = ((TagTBean) this.session.get(this.name)).getTimes();

		this.session.update(this.name);

		long afterTimes = ((TagTBean) this.session.get(this.name)).getTimes();

		Assert.assertEquals(preTimes + 1L, afterTimes);
	}

	/**
	 * Test method for
	 * {@link cn.org.beltavex.sdp.repository.cleavage.session.TagSession#delete(java.lang.Object)}
	 * .
	 */
	@Test
	public void testDelete() {
		// Returns true because the row saved in setUp still exists to be deleted.
		Assert.assertTrue(this.session.delete(this.tag));
	}

	/** The first look-up of a new session whose query fails gives null, not an exception. */
	@Test
	public void testFailedFirstLookUpGivesNull() throws Exception {
		// Dropping the table makes the query throw, so get reaches its finally block with result
		// still null on this fresh session.
		MemoryDb.execute("drop table tag");
		TagSession fresh = new TagSession();
		fresh.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertNull(fresh.get(this.name));
		fresh.close();
	}
}
