/*
 * Records pairwise similarity scores between services for a job, keyed by job, source and
 * destination service ids, through the connection set with setConnection. Each operation takes a
 * template from the serviceSimilarityTable section of SqlStatementManager, fills it via
 * SqlHelper.getFinalSql and runs it on a new Statement held in the shared cmd field. save chains
 * into get: after the insert it closes its statement and reads the row back with the same three
 * keys to set the bean's id. get, getAll, clear and delete log errors and return false or null,
 * while save returns false without logging.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceSimilarityTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServiceSimilaritySession
        extends AbstractDBSession {
    /**
     * Shared by all methods, including the nested get call inside save, which replaces the
     * statement save created.
     */
    private Statement
            cmd
                    = null;
    /**
     * Cursor from get or getAll, closed in their finally blocks.
     */
    private ResultSet
            result
                    = null;

    /**
     * Accepts only non-null ServiceSimilarityTBean instances, so delete and save return false for
     * any other argument.
     */
    private boolean
    assertValid(Object o)
    {
        if ( o == null ||
                !(o instanceof ServiceSimilarityTBean) )
            return false;

        return true;
    }

    /**
     * Deletes all similarity rows of a job. Returns true only when at least one row was removed,
     * so a job with no rows gives false.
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
                                        "serviceSimilarityTable",
                                        "clearOpr"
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
            try {
                cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Deletes one pair by job, source and destination id, in that order; job 2, source 5 and
     * destination 8 give the parameters "2", "5", "8".
     */
    @Override
    public boolean
    delete(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServiceSimilarityTBean
                bean
                = (ServiceSimilarityTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(Long.toString(bean.getJobId()));
        paras.add(
                Long.toString(bean.getsrcId())
        );
        paras.add(
                Long.toString(bean.getdstId())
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
                                "serviceSimilarityTable",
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
            try {
                cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Requires three Strings, the job id, source id and destination id, in the order save passes
     * them. Any other shape returns null.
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
                                "serviceSimilarityTable",
                                "getOpr"
                        ),
                        paras
                );

        ServiceSimilarityTBean
                serviceSimilarityBean
                = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            // Only the first matching row is used, and no match gives null.
            if ( !result.next() )
                return null;

            serviceSimilarityBean
                    =
                    new ServiceSimilarityTBean();
            // The id is fixed at 0 rather than read from the row. Columns one to three give
            // source, destination and the similarity as a double.
            serviceSimilarityBean.setId(0l);
            serviceSimilarityBean.setsrcId(result.getLong(1));
            serviceSimilarityBean.setdstId(result.getLong(2));
            serviceSimilarityBean.setsimilarity(result.getDouble(3));
            // The job id is parsed from the request; non-numeric text throws, and the generic
            // catch returns null.
            serviceSimilarityBean.setJobId(Long.parseLong((String) parameters[0]));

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
                cmd
                        .close();
                result
                        .close();
            }
            catch (SQLException sqle)
            {}
        }

        return serviceSimilarityBean;
    }

    /**
     * Lists the job's pairs in query order, each with id 0 and the given job id. Returns an empty
     * list when there are none and null on failure.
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
                                "serviceSimilarityTable",
                                "getAllOpr"
                        ),
                        paras
                );
        List<ServiceSimilarityTBean>
                serviceSimilaritys
                = new LinkedList<ServiceSimilarityTBean>();
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while ( result.next() )
            {
                ServiceSimilarityTBean
                        serviceSimilarityBean
                        = new ServiceSimilarityTBean();
                serviceSimilarityBean.setId(
                        0l
                );
                serviceSimilarityBean.setsrcId(result.getLong(1));
                serviceSimilarityBean.setdstId(result.getLong(2));
                serviceSimilarityBean.setsimilarity(result.getDouble(3));
                serviceSimilarityBean.setJobId(jobId);

                serviceSimilaritys.
                        add(serviceSimilarityBean);
            }

            return serviceSimilaritys;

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
                cmd
                        .close();
                result
                        .close();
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
     * Inserts job, source, destination and similarity, the last through Double.toString, which
     * writes 0.75 as "0.75" but 0.0001 as "1.0E-4".
     */
    @Override
    public boolean
    save(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServiceSimilarityTBean
                bean
                = (ServiceSimilarityTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(
                Long.toString(bean.getJobId())
        );
        paras.add(
                Long.toString(bean.getsrcId())
        );
        paras.add(
                Long.toString(bean.getdstId())
        );
        paras.add(
                Double.toString(bean.getsimilarity())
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
                                "serviceSimilarityTable",
                                "saveOpr"
                        ),
                        paras
                );

        try
        {
            cmd = conn.createStatement();
            // A zero row count is reported as failure before any read-back is tried.
            if ( cmd.executeUpdate(cmdText)
                    == 0 )
                return false;
            // Closed here because the nested get assigns a new statement to the same cmd field.
            cmd.close();

            // read the stored row back to set the bean's id
            bean.setId(
                    ((ServiceSimilarityTBean)
                            get(
                                    new String[] {
                                            Long.toString(bean.getJobId()),
                                            Long.toString(bean.getsrcId()),
                                            Long.toString(bean.getdstId())
                                    }
                            )
                    ).getId()
            );

            // get sets every bean's id to 0, so the id written back is 0. If the read-back finds
            // no row, getId on null throws and the catch returns false, even though the insert has
            // already run.
            return true;
        } catch ( SQLException sqle )
        {
            // Errors are returned as false here without being logged.
            return false;

        } catch ( Exception e ) {
            return false;

        } finally
        {
            try
            {
                // After a successful read-back, cmd refers to the statement get already closed, so
                // the check skips it; after an earlier failure it closes save's own statement.
                if ( !cmd.isClosed() )
                    cmd.close();
            }
            catch (SQLException sqle)
            {}
        }
    }

    /**
     * Must be called before any other database method; the connection is stored as given.
     */
    @Override
    public void
    setConnection(Connection conn)
    {
        this.conn = conn;
    }

    /**
     * Not supported; always returns false.
     */
    @Override
    public boolean
    update(Object o)
    {
        return false;
    }
}
