/*
 * Tests the call-relation expansion with a jMock mock of the class storage. Classes 1 and 2 return
 * [a, b] and [c, d] for the call type, and filtering the joined list by "a" should put bean a
 * first.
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

public class ClassCallOperateTest extends TestCase {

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

	/**
	 * 针对 ClassXXX(/**)/调用::zzz 的查询做单元测试
	 */
	public void testOperate() {
		Op op = new Op();
		// An expression other than "*" makes operate() keep only beans whose class name equals it.
		op.setExpr("a");
		ClassTBean tempbean1 = new ClassTBean();
		ClassTBean tempbean2 = new ClassTBean();
		tempbean1.setClassId(1L);
		tempbean2.setClassId(2L);
		List tempList = new LinkedList();
		tempList.add(tempbean1);
		tempList.add(tempbean2);

		// Input beans carry only ids for the lookup, while returned beans carry only names for the
		// filter.
		ClassTBean tempbean3 = new ClassTBean();
		ClassTBean tempbean4 = new ClassTBean();
		ClassTBean tempbean5 = new ClassTBean();
		ClassTBean tempbean6 = new ClassTBean();
		tempbean3.setClassName("a");
		tempbean4.setClassName("b");
		tempbean5.setClassName("c");
		tempbean6.setClassName("d");
		List returnList1 = new LinkedList();
		List returnList2 = new LinkedList();
		returnList1.add(tempbean3);
		returnList1.add(tempbean4);
		returnList2.add(tempbean5);
		returnList2.add(tempbean6);

		// The expectations use the call type, matching the relation ClassCallOperate requests from
		// the storage.
		ClassRelationType type=ClassRelationType.call;
		//mock
		Mockery mockery=new Mockery();
		final IClassStorage classStorage=(IClassStorage)mockery
		.mock(IClassStorage.class);
		mockery.checking(new Expectations(){
			{
				//expectation
				one(classStorage).getClassRelation(1L,type);will(returnValue(returnList1));
				one(classStorage).getClassRelation(2L,type);will(returnValue(returnList2));
				
			}
		});
		ClassCallOperate classCallOperate=
		new ClassCallOperate(classStorage,op,tempList);
		// Trace: [a, b] plus [c, d] gives four beans; only a matches, so the result is [a].
		List resultList=classCallOperate.operate();
		ClassTBean getbean=(ClassTBean)resultList.get(0);
		assertEquals("* list[0]","a", getbean.getClassName());

	}
}
