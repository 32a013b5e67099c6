/*
 * Tests UserSession against a store prepared before each test: setup calls MemoryDb.reset(),
 * attaches a pooled connection to a new session and saves a seed user "act" with password "sdp".
 * testGet then looks that user up, and testSave stores a second user unless a lookup already finds
 * one.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.UserTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * UserSession Tester.
 * 
 */
public class UserSessionTest
{
    private IQuery query;

    private UserSession session;

    @Before
    public void init() throws Exception {
        MemoryDb.reset();
        query = new IQueryImpl(1L);
        session = new UserSession();
        try {
            // The connection is set before the seed save, which goes through this same session.
            session.setConnection(ConnectionPool.singleInstance().getConnection());
            UserTBean seed = new UserTBean();
            seed.setUserName("act");
            seed.setPassword("sdp");
            // A false result fails setup here, and any exception is caught below and fails with
            // its message.
            Assert.assertTrue(session.save(seed));
        } catch (Exception e) {
            Assert.fail(e.getMessage());
        }
    }

    /**
     * Method: get
     * 
     */
    @Test
    public void testGet() {
        UserTBean result = null;
        // A String[2] held as Object[]; only the first slot gets the seeded name "act", and the
        // second stays null.
        Object[] paras = new String[2];
        paras[0] = "act";
        result = (UserTBean)session.get(paras);
        Assert.assertNotNull(result);
        Assert.assertNotNull(result.getUserName());
        Assert.assertNotNull(result.getPassword());
    }

    /**
     * Method: save
     * 
     */
    @Test
    public void testSave() {
        String username = "actuser";
        UserTBean bean = new UserTBean();
        bean.setUserName(username);
        bean.setPassword("sdp");
        // Here get takes a bare String instead of an array; a found user is only re-checked,
        // otherwise save must return true.
        if (session.get(username) != null) {
            Assert.assertNotNull(session.get(username));
        }
        else {
            Assert.assertTrue(session.save(bean));
        }
    }

}
