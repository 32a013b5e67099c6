/*
 * Checks that ServiceOperationAttributeOperate, filtering by the methodName attribute, keeps the
 * operation named "a".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceOperationAttributeOperateTest extends TestCase {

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
		// methodName selects the name comparison; isAttribute must also be true, or operate()
		// returns null.
		op.setAttribute("methodName");
		op.setIsAttribute(true);
		// The first operation has no name and must be dropped, leaving the named one at index 0.
		OperationTBean operationTBean1 = new OperationTBean();
		OperationTBean operationTBean2 = new OperationTBean();
		operationTBean2.setName("a");
		List list = new LinkedList();
		list.add(operationTBean1);
		list.add(operationTBean2);
		ServiceOperationAttributeOperate serviceOperationAttributeOperate =
			new ServiceOperationAttributeOperate(op, list);
		//执行
		List resultList = serviceOperationAttributeOperate.operate();
		//断言
		OperationTBean resultOperationTBean = (OperationTBean)resultList.get(0);
		assertEquals("a",resultOperationTBean.getName());
	}

}
