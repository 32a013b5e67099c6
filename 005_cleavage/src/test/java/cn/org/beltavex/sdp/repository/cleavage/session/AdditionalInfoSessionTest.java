/*
 * Exercises AdditionalInfoSession on a pooled connection after MemoryDb.reset runs once before the
 * class. A saved row must come back from get with the same id that save copied into the bean, and
 * it must be the only row for job 1. After delete, the same lookup must return null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.AdditionalInfoTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdditionalInfoSessionTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		MemoryDb.reset();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Test
	public void testSaveGetDelete() throws Exception {
		AdditionalInfoSession session = new AdditionalInfoSession();
		session.setConnection(ConnectionPool.singleInstance().getConnection());
		AdditionalInfoTBean bean = new AdditionalInfoTBean();
		bean.setJobId(1);
		bean.setType("owner");
		bean.setValue("beltavex");
		bean.setServiceId(7);
		Assert.assertTrue(session.save(bean));
		// get takes the jobId and value as strings, the same pair that delete uses to find the
		// row.
		AdditionalInfoTBean got = (AdditionalInfoTBean) session.get(new String[] { "1", "beltavex" });
		Assert.assertEquals(bean.getId(), got.getId());
		Assert.assertEquals("owner", got.getType());
		Assert.assertEquals(7, got.getServiceId());
		// Counting exactly one row relies on the reset leaving job 1 empty before this test.
		Assert.assertEquals(1, session.getAll(1).size());
		Assert.assertTrue(session.delete(bean));
		Assert.assertNull(session.get(new String[] { "1", "beltavex" }));
		session.close();
	}
}
