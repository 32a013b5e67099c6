/*
 * Reads and writes the class code table through a caller-supplied JDBC connection, mapping each
 * row to a ClassTBean by column position: class id, package id, class name, description.
 * Statements come by name from the SqlStatementManager singleton under the classCodeTable key and,
 * where they take values, are completed by SqlHelper.getFinalSql from string parameters. Single
 * lookups give one bean or null, while the package, name and full listings give lists that may be
 * empty. Any failure is printed to standard error and reported as null or false. setConnection
 * must be called before any data method, since the connection starts null.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 提供Class会话
 */
public class ClassSession implements DBSession
{
	/**
	 * Never opened here; set by setConnection and closed by close().
	 */
	private Connection conn = null;
	/**
	 * Reused and overwritten by every call, so overlapping calls on one session would share the
	 * same statement and result set.
	 */
	private Statement cmd = null;
	private ResultSet result = null;
	
	/**
	 * Empties the class table; true only for a nonzero update count, false for a zero count or any
	 * exception.
	 */
	public boolean clear()
    {
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = manager.getSqlStatement("classCodeTable", "clearOpr");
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
     * Errors while closing are printed, not thrown.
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
     * Deletes by class id alone; the other bean fields are ignored. False for a null or foreign
     * object, a zero count or an exception.
     */
    public boolean delete(Object o)
    {
    	if( ! this.assertValid(o) ) return false;
		ClassTBean bean = (ClassTBean)o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(String.valueOf(bean.getClassId()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classCodeTable", "deleteOpr"), paras );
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
     * Fetches by class id; the array must hold exactly one Long, e.g. {7L}, and an Integer 7 is
     * rejected with null before any query.
     */
    public Object get(Object[] parameters)
    {
    	if( parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long) ) return null;
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add( ((Long)parameters[0]).toString() );
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classCodeTable", "getOpr"), paras);
    	ClassTBean bean = null;
        try{
        	cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
            // A missing row and a failed query both give null, so callers cannot tell them apart.
            if(result.next())
	    	{
				bean = new ClassTBean();
				bean.setClassId(result.getLong(1));
				bean.setPackageId(result.getLong(2));
				bean.setClassName(result.getString(3));
				bean.setDescription(result.getString(4));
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
        return bean;
    }

    /**
     * Lists every class with the given package id; the Object returned is a List of ClassTBean,
     * empty when nothing matches and null on bad parameters or errors.
     */
    public Object getByPackageId(Object[] parameters)
    {
    	if( parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long) ) return null;
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add( ((Long)parameters[0]).toString() );
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classCodeTable", "getByPackageIdOpr"), paras );
    	ClassTBean bean = null;
    	// Starts empty so a query with no rows returns an empty list, not null.
    	List<ClassTBean> beans = new LinkedList<ClassTBean>();
        try{
        	cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
            // Each row gets a new bean, so reassigning bean leaves earlier list entries intact.
            while(result.next())
	    	{
				bean = new ClassTBean();
				bean.setClassId(result.getLong(1));
				bean.setPackageId(result.getLong(2));
				bean.setClassName(result.getString(3));
				bean.setDescription(result.getString(4));
				beans.add(bean);
	    	}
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
        return beans;
    }
    
    /**
     * Same flow as getByPackageId but takes one String; what counts as a match is decided by the
     * getByNameOpr statement.
     */
    public Object getByName(Object[] parameters)
    {
    	if( parameters == null || parameters.length != 1 || !(parameters[0] instanceof String) ) return null;
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add( (String)parameters[0] );
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classCodeTable", "getByNameOpr"), paras );
    	ClassTBean bean = null;
    	List<ClassTBean> beans = new LinkedList<ClassTBean>();
        try{
        	cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
            while(result.next())
	    	{
				bean = new ClassTBean();
				bean.setClassId(result.getLong(1));
				bean.setPackageId(result.getLong(2));
				bean.setClassName(result.getString(3));
				bean.setDescription(result.getString(4));
				beans.add(bean);
	    	}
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
        return beans;
    }
    
    /**
     * Returns the connection given to setConnection, or null before that.
     */
    public Connection getConnection()
    {
        return conn;
    }
    /**
     * Inserts package id, class name and description in that order, each converted with
     * String.valueOf, then reads the new key back into classId and returns the same bean. Returns
     * null for a null or foreign object, zero inserted rows or an exception.
     */
    public Object save(Object o)
    {
    	if( ! this.assertValid( o ) ) return null;
		ClassTBean bean = (ClassTBean) o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(String.valueOf(bean.getPackageId()));
		paras.add(String.valueOf(bean.getClassName()));
		paras.add(String.valueOf(bean.getDescription()));
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmd_text = SqlHelper.getFinalSql( manager.getSqlStatement("classCodeTable", "saveOpr"), paras );
		ResultSet rs = null;
		try{
        	cmd = conn.createStatement();
	    	// A zero update count means nothing was inserted, so the id query is skipped.
	    	if(cmd.executeUpdate(cmd_text) == 0)
	    		return null;
	    	
	    	// Runs only after a successful insert; the first column of the first row becomes the
	    	// class id, and with no row the bean keeps whatever id it had.
	    	rs = cmd.executeQuery(manager.getSqlStatement("classCodeTable", "getIdOpr"));
	    	if(rs.next())
	    	{
	    		bean.setClassId(rs.getLong(1));
	    	}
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
    /**
     * Returns every class row as a list, empty for an empty table, or null if anything fails.
     */
    public List getAll()
    {
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmd_text = manager.getSqlStatement("classCodeTable", "getAllOpr");
    	List<ClassTBean> classes = new LinkedList<ClassTBean>();
    	try{
    		cmd = conn.createStatement();
	    	result = cmd.executeQuery(cmd_text);
    		
	    	  while(result.next())
	  		{
	    		  ClassTBean bean = new ClassTBean();
	    		  bean.setClassId(result.getLong(1));
	    		  bean.setPackageId(result.getLong(2));
	    		  bean.setClassName(result.getString(3));
	    		  bean.setDescription(result.getString(4));
	    		
	    		  classes.add(bean);
	  		}
	    	  
    		// Returning inside try still runs finally, so the statement and result set are closed
    		// before the caller gets the list.
    		return classes;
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
        		// Closing the statement first is allowed: JDBC closes its current result set with
        		// it, and closing an already closed result set has no effect.
        		cmd.close();
        		if( result != null ) result.close();
        	}
        	catch(SQLException e)
        	{
        		System.err.println(e.getMessage());
                e.printStackTrace(System.err);
        	}
        }
    }

	public void setConnection(Connection conn) 
	{
		this.conn = conn;
	}

	/**
	 * Always returns false without running any statement.
	 */
	public boolean update(Object o) {
		return false;
	}

    /**
     * True only for a non-null ClassTBean; guards delete and save before their casts.
     */
    private boolean assertValid(Object o)
    {
    	if( o == null || !( o instanceof ClassTBean ) ) return false;
    	return true;
    }
	
}
