/*
 * Checks that KeywordServiceAttributeOperate filters services by the "serviceId" attribute. Only
 * the service whose id matches the expression may remain.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Description: KeywordServiceAttributeOperate测试 <br>
 */
public class KeywordServiceAttributeOperateTest extends TestCase {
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
        // The expression is text. The step compares it with the id as written by String.valueOf,
        // so an id of 5 becomes "5".
        op1.setExpr("5");
        op1.setAttribute("serviceId");
        // Without this flag, the step returns null before looking at the list, and get(0) below
        // would fail.
        op1.setIsAttribute(true);
        // bean1 has no id set, so only bean2, with id 5, should match "5" on attribute
        // "serviceId".
        ServiceTBean bean1 = new ServiceTBean();
        ServiceTBean bean2 = new ServiceTBean();
        bean2.setId(5l);
        List list1 = new LinkedList();
        list1.add(bean1);
        list1.add(bean2);
        KeywordServiceAttributeOperate keywordServiceAttributeOperate =new KeywordServiceAttributeOperate(op1,list1);
        List resultList=keywordServiceAttributeOperate.operate();
        ServiceTBean bean=(ServiceTBean)resultList.get(0);
        // bean2 is the only match, so the single result carries id 5.
        assertEquals(5l,bean.getId());

    }
}
