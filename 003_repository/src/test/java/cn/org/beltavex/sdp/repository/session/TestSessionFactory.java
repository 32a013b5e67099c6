/*
 * Mirrors the production factory's mapping from type to session, but binds each new session to a
 * fresh DriverManager connection to a named HSQLDB in-memory database, so tests run without the
 * connection pool. The HSQLDB driver has to be registered before the first call, which the test
 * setup does with Class.forName.
 */
package cn.org.beltavex.sdp.repository.session;

import java.sql.Connection;
import java.sql.DriverManager;

class TestSessionFactory {
	static DBSession openSession(SessionType type) throws Exception {
		// 产生相关的DBSession对象
		DBSession session = null;
		switch (type) {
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
		//这里没有从连接池获取，直接通过驱动获取内存数据库连接。
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:aname",
				"sa", "");
		if (conn == null) {
			return null;
		} else {
			session.setConnection(conn);
			return session;
		}
	}
}
