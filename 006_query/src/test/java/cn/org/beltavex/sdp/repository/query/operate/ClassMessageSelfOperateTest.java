/*
 * Checks that ClassMessageSelfOperate, given an expression other than "*", keeps only parameter
 * beans whose type equals it; of the two beans only bean2 is typed "a".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ClassMessageSelfOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassMessageSelfOperate#operate()}.
	 */
	public void testOperate() {
		Op op1 = new Op();
		op1.setExpr("a");
		
		ParameterTBean bean1 = new ParameterTBean();
		ParameterTBean bean2 = new ParameterTBean();
		bean2.setParameterType("a");
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassMessageSelfOperate classMessageSelfOperate = 
			new ClassMessageSelfOperate(op1, list1);
		// With no match the result would be null, not empty, so reaching get(0) shows the filter
		// found bean2; with "*" the input list itself would be returned.
		List resultList = classMessageSelfOperate.operate();
		ParameterTBean bean;
		bean = (ParameterTBean)resultList.get(0);
		assertEquals("a", bean.getParameterType());
	}

}
