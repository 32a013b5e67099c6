/*
 * Checks the similar-relation step with a jMock IQuery. Services 1 and 2 are expected to be
 * queried with the similar relation type and return [a, b] and [c, d]. The combined list is a, b,
 * c, d, and the selector "a" filters it to [a], whose first element must be named "a".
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

public class ServiceSimilarOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ServiceSimilarOperate#operate()}.
	 */
	@SuppressWarnings("unchecked")
	public void testOperate(){
		/**初始化里面的参数*/
		Op op1 = new Op();
		// "a" is the first name of the first returned list, so the match comes from service 1.
		op1.setExpr("a");
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		bean1.setId(1L);
		bean2.setId(2L);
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
		
		// Declared final so that the anonymous Expectations block can use it. The same value must
		// be passed in both expectations for the mock to match the calls.
		final RelationType type = RelationType.similar;
		
		/** 使用jmock进行测试*/
		
		Mockery context = new Mockery();
		final IQuery iQuery = context.mock(IQuery.class);
		
		context.checking(new Expectations(){
			{
				// Each id is expected once, together with the relation type.
				one(iQuery).getServiceByRelation(1L,type);
				will(Expectations.returnValue(returnList1));
				
				one(iQuery).getServiceByRelation(2L,type);
				will(Expectations.returnValue(returnList2));
			}
		});
		ServiceSimilarOperate serviceSimilarOperate = new ServiceSimilarOperate(iQuery,op1,list1);
		List resultList1 = serviceSimilarOperate.operate();
		// The result is [a]; a null result would throw before the assertion.
		ServiceTBean bean = (ServiceTBean)resultList1.get(0);
		
		assertEquals("* list[0]","a",bean.getName());
		
	}
}
