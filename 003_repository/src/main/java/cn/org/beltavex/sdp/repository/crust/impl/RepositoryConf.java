package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.config.Constants;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

public class RepositoryConf {
	private static boolean poolNeedsInit = true;
	private static boolean managerNeedsInit = true;
	private static ConnectionPool pool = null;
	
	public static void init(){
		poolInit();
		managerInit();
	}
	
	/**
	 * Sets up the connection pool once: a second ConnectionPool.initialize would close every
	 * connection handed out so far.
	 */
	public static synchronized void poolInit(){
		if(poolNeedsInit){
			try {
				//get a connection pool instance
				pool = ConnectionPool.singleInstance();
				pool.initialize(Constants.LOCAL_POOL_CONFIG_PATH);
				poolNeedsInit = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the Sql-Statement file once.
	 */
	public static synchronized void managerInit(){
		if(managerNeedsInit){
			try {
				//get a Sql-Statement instance
				SqlStatementManager manager = SqlStatementManager.singleInstance();
				manager.initialize(Constants.LOCAL_SQL_MANAGE_PATH);
				managerNeedsInit = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void close(){
		if(!poolNeedsInit){
			pool.close();
			poolNeedsInit = true;
		}
	}
}
