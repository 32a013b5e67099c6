package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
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
        OperationKeywordTBean bean1 = new OperationKeywordTBean();
        // Keyword id 1 equals the mocked lookup result for "c", so this bean should be kept.
        bean1.setKeywordId(1l);
        List list = new LinkedList();
        list.add(bean1);
        Mockery context = new Mockery();
        final IQuery iQuery = context.mock(IQuery.class);
        context.checking(new Expectations() {
            {
                // Exactly one lookup is allowed. operate calls it once per bean, so the list must
                // hold a single bean.
                one(iQuery).getKeywordByValue("c");
                will(returnValue(1l));
            }
        });
        KeywordOperationSelfOperate keywordOperationSelfOperate=new KeywordOperationSelfOperate(iQuery,op,list);
        List resultList=keywordOperationSelfOperate.operate();
        OperationKeywordTBean bean=(OperationKeywordTBean) resultList.get(0);
        assertEquals(1l,bean.getKeywordId());
    }
}
