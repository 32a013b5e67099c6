/*
 * Keeps one shared configuration loaded from a file and looks up SQL statement text in it by table
 * name and key.
 */
package cn.org.beltavex.sdp.repository.cleavage.config;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationLoader;

public class SqlStatementManager {
    private static SqlStatementManager manager = null;
    private Configuration config;
    
    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static SqlStatementManager singleInstance() {
        if (null == manager) {
            manager = new SqlStatementManager();
        }
        return manager;
    }

    private SqlStatementManager(){
    }
    
    /**
     * Must run before getSqlStatement, because until then config is null.
     */
    public void  initialize(String filename) throws Exception
    {
		config = ConfigurationLoader.loadFile("SqlStatements", filename);
    }
    
    public String getSqlStatement(String tablename, String key) {
    	// The table name picks the configuration category, and a missing key yields null.
    	return config.getProperty(key,null,tablename);
    }
}
