/*
 * Stores part type definitions, each a Type tied to a message id, through the "partTypeTable"
 * statements and rebuilds them from query rows. save(long, Type, long) inserts the six type
 * columns and then calls getLastId to return the new id, or -1. getByMessageId and getById map
 * columns 1 to 7 back into a PartTypeTBean holding a Type. clear ignores the job id and runs
 * clearOpr with no parameters. delete returns true, get and getAll return null, and save(Object)
 * and update return false, all without running SQL. main is a standalone driver that initialises
 * configuration and the connection pool, then saves one anyType type.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.MessageTypes.ElementType;
import cn.org.beltavex.sdp.repository.MessageTypes.Order;
import cn.org.beltavex.sdp.repository.MessageTypes.Type;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.PartTypeTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PartTypeSession extends AbstractDBSession
{

	private boolean assertValid(Object o) {
		if(o == null || !(o instanceof PartTypeTBean))
			return false;
		return true;
	}


	/**
	 * The job id is not used; every call runs the same parameterless clear.
	 */
	public boolean clear(long jobId) {
		return(clear());
	}

	public boolean clear() {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// A null parameter list is passed because clearOpr takes no values here.
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeTable", "clearOpr") , null);
		try {
			cmd = conn.createStatement();
			// True only when at least one row was removed; an empty table gives false, the same
			// result as an error.
			if(cmd.executeUpdate(cmdText) != 0)
				return true;
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		} finally {
			try{
				cmd.close();
			}catch(SQLException e){}
		}
		return false;
	}

	public boolean delete(Object o) {
		return true;
	}

	public Object get(Object[] parameters) {
		return null;
	}
	
	/**
	 * Rows map as 1 id, 2 name, 3 order, 4 element type, 5 minOccurs, 6 maxOccurs, 7 message id.
	 * The result is an empty list when nothing matches and null on failure.
	 */
	public List getByMessageId(long messageId){
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(messageId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeTable", "getByMessageIdOpr"), paras);
		List<PartTypeTBean> beans = new LinkedList<PartTypeTBean>();
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			PartTypeTBean partTypeBean;
			while(result.next())
			{
				partTypeBean = new PartTypeTBean();
				partTypeBean.setId(result.getLong(1));
				// ElementType.valueOf needs the stored text to match a constant name exactly.
				// Otherwise it throws IllegalArgumentException, the generic catch returns null,
				// and the whole list is lost.
				Type t = new Type(ElementType.valueOf(result.getString(4)));
				t.name = result.getString(2);
				// Order.valueOf has the same exact-name rule as the element type above.
				t.order = Order.valueOf(result.getString(3));
				t.minOccurs = result.getInt(5);
				t.maxOccurs = result.getInt(6);
				partTypeBean.setType(t);
				partTypeBean.setMessageId(result.getLong(7));
				beans.add(partTypeBean);
			}
			return beans;
		}catch(SQLException sqle)
		{
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		}catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}
		finally
		{
			try
			{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
	}

	/**
	 * Delegates to getAll(), which returns null whatever the job id.
	 */
	public List getAll(long jobId) {
		return getAll();
	}

	public List getAll() {
		return null;
	}
	
	/**
	 * Returns the first column of the first row of getLastId for the job, and -1 when there is no
	 * row or on any error.
	 */
	private long getLastId(long jobId) {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		List<String> paras = new LinkedList<String>();
		paras.add(Long.toString(jobId));
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeTable", "getLastId") , paras);
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next())
				return -1;
			return result.getLong(1);
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return -1;
		} catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			try{
				if(!cmd.isClosed())
					cmd.close();
			}catch(SQLException e){}
		}
	}
	
	/**
	 * Parameters follow the column order the readers use: name, order, element type, minOccurs,
	 * maxOccurs, message id. The job id is not stored and is passed only to getLastId.
	 */
	public long save(long jobId, Type type, long messageId) {

		ArrayList<String> paras = new ArrayList<String>();
		paras.add(type.name);
		paras.add(type.order.toString());
		paras.add(type.type.toString());
		paras.add(Integer.toString(type.getMinOccurs()));
		paras.add(Integer.toString(type.getMaxOccurs()));
		paras.add(Long.toString(messageId));

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeTable", "saveOpr"), paras);
		try {
			cmd = conn.createStatement();
			// If no row was inserted, -1 is returned and getLastId is not called.
			if(cmd.executeUpdate(cmdText) == 0)
				return -1;
			// Closed before getLastId, which overwrites the shared cmd with its own statement.
			cmd.close();
			// the new row's id, or -1 if it cannot be read
			return getLastId(jobId);
		} catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return -1;
		} catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}finally{
			try{
				if(!cmd.isClosed())
					cmd.close();
			}catch(SQLException e){}
		}
	}

	@Deprecated
	public boolean save(Object o) {
		return false;
	}

	public Connection getConnection() {
		return conn;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public boolean update(Object o) {
		return false;
	}

	private Statement cmd = null;
	private ResultSet result = null;
	
	/**
	 * Configuration managers, the pool and the SQL statements are initialised in this order before
	 * a session is opened.
	 */
	public static void main(String[] args) {
		RepositoryConf.managerInit();
		RepositoryConf.poolInit();
		SqlManagerConf.init();
		
		PartTypeSession session = null;
		try {
			session = (PartTypeSession)SessionFactory.openSession(SessionType.PartType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Type type = new Type(ElementType.anyType);
		// Saves a bare anyType type under job 1 and message 1 and discards the returned id.
		session.save(1,type, 1L);
	}


	/**
	 * Looks up one part type by id and rebuilds it with the same column mapping as getByMessageId.
	 * No match or a bad enum name gives null.
	 */
	public PartTypeTBean getById(Long childId) {
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(childId));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("partTypeTable", "getByIdOpr"), paras);
		PartTypeTBean partTypeBean = null;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next())
				return null;
			partTypeBean = new PartTypeTBean();
			partTypeBean.setId(result.getLong(1));
			Type t = new Type(ElementType.valueOf(result.getString(4)));
			t.name = result.getString(2);
			t.order = Order.valueOf(result.getString(3));
			t.minOccurs = result.getInt(5);
			t.maxOccurs = result.getInt(6);
			partTypeBean.setType(t);
			partTypeBean.setMessageId(result.getLong(7));
		}catch(SQLException sqle)
		{
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		}catch(Exception e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}
		finally
		{
			try
			{
				cmd.close();
				result.close();
			}catch(SQLException e){}
		}
		return partTypeBean;
	}

}
