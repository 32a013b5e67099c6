package cn.org.beltavex.sdp.repository.cleavage.query.impl;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.Relation;
import cn.org.beltavex.sdp.repository.cleavage.query.RelationType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class IQueryImplTest {

	private IQuery query;

	@Before
	public void setup() {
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
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
		serviceid = 33;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() == 0);

		serviceid = 3;
		type = RelationType.anterior;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() > 0);
		serviceid = 59;
		result = this.query.getServiceByRelation(serviceid, type);
		Assert.assertNotNull(result);
		Assert.assertTrue(result.size() == 0);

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
}
