/*
 * Tests TagServiceSession against the in-memory database. setUp resets the database and, on a
 * pooled connection, saves one link between tag "tagName2" and service 2, so each test starts with
 * that link stored. The tests check that saving succeeds again, that look-ups by both keys, by tag
 * name alone and by service id alone return something, that the full list is non-null, and that
 * deleting the link succeeds.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.TagServiceTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TagServiceSessionTest {

	private IQuery query;

	TagServiceTBean bean;
	TagServiceSession session;
	String tagName = "tagName2";
	long serviceId = 2;

	@Before
	public void setUp() throws Exception {
		this.bean = new TagServiceTBean();
		this.bean.setServiceId(this.serviceId);
		this.bean.setTagName(this.tagName);

		MemoryDb.reset();
		this.query = new IQueryImpl(1);

		this.session = new TagServiceSession();
		try {
			this.session.setConnection(ConnectionPool.singleInstance()
					.getConnection());
			// If this save fails, setup fails, so no test runs without the link in place.
			Assert.assertTrue(this.session.save(this.bean));
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testSave() {
		// Saves the same link a second time, after setUp has already stored it.
		Assert.assertTrue(this.session.save(this.bean));
	}

	@Test
	public void testGetStringLong() {
		Assert.assertNotNull(this.session.get(this.tagName, this.serviceId));
	}

	@Test
	public void testGetByTagName() {
		Assert.assertNotNull(this.session.getByTagName(this.tagName));
	}

	@Test
	public void testGetByServiceId() {
		Assert.assertNotNull(this.session.getByServiceId(this.serviceId));
	}

	@Test
	public void testGetAll() {
		Assert.assertNotNull(this.session.getAll());
	}

	@Test
	public void testDelete() {
		Assert.assertTrue(this.session.delete(this.bean));
	}

}
