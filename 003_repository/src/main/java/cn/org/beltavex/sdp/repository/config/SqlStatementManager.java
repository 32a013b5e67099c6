/*
 * Keeps one shared jconfig Configuration loaded from the SQL statement file and hands out
 * statements by section and key; initialize must run before getSqlStatement, or config is still
 * null.
 */
package cn.org.beltavex.sdp.repository.config;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationLoader;

public class SqlStatementManager {
	private static SqlStatementManager manager = null;
	private Configuration config;
	
	public static SqlStatementManager singleInstance(){
		if(manager == null){
			manager = new SqlStatementManager();
		}
		return manager;
	}
	
	private SqlStatementManager(){
	}
	
	public void initialize(String filename) throws Exception{
		config = ConfigurationLoader.loadFile("SqlStatements", filename);
	}
	
	public String getSqlStatement(String tablename, String key){
		return config.getProperty(key, null, tablename);
	}
	
	
}
