/*
 * Reads and writes class rows for one job over a JDBC connection that setConnection must supply
 * first; close later closes it. Each operation takes a named SQL template for classTable from
 * SqlStatementManager and substitutes string parameters with SqlHelper.getFinalSql. It then runs
 * the result through a plain Statement. The statement and result set sit in shared fields that
 * each call overwrites, which is how save's call to get leaves cmd pointing at get's statement.
 * Errors are printed to standard error and reported as false or null instead of being thrown.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.ClassTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClassSession implements DBSession
{

    /**
     * Closes the session's connection; the session is unusable until setConnection supplies
     * another. An SQLException is printed and swallowed.
     */
    public void close()
    {
        try
        {
            this.conn.close();
        }
        catch (SQLException e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    
    /**
     * Deletes the row keyed by the bean's job id and URL. Returns false for a non-ClassTBean
     * argument, when no row matched, or on any error.
     */
    public boolean delete(Object o)
    {
        if (!assertValid(o))
        {
            return false;
        }

        ClassTBean bean = (ClassTBean)o;
        // Placeholder order for deleteOpr is job id, then URL; job 3 with URL u gives ["3", "u"].
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(bean.getUrl());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "deleteOpr"), paras);

        try
        {
            cmd = conn.createStatement();

            // No affected row means false, so deleting a missing class reports failure.
            if (cmd.executeUpdate(cmdText) == 0)
            {
                return false;
            }
        }
        catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        } finally
        {
            try
            {
                cmd.close();
            }
            catch (SQLException e)
            {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return true;
    }

    
    /**
     * Removes all rows of the given job. A job with no rows yields zero affected rows and
     * therefore false, not an error.
     */
    public boolean clear(long jobId)
    {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "clearOpr"), paras);

        try
        {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) == 0)
            {
                return false;
            }
        }
        catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        } finally
        {
            try
            {
                cmd.close();
            }
            catch (SQLException e)
            {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return true;
    }

    
    /**
     * Finds one class by job id and URL, both passed as Strings. A null array, a wrong length or a
     * non-String element returns null without querying.
     */
    public  Object get(Object[] parameters)
    {
        if (parameters == null || parameters.length != 2 || !(parameters[0] instanceof String) || !(parameters[1] instanceof String))
            return null;

        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String) parameters[0]);
        paras.add((String) parameters[1]);

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "getOpr"), paras);

        ClassTBean classBean = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            // Only the first row is read; other matches are ignored.
            if (result.next())
            {
                classBean = new ClassTBean();
                // Column layout for getOpr is id, name, path, URL, description, version and, in
                // column 7, project id.
                classBean.setId(result.getLong(1));
                classBean.setName(result.getString(2));
                classBean.setPath(result.getString(3));
                classBean.setUrl(result.getString(4));
                classBean.setDescription(result.getString(5));
                classBean.setVersion(result.getString(6));
                // The job id comes from the first parameter, not from the row. A value that is not
                // a number raises NumberFormatException, and the catch below turns it into null.
                classBean.setJobId(Long.parseLong((String)parameters[0]));
                classBean.setProjectId(result.getLong(7));
            }
            else
            {
                // Returning here still runs the finally block, which closes cmd and result.
                return null;
            }
        }
        catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return null;
        } finally
        {
            try
            {
                cmd.close();
                result.close();
            }
            catch (SQLException e)
            {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return classBean;
    }

    
    /**
     * Returns all class rows of the job in result-set order. The list is empty when none match,
     * and the method returns null if anything fails.
     */
    public List getAll(long jobId)
    {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        List<String> paras = new LinkedList<String>();
        paras.add(Long.toString(jobId));
        
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "getAllOpr"), paras);
        
        ClassTBean classBean = null;
        List<ClassTBean> classes = new LinkedList<ClassTBean>();   
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next())
            {
                classBean = new ClassTBean();
                classBean.setJobId(jobId);
                // Here the query yields eight columns: the same six as get, then job id in column
                // 7 and project id in column 8.
                classBean.setId(result.getLong(1));
                classBean.setName(result.getString(2));
                classBean.setPath(result.getString(3));
                classBean.setUrl(result.getString(4));
                classBean.setDescription(result.getString(5));
                classBean.setVersion(result.getString(6));
                // The job id from column 7 replaces the one set from the argument a few lines
                // earlier.
                classBean.setJobId(result.getLong(7));
                classBean.setProjectId(result.getLong(8));
                classes.add(classBean);
            }
        }
        catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return null;
        } finally
        {
            try
            {
                cmd.close();
                result.close();
            }
            catch (SQLException e)
            {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return classes;
    }

    
    /**
     * Inserts the bean, then fetches the row again by job id and URL to learn its generated id and
     * store it in the bean. Returns true only when both steps succeed.
     */
    public boolean save(Object o)
    {
        if (!assertValid(o))   return false;
        
        ClassTBean bean = (ClassTBean)o;
        
        ArrayList<String> paras = new ArrayList<String>();
        // Seven values in the order saveOpr expects: job id, name, path, URL, description,
        // version, project id. A project id of 5 becomes "5".
        paras.add(Long.toString(bean.getJobId()));
        paras.add(bean.getName());
        paras.add(bean.getPath());
        paras.add(bean.getUrl());
        paras.add(bean.getDescription());
        paras.add(bean.getVersion());
        paras.add(Long.toString(bean.getProjectId()));
       
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdStr= SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "saveOpr"), paras);   

        try
        {
            cmd = conn.createStatement();  
            // An insert that affects no row returns false before any read-back.
            if (cmd.executeUpdate(cmdStr) == 0)
            {
                return false;
            }
            // Closed here because get, called next, stores its own statement in cmd. The finally
            // block then closes that statement rather than this insert's.
            cmd.close();
            
            Object[] parameters = new String[2];
            parameters[0] = Long.toString(bean.getJobId());
            parameters[1] = bean.getUrl();
            
            // A null from get makes the cast-and-call below throw a NullPointerException. The
            // generic catch turns that into false, though the row is already inserted.
            Object obj = get(parameters);
            long id = ((ClassTBean)obj).getId();
            bean.setId(id);
        }
        catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        }
        catch (Exception e)
        {
            System.err.println (e.getMessage ());
            e.printStackTrace(System.err);
            return false;
        } 
        finally 
        {
            try
            {
                cmd.close();
            }
            catch (SQLException e)
            { 
                System.err.println(e.getMessage());
                e.printStackTrace(System.err); 
            }
         }
        return true;
    }

    
    public Connection getConnection()
    {
        return this.conn;
    }

    
    /**
     * Must precede any query; close acts on the connection stored here.
     */
    public void setConnection(Connection conn)
    {
        this.conn = conn;
    }

    
    /**
     * Accepts only a non-null ClassTBean, so delete and save can cast afterwards.
     */
    private boolean assertValid(Object o)
    {
        if (o == null || !(o instanceof ClassTBean))
        {
           return false; 
        }
        else
        {
            return true;
        }
    }
    
    private Connection conn = null;
    /**
     * Each method overwrites cmd and result, including calls nested in another method, such as
     * save calling get.
     */
    private Statement cmd = null;
    private ResultSet result = null;

}
