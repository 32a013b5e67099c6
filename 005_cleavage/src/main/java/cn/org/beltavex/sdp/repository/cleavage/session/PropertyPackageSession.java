package cn.org.beltavex.sdp.repository.cleavage.session;

import java.sql.Connection;
import java.util.List;

/**
 * Session of the property-package table. RepositoryInit creates the table, but no bean or
 * statement of it exists yet, so every operation is unsupported: it returns false or null.
 */
public class PropertyPackageSession extends AbstractDBSession {

	public boolean clear(long jobId) {
		return false;
	}

	public boolean delete(Object o) {
		return false;
	}

	public Object get(Object[] parameters) {
		return null;
	}

	public List getAll(long jobId) {
		return null;
	}

	public boolean save(Object o) {
		return false;
	}

	public boolean update(Object o) {
		return false;
	}

	public Connection getConnection() {
		return conn;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}
}
