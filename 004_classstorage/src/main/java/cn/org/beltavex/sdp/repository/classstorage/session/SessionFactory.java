/*
 * Creates the DB session that matches a SessionType and attaches a connection taken from the
 * ConnectionPool singleton. Every call builds a new session object. The caller gets null instead
 * of a session when no connection could be obtained, and otherwise owns the returned session and
 * its connection.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;

/**
 * 根据类型创建Session
 *
 */
public class SessionFactory {

  public static DBSession openSession(SessionType type) {
    DBSession session = null;

    // Switching on a null type throws NullPointerException before any session is built.
    switch (type) {
      case ExecutionRecord:
        session = new ExecutionRecordSession();
        break;
      case Environment:
        session = new EnvironmentSession();
        break;
      case EnvironmentType:
        session = new EnvironmentTypeSession();
        break;
      case Package:
        session = new PackageSession();
        break;
      case Class:
        session = new ClassSession();
        break;
      case Method:
        session = new MethodSession();
        break;
      case Parameter:
        session = new ParameterSession();
        break;
      case ClassRelation:
        session = new ClassRelationSession();
        break;
      case ClassRelationType:
        session = new ClassRelationTypeSession();
          break;
      default:
        return null;
    }

    // 从连接池取连接并设置到Session，取不到时返回null
	ConnectionPool pool = null;
	Connection conn = null;
	try {
		pool = ConnectionPool.singleInstance();
		conn = pool.getConnection();
	} catch (Exception e) {
		e.printStackTrace();
	}
	// A pool exception also leaves conn null, so both cases return null and the new session is
	// dropped.
	if (conn == null) {
		return null;
	} else {
		session.setConnection(conn);
	}

    return session;

  }

}
