/*
 * Checks that ClassOperationAttributeOperate filters on the methodName attribute. Of two methods
 * only the second is named "a", so with expression "a" the first result entry should be that
 * method.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ClassOperationAttributeOperateTest extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		Op op1=new Op();
		op1.setExpr("a");
		op1.setAttribute("methodName");
		// The attribute flag must be set, or operate returns null before filtering and the get
		// below would fail.
		op1.setIsAttribute(true);
		
		MethodTBean bean1=new MethodTBean();
		MethodTBean bean2=new MethodTBean();
		bean2.setMethodName("a");
		List list1=new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassOperationAttributeOperate classOperationAttributeOperate=new ClassOperationAttributeOperate(op1,list1);
		List resultList=classOperationAttributeOperate.operate();
		
		MethodTBean bean=(MethodTBean) resultList.get(0);
		assertEquals("a",bean.getMethodName());
	}

}
