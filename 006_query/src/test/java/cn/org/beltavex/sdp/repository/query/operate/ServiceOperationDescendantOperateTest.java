/*
 * Checks that ServiceOperationDescendantOperate returns a pair, operations first and messages
 * second, each filtered by the expression "c". A jMock IQuery gives two messages per operation id,
 * so four messages are gathered before filtering.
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

public class ServiceOperationDescendantOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		//准备第一个参数
		Op op = new Op();
		op.setExpr("c");
		//准备第二个参数
		OperationTBean operationTBean1 = new OperationTBean();
		OperationTBean operationTBean2 = new OperationTBean();
		operationTBean1.setId(1L);
		operationTBean2.setId(2L);
		// Only operation 2 carries the name "c", so it should be the sole entry of the list at
		// index 0.
		operationTBean2.setName("c");
		List inputList = new LinkedList();
		inputList.add(operationTBean1);
		inputList.add(operationTBean2);
		//准备要返回的值
		MessageTBean returnMessageTBean1 = new MessageTBean();
		MessageTBean returnMessageTBean2 = new MessageTBean();
		MessageTBean returnMessageTBean3 = new MessageTBean();
		MessageTBean returnMessageTBean4 = new MessageTBean();
		// Operation 1 maps to messages "a" and "b", and operation 2 to "c" and "d"; the collected
		// order is a, b, c, d, and the filter keeps only "c".
		returnMessageTBean1.setName("a");
		returnMessageTBean2.setName("b");
		returnMessageTBean3.setName("c");
		returnMessageTBean4.setName("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnMessageTBean1);
		returnList1.add(returnMessageTBean2);
		returnList2.add(returnMessageTBean3);
		returnList2.add(returnMessageTBean4);
		//准备expects
		Mockery context = new Mockery();
		final IQuery iQuery = (IQuery)context.mock(IQuery.class);
		context.checking(new Expectations(){
			{
				// Each id is expected exactly once, in the order operate() walks the input list.
				one(iQuery).getMessageByOperation(1L);
				will(returnValue(returnList1));
				one(iQuery).getMessageByOperation(2L);
				will(returnValue(returnList2));
			}
		});
		ServiceOperationDescendantOperate serviceOperationDescendantOperate =
			new ServiceOperationDescendantOperate(iQuery,op, inputList);
		//执行
		List resultList1 = serviceOperationDescendantOperate.operate();
		//断言
		List l0 = (List)resultList1.get(0);
		OperationTBean resultOperationTBean = (OperationTBean) l0.get(0);
		assertEquals("c",resultOperationTBean.getName());
		// Index 1 holds the messages whose name matched the expression.
		List l1 = (List)resultList1.get(1);
		MessageTBean resultMessageTBean = (MessageTBean) l1.get(0);
		assertEquals("c",resultMessageTBean.getName());
	}

}
