/*
 * Checks that filtering on serviceName keeps only the bean whose name equals the expression.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceAttributeOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		
		Op op1 = new Op();
		op1.setExpr("a");
		op1.setAttribute("serviceName");
		// Without this flag the operate returns null, and the get below would throw.
		op1.setIsAttribute(true);	
		
		// bean1 has no name, so its null name fails the match and only bean2 ("a") survives, which
		// makes it element 0 of the result.
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		bean2.setName("a");
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);

		ServiceAttributeOperate serviceAttributeOperate = new ServiceAttributeOperate(op1,list1);

		List resultList = serviceAttributeOperate.operate();
		ServiceTBean bean = (ServiceTBean)resultList.get(0);
		assertEquals("a",bean.getName());
	}
}
