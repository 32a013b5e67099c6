/*
 * Persists and reads TF-IDF rows keyed by a job id and a service keyword id. Each call becomes one
 * SQL text, built from a named template under the serviceTFIDFTable key and run on the session's
 * connection. Every method puts a fresh Statement in the shared cmd field, readers also fill the
 * shared result field, and both are closed in finally. SQL and other exceptions are printed to
 * standard error and turned into false or null instead of being thrown. save inserts a row and
 * then calls get to read back its database id, so it depends on the getOpr query finding the row
 * it just wrote.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceTFIDFTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//特比注意：我们在实现了 AbstractDBSession 与 DBSession 接口的类中，
//必须保证在函数的每一个可能的出口，都能够关闭数据库命令对象与结构集对象
//换句话说，就是不能有忘了关闭数据库命令对象与结构集对象的情况发生

public class ServiceTFIDFSession extends AbstractDBSession {
    /**
     * Removes all rows of one job and returns true only when at least one row was affected, so
     * clearing a job that has no rows returns false, just as a failure does.
     */
    @Override
    public boolean clear(long jobId) {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // The template is chosen by a table key and an operation key, and getFinalSql receives the
        // job id as its only parameter.
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTFIDFTable", "clearOpr"), paras);

        try {
            cmd = conn.createStatement();
            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return false;
        } finally {
            // cmd is closed on every exit, including the successful return inside try, because
            // finally runs after that return value is evaluated.
            try {
                cmd.close();
            } catch (SQLException se) {
                ;
            }
        }

        // Reached when the update ran but touched zero rows.
        return false;
    }

    /**
     * Deletes the row identified by job id and service keyword id; a null or wrongly typed
     * argument is rejected before any SQL is built.
     */
    @Override
    public boolean delete(Object o) {
        if (!assertValid(o)) {
            return false;
        }

        ServiceTFIDFTBean bean = (ServiceTFIDFTBean)o;
        ArrayList<String> paras = new ArrayList<String>();
        // getFinalSql receives the job id first, then the service keyword id.
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getServiceKeywordId()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTFIDFTable", "deleteOpr"), paras);

        try {
            cmd = conn.createStatement();
            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return false;
        } finally {
            try {
                cmd.close();
            } catch (SQLException se) {
                ;
            }
        }

        return false;
    }

    // parameters 有两个 String，第一个是 jobId，第二个是 serviceKeywordId
    @Override
    public Object get(Object[] parameters) {
        // Any other shape, including ids that are not Strings, returns null without touching the
        // database, the same value a missing row gives.
        if (parameters == null ||
            parameters.length != 2 ||
            !(parameters[0] instanceof String) ||
            !(parameters[1] instanceof String)) {
            return null;
        }

        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTFIDFTable", "getOpr"), paras);
        ServiceTFIDFTBean serviceTFIDFBean = null;

        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            // Only the first matching row is read; any further rows are ignored.
            if (!result.next()) {
                return null;
            }

            serviceTFIDFBean = new ServiceTFIDFTBean();
            serviceTFIDFBean.setId(result.getLong(1));
            serviceTFIDFBean.setTFIDF(result.getLong(2));
            // Both ids come from the caller's strings rather than from the row; a non-numeric
            // string makes parseLong throw NumberFormatException, which the generic catch turns
            // into null.
            serviceTFIDFBean.setServiceKeywordId(Long.parseLong((String)parameters[1]));
            serviceTFIDFBean.setJobId(Long.parseLong((String)parameters[0]));
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return null;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return null;
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException se) {
                ;
            }
        }

        return serviceTFIDFBean;
    }

    /**
     * Returns an empty list when the job has no rows and null only when the query fails, so
     * callers can tell the two cases apart.
     */
    @Override
    public List getAll(long jobId) {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        List<String> paras = new LinkedList<String>();
        paras.add(Long.toString(jobId));
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTFIDFTable", "getAllOpr"), paras);
        List<ServiceTFIDFTBean> serviceTFIDFs = new LinkedList<ServiceTFIDFTBean>();

        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while (result.next()) {
                ServiceTFIDFTBean serviceTFIDFBean = new ServiceTFIDFTBean();

                serviceTFIDFBean.setId(result.getLong(1));
                serviceTFIDFBean.setTFIDF(result.getLong(2));
                // Here column 3 carries the service keyword id, whereas the getOpr row supplies
                // only the id and TFIDF.
                serviceTFIDFBean.setServiceKeywordId(result.getLong(3));
                serviceTFIDFBean.setJobId(jobId);

                serviceTFIDFs.add(serviceTFIDFBean);
            }

            return serviceTFIDFs;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return null;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return null;
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException se) {
                ;
            }
        }
    }

    /**
     * conn is inherited from AbstractDBSession and assigned through setConnection, which
     * SessionFactory calls with a pooled connection.
     */
    @Override
    public Connection getConnection() {
        return conn;
    }

    /**
     * Inserts job id, TFIDF and service keyword id, then looks the row up again to copy its
     * database id into the caller's bean.
     */
    @Override
    public boolean save(Object o) {
        if (!assertValid(o)) {
            return false;
        }

        ServiceTFIDFTBean bean = (ServiceTFIDFTBean)o;
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getTFIDF()));
        paras.add(Long.toString(bean.getServiceKeywordId()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTFIDFTable", "saveOpr"), paras);

        try {
            cmd = conn.createStatement();
            // Zero affected rows means nothing was inserted, so the id lookup is skipped and false
            // is returned.
            if (cmd.executeUpdate(cmdText) == 0) {
                return false;
            }
            // Closed here because get below replaces cmd with its own Statement, after which this
            // one could no longer be reached.
            cmd.close();

            Object[] parameters = new String[2];
            parameters[0] = Long.toString(bean.getJobId());
            parameters[1] = Long.toString(bean.getServiceKeywordId());

            // If get returns null, this dereference throws NullPointerException, and the generic
            // catch turns it into false even though the insert itself succeeded.
            bean.setId(((ServiceTFIDFTBean)get(parameters)).getId());
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);

            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);

            return false;
        } finally {
            // By now cmd may hold the Statement that get already closed; closing a closed JDBC
            // Statement has no effect.
            try {
                cmd.close();
            } catch (SQLException se) {
                ;
            }
        }

        return true;
    }

    @Override
    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    /**
     * Runs no SQL and always returns false.
     */
    @Override
    public boolean update(Object o) {
        return false;
    }

    private boolean assertValid(Object o) {
        if (o != null && o instanceof ServiceTFIDFTBean) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by every method and overwritten on each call, so one session instance must serve one
     * call at a time.
     */
    private Statement cmd = null;
    private ResultSet result = null;
}
