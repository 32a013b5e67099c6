/*
 * Tests attribute filtering on className: of two beans only the second is named "a", so it should
 * be the first result.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

/**
 * 对OP数组中的类查询的查询类进行单元测试
 * 
 */

public class ClassAttributeOperateTest extends TestCase {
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
	 * 针对 ClassXXX/*[@XXX="YYY"] 的路径表达式做单元测试
	 *
	 */
	public void testOperate() {
		Op op = new Op();
		op.setExpr("a");
		op.setAttribute("className");
		// Unless the flag is set true, operate() returns null before looking at any bean.
		op.setIsAttribute(true);

		ClassTBean tempbean1 = new ClassTBean();
		ClassTBean tempbean2 = new ClassTBean();
		tempbean2.setClassName("a");
		List tempList = new LinkedList();
		tempList.add(tempbean1);
		tempList.add(tempbean2);
		
		ClassAttributeOperate classAttributeOperate=
		new ClassAttributeOperate(op,tempList);
		// tempbean1, whose name is never set, is expected not to match, leaving tempbean2 alone.
		List resultList=classAttributeOperate.operate();
		ClassTBean getbean=(ClassTBean)resultList.get(0);
		assertEquals("a", getbean.getClassName());
	}

}
