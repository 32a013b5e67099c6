/*
 * Checks that RepositoryInit.createTableWithJob builds per-job tables that sessions can then write
 * to and read from, and that it returns its pooled connection. Each test starts from
 * MemoryDb.reset(), so rows and the connection count don't carry over from another test. The first
 * test reaches sessions two ways: through SessionFactory.openSession, or by handing a pool
 * connection to a new session with setConnection. Each session is closed once its checks are done.
 */
package cn.org.beltavex.sdp.repository.cleavage.config;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTFIDFTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServicePriceTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceTFIDFTBean;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationTFIDFSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServicePriceSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServiceTFIDFSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Test;

public class RepositoryInitTest {

	/** A further job, and the same job again, get their tables next to those of jobs 1 and 3. */
	@Test
	public void testCreateTableWithJobForMoreJobs() throws Exception {
		MemoryDb.reset();
		Assert.assertTrue(new RepositoryInit().createTableWithJob(5));
		// A second call for the same job must also return true, so finding the tables already
		// present is not treated as a failure.
		Assert.assertTrue(new RepositoryInit().createTableWithJob(5));

		// servicePrice and the two TF-IDF tables
		ServicePriceSession prices = (ServicePriceSession) SessionFactory.openSession(SessionType.ServicePrice);
		ServicePriceTBean price = new ServicePriceTBean();
		price.setServiceId(4);
		price.setPrice(30);
		Assert.assertTrue(prices.save(price));
		// getByServiceId reads back the row just saved, and 30 only matches if save stored the
		// price under service 4.
		Assert.assertEquals(30, ((ServicePriceTBean) prices.getByServiceId(4)).getPrice());
		prices.close();

		OperationTFIDFSession operations = new OperationTFIDFSession();
		operations.setConnection(ConnectionPool.singleInstance().getConnection());
		OperationTFIDFTBean operation = new OperationTFIDFTBean();
		operation.setJobId(5);
		operation.setOperationKeywordId(8);
		operation.setTFIDF(2);
		Assert.assertTrue(operations.save(operation));
		operations.close();

		ServiceTFIDFSession services = new ServiceTFIDFSession();
		services.setConnection(ConnectionPool.singleInstance().getConnection());
		ServiceTFIDFTBean service = new ServiceTFIDFTBean();
		service.setJobId(5);
		service.setServiceKeywordId(9);
		service.setTFIDF(3);
		Assert.assertTrue(services.save(service));
		// The key is job id then keyword id, as strings. {"5","9"} finds the saved row, and
		// {"5","8"} has no row, so null comes back rather than an exception.
		Assert.assertEquals(3, ((ServiceTFIDFTBean) services.get(new String[] { "5", "9" })).getTFIDF());
		Assert.assertNull(services.get(new String[] { "5", "8" }));
		services.close();
	}

	/** createTableWithJob gives its connection back to the pool. */
	@Test
	public void testCreateTableWithJobClosesItsConnection() throws Exception {
		MemoryDb.reset();
		// The count is taken after reset, so a connection left open by createTableWithJob would
		// show up as one more.
		int open = MemoryDb.connections();
		Assert.assertTrue(new RepositoryInit().createTableWithJob(5));
		Assert.assertEquals(open, MemoryDb.connections());
	}
}
