/*
 * Checks that ClassSelfOperate keeps only the class bean whose name equals the expression "a".
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Description: 测试ClassSelfOperate
 */

public class ClassSelfOperateTest extends TestCase {
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testOperate() {
        Op op1 = new Op();
        op1.setExpr("a");
        // bean1 is left without a class name, so it cannot equal "a". Only bean2 passes the
        // filter.
        ClassTBean bean1 = new ClassTBean();
        ClassTBean bean2 = new ClassTBean();
        bean2.setClassName("a");
        List list1 = new LinkedList();
        list1.add(bean1);
        list1.add(bean2);
        ClassSelfOperate classSelfOperate=new ClassSelfOperate(op1,list1);
        List resultList=classSelfOperate.operate();
        // With bean1 filtered out, bean2 is the first and only result.
        ClassTBean bean=(ClassTBean) resultList.get(0);
        assertEquals("a",bean.getClassName());
    }
}
