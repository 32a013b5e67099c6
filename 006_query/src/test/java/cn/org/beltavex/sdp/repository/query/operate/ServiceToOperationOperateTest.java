/*
 * Checks the service-to-operation step with a jMock IQuery. Services 1 and 2 return the operation
 * lists [a, b] and [c, d]. The gathered list a, b, c, d is filtered by the selector "c", so the
 * single operation named "c" must come back first. The beans returned by the mock are
 * OperationTBean, matching the cast in the filter loop.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceToOperationOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ServiceToOperationOperate#operate()}.
	 */
	@SuppressWarnings("unchecked")
	public void testOperate(){
		/**初始化里面的参数*/
		Op op1 = new Op();
		// "c" picks the first operation returned for service 2.
		op1.setExpr("c");
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		bean1.setId(1L);
		bean2.setId(2L);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		
		OperationTBean returnBean1 = new OperationTBean();
		OperationTBean returnBean2 = new OperationTBean();
		OperationTBean returnBean3 = new OperationTBean();
		OperationTBean returnBean4 = new OperationTBean();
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
		
		/** 使用jmock进行测试*/
		Mockery context = new Mockery();
		final IQuery iQuery = context.mock(IQuery.class);
		
		// getOperationByService is expected once per service id, with ids taken from the input
		// beans.
		context.checking(new Expectations(){
			{
				one(iQuery).getOperationByService(1L);
				will(Expectations.returnValue(returnList1));
				
				one(iQuery).getOperationByService(2L);
				will(Expectations.returnValue(returnList2));
			}
		});
		
		ServiceToOperationOperate serviceToOperationOperate = new ServiceToOperationOperate(iQuery,op1,list1);
		List resultList1 = serviceToOperationOperate.operate();
		// With one match the result is [c], so index 0 is that operation.
		OperationTBean Mbean = (OperationTBean)resultList1.get(0);
		
		assertEquals("c",Mbean.getName());
		
	}
}
