/*
 * Exercises the table sessions' look-ups and saves against the in-memory database, which is reset
 * before each test. Sessions come from SessionFactory.openSession or are built directly and given
 * a connection with setConnection, and either kind is closed at the end. Composite keys for get
 * are String arrays in column order, beginning with the job id. Some tests count open connections
 * with MemoryDb.connections, or hand a session a MemoryDb.tracked connection that records every
 * statement created. Others drop a table so a query fails and check for a false or null result
 * instead of an exception.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.MessageTypes.ElementType;
import cn.org.beltavex.sdp.repository.MessageTypes.Order;
import cn.org.beltavex.sdp.repository.MessageTypes.Type;
import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.AdditionalInfoTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.BasicTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ClusterTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.Module_QosTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTFIDFTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationProxyTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTFIDFTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.PartTypeFamilyTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.PartTypeTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceClusterTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceGraphTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceSimilarityTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceTFIDFTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.TypeTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/** The look-ups of the table sessions beyond save/get/delete. */
public class SessionJobsTest {

	/**
	 * Each test starts from fresh tables and a fresh connection count, since several compare
	 * counts and generated ids.
	 */
	@Before
	public void setUp() throws Exception {
		MemoryDb.reset();
	}

	/**
	 * Saves one job-1 operation for the given service and returns the id that save filled in. The
	 * assert stops the test here if the insert fails.
	 */
	private static long operation(OperationSession session, String name, long serviceId) {
		OperationTBean bean = new OperationTBean();
		bean.setJobId(1);
		bean.setName(name);
		bean.setServiceId(serviceId);
		Assert.assertTrue(session.save(bean));
		return bean.getId();
	}

	@Test
	public void testGetByServiceName() throws Exception {
		long a = MemoryDb.service("A", "", "http://a/A?wsdl");
		long b = MemoryDb.service("B", "", "http://b/B?wsdl");
		OperationSession session = (OperationSession) SessionFactory.openSession(SessionType.Operation);
		operation(session, "getQuote", a);
		operation(session, "getName", b);
		operation(session, "setQuote", a);

		// Only service A's two operations come back, in insert order (getQuote then setQuote); B's
		// getName is left out.
		List<OperationTBean> operations = session.getByServiceName("A");
		Assert.assertEquals(2, operations.size());
		Assert.assertEquals("getQuote", operations.get(0).getName());
		Assert.assertEquals("setQuote", operations.get(1).getName());
		Assert.assertEquals(a, operations.get(1).getServiceId());
		// An unknown service name gives an empty list, not null.
		Assert.assertTrue(session.getByServiceName("C").isEmpty());
		session.close();
	}

	@Test
	public void testGetServicesByKeyword() throws Exception {
		MemoryDb.service("A", "", "http://a/A?wsdl");
		long b = MemoryDb.service("B", "", "http://b/B?wsdl");
		KeywordSession keywords = (KeywordSession) SessionFactory.openSession(SessionType.Keyword);
		KeywordTBean keyword = new KeywordTBean();
		keyword.setJobId(1);
		keyword.setValue("quot");
		Assert.assertTrue(keywords.save(keyword));
		keywords.close();
		ServiceKeywordSession session = (ServiceKeywordSession) SessionFactory.openSession(SessionType.ServiceKeyword);
		ServiceKeywordTBean link = new ServiceKeywordTBean();
		link.setJobId(1);
		link.setKeywordId(keyword.getId());
		link.setServiceId(b);
		link.setQuantity(1);
		Assert.assertTrue(session.save(link));

		// The look-up goes by keyword value, not id: "quot" leads to its keyword row, then to the
		// link, then to service B. Service A has no link and is not returned.
		List<ServiceTBean> services = session.getServicesByKeyword("quot");
		Assert.assertEquals(1, services.size());
		Assert.assertEquals("B", services.get(0).getName());
		// A value with no keyword row gives null, unlike the empty list getByServiceName gives for
		// an unknown name.
		Assert.assertNull(session.getServicesByKeyword("stock"));
		session.close();
	}

	/** The look-ups that open sessions of their own give those connections back. */
	@Test
	public void testLookUpsCloseTheirSessions() throws Exception {
		MemoryDb.service("A", "", "http://a/A?wsdl");
		KeywordSession keywords = (KeywordSession) SessionFactory.openSession(SessionType.Keyword);
		KeywordTBean keyword = new KeywordTBean();
		keyword.setJobId(1);
		keyword.setValue("quot");
		Assert.assertTrue(keywords.save(keyword));
		keywords.close();
		OperationSession operations = (OperationSession) SessionFactory.openSession(SessionType.Operation);
		ServiceKeywordSession links = (ServiceKeywordSession) SessionFactory.openSession(SessionType.ServiceKeyword);
		// Counted after both sessions are open, so only connections opened inside the look-ups
		// themselves would change it.
		int open = MemoryDb.connections();
		Assert.assertTrue(operations.getByServiceName("A").isEmpty());
		// "quot" has a keyword row but no service link here, so the result is an empty list;
		// "stock" has no keyword row, so the result is null.
		Assert.assertTrue(links.getServicesByKeyword("quot").isEmpty());
		Assert.assertNull(links.getServicesByKeyword("stock"));
		Assert.assertEquals(open, MemoryDb.connections());
		operations.close();
		links.close();
	}

	/** save(o, true) counts a repeated keyword on its own link only. */
	@Test
	public void testSaveAgainCountsOneLink() throws Exception {
		ServiceKeywordSession services = (ServiceKeywordSession) SessionFactory.openSession(SessionType.ServiceKeyword);
		OperationKeywordSession operations = (OperationKeywordSession) SessionFactory.openSession(SessionType.OperationKeyword);
		// The ids are 1, 1, 2, so the second save for id 1 meets an existing link. save(o, true)
		// must then raise that link's quantity from 1 to 2 instead of failing, while id 2 gets its
		// own link with quantity 1.
		for (long id : new long[] { 1, 1, 2 }) {
			ServiceKeywordTBean service = new ServiceKeywordTBean();
			service.setJobId(1);
			service.setKeywordId(7);
			service.setServiceId(id);
			service.setQuantity(1);
			Assert.assertTrue(services.save(service, true));
			OperationKeywordTBean operation = new OperationKeywordTBean();
			operation.setJobId(1);
			operation.setKeywordId(7);
			operation.setOperationId(id);
			operation.setQuantity(1);
			Assert.assertTrue(operations.save(operation, true));
		}
		// The key is job id and keyword id. The list holds the link for service 1 before the one
		// for service 2, which gives the expected quantities 2 and 1.
		List<ServiceKeywordTBean> serviceLinks = services.getByKeywordId(new String[] { "1", "7" });
		Assert.assertEquals(2, serviceLinks.get(0).getQuantity());
		Assert.assertEquals(1, serviceLinks.get(1).getQuantity());
		// Operation links take the operation id as a third key part.
		Assert.assertEquals(2, ((OperationKeywordTBean) operations.get(new String[] { "1", "7", "1" })).getQuantity());
		Assert.assertEquals(1, ((OperationKeywordTBean) operations.get(new String[] { "1", "7", "2" })).getQuantity());
		services.close();
		operations.close();
	}

	@Test
	public void testRelatedOperationIdsAndWeights() throws Exception {
		ServiceGraphSession session = (ServiceGraphSession) SessionFactory.openSession(SessionType.ServiceGraph);
		// Edges run from src to dst: 1→2, 2→3 and 4→2. For node 2, fore gives the sources of edges
		// into it (1 and 4), and after gives the destinations of edges out of it (3).
		long[][] edges = { { 1, 2 }, { 2, 3 }, { 4, 2 } };
		for (long[] edge : edges) {
			ServiceGraphTBean bean = new ServiceGraphTBean();
			bean.setJobId(1);
			bean.setsrcId(edge[0]);
			bean.setdstId(edge[1]);
			bean.setweight(0.5);
			Assert.assertTrue(session.save(bean));
		}
		Assert.assertEquals(Arrays.asList(1L, 4L), session.getRelatedOperationIds(2, RelatedType.fore));
		Assert.assertEquals(Arrays.asList(3L), session.getRelatedOperationIds(2, RelatedType.after));
		// The key is job, source and destination.
		Assert.assertEquals(0.5, ((ServiceGraphTBean) session.get(new String[] { "1", "2", "3" })).getweight(), 0);
		// getAll takes the job id; the first row of job 1 carries the weight 0.5.
		Assert.assertEquals(0.5, ((ServiceGraphTBean) session.getAll(1).get(0)).getweight(), 0);
		session.close();
	}

	@Test
	public void testPartTypes() throws Exception {
		PartTypeSession types = (PartTypeSession) SessionFactory.openSession(SessionType.PartType);
		// The order is never set on this type, yet it reads back as sequence below.
		Type type = new Type(ElementType.stringType);
		type.name = "symbol";
		type.maxOccurs = 3;
		// save takes the job, the type and a message id, and returns the generated row id. The
		// child is saved second, so its id must be larger.
		long parent = types.save(1, new Type(ElementType.anyType), 7);
		long child = types.save(1, type, 7);
		Assert.assertTrue(parent > 0 && child > parent);
		List<PartTypeTBean> parts = types.getByMessageId(7);
		Assert.assertEquals(2, parts.size());
		// getById rebuilds a Type from the stored row, and its name, element type and max occurs
		// read back as they were set.
		Type got = types.getById(child).getType();
		Assert.assertEquals("symbol", got.name);
		Assert.assertEquals(Order.sequence, got.order);
		Assert.assertEquals(ElementType.stringType, got.type);
		Assert.assertEquals(3, got.getMaxOccurs());
		types.close();

		PartTypeFamilySession family = (PartTypeFamilySession) SessionFactory.openSession(SessionType.PartTypeFamily);
		PartTypeFamilyTBean link = new PartTypeFamilyTBean();
		link.setParentId(parent);
		link.setChildId(child);
		Assert.assertTrue(family.save(link));
		// One family row from parent to child answers the look-up in both directions.
		Assert.assertEquals(Arrays.asList(child), family.getChildrenIds(parent));
		Assert.assertEquals(Arrays.asList(parent), family.getParentsIds(child));
		family.close();
	}

	@Test
	public void testOperationKeywordTFIDFGetAndDelete() throws Exception {
		OperationKeywordTFIDFSession session = (OperationKeywordTFIDFSession) SessionFactory
				.openSession(SessionType.OperationKeywordTFIDF);
		for (long operationId : new long[] { 2, 3 }) {
			OperationKeywordTFIDFTBean bean = new OperationKeywordTFIDFTBean();
			bean.setJobId(1);
			bean.setKeywordId(1);
			bean.setOperationId(operationId);
			// TF-IDF is a String on this bean: "0.2" and "0.3".
			bean.setTFIDF("0." + operationId);
			Assert.assertTrue(session.save(bean));
		}
		OperationKeywordTFIDFTBean got = (OperationKeywordTFIDFTBean) session.get(new String[] { "1", "1", "3" });
		Assert.assertEquals("0.3", got.getTFIDF());
		// Deleting the row for operation 3 must leave the row for operation 2 in place.
		Assert.assertTrue(session.delete(got));
		Assert.assertNull(session.get(new String[] { "1", "1", "3" }));
		Assert.assertNotNull(session.get(new String[] { "1", "1", "2" }));
		session.close();
	}

	@Test
	public void testModuleQosFailuresAreReported() throws Exception {
		Module_QosSession session = (Module_QosSession) SessionFactory.openSession(SessionType.Module_Qos);
		// The table is dropped after the session is open, so clear and delete run against a
		// missing table and must report false rather than throw.
		MemoryDb.execute("drop table moduleQos");
		Assert.assertFalse(session.clear());
		Assert.assertFalse(session.delete(new Module_QosTBean()));
		session.close();
	}

	/**
	 * The list must also be non-empty, so a save that created no tracked statement cannot pass
	 * without checking anything.
	 */
	private static void assertClosed(String what, List<Statement> statements) throws Exception {
		Assert.assertFalse(what, statements.isEmpty());
		for (Statement statement : statements) {
			Assert.assertTrue(what + " leaves a statement open", statement.isClosed());
		}
	}

	/** A save that reads its row back closes the insert statement too. */
	@Test
	public void testSavesCloseTheirStatements() throws Exception {
		// Only the keyword bean gets a value; the other beans are saved with their default fields
		// plus job id 1.
		KeywordTBean keyword = new KeywordTBean();
		keyword.setValue("quot");
		// sessions and beans are paired by index, so both arrays must keep the same order and
		// length.
		DBSession[] sessions = { new AdditionalInfoSession(), new ClusterSession(), new KeywordSession(),
				new MessageSession(), new OperationSession(), new OperationKeywordSession(),
				new OperationProxySession(), new OperationTFIDFSession(), new ServiceClusterSession(),
				new ServiceKeywordSession(), new ServiceSimilaritySession(), new ServiceTFIDFSession(),
				new TypeSession() };
		BasicTBean[] beans = { new AdditionalInfoTBean(), new ClusterTBean(), keyword, new MessageTBean(),
				new OperationTBean(), new OperationKeywordTBean(), new OperationProxyTBean(),
				new OperationTFIDFTBean(), new ServiceClusterTBean(), new ServiceKeywordTBean(),
				new ServiceSimilarityTBean(), new ServiceTFIDFTBean(), new TypeTBean() };
		for (int i = 0; i < sessions.length; i++) {
			String what = sessions[i].getClass().getSimpleName();
			List<Statement> statements = new ArrayList<Statement>();
			// Every Statement created through the tracked connection is added to statements, so
			// each one must be closed once save returns.
			sessions[i].setConnection(MemoryDb.tracked(statements));
			beans[i].setJobId(1);
			Assert.assertTrue(what, sessions[i].save(beans[i]));
			assertClosed(what, statements);
			sessions[i].close();
		}
		List<Statement> statements = new ArrayList<Statement>();
		PartTypeSession types = new PartTypeSession();
		types.setConnection(MemoryDb.tracked(statements));
		// PartTypeSession saves through its own three-argument method, so it is checked outside
		// the loop.
		Assert.assertTrue(types.save(1, new Type(ElementType.anyType), 7) > 0);
		assertClosed("PartTypeSession", statements);
		types.close();
	}

	/** The first look-up of a new session whose query fails gives null, not an exception. */
	@Test
	public void testFailedFirstLookUpGivesNull() throws Exception {
		// Dropping these tables makes the first query of each new session fail; each session below
		// is freshly built so the failing call is its first look-up.
		MemoryDb.execute("drop table servicePrice");
		MemoryDb.execute("drop table serviceKeywordTFIDF1");
		ServicePriceSession prices = new ServicePriceSession();
		prices.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertNull(prices.get(4, 30));
		prices.close();
		// A new session is built for getAll, so this too is a first look-up.
		prices = new ServicePriceSession();
		prices.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertNull(prices.getAll());
		prices.close();
		ServiceKeywordTFIDFSession tfidfs = new ServiceKeywordTFIDFSession();
		tfidfs.setConnection(ConnectionPool.singleInstance().getConnection());
		Assert.assertNull(tfidfs.get(new String[] { "1", "1", "2" }));
		tfidfs.close();
	}
}
