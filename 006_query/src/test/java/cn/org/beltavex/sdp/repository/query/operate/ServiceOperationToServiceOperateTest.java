/*
 * Checks the operation-to-service step with a jMock IQuery. Operation 1 maps to service a and
 * operation 2 maps to service c. Filtering the combined list [a, c] by "c" must put service c
 * first. The two ids drive two expected calls, so the order of the operations fixes the order of
 * the gathered services.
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

public class ServiceOperationToServiceOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ServiceOperationToServiceOperate#operate()}.
	 */
	@SuppressWarnings("unchecked")
	public void testOperate(){
		/**初始化里面的参数*/
		Op op1 = new Op();
		// The selector "c" matches the service returned for the second operation only.
		op1.setExpr("c");
		
		OperationTBean bean1 = new OperationTBean();
		OperationTBean bean2 = new OperationTBean();
		bean1.setId(1L);
		bean2.setId(2L);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ServiceTBean returnBean1 = new ServiceTBean();
		ServiceTBean returnBean2 = new ServiceTBean();
		returnBean1.setName("a");
		returnBean2.setName("c");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnBean1);
		returnList2.add(returnBean2);
		
		/** 使用jmock进行测试*/
		Mockery context = new Mockery();
		final IQuery iQuery = context.mock(IQuery.class);
		
		// Each getServiceByOperationId call is expected once, with the id set on the matching
		// bean.
		context.checking(new Expectations(){
			{
				one(iQuery).getServiceByOperationId(1L);
				will(Expectations.returnValue(returnList1));
				
				one(iQuery).getServiceByOperationId(2L);
				will(Expectations.returnValue(returnList2));
			}
		});
		
		ServiceOperationToServiceOperate serviceOperationToServiceOperate = new ServiceOperationToServiceOperate(iQuery,op1,list1);
		List resultList1 = serviceOperationToServiceOperate.operate();
		// The filtered result here is [c], so index 0 holds the only match.
		ServiceTBean bean = (ServiceTBean)resultList1.get(0);
		
		assertEquals("c",bean.getName());
		
	}
}
