/*
 * Checks both halves of the ClassOperationDescendantOperate result for expression "c". Method 1 is
 * mocked to have parameters of types "a" and "b", and method 2 (named "c") parameters of types "c"
 * and "d". The flattened list is a, b, c, d, so the type filter keeps only "c" and the name filter
 * keeps only method 2.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ClassOperationDescendantOperateTest extends TestCase {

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
		op1.setExpr("c");
		
		MethodTBean bean1=new MethodTBean();
		MethodTBean bean2=new MethodTBean();
		bean1.setMethodId(1L);
		bean2.setMethodId(2L);
		// Only method 2 is named, so it is the one method the name filter can keep.
		bean2.setMethodName("c");
		List list1=new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ParameterTBean returnBean1=new ParameterTBean();
		ParameterTBean returnBean2=new ParameterTBean();
		ParameterTBean returnBean3=new ParameterTBean();
		ParameterTBean returnBean4=new ParameterTBean();
		returnBean1.setParameterType("a");
		returnBean2.setParameterType("b");
		returnBean3.setParameterType("c");
		returnBean4.setParameterType("d");
		// Each method gets its own parameter list, which the mock returns for that method id.
		List returnList1=new LinkedList();
		List returnList2=new LinkedList();
		returnList1.add(returnBean1);
		returnList1.add(returnBean2);
		returnList2.add(returnBean3);
		returnList2.add(returnBean4);
		
		Mockery context=new Mockery();
		final IClassStorage classStorage=context.mock(IClassStorage.class);
		// Exactly one call per method id is expected, since operate fetches parameters once for
		// each input method.
		context.checking(new Expectations(){{
			one(classStorage).getParameterByMethodId(1L);
			will(returnValue(returnList1));
		}	
		});
		context.checking(new Expectations(){{
			one(classStorage).getParameterByMethodId(2L);
			will(returnValue(returnList2));
		}	
		});
		
		ClassOperationDescendantOperate classOperationDescendantOperate=new ClassOperationDescendantOperate(classStorage,op1,list1);
		List	resultList1=classOperationDescendantOperate.operate();
		
		// Index 0 is the filtered method sublist and index 1 the filtered parameter sublist.
		List l0 = (List)resultList1.get(0);
		MethodTBean bean=(MethodTBean) l0.get(0);
		assertEquals("c",bean.getMethodName());
		
		List l1 = (List)resultList1.get(1);
		ParameterTBean Mbean=(ParameterTBean) l1.get(0);
		assertEquals("c",Mbean.getParameterType());
	}

}
