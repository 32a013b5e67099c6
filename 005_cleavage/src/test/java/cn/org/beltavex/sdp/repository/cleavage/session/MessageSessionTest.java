package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MessageSessionTest {

    private IQuery query;
    private MessageSession session;

    @Before
    public void init() throws Exception {
        MemoryDb.reset();
        // arbitrary jobId
        this.query =
                new IQueryImpl( 1 );

        this.session = new MessageSession();
        try {
            session.setConnection( ConnectionPool.singleInstance().getConnection() );
            MessageTBean seed = new MessageTBean();
            seed.setJobId( 3 );
            seed.setName( "name3" );
            Assert.assertTrue( session.save( seed ) );
        } catch (Exception e) {
            Assert.fail( e.getMessage() );
        }
    }

    /**
     * Test save.
     */

    @Test
    public void testSaveObject() {
        MessageTBean bean = new MessageTBean();

        bean.setJobId( 3 );
        bean.setName( "name3" );
        bean.setServiceId(53);
        bean.setTypeId(3);
        bean.setDescription( "3" + "discription" );
        bean.setContent( "script" );
        Assert.assertTrue( session.save( bean ) );

    }

    @Test
    public void testGetObject() {
        Object[] paras = new String[2];

        paras[0]="3";
        paras[1] = "name3";
        Object got = session.get( paras );
        Assert.assertTrue( got instanceof MessageTBean );
    }
}
