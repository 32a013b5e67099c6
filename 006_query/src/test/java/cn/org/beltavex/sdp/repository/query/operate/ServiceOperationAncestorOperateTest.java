/*
 * Checks that ServiceOperationAncestorOperate returns a pair of lists, services first and
 * operations second, both filtered by name. Two operations map through a mocked IQuery to services
 * "a" and "c". With expression "c", both the service list and the operation list should start with
 * an item named "c".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceOperationAncestorOperateTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testOperate() {
		//准备第一个参数
		Op op = new Op();
		op.setExpr("c");
		//准备第二个参数
		OperationTBean operationTBean1 = new OperationTBean();
		OperationTBean operationTBean2 = new OperationTBean();
		operationTBean1.setId(1L);
		operationTBean2.setId(2L);
		// Only operation 2 is named "c", so it is the single entry expected in the operations list
		// at index 1.
		operationTBean2.setName("c");
		List inputList = new LinkedList();
		inputList.add(operationTBean1);
		inputList.add(operationTBean2);
		//准备要返回的值
		ServiceTBean returnServiceTBean1 = new ServiceTBean();
		ServiceTBean returnServiceTBean2 = new ServiceTBean();
		returnServiceTBean1.setName("a");
		returnServiceTBean2.setName("c");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnServiceTBean1);
		returnList2.add(returnServiceTBean2);
		//准备expects
		Mockery context = new Mockery();
		final IQuery iQuery = (IQuery)context.mock(IQuery.class);
		context.checking(new Expectations(){
			{
				// Each operation id is expected exactly once; operation 1 yields service "a",
				// which the filter drops, and operation 2 yields service "c".
				one(iQuery).getServiceByOperationId(1L);
				will(returnValue(returnList1));
				one(iQuery).getServiceByOperationId(2L);
				will(returnValue(returnList2));
			}
		});
		ServiceOperationAncestorOperate serviceOperationAncestorOperate =
			new ServiceOperationAncestorOperate(iQuery,op, inputList);
		//执行
		List resultList1 = serviceOperationAncestorOperate.operate();
		//断言
		List l0 = (List)resultList1.get(0);
		ServiceTBean resultServiceTBean = (ServiceTBean) l0.get(0);
		assertEquals("c",resultServiceTBean.getName());
		// Index 1 holds the operations whose name matched the expression.
		List l1 = (List)resultList1.get(1);
		OperationTBean resultOperationTBean = (OperationTBean) l1.get(0);
		assertEquals("c",resultOperationTBean.getName());
		
	}

}
