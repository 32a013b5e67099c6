/*
 * Checks that ClassDescendantOperate, given expression "c", narrows the methods and parameters it
 * fetches for each class to those named or typed "c". Two class beans (ids 1 and 2) drive four
 * mocked storage calls, one method list and one parameter list per id, and the result's method
 * list at index 1 and parameter list at index 2 must each start with the "c" bean.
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

public class ClassDescendantOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassDescendantOperate#operate()}.
	 */
	public void testOperate() {
		Op op1 = new Op();
		// "c" is not "*", so operate takes the filtering branch instead of returning everything it
		// fetched unfiltered.
		op1.setExpr("c");
		
		ClassTBean bean1 = new ClassTBean();
		ClassTBean bean2 = new ClassTBean();
		bean1.setClassId(1);
		bean2.setClassId(2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		MethodTBean returnBean1 = new MethodTBean();
		MethodTBean returnBean2 = new MethodTBean();
		ParameterTBean returnBean3 = new ParameterTBean();
		ParameterTBean returnBean4 = new ParameterTBean();
		returnBean1.setMethodName("a");
		returnBean2.setMethodName("c");
		returnBean3.setParameterType("c");
		returnBean4.setParameterType("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		List returnList3 = new LinkedList();
		List returnList4 = new LinkedList();
		returnList1.add(returnBean1);
		returnList2.add(returnBean2);
		returnList3.add(returnBean3);
		returnList4.add(returnBean4);
		
		Mockery context = new Mockery();
		final IClassStorage classStorage = context.mock(IClassStorage.class);
		context.checking(new Expectations() {
			{
				// Each one(...) allows one call, matching operate's single getMethodByClassId and
				// getParameterByClassId per class bean; methods "a" and "c" and parameter types
				// "c" and "d" are pooled across both classes before filtering.
				one(classStorage).getMethodByClassId(1);
				will(returnValue(returnList1));
				
				one(classStorage).getMethodByClassId(2);
				will(returnValue(returnList2));
				
				one(classStorage).getParameterByClassId(1);
				will(returnValue(returnList3));
				
				one(classStorage).getParameterByClassId(2);
				will(returnValue(returnList4));
			}
		});
		
		ClassDescendantOperate classDescendantOperate = 
			new ClassDescendantOperate(classStorage, op1, list1);
		List resultList1 = classDescendantOperate.operate();
		// Index 0, the matched classes, is left unchecked because neither class bean has a name
		// set.
		List l1 = (List)resultList1.get(1);
		List l2 = (List)resultList1.get(2);
		
		MethodTBean Mbean;
		Mbean = (MethodTBean)l1.get(0);
		assertEquals("c", Mbean.getMethodName());
		
		ParameterTBean Pbean;
		Pbean = (ParameterTBean)l2.get(0);
		assertEquals("c", Pbean.getParameterType());
	}

}
