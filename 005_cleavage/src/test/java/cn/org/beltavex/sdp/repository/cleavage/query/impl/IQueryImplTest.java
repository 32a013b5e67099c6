/*
 * Tests an IQuery implementation against an in-memory database that is seeded before each test
 * with 64 services, a three-edge service graph and a cluster table for job 1. The relation tests
 * check that getAllRelation groups services by graph edges (anterior, subsequence) and by shared
 * cluster (similar), and that getServiceByRelation returns some services or none for chosen ids.
 * The lookup test saves messages, an operation and a keyword link through sessions, then finds
 * each kind of record from the others. Two further tests cover the default job id read from a JOB
 * table and connection reuse across query objects.
 */
package cn.org.beltavex.sdp.repository.cleavage.query.impl;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.Relation;
import cn.org.beltavex.sdp.repository.cleavage.query.RelationType;
import cn.org.beltavex.sdp.repository.cleavage.session.MessageSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationKeywordSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class IQueryImplTest {

	private IQuery query;

	@Before
	public void setup() throws Exception {
		// The reset comes first so that counts such as 64 services and two anterior relations hold
		// no matter which test ran before.
		MemoryDb.reset();
		// services 1..64 of job 1: 2 and 4 come before 3, 27 after 26; 14 and 15 share cluster 1,
		// 64 is alone in cluster 2
		for (int i = 1; i <= 64; i++) {
			// The lookups later expect service id 5 to be named s5, so ids are assumed to follow
			// this insertion order.
			MemoryDb.service("s" + i, "", "http://s" + i + "?wsdl");
		}
		// Each row is an edge from srcId to dstId: service 3 gets two predecessors and 27 gets
		// one, which is why anterior is expected to yield exactly two relations.
		MemoryDb.execute("insert into serviceGraph1 (srcId, dstId, weight) values (2, 3, 1), (4, 3, 1), (26, 27, 1)");
		// Only the isCore rows, 14 and 64, appear as main services in the similar view: 14 has 15
		// as its relative, and 64 has none.
		MemoryDb.execute("insert into serviceCluster1 (serviceId, clusterId, isCore) values (14, 1, 1), (15, 1, 0), (64, 2, 1)");
		// The assertions below depend on the stored data behind the query built with argument 1.
		this.query = new IQueryImpl(1);
	}

	@Test
	public void testGetAllRelation() {
		RelationType type = RelationType.anterior;
		// Raw list results are assigned to typed lists, so element types are not checked at
		// compile time.
		java.util.List<Relation> result = null;
		result = this.query.getAllRelation(type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);

		// Similar relations come from the cluster table, not the graph, so this result is
		// non-empty only because of the cluster rows.
		type = RelationType.similar;
		result = this.query.getAllRelation(type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
	}

	@Test
	public void testGetServiceByRelation() {
		RelationType type = RelationType.subsequence;
		List<ServiceTBean> result = null;
		// Each type is checked with one id that is expected to have related services and one that
		// is expected to have none, so these ids must match the stored data.
		long serviceid = 26;
		// 26 has an edge to 27, so subsequence is non-empty, while 33 touches no edge.
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
		serviceid = 33;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() == 0);

		// 3 is the target of the edges from 2 and 4, while 59 has no edges.
		serviceid = 3;
		type = RelationType.anterior;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
		serviceid = 59;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() == 0);

		// 14 shares cluster 1 with 15, while 64 is alone in cluster 2, so it has no similar
		// services even though it is a core service.
		serviceid = 14;
		type = RelationType.similar;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
		serviceid = 64;
		type = RelationType.similar;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() == 0);
	}

	/**
	 * Joins names with single spaces in list order; any element that is neither a service nor an
	 * operation is cast to MessageTBean, and an empty list gives an empty string.
	 */
	private static String names(List<?> beans) {
		StringBuilder names = new StringBuilder();
		for (Object bean : beans) {
			names.append(bean instanceof ServiceTBean ? ((ServiceTBean) bean).getName()
					: bean instanceof OperationTBean ? ((OperationTBean) bean).getName() : ((MessageTBean) bean).getName()).append(' ');
		}
		return names.toString().trim();
	}

	/** anterior groups each service with those before it, subsequence with those after it. */
	@Test
	public void testGetAllRelationViews() {
		String anterior = relations(RelationType.anterior);
		// Each relation renders as main<relatives; and contains ignores the order of relations,
		// but the relatives inside one relation must come in this order.
		Assert.assertTrue(anterior, anterior.contains("s3<s2 s4;") && anterior.contains("s27<s26;"));
		Assert.assertEquals(2, this.query.getAllRelation(RelationType.anterior).size());
		String subsequence = relations(RelationType.subsequence);
		Assert.assertTrue(subsequence, subsequence.contains("s2<s3;") && subsequence.contains("s4<s3;")
				&& subsequence.contains("s26<s27;"));
		String similar = relations(RelationType.similar);
		// s64<; shows that a cluster with a single member still yields a relation, with an empty
		// list of relatives.
		Assert.assertTrue(similar, similar.contains("s14<s15;") && similar.contains("s64<;"));
	}

	private String relations(RelationType type) {
		String relations = "";
		for (Relation relation : (List<Relation>) this.query.getAllRelation(type)) {
			// Every returned relation must carry the type that was asked for.
			Assert.assertEquals(type, relation.getType());
			relations += relation.getMainService().getName() + "<" + names(relation.getRelativeServices()) + ";";
		}
		return relations;
	}

	/** Services, operations and messages of a job found from one another. */
	@Test
	public void testLookups() throws Exception {
		MessageSession messages = (MessageSession) SessionFactory.openSession(SessionType.Message);
		long[] ids = new long[2];
		for (int i = 0; i < 2; i++) {
			MessageTBean message = new MessageTBean();
			message.setJobId(1);
			message.setName(i == 0 ? "GetQuoteRequest" : "GetQuoteResponse");
			message.setServiceId(5);
			// The id is read back after save, so save must fill in the generated id that the
			// operation refers to below.
			Assert.assertTrue(messages.save(message));
			ids[i] = message.getId();
		}
		messages.close();
		OperationSession operations = (OperationSession) SessionFactory.openSession(SessionType.Operation);
		OperationTBean operation = new OperationTBean();
		operation.setJobId(1);
		operation.setName("getQuote");
		operation.setInput(ids[0]);
		// The input and output ids are the only link from the operation to its messages, and
		// getMessageByOperation and getOperationByMessage rely on them.
		operation.setOutput(ids[1]);
		operation.setServiceId(5);
		Assert.assertTrue(operations.save(operation));
		operations.close();
		OperationKeywordSession links = (OperationKeywordSession) SessionFactory.openSession(SessionType.OperationKeyword);
		OperationKeywordTBean link = new OperationKeywordTBean();
		link.setJobId(1);
		link.setKeywordId(9);
		// The link ties keyword 9 to this operation, so querying with service 6 must find nothing,
		// because the operation belongs to service 5.
		link.setOperationId(operation.getId());
		link.setQuantity(1);
		Assert.assertTrue(links.save(link));
		links.close();

		// A count of 64 shows that only the services seeded in setup exist for job 1.
		Assert.assertEquals(64, this.query.getAllService().size());
		Assert.assertEquals("s5", names(this.query.getServiceByName("s5")));
		Assert.assertEquals("s5", names(this.query.getServiceByOperationId(operation.getId())));
		Assert.assertEquals("s5", names(this.query.getServiceByMessageId(ids[1])));
		Assert.assertEquals("getQuote", names(this.query.getOperationByName("getQuote")));
		Assert.assertEquals("getQuote", names(this.query.getOperationByService(5)));
		Assert.assertEquals("getQuote", names(this.query.getOperationByMessage(ids[1])));
		Assert.assertEquals("getQuote", names(this.query.getOperationByKeywordAndServiceId(9, 5)));
		Assert.assertEquals("", names(this.query.getOperationByKeywordAndServiceId(9, 6)));
		Assert.assertEquals("getQuote", names(this.query.getAllOperation()));
		// The request comes before the response, and since names keeps list order, the results
		// must come back in this order.
		Assert.assertEquals("GetQuoteRequest GetQuoteResponse", names(this.query.getMessageByOperation(operation.getId())));
		Assert.assertEquals("GetQuoteRequest GetQuoteResponse", names(this.query.getMessageByService(5)));
		Assert.assertEquals("GetQuoteResponse", names(this.query.getMessageByName("GetQuoteResponse")));
		Assert.assertEquals(2, this.query.getAllMessage().size());
	}

	/** Without a job id the query reads the last job of 003's job table. */
	@Test
	public void testDefaultJobIsTheLastJob() throws Exception {
		// Setup does not create this table; 4 is both the last row inserted and the largest id, so
		// this test does not tell which of those rules picks it.
		MemoryDb.execute("create table JOB (jobid bigint primary key, starttime varchar(64), endtime varchar(64), description varchar(64))");
		MemoryDb.execute("insert into JOB values (1, '', '', ''), (4, '', '', '')");
		Assert.assertEquals(4, new IQueryImpl().getJobId());
	}

	/** Further query objects use the connection that the first one took. */
	@Test
	public void testQueriesShareOneConnection() throws Exception {
		// The query built in setup is already open, so building two more, even for other job ids,
		// must leave the connection count unchanged.
		int open = MemoryDb.connections();
		new IQueryImpl(1);
		new IQueryImpl(3);
		Assert.assertEquals(open, MemoryDb.connections());
	}
}
