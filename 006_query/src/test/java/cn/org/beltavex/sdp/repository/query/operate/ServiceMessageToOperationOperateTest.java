/*
 * Checks that ServiceMessageToOperationOperate queries operations for each input message and keeps
 * only those named like the expression. A jMock IQuery returns one operation per message id. The
 * test expects the operation named "c" to be first in the result.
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

public class ServiceMessageToOperationOperateTest extends TestCase {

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
		MessageTBean messageTBean1 = new MessageTBean();
		MessageTBean messageTBean2 = new MessageTBean();
		// Ids 1 and 2 are the keys the mock expects, since operate() passes getId() to
		// getOperationByMessage.
		messageTBean1.setId(1L);
		messageTBean2.setId(2L);
		List inputList = new LinkedList();
		inputList.add(messageTBean1);
		inputList.add(messageTBean2);
		//准备要返回的值
		OperationTBean returnOperationTBean1 = new OperationTBean();
		OperationTBean returnOperationTBean2 = new OperationTBean();
		// Message 1 maps to operation "a" and message 2 to "c"; the concatenation is [a, c], and
		// the filter keeps only "c".
		returnOperationTBean1.setName("a");
		returnOperationTBean2.setName("c");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnOperationTBean1);
		returnList2.add(returnOperationTBean2);
		//准备expects
		Mockery context = new Mockery();
		final IQuery iQuery = (IQuery)context.mock(IQuery.class);
		context.checking(new Expectations(){
			{
				// Each id is expected exactly once, matching one query per input message.
				one(iQuery).getOperationByMessage(1L);
				will(returnValue(returnList1));
				one(iQuery).getOperationByMessage(2L);
				will(returnValue(returnList2));
			}
		});
		ServiceMessageToOperationOperate serviceMessageToOperationOperate =
			new ServiceMessageToOperationOperate(iQuery,op, inputList);
		//执行
		List resultList1 = serviceMessageToOperationOperate.operate();
		//断言
		OperationTBean resultOperationTBean = (OperationTBean) resultList1.get(0);
		assertEquals("c",resultOperationTBean.getName());
		
	}

}
