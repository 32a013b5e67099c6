/*
 * Tests the descendant operate with a mocked query layer, checking that a named expression keeps
 * the matching operations in slot 1 and the matching messages in slot 2.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceDescendantOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		
		Op op1 = new Op();
		// "c" is not "*", so the filtering branch runs and the result is three filtered lists.
		op1.setExpr("c");
		
		// The input services have ids but no names, so slot 0 stays empty; the test reads only
		// slots 1 and 2.
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		bean1.setId((long)1);
		bean2.setId((long)2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		OperationTBean returnBean1 = new OperationTBean();
		OperationTBean returnBean2 = new OperationTBean();
		MessageTBean returnBean3 = new MessageTBean();
		MessageTBean returnBean4 = new MessageTBean();
		returnBean1.setName("a");
		returnBean2.setName("c");
		returnBean3.setName("c");
		returnBean4.setName("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		List returnList3 = new LinkedList();
		List returnList4 = new LinkedList();
		returnList1.add(returnBean1);
		returnList2.add(returnBean2);
		returnList3.add(returnBean3);
		returnList4.add(returnBean4);
		
		Mockery context = new Mockery();
		final IQuery iQuery = context.mock(IQuery.class);
		
		context.checking(new Expectations(){
			{
				// Operations and messages are each expected once per service id, since both query
				// methods run in the same loop pass for each bean.
				one(iQuery).getOperationByService((long)1);will(returnValue(returnList1));
				one(iQuery).getOperationByService((long)2);will(returnValue(returnList2));
				one(iQuery).getMessageByService((long)1);will(returnValue(returnList3));
				one(iQuery).getMessageByService((long)2);will(returnValue(returnList4));
			}
		});

		ServiceDescendantOperate serviceDescendantOperate = new ServiceDescendantOperate(iQuery,op1,list1);
		
		List resultList1 = serviceDescendantOperate.operate();
		// Trace: the operation names a, c filter down to [c] and the message names c, d filter
		// down to [c], so element 0 of each slot is the bean named c.
		List l1 = (List)resultList1.get(1);
		List l2 = (List)resultList1.get(2);
		
		OperationTBean Mbean = (OperationTBean)l1.get(0);
		assertEquals("c",Mbean.getName());
		MessageTBean Pbean = (MessageTBean)l2.get(0);
		assertEquals("c",Pbean.getName());
	}
}
