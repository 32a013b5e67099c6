/*
 * Stores a small fixture through MemoryDb and the session classes, then checks what
 * ServiceForBusService reports for it: a WSDL URL by service name, the average response time, the
 * availability ratio, the feedback string and the price. setUp resets the store, opens a pooled
 * connection for each session and writes two services that both own a ModifyDomain operation, two
 * QoS samples, two feedback rows and a price. Most tests only read that fixture. Two tests first
 * save more rows and then check how the ratio, the feedback averages or the operation lookup
 * respond.
 */
package cn.org.beltavex.sdp.repository.cleavage.service;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.FeedBackTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationQosTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServicePriceTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.cleavage.session.FeedBackSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationQosSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServicePriceSession;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.session.ServiceSession;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * These tests run against a live database through ConnectionPool, so the expected values depend on
 * the rows stored there.
 */
public class ServiceForBusServiceTest {
	private IQueryImpl query;
	private FeedBackSession feedbackSession;
	private ServiceSession serviceSession;
	private OperationSession operationSession;
	private OperationQosSession operationQosSession;
	private ServiceForBusService service;
	/**
	 * Id that MemoryDb.service returned for excedentsoap; feedback and price rows point at it.
	 */
	private long excedent;
	/**
	 * Id of the operation that operationSession.get finds for job 1 and ModifyDomain; every QoS
	 * sample is keyed to it.
	 */
	private long modifyDomain;
	@Before
	public void setUp() throws Exception {
		// Runs first so each test starts from setUp's rows only; the expected values elsewhere
		// don't count rows added by tests such as testFractionalRatioAndAverage.
		MemoryDb.reset();
		// The instance is not kept; only its construction runs before the sessions are set up.
		new IQueryImpl(1);
		feedbackSession = new FeedBackSession();
		try {
			// Any failure to get a connection fails the test in setUp through Assert.fail.
			feedbackSession
					.setConnection(ConnectionPool.singleInstance()
							.getConnection());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
		serviceSession = new ServiceSession();
		try {
			serviceSession
					.setConnection(ConnectionPool.singleInstance()
							.getConnection());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
		operationSession = new OperationSession();
		try {
			operationSession
					.setConnection(ConnectionPool.singleInstance()
							.getConnection());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
		operationQosSession = new OperationQosSession();
		try {
			operationQosSession
					.setConnection(ConnectionPool.singleInstance()
							.getConnection());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
		this.service = new ServiceForBusService();

		// excedentsoap (service 2) answered ModifyDomain in 800 and 807 ms and was rated twice;
		// service 1 has an operation of the same name
		long other = MemoryDb.service("other", "", "http://other/other.wsdl");
		excedent = MemoryDb.service("excedentsoap", "", "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl");
		for (long serviceId : new long[] { other, excedent }) {
			OperationTBean operation = new OperationTBean();
			operation.setJobId(1);
			operation.setName("ModifyDomain");
			operation.setServiceId(serviceId);
			Assert.assertTrue(operationSession.save(operation));
		}
		// The key is the job id and the name, both as strings; both services have a ModifyDomain
		// in job 1, so the name alone doesn't pick the service.
		modifyDomain = ((OperationTBean) operationSession.get(new String[] { "1", "ModifyDomain" })).getId();
		// With these two samples the mean is 803.5, which testGetAvgResponseTime expects as 803.
		for (long time : new long[] { 800, 807 }) {
			OperationQosTBean qos = new OperationQosTBean();
			qos.setJobId(1);
			qos.setOperaitonId(modifyDomain);
			qos.setResponseTime(time);
			Assert.assertTrue(operationQosSession.save(qos));
		}
		// Two identical ratings, so each feedback average equals the single value that rate sets.
		for (int i = 0; i < 2; i++) {
			rate(excedent, 3);
		}
		ServicePriceSession prices = new ServicePriceSession();
		// Unlike the sessions above, this getConnection is not wrapped, so a failure here throws
		// out of setUp. The session is closed once the price is saved.
		prices.setConnection(ConnectionPool.singleInstance().getConnection());
		ServicePriceTBean price = new ServicePriceTBean();
		price.setServiceId(excedent);
		price.setPrice(12);
		Assert.assertTrue(prices.save(price));
		prices.close();
	}
	@After
	public void tearDown() throws Exception {
	}
	@Test
	public void testGetWsdlUrlByServiceName(){
		String serviceName = "excedentsoap";
		String expectedStr = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		// The expected URL is the one setUp stored with MemoryDb.service for excedentsoap.
		Assert.assertEquals(expectedStr, service.getWsdlUrlByServiceName(serviceName));
	}
	@Test
	public void testGetAvgResponseTime(){
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		String operation = "ModifyDomain";
		// 803 is the truncated integer average of the stored response times for this operation.
		long expectedTime = 803;
		Assert.assertEquals(expectedTime, service.getAvgResponseTime(wsdlUrl, operation));
	}
	@Test
	public void testGetAvailRatio(){
		// every stored response time is nonzero
		double expectedRatio = 1;
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		String operation = "ModifyDomain";
		// A delta of 0 demands an exact 1.0, meaning both samples count as answered.
		Assert.assertEquals(expectedRatio, service.getAvailRatio(wsdlUrl, operation), 0);
	}
	@Test 
	public void testGetFeedBacks(){
		// Eight averages joined by $, in the order rate sets them: correctness 2.0, then seven
		// fields at 3.0.
		String exFeedValue = "2.0$3.0$3.0$3.0$3.0$3.0$3.0$3.0";
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		Assert.assertEquals(exFeedValue, service.getFeedBacks(wsdlUrl));
	}
	@Test
	public void testFractionalRatioAndAverage(){
		OperationQosTBean failed = new OperationQosTBean();
		failed.setJobId(1);
		failed.setOperaitonId(modifyDomain);
		failed.setResponseTime(0);
		// A response time of 0 counts as unanswered, so two of three samples answered and the
		// ratio is 2/3.
		Assert.assertTrue(operationQosSession.save(failed));
		// Reputation now averages (3 + 3 + 4) / 3 = 10/3, read from field 4 of the split string,
		// the fifth value that rate sets.
		rate(excedent, 4);
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		// two of three samples answered; reputations 3, 3 and 4
		Assert.assertArrayEquals(new double[] { 2.0 / 3, 10.0 / 3 }, new double[] {
				service.getAvailRatio(wsdlUrl, "ModifyDomain"),
				Double.parseDouble(service.getFeedBacks(wsdlUrl).split("\\$")[4]) }, 1e-9);
	}
	@Test
	public void testAvailRatioWithLaterOperationOfSameName() throws Exception {
		// a third service's ModifyDomain, stored after excedentsoap's, never answered
		OperationTBean operation = new OperationTBean();
		operation.setJobId(1);
		operation.setName("ModifyDomain");
		operation.setServiceId(MemoryDb.service("later", "", "http://later/later.wsdl"));
		Assert.assertTrue(operationSession.save(operation));
		// The ratio stays at 1, so the later ModifyDomain, which has no QoS rows, does not replace
		// the operation that modifyDomain's samples belong to.
		Assert.assertEquals(1, service.getAvailRatio("http://admin.excedent.com/excedentsoap/excedentsoap.wsdl", "ModifyDomain"), 0);
	}
	/**
	 * Saves one job-1 feedback row with fixed scores, correctness 2 and the others 3, so callers
	 * vary only the reputation.
	 */
	private void rate(long serviceId, long reputation){
		FeedBackTBean feedback = new FeedBackTBean();
		feedback.setJobId(1);
		feedback.setServiceId(serviceId);
		feedback.setCorrectness(2);
		feedback.setExecuteTime(3);
		feedback.setRespondVelocity(3);
		feedback.setPrice(3);
		feedback.setReputation(reputation);
		feedback.setReliability(3);
		feedback.setStability(3);
		feedback.setCompatibilty(3);
		Assert.assertTrue(feedbackSession.save(feedback));
	}
	@Test
	public void testGetPriceByWsdlUrl(){
		// Matches the price of 12 that setUp saved for excedent.
		Assert.assertEquals(12, service.getPriceByWsdlUrl("http://admin.excedent.com/excedentsoap/excedentsoap.wsdl"));
	}
}
