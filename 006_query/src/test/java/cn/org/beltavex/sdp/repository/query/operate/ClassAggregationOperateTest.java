/*
 * Tests the composition expansion with name filtering, using a jMock mock of the class storage.
 * Two input classes with ids 1 and 2 map to related lists [a, b] and [c, d], and the expression
 * "a" should leave bean a at the head of the result.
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

/**
 * 针对 ClassXXX(/**)/包含::zzz 的查询做单元测试
 *
 */
public class ClassAggregationOperateTest extends TestCase {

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
		// The op gets only an expression; any value other than "*" sends operate() down the
		// name-filter path.
		Op op = new Op();
		op.setExpr("a");
		ClassTBean tempbean1 = new ClassTBean();
		ClassTBean tempbean2 = new ClassTBean();
		tempbean1.setClassId(1L);
		tempbean2.setClassId(2L);
		List tempList = new LinkedList();
		tempList.add(tempbean1);
		tempList.add(tempbean2);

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



		ClassRelationType type=ClassRelationType.composition;
		//mock
		Mockery mockery=new Mockery();
		final IClassStorage classStorage=(IClassStorage)mockery
		.mock(IClassStorage.class);
		// Each one(...) expectation answers a single getClassRelation call for that id and the
		// composition type.
		mockery.checking(new Expectations(){
			{
				//expectation
				one(classStorage).getClassRelation(1L,type);will(returnValue(returnList1));
				one(classStorage).getClassRelation(2L,type);will(returnValue(returnList2));
				
			}
		});
		ClassAggregationOperate classAggregationOperate=
		new ClassAggregationOperate(classStorage,op,tempList);
		// Trace: the lists join to [a, b, c, d], and filtering by "a" leaves [a], so element 0 is
		// bean a.
		List resultList=classAggregationOperate.operate();
		ClassTBean getbean=(ClassTBean)resultList.get(0);
		assertEquals("* list[0]","a", getbean.getClassName());
	}
}
