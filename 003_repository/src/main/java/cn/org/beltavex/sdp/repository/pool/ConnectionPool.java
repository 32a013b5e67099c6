/*
 * Wraps the static SmartPoolFactory behind a singleton that is created on first request.
 * initialize builds the factory from a configuration file, and getConnection and close pass
 * straight to the factory's static methods.
 */
package cn.org.beltavex.sdp.repository.pool;

import java.sql.Connection;

import org.smartlib.pool.core.SmartPoolFactory;

public class ConnectionPool
{
    
    public void initialize(String filename) throws Exception  
    {
        if (smp == null)
        {
            smp = new SmartPoolFactory(filename);
        }
        else
        {
            // A second initialize shuts the running pool down before building the new one from the
            // given file.
            SmartPoolFactory.shutDown();
            smp = new SmartPoolFactory(filename);
        }
    }
    
    private ConnectionPool()
    {
        
    }
    
    public static ConnectionPool singleInstance()
    {
        if (pool == null)
        {
            pool = new ConnectionPool();
        } 
        return pool;     
    }
    
    public Connection getConnection() throws Exception
    {
        return SmartPoolFactory.getConnection();
    }
    
    public void close()
    {
        SmartPoolFactory.shutDown();
    }
    
    
    private static ConnectionPool pool = null;
    private SmartPoolFactory smp;

}
