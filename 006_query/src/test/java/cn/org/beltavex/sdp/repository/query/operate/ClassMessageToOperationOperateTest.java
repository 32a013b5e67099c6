/*
 * Checks that ClassMessageToOperationOperate keeps only the owning method whose name matches the
 * expression. jMock maps parameters with ids 1 and 2 to methods named "a" and "c". With expression
 * "c", the operate call should return a list whose first entry is the method named "c".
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

public class ClassMessageToOperationOperateTest extends TestCase {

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
		
		ParameterTBean bean1=new ParameterTBean();
		ParameterTBean bean2=new ParameterTBean();
		bean1.setParameterId(1L);
		bean2.setParameterId(2L);
		List list1=new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		MethodTBean returnBean1=new MethodTBean();
		MethodTBean returnBean2=new MethodTBean();
		returnBean1.setMethodName("a");
		returnBean2.setMethodName("c");
		
		Mockery context=new Mockery();
		final IClassStorage classStorage=context.mock(IClassStorage.class);
		// Each expectation allows one lookup per parameter id, which matches the single pass
		// operate makes over its input.
		context.checking(new Expectations(){{
			one(classStorage).getMethodByParameterId(1L);
			will(returnValue(returnBean1));
		}	
		});
		context.checking(new Expectations(){{
			one(classStorage).getMethodByParameterId(2L);
			will(returnValue(returnBean2));
		}	
		});
		
		ClassMessageToOperationOperate classMessageToOperationOperate=new ClassMessageToOperationOperate(classStorage,op1,list1);
		List	resultList1=classMessageToOperationOperate.operate();
		
		// Trace: ids 1 and 2 give methods "a" and "c", and filtering on "c" drops "a", so index 0
		// holds "c".
		MethodTBean bean=(MethodTBean) resultList1.get(0);
		assertEquals("c",bean.getMethodName());
		
	}

}
