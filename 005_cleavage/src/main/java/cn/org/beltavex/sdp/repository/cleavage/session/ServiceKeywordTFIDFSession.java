/*
 * Stores and reads keyword TF-IDF rows for one job through a JDBC connection that setConnection
 * supplies before any other call. Each operation fetches a named statement template from the
 * serviceKeywordTFIDFTable section of the SqlStatementManager singleton, fills it with string
 * parameters through SqlHelper.getFinalSql, and runs it on a new Statement. Every method shares
 * the cmd and result fields, so calls on one instance must not overlap. Errors are printed to
 * standard error and come back as false or null instead of being thrown, and update always returns
 * false.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTFIDFTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServiceKeywordTFIDFSession
        extends AbstractDBSession {
    /**
     * Holds the statement of the latest call; each database method overwrites it and closes it in
     * its finally block.
     */
    private Statement
            cmd
                    = null;
    /**
     * Cursor of the latest query in get or getAll; clear, delete and save leave it untouched.
     */
    private ResultSet
            result
                    = null;

    /**
     * Accepts only non-null ServiceKeywordTFIDFTBean instances, so delete and save return false
     * for anything else without touching the database.
     */
    private boolean
    assertValid(Object o)
    {
        if ( o == null ||
                !(o instanceof ServiceKeywordTFIDFTBean) )
            return false;

        return true;
    }

    /**
     * Removes the rows of one job; jobId 42 becomes the single parameter "42". Returns true only
     * when at least one row was affected, so clearing a job that has no rows also yields false.
     */
    @Override
    public boolean
    clear(long jobId)
    {
        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(Long.toString(jobId));

        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        String
                cmdText
                = SqlHelper.
                getFinalSql(manager.
                                getSqlStatement(
                                        "serviceKeywordTFIDFTable",
                                        "clearOpr"
                                ),
                        paras
                );

        try
        {
            cmd = conn.createStatement();
            // executeUpdate returns the affected row count, and any non-zero count counts as
            // success.
            if ( cmd.executeUpdate(cmdText)
                    != 0 )
                return true;

        } catch (SQLException sqle)
        {
            // Errors are logged but not rethrown, and control falls through to return false.
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

        } catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

        } finally
        {
            // cmd is still null here if no statement was ever created on this instance, for
            // example when conn was never set.
            try {
                if (cmd != null) cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Deletes the row keyed by job id, keyword id and service id, in that parameter order, which
     * must match the placeholders of deleteOpr.
     */
    @Override
    public boolean
    delete(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServiceKeywordTFIDFTBean
                bean
                = (ServiceKeywordTFIDFTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(
                Long.toString(bean.getJobId())
        );
        paras.add(
                Long.toString(bean.getKeywordId())
        );
        paras.add(
                Long.toString(bean.getServiceId())
        );

        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        String
                cmdText
                = SqlHelper.
                getFinalSql(
                        manager.getSqlStatement(
                                "serviceKeywordTFIDFTable",
                                "deleteOpr"
                        ),
                        paras
                );

        try
        {
            cmd = conn.createStatement();
            if ( cmd.executeUpdate(cmdText)
                    != 0 )
                return true;

        } catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

        } catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

        } finally
        {
            try
            {
                if ( cmd != null )
                    cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Updating is not supported; the argument is ignored and false is returned.
     */
    @Override
    public boolean
    update(Object o)
    {
        return false;
    }

    /**
     * Expects exactly three Strings, the job id first and two further keys in the order getOpr
     * uses. Any other shape returns null before a statement is built, and only the first matching
     * row is read.
     */
    @Override
    public Object
    get(Object[] parameters)
    {
        if ( parameters == null ||
                parameters.length != 3 ||
                !(parameters[0] instanceof String) ||
                !(parameters[1] instanceof String) ||
                !(parameters[2] instanceof String))
            return null;

        ArrayList<String>
                paras =
                new ArrayList<String>();
        paras.add((String) parameters[0]);
        paras.add((String) parameters[1]);
        paras.add((String) parameters[2]);

        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        String
                cmdText
                = SqlHelper.
                getFinalSql(
                        manager.getSqlStatement(
                                "serviceKeywordTFIDFTable",
                                "getOpr"
                        ),
                        paras
                );

        ServiceKeywordTFIDFTBean
                sKTFIDFBean
                = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            // No matching row gives null, and so does any error below, so a caller cannot tell
            // absence from failure.
            if ( !result.next() )
                return null;

            sKTFIDFBean
                    =
                    new ServiceKeywordTFIDFTBean();
            // Columns are read by position: keyword id, service id, then the TF-IDF value as text.
            sKTFIDFBean.setKeywordId(result.getLong(1));
            sKTFIDFBean.setServiceId(result.getLong(2));
            sKTFIDFBean.setTFIDF(result.getString(3));
            // The job id comes from the request, not from the row: parameters[0] "3" yields 3.
            // Non-numeric text throws NumberFormatException, which the generic catch turns into
            // null.
            sKTFIDFBean.setJobId(Long.parseLong((String) parameters[0]));

        } catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return null;

        } catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return null;
        } finally
        {
            try
            {
                // Under JDBC, closing the statement also closes its result set, so the second
                // close has no further effect.
                if ( cmd != null )
                    cmd.close();
                if ( result != null )
                    result.close();
            }
            catch (SQLException sqle)
            {}
        }

        return sKTFIDFBean;
    }

    /**
     * Lists every row of one job in query order and stamps each bean with the given jobId, for
     * example 7 for getAll(7). An empty list means the job has no rows, while null means the query
     * failed.
     */
    @Override
    public List
    getAll(long jobId)
    {
        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();
        List<String>
                paras
                = new LinkedList<String>();
        paras.add(Long.toString(jobId));

        String
                cmdText
                = SqlHelper.
                getFinalSql(
                        manager.getSqlStatement(
                                "serviceKeywordTFIDFTable",
                                "getAllOpr"
                        ),
                        paras
                );
        List<ServiceKeywordTFIDFTBean>
                serviceKeywordTFIDFs
                = new LinkedList<ServiceKeywordTFIDFTBean>();
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while ( result.next() )
            {
                ServiceKeywordTFIDFTBean
                        serviceKeywordTFIDFBean
                        = new ServiceKeywordTFIDFTBean();
                serviceKeywordTFIDFBean.setKeywordId(result.getLong(1));
                serviceKeywordTFIDFBean.setServiceId(result.getLong(2));
                serviceKeywordTFIDFBean.setTFIDF(result.getString(3));
                serviceKeywordTFIDFBean.setJobId(jobId);

                serviceKeywordTFIDFs.add(serviceKeywordTFIDFBean);
            }

            return serviceKeywordTFIDFs;

        } catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return null;

        } catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return null;
        } finally
        {
            try
            {
                if ( cmd != null )
                    cmd.close();
                if ( result != null )
                    result.close();
            }
            catch (SQLException sqle)
            {}
        }
    }

    @Override
    public Connection
    getConnection()
    {
        return conn;
    }

    /**
     * Inserts one row with the job id, keyword id, service id and TF-IDF text, in that order.
     * Returns true when the statement reports an affected row.
     */
    @Override
    public boolean
    save(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServiceKeywordTFIDFTBean
                bean
                = (ServiceKeywordTFIDFTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(
                Long.toString(bean.getJobId())
        );
        paras.add(
                Long.toString(bean.getKeywordId())
        );
        paras.add(
                Long.toString(bean.getServiceId())
        );
        paras.add(bean.getTFIDF());

        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        String
                cmdText
                = SqlHelper.
                getFinalSql(
                        manager.getSqlStatement(
                                "serviceKeywordTFIDFTable",
                                "saveOpr"
                        ),
                        paras
                );

        try
        {
            cmd = conn.createStatement();
            if ( cmd.executeUpdate(cmdText)
                    != 0 )
                return true;

        } catch (SQLException sqle)
        {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

        } catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

        } finally
        {
            try
            {
                if ( cmd != null )
                    cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Must run before any database method; the session uses the connection as given and never
     * closes it.
     */
    @Override
    public void
    setConnection(Connection conn)
    {
        this.conn = conn;
    }
}
