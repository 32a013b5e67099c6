package cn.org.beltavex.sdp.repository.classstorage.crust.impl;

import cn.org.beltavex.sdp.repository.classstorage.config.Constants;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

class ClassStorageConf {
	/**
	 * flag turns false only after every step succeeds, so a failed init is printed, swallowed and
	 * retried on the next call.
	 */
	static void init() {
		if (flag) {
			try {
				// Initialize connection pool
				RepositoryConf.poolInit();
				pool = ConnectionPool.singleInstance();
				SqlStatementManager manager =SqlStatementManager.singleInstance(); 
				manager.initialize(Constants.LOCAL_SQL_MANAGE_PATH);
				flag = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void close() {
		// Closing resets flag so init can run again.
		if (!flag) {
			// Closes all connections
			pool.close();
			flag = true;
		}
	}
	private static boolean flag = true;
	private static ConnectionPool pool = null;
}
