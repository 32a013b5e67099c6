package cn.org.beltavex.sdp.repository.cleavage.session;

import java.sql.Connection;
import java.util.List;

public interface DBSession {

	public boolean save(Object bean);
	
	public boolean update(Object bean);
	
	public boolean delete(Object bean);
	
	public boolean clear(long jobId);
	
	/**
	 * Get an object from database
	 * The concrete object is depends on implementation
	 * that is, you should guarantee you can return the right object
	 * with param
	 * 
	 * @param param: generic parameter array
	 */
	public Object get(Object[] param);
	
	/**
	 * Get all records whose jobId is jobId
	 */
	public List getAll(long jobId);
	
	public Connection getConnection();
	
	public void setConnection(Connection conn);
	
	public void close();
}
