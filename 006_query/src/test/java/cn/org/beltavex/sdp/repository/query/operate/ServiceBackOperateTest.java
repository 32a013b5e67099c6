/*
 * Tests the subsequence lookup with a mocked query layer. Two input services each return two
 * followers, and filtering by the name "a" must leave the first follower of service 1 at the
 * front.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.RelationType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceBackOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		
		Op op1 = new Op();
		// The expression is not "*", so the operate runs its name-filter branch.
		op1.setExpr("a");
		
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		bean1.setId((long)1);
		bean2.setId((long)2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
				
		ServiceTBean returnBean1 = new ServiceTBean();
		ServiceTBean returnBean2 = new ServiceTBean();
		ServiceTBean returnBean3 = new ServiceTBean();
		ServiceTBean returnBean4 = new ServiceTBean();
		returnBean1.setName("a");
		returnBean2.setName("b");
		returnBean3.setName("c");
		returnBean4.setName("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnBean1);
		returnList1.add(returnBean2);
		returnList2.add(returnBean3);
		returnList2.add(returnBean4);
		// The mock answers only for subsequence, so the operate must pass exactly this relation
		// type.
		final RelationType type = RelationType.subsequence;
		
		Mockery context = new Mockery();
		final IQuery iQuery = context.mock(IQuery.class);
		
		context.checking(new Expectations(){
			{
				// Each id is expected once, matching the one call the operate makes per input
				// bean; a call with another id or type would fail under jMock.
				one(iQuery).getServiceByRelation((long)1,type);will(returnValue(returnList1));
				one(iQuery).getServiceByRelation((long)2,type);will(returnValue(returnList2));
			}
		});

		ServiceBackOperate serviceBackOperate = new ServiceBackOperate(iQuery,op1,list1);

		List resultList1 = serviceBackOperate.operate();
		// Trace: the collected names are a, b, c, d; filtering on "a" leaves only returnBean1, at
		// index 0.
		ServiceTBean bean = (ServiceTBean)resultList1.get(0);
			
		assertEquals("* list[0]","a",bean.getName());
	}
}
