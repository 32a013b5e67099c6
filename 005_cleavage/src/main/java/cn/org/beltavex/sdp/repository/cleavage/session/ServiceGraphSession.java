/*
 * Stores and reads weighted edges between a source id and a destination id within a job. Each
 * method takes a named SQL statement from SqlStatementManager under "serviceGraphTable" and fills
 * its placeholders with SqlHelper.getFinalSql, passing the string form of its arguments in a fixed
 * order. It then runs the statement on the inherited connection conn, which must be open before
 * any data method is called, since each one calls conn.createStatement(). The fields cmd and
 * result are shared by all methods and replaced on every call, so one instance should not serve
 * concurrent calls. SQL errors and other exceptions are printed to standard error and turned into
 * a false or null return value.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceGraphTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <b>Overview</b>
 * <p> current session is used for access the service and service, which represents 
 * controlflow or dataflow in service graph</p>
 *
 */
public class ServiceGraphSession extends AbstractDBSession {

    /**
     * Statement reused by every method; each call assigns a new one and closes it in its finally
     * block.
     */
    private Statement cmd = null;
    /**
     * Result set of the most recent query method, closed together with cmd in that method's
     * finally block.
     */
    private ResultSet result = null;
    @Override
    public boolean clear(long jobId) {
        // The job id is the only parameter of "clearOpr". The method returns true only when at
        // least one row was affected, so clearing a job that has no rows gives false.
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "clearOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            // executeUpdate returns the affected row count, and zero means nothing matched.
            // Returning from inside try still runs the finally block, so cmd is closed on every
            // path.
            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }
        return false;
    }

    @Override
    public boolean delete(Object o) {
        // Rejects anything that is not a ServiceGraphTBean before the cast below.
        if (assertValid(o) == false)
            return false;
        ServiceGraphTBean bean = (ServiceGraphTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // Parameters go in the order job id, source id, destination id, which must match the
        // placeholder order of "deleteOpr".
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getsrcId()));
        paras.add(Long.toString(bean.getdstId()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "deleteOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }
        return false;
    }

    @Override
    public Object get(Object[] parameters) {
        // Accepts exactly three String arguments and returns null on anything else without
        // touching the database. The first argument is the job id and must parse as a long.
        if (parameters == null || 
                parameters.length != 3 || 
                !((parameters[0] instanceof String) && 
                  (parameters[1] instanceof String) && 
                  (parameters[2] instanceof String))) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        paras.add((String)parameters[2]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "getOpr"), 
                paras);
        ServiceGraphTBean serviceGraphBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            // Only the first matching row is used and any further rows are ignored. If there are
            // no rows, serviceGraphBean stays null and null is returned.
            if (result.next()) {
                serviceGraphBean = new ServiceGraphTBean();
                // Columns are read by position: 1 id, 2 source id, 3 destination id, 4 weight.
                serviceGraphBean.setId(result.getLong(1));
                serviceGraphBean.setsrcId(result.getLong(2));
                serviceGraphBean.setdstId(result.getLong(3));
                serviceGraphBean.setweight(result.getDouble(4));
                // The job id is not read from the row; it is parsed from the first argument.
                serviceGraphBean.setJobId(Long.parseLong((String)parameters[0]));
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return serviceGraphBean;
    }

    /**
     * Builds the arguments {"1", operationId}, so lookups always use job id 1, and dispatches on
     * type. For example, operationId 42 with type after runs "getAfterOperationIdsOpr" with {"1",
     * "42"}.
     */
    public List<Long> getRelatedOperationIds(long operationId, RelatedType type) {

        // A String[] held as Object[] lets the helper methods' instanceof String checks pass.
        Object[] paras = new String[2];
        paras[0] =new Long(1l).toString() ;
        paras[1] = Long.toString(operationId);

        List<Long> operationIds = null;
        switch (type) {
        case fore:
            operationIds =  getForeOperationIds(paras);
            break;
        case after:
            operationIds =  getAfterOperationIds(paras);
            break;
        }
        return operationIds;
    }

    /**
     * Expects two Strings, the job id and the operation id. It returns the first column of every
     * row from "getForeOperationIdsOpr" as Longs, in result order. It returns an empty list when
     * no rows match and null on bad arguments or an exception.
     */
    private List<Long> getForeOperationIds(Object[] parameters) {
        if (parameters == null || 
                parameters.length != 2 || 
                !((parameters[0] instanceof String) &&
                        (parameters[1] instanceof String))) {
            return null;
        }

        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "getForeOperationIdsOpr"), 
                paras);
        List<Long> operationIds = new LinkedList<Long>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                Long serviceId = result.getLong(1);
                operationIds.add(serviceId);
            }
            // Returning here still runs the finally block, so the statement and result set are
            // closed before the caller gets the list.
            return operationIds;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return null;
    }

    /**
     * Same as getForeOperationIds but runs "getAfterOperationIdsOpr". Both share the cmd and
     * result fields.
     */
    private List<Long> getAfterOperationIds(Object[] parameters) {
        if (parameters == null || 
                parameters.length != 2 || 
                !((parameters[0] instanceof String) &&
                        (parameters[1] instanceof String))) {
            return null;
        }

        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "getAfterOperationIdsOpr"), 
                paras);
        List<Long> operationIds = new LinkedList<Long>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                Long serviceId = result.getLong(1);
                operationIds.add(serviceId);
            }
            return operationIds;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return null;
    }

    @Override
    public List getAll(long jobId) {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        List<String> paras = new LinkedList<String>();
        paras.add(Long.toString(jobId));
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "getAllOpr"), 
                paras);
        List<ServiceGraphTBean> serviceGraphs = new LinkedList<ServiceGraphTBean>();
        ServiceGraphTBean serviceGraphBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while (result.next()) {
                serviceGraphBean = new ServiceGraphTBean();
                // The id is not read from the row; each bean gets -1. Columns 1 to 3 hold source
                // id, destination id and weight.
                serviceGraphBean.setId(-1);
                serviceGraphBean.setsrcId(result.getLong(1));
                serviceGraphBean.setdstId(result.getLong(2));
                serviceGraphBean.setweight(result.getDouble(3));
                serviceGraphBean.setJobId(jobId);
                serviceGraphs.add(serviceGraphBean);
            } 
            return serviceGraphs;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return null;
    }

    @Override
    public Connection getConnection() {
        return conn;
    }

    @Override
    public boolean save(Object o) {
        if (assertValid(o) == false)
            return false;

        ServiceGraphTBean bean = (ServiceGraphTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getsrcId()));
        paras.add(Long.toString(bean.getdstId()));
        paras.add(Double.toString(bean.getweight()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceGraphTable", "saveOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                // Closes cmd only if it is still open.
                if (cmd.isClosed() == false) {
                    cmd.close();
                }
            } catch (SQLException sqle) {
            }
        }

        return false;
    }

    @Override
    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    @Override
    public boolean update(Object o) {
        return false;
    }

    private boolean assertValid(Object o) {
        // Accepts only a non-null ServiceGraphTBean, which keeps the casts in delete and save from
        // failing.
        if (o == null || !(o instanceof ServiceGraphTBean))
            return false;
        return true;
    }
}
