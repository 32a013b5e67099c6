/*
 * Contract for session classes that persist entity objects through a JDBC connection the caller
 * supplies, reporting outcomes as booleans, Objects or null.
 */
package cn.org.beltavex.sdp.repository.session;

import java.sql.Connection;

interface DBSession {
	
	public void close();
	
	public boolean save(Object o);
	
	public boolean delete(Object o);
	
	public boolean clear(long jobId);
	
	public Object get(Object[] parameters);
	
	public Connection getConnection();
	
	public void setConnection(Connection conn);

}
