/*
 * Checks that ClassExtendOperate gathers the generalization relations of class beans 1 and 2 and
 * keeps only those named like the expression. The mock returns names a, b, c and d across the two
 * lookups, so with expression "a" only returnBean1 survives and is the first element.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ClassExtendOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassExtendOperate#operate()}.
	 */
	public void testOperate() {
		Op op1 = new Op();
		op1.setExpr("a");
		
		ClassTBean bean1 = new ClassTBean();
		ClassTBean bean2 = new ClassTBean();
		bean1.setClassId(1);
		bean2.setClassId(2);
		List list1 = new LinkedList();
		list1.add(bean1);
		list1.add(bean2);
		
		ClassTBean returnBean1 = new ClassTBean();
		ClassTBean returnBean2 = new ClassTBean();
		ClassTBean returnBean3 = new ClassTBean();
		ClassTBean returnBean4 = new ClassTBean();
		returnBean1.setClassName("a");
		returnBean2.setClassName("b");
		returnBean3.setClassName("c");
		returnBean4.setClassName("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(returnBean1);
		returnList1.add(returnBean2);
		returnList2.add(returnBean3);
		returnList2.add(returnBean4);
		
		// The operator always asks for the generalization relation, and jMock compares this
		// argument with equals, so a different type here would make each lookup an unexpected
		// call.
		final ClassRelationType type = ClassRelationType.generalization;
		
		Mockery context = new Mockery();
		final IClassStorage classStorage = context.mock(IClassStorage.class);
		context.checking(new Expectations() {
			{
				one(classStorage).getClassRelation(1, type);
				will(returnValue(returnList1));
				
				one(classStorage).getClassRelation(2, type);
				will(returnValue(returnList2));
			}
		});
		
		ClassExtendOperate classExtendOperate = 
			new ClassExtendOperate(classStorage, op1, list1);
		// operate returns null rather than an empty list when no name matches, so the get(0) below
		// also relies on at least one match.
		List resultList1 = classExtendOperate.operate();
		
		ClassTBean bean;
		bean = (ClassTBean)resultList1.get(0);
		assertEquals("* list[0]", "a", bean.getClassName());
		
	}

}
