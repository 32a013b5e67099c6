/*
 * Checks that KeywordOperationSelfOperate, given an IQuery mock, an Op whose expression is a
 * keyword value, and a candidate list, keeps only the candidates the mock reports for that
 * keyword. The mock first turns the value "c" into keyword id 1, then turns id 1 into a list of
 * operations; the test asserts one survivor with id 2.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Description: 测试KeywordOperationSelfOperate<br>
 */
public class KeywordOperationSelfOperateTest extends TestCase {
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testOperate() {
        Op op = new Op();
        op.setExpr("c");
        OperationTBean bean1 = new OperationTBean();
        // Keyword "c" (id 1) finds bean1's id 2 and not bean2's id 3, so only bean1 should be kept.
        bean1.setId(2l);
        OperationTBean bean2 = new OperationTBean();
        bean2.setId(3l);
        // found is final so the anonymous Expectations block can refer to it, and it holds the
        // same bean1 instance that sits in the candidate list.
        final List found = new LinkedList();
        found.add(bean1);
        List list = new LinkedList();
        list.add(bean1);
        list.add(bean2);
        Mockery context = new Mockery();
        final IQuery iQuery = context.mock(IQuery.class);
        context.checking(new Expectations() {
            {
                // Exactly one lookup of each is allowed.
                one(iQuery).getKeywordByValue("c");
                will(returnValue(1l));
                one(iQuery).getOperationByKeyword(1l);
                will(returnValue(found));
            }
        });
        // The test makes no other calls on the mock, so both expected lookups can only come
        // through this object.
        KeywordOperationSelfOperate keywordOperationSelfOperate=new KeywordOperationSelfOperate(iQuery,op,list);
        List resultList=keywordOperationSelfOperate.operate();
        OperationTBean bean=(OperationTBean) resultList.get(0);
        assertEquals(1, resultList.size());
        assertEquals(2l,bean.getId());
    }
}
