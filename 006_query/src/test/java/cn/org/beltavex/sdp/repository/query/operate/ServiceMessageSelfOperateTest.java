/*
 * Checks that ServiceMessageSelfOperate filters a list of two messages by name, keeping the one
 * named "a".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceMessageSelfOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		
		//准备
		Op op = new Op();
		// A non-"*" expression makes operate() take the name-filtering path; no attribute settings
		// are needed for this operation.
		op.setExpr("a");
		// messageTBean1 stays unnamed, so it must be dropped, leaving the named bean at index 0.
		MessageTBean messageTBean1 = new MessageTBean();
		MessageTBean messageTBean2 = new MessageTBean();
		messageTBean2.setName("a");
		List inputList = new LinkedList();
		inputList.add(messageTBean1);
		inputList.add(messageTBean2);
		ServiceMessageSelfOperate serviceMessageSelfOperate 
			= new ServiceMessageSelfOperate(op,inputList);
		//执行
		List resultList = serviceMessageSelfOperate.operate();
		//断言
		MessageTBean resultMessageTBean = (MessageTBean) resultList.get(0);
		assertEquals("a", resultMessageTBean.getName());
	}

}
