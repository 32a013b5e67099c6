/*
 * Declares the common contract of the table sessions: connection handling, save, update, delete,
 * clear and a parameter-array lookup.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import java.sql.Connection;

/**
 * Session需要完成的功能
 */
public interface DBSession {
	public void close();
	public Object save(Object o);
	public boolean update(Object o);
	public boolean delete(Object o);
	public boolean clear();
	public Object get(Object[] parameters);
	public Connection getConnection();
	public void setConnection(Connection conn);
}
