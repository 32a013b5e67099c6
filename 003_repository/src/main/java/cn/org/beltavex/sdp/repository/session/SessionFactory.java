/*
 * Builds the DBSession subclass that matches the requested SessionType and gives it a connection
 * from the shared ConnectionPool singleton. Callers get null for an unmatched type or when the
 * pool returns no connection, so they must check the result before use.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;

/**
 * 打开某种类型的数据库连接
 * 
 */
public class SessionFactory {
	public static DBSession openSession(SessionType type)  throws Exception {
		// 产生相关的DBSession对象
		DBSession session = null;
		switch(type){
		case Service: 
			session = new ServiceSession();
			break;
		case Job:
			session = new JobSession();
			break;
		case Java:
			session = new JavaSession();
			break;
		case Jar:
			session = new JarSession();
			break;
		case Class:
			session = new ClassSession();
			break;
		case Project:
			session = new ProjectSession();
			break;
		case BusinessEntity:
			session = new BusinessEntitySession();
			break;
		default:
			return null;
		}
		// 从连接池获取数据库连接
		ConnectionPool pool = ConnectionPool.singleInstance();
		Connection conn = pool.getConnection();
		if (conn == null) {
			return null;
		} else {
			session.setConnection(conn);
			return session;
		}
	}
}
