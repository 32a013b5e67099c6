/*
 * Persists service prices, each row pairing a service id with a long price, through the connection
 * supplied by setConnection. The table is not scoped by job: clear(long) and getAll(long) ignore
 * the job id and delegate to parameterless versions, whose servicePriceTable templates are built
 * with a null parameter list. Rows can be looked up by service id and price together or by service
 * id alone. Each method reuses the shared cmd and result fields and turns errors into a logged
 * false or null, while update always returns false.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServicePriceTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServicePriceSession
        extends AbstractDBSession {
    /**
     * Reassigned by each method and closed in its finally block, so one instance must not run
     * calls concurrently.
     */
    private Statement
            cmd
                    = null;
    /**
     * Cursor of the latest lookup, closed after the statement in the finally blocks.
     */
    private ResultSet
            result
                    = null;

    /**
     * Rejects null and any object that is not a ServicePriceTBean, so save and delete return false
     * for them.
     */
    private boolean
    assertValid(Object o)
    {
        if ( o == null ||
                !(o instanceof ServicePriceTBean) )
            return false;

        return true;
    }

    /**
     * The job id is discarded, and every row of the table is removed whatever its job.
     */
    @Override
    public boolean
    clear(long jobId)
    {
        return clear();
    }

    /**
     * Returns true only when at least one row was deleted, so clearing a table that is already
     * empty returns false.
     */
    public boolean
    clear()
    {
        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        // The template is used with a null parameter list because the clear applies to the whole
        // table.
        String
                cmdText
                = SqlHelper.
                getFinalSql(manager.
                                getSqlStatement(
                                        "servicePriceTable",
                                        "clearOpr"
                                ),
                        null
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
                if (cmd != null) cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Deletes by the exact pair of service id and price. A row whose price differs stays in place,
     * and false is returned.
     */
    @Override
    public boolean
    delete(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServicePriceTBean
                bean
                = (ServicePriceTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(Long.toString(bean.getServiceId()));
        paras.add(
                Long.toString(bean.getPrice())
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
                                "servicePriceTable",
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
                if (cmd != null) cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Expects two numeric Strings, service id then price, with no shape check. A null array, a
     * missing element, a non-String or unparsable text throws here, outside the catch blocks of
     * get(long, long).
     */
    @Override
    public Object
    get(Object[] parameters)
    {
        return get(
                Long.parseLong((String) parameters[0]),
                Long.parseLong((String) parameters[1])
        );
    }

    /**
     * Looks up the row matching both values; serviceId 4 and price 250 become the parameters "4"
     * and "250". Returns the first such row, or null when none matches or the query fails.
     */
    public Object
    get(long serviceId, long price)
    {
        ArrayList<String>
                paras =
                new ArrayList<String>();

        paras.add(
                Long.toString(serviceId)
        );
        paras.add(
                Long.toString(price)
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
                                "servicePriceTable",
                                "getOpr"
                        ),
                        paras
                );

        ServicePriceTBean
                bean
                = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            if ( !result.next() )
                return null;

            bean
                    =
                    new ServicePriceTBean();
            // Service id and price come from columns one and two of the getOpr result.
            bean.setServiceId(result.getLong(1));
            bean.setPrice(result.getLong(2));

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

        return bean;
    }

    /**
     * Returns the first row for a service id, or null when there is none or on error. If one
     * service has several prices, only the first row returned is used.
     */
    public Object
    getByServiceId(long serviceId)
    {
        ArrayList<String>
                paras =
                new ArrayList<String>();

        paras.add(
                Long.toString(serviceId)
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
                                "servicePriceTable",
                                "getByServiceIdOpr"
                        ),
                        paras
                );

        ServicePriceTBean
                bean
                = null;
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            if ( !result.next() )
                return null;

            bean
                    =
                    new ServicePriceTBean();
            // These values come from columns two and three, unlike in get, so changing either
            // template means changing these indexes too.
            bean.setServiceId(result.getLong(2));
            bean.setPrice(result.getLong(3));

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
            try {
                if (cmd != null) cmd.close();
                if (result != null) result.close();
            }
            catch (SQLException sqle)
            {}
        }

        return bean;
    }

    /**
     * The job id is ignored and the whole table is listed.
     */
    @Override
    public List
    getAll(long jobId)
    {
        return getAll();
    }

    /**
     * Returns every price row in query order: an empty list for an empty table, or null if the
     * query fails.
     */
    public List
    getAll()
    {
        SqlStatementManager
                manager
                = SqlStatementManager.
                singleInstance();

        String
                cmdText
                = SqlHelper.
                getFinalSql(
                        manager.getSqlStatement(
                                "servicePriceTable",
                                "getAllOpr"
                        ),
                        null
                );

        List<ServicePriceTBean>
                beans
                = new LinkedList<ServicePriceTBean>();
        try
        {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while ( result.next() )
            {
                ServicePriceTBean
                        bean
                        = new ServicePriceTBean();
                bean.setServiceId(result.getLong(1));
                bean.setPrice(result.getLong(2));

                beans.add(bean);
            }

            return beans;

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
            try {
                if (cmd != null) cmd.close();
                if (result != null) result.close();
            }
            catch (SQLException sqle)
            {}
        }
    }

    /**
     * Inserts the service id and price as text; true means the statement reported an affected row.
     */
    @Override
    public boolean
    save(Object o)
    {
        if ( !assertValid(o) )
            return false;

        ServicePriceTBean
                bean
                = (ServicePriceTBean) o;

        ArrayList<String>
                paras
                = new ArrayList<String>();

        paras.add(
                Long.toString(bean.getServiceId())
        );
        paras.add(
                Long.toString(bean.getPrice())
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
                                "servicePriceTable",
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

        } finally {
            try {
                // The isClosed test avoids closing twice, and a null cmd means no statement was
                // ever created on this instance.
                if ( cmd != null && !cmd.isClosed() )
                cmd.close();
            }
            catch (SQLException sqle)
            {}
        }

        return false;
    }

    /**
     * Updates are not supported here; the argument is ignored and false is returned.
     */
    @Override
    public boolean
    update(Object o)
    {
        return false;
    }

    /**
     * Must be called before any query method. Without a connection, createStatement throws, the
     * catch logs it, and the method returns false or null.
     */
    @Override
    public void
    setConnection(Connection conn)
    {
        this.conn = conn;
    }

    @Override
    public Connection
    getConnection()
    {
        return conn;
    }
}
