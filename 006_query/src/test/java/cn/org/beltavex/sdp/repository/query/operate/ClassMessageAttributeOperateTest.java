/*
 * Checks that ClassMessageAttributeOperate keeps only parameter beans whose parameterPosition,
 * turned into a string, equals the expression "2"; only bean2 has position 2.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class ClassMessageAttributeOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassMessageAttributeOperate#operate()}.
	 */
	public void testOperate() {
		Op op1 = new Op();
		op1.setExpr("2");
		// parameterPosition is one of the attribute names operate knows; an unknown name makes it
		// return null.
		op1.setAttribute("parameterPosition");
		// Without this flag, or with a null attribute, operate returns null and the get(0) below
		// would fail.
		op1.setIsAttribute(true);
		
		ParameterTBean bean1 = new ParameterTBean();
		ParameterTBean bean2 = new ParameterTBean();
		bean2.setParameterPosition(2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassMessageAttributeOperate classMessageAttributeOperate = 
			new ClassMessageAttributeOperate(op1, list1);
		List resultList = classMessageAttributeOperate.operate();
		ParameterTBean bean;
		bean = (ParameterTBean)resultList.get(0);
		assertEquals(2, bean.getParameterPosition());
	}

}
