/*
 * Checks that the singleton pool can be initialized from the in-memory test configuration, hand
 * out a connection and run a query on it. Any exception fails the test.
 */
package cn.org.beltavex.sdp.repository.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import junit.framework.TestCase;

public class ConnectionPoolTest extends TestCase
{
    public void testGetConnection()
    {
        Statement cmd = null;
        try
        {
            ConnectionPool pool = ConnectionPool.singleInstance();
            // conf/pool-config.xml on the in-memory database of the tests
            pool.initialize(getClass().getResource("/pool-config-mem.xml").getPath());
            Connection conn = pool.getConnection();
            // A system table of the database is queried, so the test needs no tables of its own.
            String cmdText = "select * from INFORMATION_SCHEMA.SYSTEM_USERS;";   

            cmd = conn.createStatement();
            cmd.executeQuery(cmdText);
            conn.close();
            pool.close();
        }
        catch (Exception e)
        {
            System.err.println (e.getMessage ());
            e.printStackTrace(System.err);
            fail(); 
        } 
        finally {
            try
            {
                // cmd is still null if the failure came before createStatement, hence the check.
                if (cmd != null) cmd.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
         }  
    }
}
