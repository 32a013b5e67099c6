package cn.org.beltavex.sdp.repository.classstorage.crust.impl;

import cn.org.beltavex.sdp.repository.classstorage.config.Constants;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

class ClassStorageConf {
	/**
	 * uninitialized turns false only after every step succeeds, so a failed init is printed,
	 * swallowed and retried on the next call.
	 */
	static void init() {
		if (uninitialized) {
			try {
				// Initialize connection pool
				RepositoryConf.poolInit();
				pool = ConnectionPool.singleInstance();
				SqlStatementManager manager =SqlStatementManager.singleInstance(); 
				manager.initialize(Constants.LOCAL_SQL_MANAGE_PATH);
				uninitialized = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void close() {
		// Closing resets uninitialized so init can run again.
		if (!uninitialized) {
			// Closes all connections
			pool.close();
			uninitialized = true;
		}
	}
	private static boolean uninitialized = true;
	private static ConnectionPool pool = null;
}
