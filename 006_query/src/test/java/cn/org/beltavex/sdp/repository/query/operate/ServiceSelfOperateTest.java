/*
 * Checks the query-free service filter. Two service beans go in, and only the second is given the
 * name "a", which is also the selector, so that bean must come out at the head of the result.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ServiceSelfOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ServiceSelfOperate#operate()}.
	 */
	@SuppressWarnings("unchecked")
	public void testOperate(){
		/**初始化里面的参数*/
		Op op1 = new Op();
		op1.setExpr("a");
		ServiceTBean bean1 = new ServiceTBean();
		ServiceTBean bean2 = new ServiceTBean();
		// bean1 has no name set, so the test expects bean2 to be the match.
		bean2.setName("a");
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ServiceSelfOperate serviceSelfOperate = new ServiceSelfOperate(op1,list1);
		List resultList = serviceSelfOperate.operate();
		ServiceTBean bean = (ServiceTBean)resultList.get(0);
		
		assertEquals("a",bean.getName());
		
	}
}
