/*
 * Checks that ClassOperationToClassOperate maps methods to their classes through storage and then
 * filters by class name. jMock maps methods 1 and 2 to classes "a" and "c". With expression "c",
 * the first result should be class "c".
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

public class ClassOperationToClassOperateTest extends TestCase {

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
		List list1=new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassTBean returnBean1=new ClassTBean();
		ClassTBean returnBean2=new ClassTBean();
		returnBean1.setClassName("a");
		returnBean2.setClassName("c");
		
		Mockery context=new Mockery();
		final IClassStorage classStorage=context.mock(IClassStorage.class);
		// One lookup is expected per method id, as operate calls getClassByMethodId once for each
		// input method.
		context.checking(new Expectations(){{
			one(classStorage).getClassByMethodId(1L);
			will(returnValue(returnBean1));
		}	
		});
		context.checking(new Expectations(){{
			one(classStorage).getClassByMethodId(2L);
			will(returnValue(returnBean2));
		}	
		});
		
		ClassOperationToClassOperate classOperationToClassOperate=new ClassOperationToClassOperate(classStorage,op1,list1);
		List	resultList1=classOperationToClassOperate.operate();
		
		// Trace: classes "a" then "c" are collected, and the name filter drops "a", so index 0 is
		// "c".
		ClassTBean bean=(ClassTBean) resultList1.get(0);
		assertEquals("c",bean.getClassName());
	}
	
}
