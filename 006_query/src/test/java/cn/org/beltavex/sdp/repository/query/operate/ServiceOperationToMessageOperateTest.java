/*
 * Checks the operation-to-message step against a jMock IQuery. Operations with ids 1 and 2 return
 * the message lists [a, b] and [c, d]. The combined list is a, b, c, d, and the selector "c" must
 * leave message c at the head of the result. Only the name filter path is exercised, not "*" or
 * the null results.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceOperationToMessageOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ServiceOperationToMessageOperate#operate()}.
	 */
	@SuppressWarnings("unchecked")
	public void testOperate(){
		/**初始化里面的参数*/
		Op op1 = new Op();
		// The selector names exactly one of the four messages the mock returns.
		op1.setExpr("c");
		
		OperationTBean bean1 = new OperationTBean();
		OperationTBean bean2 = new OperationTBean();
		bean1.setId(1L);
		bean2.setId(2L);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		MessageTBean returnBean1 = new MessageTBean();
		MessageTBean returnBean2 = new MessageTBean();
		MessageTBean returnBean3 = new MessageTBean();
		MessageTBean returnBean4 = new MessageTBean();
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
		
		// Each operation id is expected to be queried once, and each returns its own list.
		context.checking(new Expectations(){
			{
				one(iQuery).getMessageByOperation(1L);
				will(Expectations.returnValue(returnList1));
				
				one(iQuery).getMessageByOperation(2L);
				will(Expectations.returnValue(returnList2));
			}
		});
		
		ServiceOperationToMessageOperate serviceOperationToMessageOperate = new ServiceOperationToMessageOperate(iQuery,op1,list1);
		List resultList1 = serviceOperationToMessageOperate.operate();
		// The filter leaves [c]; a null result would throw here instead of failing the assertion.
		MessageTBean Mbean = (MessageTBean)resultList1.get(0);
		
		assertEquals("c",Mbean.getName());
		
	}
}
