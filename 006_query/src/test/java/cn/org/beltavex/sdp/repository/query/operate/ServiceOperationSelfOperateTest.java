/*
 * Checks that ServiceOperationSelfOperate filters two operations by name and keeps the one named
 * "a".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceOperationSelfOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		//准备
		Op op = new Op();
		// A non-"*" expression sends operate() down the filtering path instead of returning the
		// input list.
		op.setExpr("a");
		// The unnamed first operation must be dropped, so the named one ends up at index 0.
		OperationTBean operationTBean1 = new OperationTBean();
		OperationTBean operationTBean2 = new OperationTBean();
		operationTBean2.setName("a");
		List list = new LinkedList();
		list.add(operationTBean1);
		list.add(operationTBean2);
		ServiceOperationSelfOperate serviceOperationSelfOperate =
			new ServiceOperationSelfOperate(op, list);
		//执行
		List resultList = serviceOperationSelfOperate.operate();
		//断言
		OperationTBean resultOperationTBean = (OperationTBean)resultList.get(0);
		assertEquals("a",resultOperationTBean.getName());
	}

}
