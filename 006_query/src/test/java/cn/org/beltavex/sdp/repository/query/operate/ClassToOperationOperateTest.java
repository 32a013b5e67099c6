/*
 * Checks ClassToOperationOperate with a jMock class storage. Two class beans with ids 1 and 2 map
 * to methods a, b and c, d, and filtering by the expression "c" must leave method c first.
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

/**
 * Description: 测试ClassToOperationOperate<br>
 */
public class ClassToOperationOperateTest extends TestCase {
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testOperate() {
        //参数
        Op op1 = new Op();
        // The expression is compared with method names. Only returnBean3 is named "c".
        op1.setExpr("c");
        //参数
        ClassTBean bean1 = new ClassTBean();
        ClassTBean bean2 = new ClassTBean();
        bean1.setClassId(1l);
        bean2.setClassId(2l);
        List list1 = new LinkedList();
        list1.add(bean1);
        list1.add(bean2);
        //返回值
        MethodTBean returnBean1 = new MethodTBean();
        MethodTBean returnBean2 = new MethodTBean();
        MethodTBean returnBean3 = new MethodTBean();
        MethodTBean returnBean4 = new MethodTBean();
        returnBean1.setMethodName("a");
        returnBean2.setMethodName("b");
        returnBean3.setMethodName("c");
        returnBean4.setMethodName("d");
        List returnList1 = new LinkedList();
        List returnList2 = new LinkedList();
        returnList1.add(returnBean1);
        returnList1.add(returnBean2);
        returnList2.add(returnBean3);
        returnList2.add(returnBean4);
        Mockery context = new Mockery();
        final IClassStorage classStorage = context.mock(IClassStorage.class);
        context.checking(new Expectations() {
            {
                // The mock answers by class id, so the step must pass each bean's getClassId to
                // getMethodByClassId. Calls with any other argument would not match these
                // expectations.
                one(classStorage).getMethodByClassId(1l);
                will(returnValue(returnList1));
                one(classStorage).getMethodByClassId(2l);
                will(returnValue(returnList2));
            }
        });
        ClassToOperationOperate classToOperationOperate = new ClassToOperationOperate(classStorage, op1, list1);
        List resultList1 = classToOperationOperate.operate();
        // Pooling gives [a, b, c, d], and the name filter for "c" leaves [c], so index 0 holds
        // method c.
        MethodTBean Mbean = (MethodTBean) resultList1.get(0);
        assertEquals("c", Mbean.getMethodName());
    }
}
