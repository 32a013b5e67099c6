/*
 * JUnit tests that run KeywordSession against a database reset before each test and reached
 * through the connection pool. Each test starts after one keyword, value "aa" with description
 * "xx" under job 1, has been saved. The tests check lookup by value and by get, a second save, and
 * a save, read, delete round trip for text holding apostrophes.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class KeywordSessionTest {

    private IQuery query;
    private KeywordSession session;

    @Before
    public void init() throws Exception {
        // Done before the seed is saved, so each test starts its lookups from the reset state.
        MemoryDb.reset();
        // arbitrary the arg(jobId)
        this.query =
                new IQueryImpl( 1 );

        this.session = new KeywordSession();
        try {
            session.setConnection( ConnectionPool.singleInstance().getConnection() );
            KeywordTBean seed = new KeywordTBean();
            seed.setJobId( 1 );
            seed.setValue( "aa" );
            seed.setDescription( "xx" );
            // Setup fails here if the seed cannot be saved, rather than a later lookup failing for
            // a less obvious reason.
            Assert.assertTrue( session.save( seed ) );
        } catch (Exception e) {
            Assert.fail( e.getMessage() );
        }
    }

    @Test
    public void testGetByValue() {
        KeywordTBean bean = null;

        Object[] paras = new String[2];
        // Job "1" and value "aa" match the seed row.
        paras[0] = "1";
        paras[1] = "aa";

        bean = (KeywordTBean) session.getByValue( paras );
        Assert.assertNotNull( bean );
        Assert.assertNotNull( bean.getValue() );
        Assert.assertNotNull( bean.getDescription() );
    }

    @Test
    public void testGet() {
        KeywordTBean bean = null;

        Object[] paras = new String[2];
        paras[0] = "1";
        // Both strings go into get's statement text; on the freshly reset database the seed is
        // expected to be found with them.
        paras[1] = "1";

        bean = (KeywordTBean) session.get( paras );
        Assert.assertNotNull( bean );
        Assert.assertNotNull( bean.getValue() );
        Assert.assertNotNull( bean.getDescription() );
    }

    @Test
    public void testSave() {
        KeywordTBean bean = new KeywordTBean();
        bean.setJobId( 1 );
        bean.setValue( "bb" );
        bean.setDescription( "xx" );

        // A value different from the seed's, so the read-back inside save has exactly one row to
        // find.
        Assert.assertTrue( session.save( bean ) );
    }

    /** A value and a description holding an apostrophe are saved, found, read back and deleted. */
    @Test
    public void testValueWithApostrophe() {
        KeywordTBean bean = new KeywordTBean();
        bean.setJobId( 1 );
        bean.setValue( "o'clock" );
        bean.setDescription( "the user's id" );
        Assert.assertTrue( session.save( bean ) );

        Object[] paras = new String[] { "1", "o'clock" };
        KeywordTBean got = (KeywordTBean) session.getByValue( paras );
        Assert.assertNotNull( got );
        // Equal ids show that the id save copied from getByValue belongs to the row the lookup
        // finds.
        Assert.assertEquals( bean.getId(), got.getId() );
        Assert.assertEquals( "o'clock", got.getValue() );
        Assert.assertEquals( "the user's id", got.getDescription() );
        // delete matches on job id and value, so the same bean removes the row and the repeated
        // lookup then returns null.
        Assert.assertTrue( session.delete( bean ) );
        Assert.assertNull( session.getByValue( paras ) );
    }

}
