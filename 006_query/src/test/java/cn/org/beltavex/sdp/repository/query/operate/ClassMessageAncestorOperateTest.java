/*
 * Checks that ClassMessageAncestorOperate climbs from two parameter beans (ids 1 and 2) to the
 * method and class each belongs to, then filters both by the expression "c". The mock gives
 * methods a and c and classes c and d, so index 0 must start with class c and index 1 with method
 * c.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ClassMessageAncestorOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassMessageAncestorOperate#operate()}.
	 */
	public void testOperate() {
		Op op1 = new Op();
		// Not "*", so operate filters the pooled classes and methods by name instead of returning
		// them whole.
		op1.setExpr("c");
		
		ParameterTBean bean1 = new ParameterTBean();
		ParameterTBean bean2 = new ParameterTBean();
		bean1.setParameterId(1);
		bean2.setParameterId(2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		MethodTBean returnBean1 = new MethodTBean();
		MethodTBean returnBean2 = new MethodTBean();
		ClassTBean returnBean3 = new ClassTBean();
		ClassTBean returnBean4 = new ClassTBean();
		returnBean1.setMethodName("a");
		returnBean2.setMethodName("c");
		returnBean3.setClassName("c");
		returnBean4.setClassName("d");
		
		Mockery context = new Mockery();
		final IClassStorage classStorage = context.mock(IClassStorage.class);
		context.checking(new Expectations() {
			{
				// These lookups each return a single bean rather than a list, and operate adds
				// each non-null one to its pool.
				one(classStorage).getMethodByParameterId(1);
				will(returnValue(returnBean1));
				
				one(classStorage).getMethodByParameterId(2);
				will(returnValue(returnBean2));
				
				one(classStorage).getClassByParameterId(1);
				will(returnValue(returnBean3));
				
				one(classStorage).getClassByParameterId(2);
				will(returnValue(returnBean4));
			}
		});
		
		ClassMessageAncestorOperate classMessageAncestorOperate = 
			new ClassMessageAncestorOperate(classStorage, op1, list1);
		List resultList1 = classMessageAncestorOperate.operate();
		// Index 2, the parameters whose type equals "c", is not checked since neither parameter
		// bean has a type set.
		List l0 = (List)resultList1.get(0);
		
		ClassTBean bean;
		bean = (ClassTBean)l0.get(0);
		assertEquals("c", bean.getClassName());
		
		List l1 = (List)resultList1.get(1);
		MethodTBean Mbean;
		Mbean = (MethodTBean)l1.get(0);
		assertEquals("c", Mbean.getMethodName());
	}

}
