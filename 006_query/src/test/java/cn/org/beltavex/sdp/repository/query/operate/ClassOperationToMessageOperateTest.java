/*
 * Checks that the step from methods to parameters keeps only the parameters whose type equals the
 * expression. Two method beans with ids 1 and 2 are given. The jMock class storage answers
 * parameters of types a and b for method 1, and c and d for method 2. The first result must be of
 * type "c".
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

public class ClassOperationToMessageOperateTest extends TestCase {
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
        // The expression is matched against parameter types. Of the four parameters below, only
        // the third has type "c".
        op1.setExpr("c");
        //参数
        MethodTBean bean1 = new MethodTBean();
        MethodTBean bean2 = new MethodTBean();
        bean1.setMethodId(1l);
        bean2.setMethodId(2l);
        List list1 = new LinkedList();
        list1.add(bean1);
        list1.add(bean2);
        //返回值
        ParameterTBean returnBean1 = new ParameterTBean();
        ParameterTBean returnBean2 = new ParameterTBean();
        ParameterTBean returnBean3 = new ParameterTBean();
        ParameterTBean returnBean4 = new ParameterTBean();
        returnBean1.setParameterType("a");
        returnBean2.setParameterType("b");
        returnBean3.setParameterType("c");
        returnBean4.setParameterType("d");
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
                // Each method id gets its own answer list. The result therefore depends on the
                // step looking up parameters by the id of every method bean it receives.
                one(classStorage).getParameterByMethodId(1l);
                will(returnValue(returnList1));
                one(classStorage).getParameterByMethodId(2l);
                will(returnValue(returnList2));
            }
        });
        ClassOperationToMessageOperate classOperationToMessageOperate = new ClassOperationToMessageOperate(classStorage, op1, list1);
        List resultList1 = classOperationToMessageOperate.operate();
        // The parameters of method 1 (a, b) come before those of method 2, so finding "c" at index
        // 0 means a and b were dropped.
        ParameterTBean Mbean = (ParameterTBean) resultList1.get(0);
        assertEquals("c", Mbean.getParameterType());
    }
}
