/*
 * Reads and writes business-entity rows for one job over a JDBC connection that setConnection must
 * supply first; close later closes that connection. Each operation fetches a named SQL template
 * for businessEntityTable from SqlStatementManager and fills it with string parameters through
 * SqlHelper.getFinalSql. It then runs the text as a plain Statement. The statement and result set
 * are kept in shared fields, so one call's cleanup acts on whatever the latest call stored there;
 * save relies on this when it calls get to read the generated id back. Failures are printed to
 * standard error and returned as false or null, not thrown.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.BusinessTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BusinessEntitySession implements DBSession
{

    /**
     * Closes the connection given to setConnection, so the session needs a new connection before
     * further use. An SQLException here is only printed.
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
     * Removes the row matched by the bean's job id and URL. Returns false for anything that is not
     * a BusinessTBean, when no row was affected, or on any error.
     */
    public boolean delete(Object o)
    {
        if (!assertValid(o))
        {
            return false;
        }
        
        BusinessTBean bean = (BusinessTBean) o;
        // The order must match the placeholders of deleteOpr: job id first, then URL. For job 1
        // and URL u, paras is ["1", "u"].
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(bean.getUrl());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "deleteOpr"), paras);
        
        try
        {
            cmd = conn.createStatement();
            
            // Zero affected rows counts as failure, so deleting a row that is already gone returns
            // false.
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

    
    /**
     * Looks up one entity by job id and URL. Anything other than exactly two Strings yields null
     * before any SQL runs.
     */
    public Object get(Object[] parameters)
    {   
        if (parameters == null || parameters.length != 2 || !(parameters[0] instanceof String) || !(parameters[1] instanceof String))
        {
            return null;
        }
        
        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "getOpr"), paras);
        
        BusinessTBean businessBean = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            // Only the first matching row is used; further rows are ignored.
            if (result.next())
            {
                businessBean = new BusinessTBean();
                // The job id is parsed from the first parameter rather than read from the row. A
                // non-numeric value raises a NumberFormatException, which the generic catch turns
                // into null. Columns 1 to 5 give id, name, URL, description and domain.
                businessBean.setJobId(Long.parseLong((String)parameters[0]));
                businessBean.setId(result.getLong(1));
                businessBean.setName(result.getString(2));
                businessBean.setUrl(result.getString(3));
                businessBean.setDescription(result.getString(4));
                businessBean.setDomain(result.getString(5));
            }
            else
            {
                // The finally block still runs on this early return and closes result and cmd.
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
            System.err.println (e.getMessage ());
            e.printStackTrace(System.err);
            return null;
        } 
        finally 
        {
            try
            {
                result.close();
                cmd.close();
            }
            catch (SQLException e)
            { 
                System.err.println(e.getMessage());
                e.printStackTrace(System.err); 
            }
         }
        return businessBean;
    }

   
    /**
     * Returns every row of the job as beans in result-set order. The list is empty when nothing
     * matches, and the method returns null on an error, which callers must tell apart from empty.
     */
    public List getAll(long jobId)
    {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        ArrayList<String> paras= new ArrayList<String>();
        paras.add(Long.toString(jobId));
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "getAllOpr"), paras);
        
        BusinessTBean businessBean = null;
        List<BusinessTBean> businesses = new LinkedList<BusinessTBean>();     
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next())
            {
                businessBean = new BusinessTBean();
                // Each bean gets the job id from the argument, since the five columns read do not
                // carry it.
                businessBean.setJobId(jobId);
                businessBean.setId(result.getLong(1));
                businessBean.setName(result.getString(2));
                businessBean.setUrl(result.getString(3));
                businessBean.setDescription(result.getString(4));
                businessBean.setDomain(result.getString(5));
                businesses.add(businessBean);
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
            System.err.println (e.getMessage ());
            e.printStackTrace(System.err);
            return null;
        } 
        finally 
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
        return businesses;
    }

    
    /**
     * Inserts the bean and then reads the row back by job id and URL to copy its database id into
     * the bean, so that pair has to find the row just inserted.
     */
    public boolean save(Object o)
    {
        if (!assertValid(o))   return false;
        
        BusinessTBean bean = (BusinessTBean)o;
        ArrayList<String> paras = new ArrayList<String>();
        // Five values, in the placeholder order of saveOpr: job id, name, URL, description,
        // domain.
        paras.add(Long.toString(bean.getJobId()));
        paras.add(bean.getName());
        paras.add(bean.getUrl());
        paras.add(bean.getDescription());
        paras.add(bean.getDomain());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdStr= SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "saveOpr"), paras);   

        try
        {
            cmd = conn.createStatement();  
            if (cmd.executeUpdate(cmdStr) == 0)
            {
                return false;
            }
            // The insert statement is closed here because the following get overwrites the cmd
            // field with its own statement. The finally block therefore closes get's statement,
            // not this one.
            cmd.close();
            
            Object[] parameters = new String[2];
            parameters[0] = Long.toString(bean.getJobId());
            parameters[1] = bean.getUrl();
            
            // If get finds no row it returns null, and the cast-and-call below raises a
            // NullPointerException. The generic catch turns that into false, although the insert
            // has already run.
            Object obj = get(parameters);
            long id = ((BusinessTBean)obj).getId();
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

   
    /**
     * Must be called before any other operation; the connection set here is the one close will
     * close.
     */
    public void setConnection(Connection conn)
    {
        this.conn = conn;
    }

    
    /**
     * Deletes every row of the job. As with delete, zero affected rows returns false, so clearing
     * a job that has no rows reports false.
     */
    public boolean clear(long jobId)
    {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "clearOpr"), paras);
        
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
     * True only for a non-null BusinessTBean, which lets the callers cast without further checks.
     */
    private boolean assertValid(Object o)
    {
        if (o == null || !(o instanceof BusinessTBean))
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
     * cmd and result are overwritten by every call, including one made from inside another, as
     * save does with get.
     */
    private Statement cmd = null;
    private ResultSet result = null;

}
