/*
 * Reads and writes the class relation type table over a JDBC connection that the caller supplies
 * through setConnection, which must come before any data method because the connection starts
 * null. Each data method takes a named statement from the SqlStatementManager singleton under the
 * classRelationTypeTable key, completes it with string parameters through SqlHelper.getFinalSql
 * where it needs values, runs it on a fresh Statement and closes that Statement in finally.
 * Failures are printed to standard error and returned as false or null instead of thrown. Rows map
 * to beans by column position: first the type key, then the description.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTypeTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 为类关系类型表提供数据库会话
 */
public class ClassRelationTypeSession implements DBSession
{
	/**
	 * Set only through setConnection and closed only by close().
	 */
	private Connection conn = null;
	/**
	 * Statement and result set are fields rather than locals, so every call overwrites what the
	 * previous call left.
	 */
	private Statement cmd = null;
	private ResultSet result = null;

	/**
	 * Empties the table with clearOpr; true only for a nonzero update count, false for a zero
	 * count or any exception.
	 */
	public boolean clear() 
	{
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = manager.getSqlStatement("classRelationTypeTable", "clearOpr");
        try{
        	cmd = conn.createStatement();
	    	if(cmd.executeUpdate(cmd_text) != 0)
	    		return true;
        }
        catch(SQLException sqle)
        {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return false;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return false;
        }
        finally
        {
        	try
        	{
		   		cmd.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
        // Reached only when the update reported zero rows.
        return false;
	}

	/**
	 * Closing errors are printed, not thrown, so the caller cannot tell whether the close worked.
	 */
	public void close() 
	{
		try
		{
   			conn.close();
		}
		catch(SQLException e)
		{
			System.err.println(e.getMessage());
            e.printStackTrace(System.err);
		}
	}

	/**
	 * Deletes by the bean's type key alone; the description plays no part. Returns false for a
	 * null or foreign object, a zero update count or any exception.
	 */
	public boolean delete(Object o)
	{
		if( ! this.assertValid(o) ) return false;
		ClassRelationTypeTBean bean = (ClassRelationTypeTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(String.valueOf(bean.getClassRelationType()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classRelationTypeTable", "deleteOpr"), paras );
		try{
        	cmd = conn.createStatement();
	    	if(cmd.executeUpdate(cmd_text) != 0)
	    		return true;
        }
        catch(SQLException sqle)
        {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return false;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return false;
        }
        finally
        {
        	try
        	{
		   		cmd.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
        return false;
	}

	/**
	 * The array must hold exactly one Long, such as new Object[]{3L}; an Integer 3 or a longer
	 * array yields null without touching the database.
	 */
	public Object get(Object[] parameters)
	{
		if( parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long) ) return null;
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add( ((Long)parameters[0]).toString() );
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classRelationTypeTable", "getByTypeOpr"), paras);
    	ClassRelationTypeTBean classrelationtypeBean = null;
        try{
        	cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
            // Only the first row is read; no row gives null, just as an error does.
            if(result.next())
	    	{
				classrelationtypeBean = new ClassRelationTypeTBean();
	    		classrelationtypeBean.setClassRelationType(result.getLong(1));
	    		classrelationtypeBean.setDescription(result.getString(2));
	    	}
        	else return null;
        }
        catch(SQLException sqle)
        {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return null;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return null;
        }
        finally
        {
        	try
        	{
		   		// The null guard covers a session whose queries have so far failed before any
		   		// result set was assigned.
		   		if( result != null ) result.close();
		   		cmd.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
        return classrelationtypeBean;
	}
	
	/**
	 * Sends the constant's lowercase text to getByNameOpr, e.g. ClassRelationType.call sends
	 * "call"; a constant not listed falls to default and sends an empty string. The first row maps
	 * to a bean as in get.
	 */
	public Object getByName(ClassRelationType classRelationType)
	{
    	ArrayList<String> paras = new ArrayList<String>();
    	switch(classRelationType)
    	{
    		case generalization:
    			paras.add("generalization");
    			break;
    		case composition:
    			paras.add("composition");
    			break;
    		case dependency:
    			paras.add("dependency");
    			break;
    		case call:
    			paras.add("call");
    			break;
    			default:
    				paras.add("");
    				break;
    	}
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classRelationTypeTable", "getByNameOpr"), paras);
    	ClassRelationTypeTBean classrelationtypeBean = null;
        try{
        	cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
            if(result.next())
	    	{
				classrelationtypeBean = new ClassRelationTypeTBean();
	    		classrelationtypeBean.setClassRelationType(result.getLong(1));
	    		classrelationtypeBean.setDescription(result.getString(2));
	    	}
        	else return null;
        }
        catch(SQLException sqle)
        {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return null;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return null;
        }
        finally
        {
        	try
        	{
		   		if( result != null ) result.close();
		   		cmd.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
        return classrelationtypeBean;
	}

	public Connection getConnection() 
	{
		return conn;
	}

	/**
	 * Inserts a row from the description alone, reads the new key back into the bean and returns
	 * that same bean. A null or foreign object, zero inserted rows or an exception return Boolean
	 * false instead, so callers must check the result's type.
	 */
	public Object save(Object o)
	{
		if( ! this.assertValid(o) ) return false;
		ClassRelationTypeTBean bean = (ClassRelationTypeTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(bean.getDescription());
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classRelationTypeTable", "saveOpr"), paras );
		ResultSet rs = null;
		try{
        	cmd = conn.createStatement();
	    	if(cmd.executeUpdate(cmd_text) == 0)
	    		return false;
	    	// Runs only after a successful insert; the first column of the first row becomes the
	    	// bean's type key, and with no row the bean keeps its previous key.
	    	rs = cmd.executeQuery(manager.getSqlStatement("classRelationTypeTable", "getIdOpr"));
	    	if(rs.next())
	    	{
	    		bean.setClassRelationType(rs.getLong(1));
	    	}
        }
        catch(SQLException sqle)
        {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return false;
        }
        catch(Exception e)
        {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return false;
        }
        finally
        {
        	try
        	{
		   		cmd.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
        return bean;
	}

	public void setConnection(Connection conn) 
	{
		this.conn = conn;
	}

	/**
	 * Always returns false without running any statement.
	 */
	public boolean update(Object o) 
	{
		return false;
	}

	
	/**
	 * Accepts only a non-null ClassRelationTypeTBean; delete and save return early otherwise,
	 * before their casts.
	 */
	private boolean assertValid(Object o)
	{
		if( o == null || !( o instanceof ClassRelationTypeTBean ) ) return false;
		return true;
	}
}
