/*
 * Tests ServiceKeywordSession against an in-memory database that is reset before every test, so
 * each test starts from one seeded row for job 1, service 1 and keyword 1 with quantity 1. The
 * tests then save the same key values again, save with the boolean flag set, and update, each
 * expecting true.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ServiceKeywordSessionTest {
    private IQuery
            query;
    private ServiceKeywordSession
            session;

    /**
     * Any exception while connecting or seeding fails the test with its message, and the seed
     * insert itself must return true.
     */
    @Before
    public void
    init() throws Exception
    {
        MemoryDb.reset();
        query = new IQueryImpl(1l);
        session = new ServiceKeywordSession();

        try {
            session.setConnection(
                    ConnectionPool.singleInstance().
                            getConnection()
            );
            ServiceKeywordTBean seed = new ServiceKeywordTBean();
            seed.setJobId(1l);
            seed.setServiceId(1l);
            seed.setKeywordId(1l);
            seed.setQuantity(1l);
            Assert.assertTrue(session.save(seed));
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void testSaveObject() {
        ServiceKeywordTBean
                bean = new ServiceKeywordTBean();

        bean.setJobId(1l);
        bean.setServiceId(1l);
        bean.setKeywordId(1l);
        bean.setQuantity(1l);

        Assert.assertTrue(
                session.save(bean)
        );
    }

    /**
     * Saves a bean with the same keys as the seed, through the two-argument save with true as the
     * flag.
     */
    @Test
    public void testSaveObjectBoolean() {
        ServiceKeywordTBean
                bean = new ServiceKeywordTBean();

        bean.setJobId(1l);
        bean.setServiceId(1l);
        bean.setKeywordId(1l);
        bean.setQuantity(1l);

        Assert.assertTrue(
                session.save(bean, true)
        );
    }


    /**
     * The bean repeats the seeded row's keys and quantity, and update must report true for it.
     */
    @Test
    public void testUpdate() {
        ServiceKeywordTBean
                bean = new ServiceKeywordTBean();

        bean.setJobId(1l);
        bean.setServiceId(1l);
        bean.setKeywordId(1l);
        bean.setQuantity(1l);

        Assert.assertTrue(
                session.update(bean)
        );
    }
}
