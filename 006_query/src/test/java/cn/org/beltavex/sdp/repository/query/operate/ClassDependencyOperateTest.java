/*
 * Checks ClassDependencyOperate with expression "a" over two class beans (ids 1 and 2), using a
 * jMock storage that answers the dependency relation for each id with two named class beans. The
 * test passes only if the first element of the returned list is the bean named "a", since the
 * other three names differ from the expression.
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

public class ClassDependencyOperateTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test method for {@link cn.org.beltavex.sdp.repository.query.operate.ClassDependencyOperate#operate()}.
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
		
		// jMock compares arguments with equals, so this must be the relation type the operator
		// passes to getClassRelation; any other call on the mock fails the test as unexpected.
		final ClassRelationType type = ClassRelationType.dependency;
		
		Mockery context = new Mockery();
		final IClassStorage classStorage = context.mock(IClassStorage.class);
		context.checking(new Expectations() {
			{
				// Each one(...) allows a single call, and the beans' ids 1 and 2 route each lookup
				// to its own two-bean return list.
				one(classStorage).getClassRelation(1, type);
				will(returnValue(returnList1));
				
				one(classStorage).getClassRelation(2, type);
				will(returnValue(returnList2));
			}
		});
		
		ClassDependencyOperate classDependencyOperate = 
			new ClassDependencyOperate(classStorage, op1, list1);
		List resultList1 = classDependencyOperate.operate();
		
		ClassTBean bean;
		bean = (ClassTBean)resultList1.get(0);
		assertEquals("* list[0]", "a", bean.getClassName());
		
	}

}
