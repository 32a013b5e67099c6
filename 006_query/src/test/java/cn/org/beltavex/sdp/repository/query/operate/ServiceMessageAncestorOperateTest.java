/*
 * Tests the message ancestor operate with mocked lookups from message ids to operations and
 * services. It checks that the name filter "c" puts the matching service in slot 0 and the
 * matching operation in slot 1.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ServiceMessageAncestorOperateTest extends TestCase {

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testOperate() {
        
        Op op1 = new Op();
        op1.setExpr("c");
        
        // The input messages carry only ids; with no names none of them match "c", so slot 2 stays
        // empty and is not asserted.
        MessageTBean bean1 = new MessageTBean();
        MessageTBean bean2 = new MessageTBean();
        bean1.setId((long)1);
        bean2.setId((long)2);
        List list1 = new LinkedList();
        list1.add(bean1);
        list1.add(bean2);
        OperationTBean returnBean1 = new OperationTBean();
        OperationTBean returnBean2 = new OperationTBean();
        // returnBean3 and returnBean4 are services, even though they sit beside the operations;
        // getServiceByMessageId hands them back.
        ServiceTBean returnBean3 = new ServiceTBean();
        ServiceTBean returnBean4 = new ServiceTBean();
        returnBean1.setName("a");
        returnBean2.setName("c");
        returnBean3.setName("c");
        returnBean4.setName("d");
        List returnList1 = new LinkedList();
        List returnList2 = new LinkedList();
        List returnList3 = new LinkedList();
        List returnList4 = new LinkedList();
        returnList1.add(returnBean1);
        returnList2.add(returnBean2);
        returnList3.add(returnBean3);
        returnList4.add(returnBean4);
        
        Mockery context = new Mockery();
        final IQuery iQuery = context.mock(IQuery.class);
        
        // Operation and service lookups are each expected once per message id, matching the two
        // query calls the loop makes for each bean.
        context.checking(new Expectations(){
            {
                one(iQuery).getOperationByMessage((long)1);will(returnValue(returnList1));
                one(iQuery).getOperationByMessage((long)2);will(returnValue(returnList2));
                one(iQuery).getServiceByMessageId((long)1);will(returnValue(returnList3));
                one(iQuery).getServiceByMessageId((long)2);will(returnValue(returnList4));
            }
        });

        ServiceMessageAncestorOperate serviceMessageAncestorOperate = new ServiceMessageAncestorOperate(iQuery,op1,list1);
        
        List resultList1 = serviceMessageAncestorOperate.operate();
        // Trace: the service names c, d filter down to [c] in slot 0, and the operation names a, c
        // filter down to [c] in slot 1.
        List l0 = (List)resultList1.get(0);
        
        ServiceTBean bean = (ServiceTBean)l0.get(0);
        assertEquals("c",bean.getName());
        // Reading operations from slot 1 relies on the add order in the operate; reordering those
        // adds would break this cast.
        List l1 = (List)resultList1.get(1);
        OperationTBean Mbean = (OperationTBean)l1.get(0);
        assertEquals("c",Mbean.getName());
    }
}
