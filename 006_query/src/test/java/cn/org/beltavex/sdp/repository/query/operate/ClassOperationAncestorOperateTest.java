/*
 * Checks both halves of the ClassOperationAncestorOperate result for an expression other than "*".
 * Methods 1 and 2 (only 2 is named "c") are mocked to belong to classes "a" and "c". With
 * expression "c", the first sublist should start with class "c" and the second with method "c".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ClassOperationAncestorOperateTest extends TestCase {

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
		// Method 1 gets no name, so only method 2 can pass the name filter.
		bean2.setMethodName("c");
		List list1=new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassTBean returnBean1=new ClassTBean();
		ClassTBean returnBean2=new ClassTBean();
		returnBean1.setClassName("a");
		returnBean2.setClassName("c");
		
		Mockery context=new Mockery();
		final IClassStorage classStorage=context.mock(IClassStorage.class);
		context.checking(new Expectations(){{
			// The mock returns class "a" for method 1 and class "c" for method 2, so the class
			// filter keeps only the second.
			one(classStorage).getClassByMethodId(1L);
			will(returnValue(returnBean1));
		}	
		});
		context.checking(new Expectations(){{
			one(classStorage).getClassByMethodId(2L);
			will(returnValue(returnBean2));
		}	
		});
		
		ClassOperationAncestorOperate classOperationAncestorOperate=new ClassOperationAncestorOperate(classStorage,op1,list1);
		List	resultList1=classOperationAncestorOperate.operate();
		
		// Index 0 holds the class sublist and index 1 the method sublist, in the order operate
		// adds them.
		List l0 = (List)resultList1.get(0);
		ClassTBean bean=(ClassTBean) l0.get(0);
		assertEquals("c",bean.getClassName());
	
		List l1 = (List)resultList1.get(1);
		MethodTBean Mbean=(MethodTBean) l1.get(0);
		assertEquals("c",Mbean.getMethodName());
	}

}
