package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.config.Constants;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

public class RepositoryConf {
	private static boolean flag = true;
	private static ConnectionPool pool = null;
	
	public static void init(){
		if(flag){
			try {
				//get a connection pool instance
				pool = ConnectionPool.singleInstance();
				pool.initialize(Constants.LOCAL_POOL_CONFIG_PATH);
				
				//get a Sql-Statement instance
				SqlStatementManager manager = SqlStatementManager.singleInstance();
				manager.initialize(Constants.LOCAL_SQL_MANAGE_PATH);
				
				//finished initializing
				flag = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void close(){
		if(!flag){
			pool.close();
			flag = true;
		}
	}
}
