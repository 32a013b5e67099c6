/*
 * Checks that ServiceMessageAttributeOperate, filtering by the parameterName attribute, keeps only
 * the message whose name matches.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceMessageAttributeOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {

		//准备
		Op op = new Op();
		op.setExpr("a");
		op.setAttribute("parameterName");
		// Without isAttribute set to true, operate() returns null and the get(0) below throws
		// NullPointerException.
		op.setIsAttribute(true);
		// The first bean has no name, so of the two inputs only the second should survive, ending
		// up at index 0.
		MessageTBean messageTBean1 = new MessageTBean();
		MessageTBean messageTBean2 = new MessageTBean();
		messageTBean2.setName("a");
		List inputList = new LinkedList();
		inputList.add(messageTBean1);
		inputList.add(messageTBean2);
		ServiceMessageAttributeOperate serviceMessageAttributeOperate
			= new ServiceMessageAttributeOperate(op,inputList);
		//执行
		List resultList = serviceMessageAttributeOperate.operate();
		//断言
		MessageTBean resultMessageTBean = (MessageTBean) resultList.get(0);
		assertEquals("a",resultMessageTBean.getName());
		
		
	}

}
