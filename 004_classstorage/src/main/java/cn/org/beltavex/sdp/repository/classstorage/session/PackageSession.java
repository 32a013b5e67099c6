/*
 * Stores and loads PackageTBean rows of the package table over a JDBC Connection that the caller
 * supplies through setConnection before any other call. Each operation reads its SQL from
 * SqlStatementManager under packageTable and an operation key, fills in values through
 * SqlHelper.getFinalSql where needed, and runs it on a new Statement that a finally block closes.
 * Two id lookups exist: get collects every matching row into a list, while getByPackageId returns
 * one bean or null. Caught exceptions are printed to standard error and reported as false or null.
 * The cmd and result fields are reused by every call, so calls on one instance must not overlap.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.PackageTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Package Session
 */
public class PackageSession implements DBSession {

    /**
     * Caller-supplied connection. Every operation uses it, and close() closes it.
     */
    private Connection conn = null;
    /**
     * Statement of the current operation. It is recreated on each call and closed before the call
     * returns.
     */
    private Statement cmd = null;
    /**
     * Result set shared by get, getByPackageId and getAll. It is valid only during the call that
     * assigned it.
     */
    private ResultSet result = null;

    /**
     * 清除PackageTable
     * @return 有记录被清除返回true，否则返回false
     */
    @Override
    public boolean clear() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // The clear statement needs no values, so its stored text is executed directly.
        String cmdText = manager.getSqlStatement("packageTable", "clearOpr");
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            // Depends on the affected row count. Removing 2 packages returns true, while an empty
            // table yields 0 and ends at return false.
            if (change != 0) {
                return true;
            }
        } catch (SQLException sqle) {
            // Logged and swallowed, so an error and an empty table both produce false.
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        }finally {
            try {
                // Runs on every path, including the early return, so the Statement is always
                // released.
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return false;
    }

    /**
     * 关闭连接
     */
    @Override
    public void close() {
        try {
            // Closes the connection from setConnection. Another must be set before the session can
            // be used again.
            conn.close();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    /**
     * 删除PackageTBean。
     * @param o 一个PackageTBean
     * @return true删除成功，false删除失败。
     */
    @Override
    public boolean delete(Object o) {
        // Null and objects of other types are rejected before any SQL is built.
        if (!assertValid(o)) {
            return false;
        }
        PackageTBean tBean = (PackageTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // Only packageId selects the row to delete. projectId and packageName are ignored.
        paras.add(String.valueOf(tBean.getPackageId()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("packageTable", "deleteOpr"), paras);
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            // 0 rows means no package had that id, and it returns false just as an error would.
            if (change != 0) {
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
        }finally {
            try {
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return false;
    }

    /**
     * 根据id查询PackageTBean。
     * @param parameters object[0]存放id
     * @return List<PackageTBean>表示查询到的所有PackageTBean
     */
    @Override
    public Object get(Object[] parameters) {
        // Requires exactly one Long. new Object[]{3} boxes to Integer and returns null, so callers
        // pass 3L.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(((Long) parameters[0]).toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("packageTable", "getOpr"), paras);
        // Every row returned by getOpr is collected, even though the lookup is keyed by one id. No
        // match gives an empty list, while bad input or an error gives null.
        List<PackageTBean> tBeans = new LinkedList<PackageTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                PackageTBean tBean = new PackageTBean();
                // Columns are read by position, so getOpr must return packageId, projectId and
                // packageName in that order.
                tBean.setPackageId(result.getLong(1));
                tBean.setProjectId(result.getLong(2));
                tBean.setPackageName(result.getString(3));
                tBeans.add(tBean);
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return null;
        }finally {
            try {
                if (result != null) result.close();
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return tBeans;
    }
    
    /**
     * 根据packageId查询PackageTBean
     */
    public Object getByPackageId(Object[] parameters) {
    	// Same single-Long rule as get. Any other type returns null without querying.
    	if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(((Long) parameters[0]).toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("packageTable", "getByPackageIdOpr"), paras);
        // Filled from the first row only. Extra rows are ignored, and no row returns null.
        PackageTBean tBean = new PackageTBean();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            if(result.next()) {
            	// getByPackageIdOpr must return the same three columns in the same order as
            	// getOpr.
            	tBean.setPackageId(result.getLong(1));
                tBean.setProjectId(result.getLong(2));
                tBean.setPackageName(result.getString(3));
            } else return null;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return null;
        }finally {
            try {
                // The null check covers a query that threw before this instance ever held a result
                // set.
                if (result != null) result.close();
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return tBean;
    }

    /**
     * 获取数据库连接
     * @return Connection类型，数据库连接
     */
    @Override
    public Connection getConnection() {
        // Returns the stored reference, which is null until setConnection is called.
        return conn;
    }

    /**
     * 保存
     * 保存一个PackageTBean到数据库中
     * @param o 一个PackageTBean
     * @return 成功，则返回id被正确设置的PackageTBean；否则返回false
     */
    @Override
    public Object save(Object o) {
        // Invalid input returns Boolean false rather than null. Callers must check that the
        // returned Object is a PackageTBean before casting it.
        if (!assertValid(o)) {
            return false;
        }
        PackageTBean tBean = (PackageTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // packageId is not sent, since it comes back from getIdOpr. The order projectId,
        // packageName must match the saveOpr template.
        paras.add(String.valueOf(tBean.getProjectId()));
        paras.add(tBean.getPackageName());       

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("packageTable", "saveOpr"), paras);
        ResultSet rs = null;
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            if (change == 0) {
                return false;
            }
            // After an insert that changed at least one row, getIdOpr runs on the same Statement
            // and its first column becomes packageId. If it returns no row, the old packageId
            // stays.
            rs = cmd.executeQuery(manager.getSqlStatement("packageTable", "getIdOpr"));
            if(rs.next())
                tBean.setPackageId(rs.getLong(1));
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        }finally {
            try {
                // Under JDBC, closing the Statement also closes rs, the result set it produced.
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        // Returns the caller's own bean, now holding the package id read from the database.
        return tBean;
    }

    /**
     * 查询所有
     *
     * @return List<PackageTBean>类型，内容是查询到的所有PackageTBean
     */
    public List getAll() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // getAllOpr takes no values, so null is passed as the parameter list.
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("packageTable", "getAllOpr"), null);
        // An empty table gives an empty list. null means an exception was caught.
        List<PackageTBean> tBeans = new LinkedList<PackageTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                PackageTBean tBean = new PackageTBean();
                // getAllOpr must also return packageId, projectId and packageName in that order.
                tBean.setPackageId(result.getLong(1));
                tBean.setProjectId(result.getLong(2));
                tBean.setPackageName(result.getString(3));
                tBeans.add(tBean);
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return null;
        }finally {
            try {
                cmd.close();
                if (result != null) result.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return tBeans;
    }
    /**
     * 设置数据库连接
     * @param conn 数据库连接
     */
    @Override
    public void setConnection(Connection conn) {
        // Stores the connection without checking it. Every later operation depends on this call
        // having been made.
        this.conn = conn;
    }
    
    /**
     * 更新
     * 更新一个PackageTBean（未实现）
     * @param o 一个PackageTBean
     * @return 总是返回false
     */
    @Override
    public boolean update(Object o) {
        // Runs no SQL and ignores its argument, so any call returns false.
        return false;
    }
    /**
     * 判断传入的参数是否合法,即是否是PackageTBean
     */
    private boolean assertValid(Object o) {
        // instanceof is already false for null, so the first test only restates that rule.
        if (o != null && o instanceof PackageTBean) {
            return true;
        }
        return false;
    }
}
