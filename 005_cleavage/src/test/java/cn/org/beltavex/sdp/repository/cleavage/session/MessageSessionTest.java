/*
 * JUnit tests for MessageSession on a database reset before each test, with a seed message named
 * "name3" under job 3 saved first. They save a second message with that same name and fetch a
 * message by name. They also run a save, read, update, read by id and delete cycle on text that
 * holds apostrophes.
 */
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
        // Done before the seed is saved, so each test starts from the reset state.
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
            // Only job id and name are set, which is all save's read-back needs; the other fields
            // keep the bean's defaults.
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
        // The name repeats the seed's, so save's read-back by (job 3, "name3") has two candidate
        // rows, and the bean gets the id of whichever one the query returns first.
        Assert.assertTrue( session.save( bean ) );

    }

    @Test
    public void testGetObject() {
        Object[] paras = new String[2];

        paras[0]="3";
        paras[1] = "name3";
        // Finds a message by job "3" and name "name3".
        Object got = session.get( paras );
        Assert.assertTrue( got instanceof MessageTBean );
    }

    /** A name, description and content holding apostrophes are saved, read back, updated and deleted. */
    @Test
    public void testTextWithApostrophe() {
        MessageTBean bean = new MessageTBean();
        bean.setJobId( 3 );
        bean.setName( "user's" );
        bean.setDescription( "the user's id" );
        bean.setServiceId( 53 );
        bean.setTypeId( 3 );
        bean.setContent( "<part name='id'/>" );
        Assert.assertTrue( session.save( bean ) );

        Object[] paras = new String[] { "3", "user's" };
        MessageTBean got = (MessageTBean) session.get( paras );
        Assert.assertNotNull( got );
        // Ids match when save's read-back found this row; "user's" is the only message with that
        // name in job 3 here.
        Assert.assertEquals( bean.getId(), got.getId() );
        Assert.assertEquals( "the user's id", got.getDescription() );
        Assert.assertEquals( 53, got.getServiceId() );
        Assert.assertEquals( "<part name='id'/>", got.getContent() );

        bean.setDescription( "the user's new id" );
        // update picks the row by the id that save filled in, so the bean must have been saved
        // first.
        Assert.assertTrue( session.update( bean ) );
        // Reading by id rather than by name checks that the update kept the name and type id while
        // changing the description.
        got = (MessageTBean) session.get( 3, bean.getId() );
        Assert.assertEquals( "user's", got.getName() );
        Assert.assertEquals( "the user's new id", got.getDescription() );
        Assert.assertEquals( 3, got.getTypeId() );
        Assert.assertTrue( session.delete( bean ) );
        // delete works from job id and name, after which get by name returns null.
        Assert.assertNull( session.get( paras ) );
    }

}
