/*
 * Stores and loads MethodTBean rows of the method table through a JDBC Connection that the caller
 * supplies, and setConnection is required before any other call. Each operation takes its SQL from
 * SqlStatementManager under the key methodTable plus an operation name, completes it through
 * SqlHelper.getFinalSql when values must be inserted, and runs it on a new Statement kept in the
 * shared cmd field. That Statement is closed in a finally block. Lookups come in two shapes: get
 * returns a single bean for a method id, while getByClassId, getByName and getAll return lists.
 * Caught exceptions are printed to standard error and turned into false or null.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Method Session
 */
public class MethodSession implements DBSession {

    /**
     * Caller-supplied connection used by every operation. close() closes it, so the session ends
     * it as well.
     */
    private Connection conn = null;
    /**
     * Statement of the call in progress. Each operation creates a fresh one and closes it before
     * returning.
     */
    private Statement cmd = null;
    /**
     * Result set shared by the query methods. Only the call that assigned it may read it, so calls
     * on one instance must not overlap.
     */
    private ResultSet result = null;

    /**
     * 清除MethodTable
     * @return 有记录被清除返回true，否则返回false
     */
    @Override
    public boolean clear() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // Used without getFinalSql because clearing the table needs no values.
        String cmdText = manager.getSqlStatement("methodTable", "clearOpr");
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            // The row count decides the answer. Removing 4 methods returns true, while an already
            // empty table returns 0 and ends at return false.
            if (change != 0) {
                return true;
            }
        } catch (SQLException sqle) {
            // Logged instead of thrown, so a database error and an empty table look the same to
            // the caller.
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        }finally {
            try {
                // Runs on every path, including the early return, so no Statement is left open
                // after the call.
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
            // Closes the connection given to setConnection. A new one must be set before the
            // session can run more commands.
            conn.close();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    /**
     * 删除MethodTBean。
     * @param o 一个MethodTBean
     * @return true删除成功，false删除失败。
     */
    @Override
    public boolean delete(Object o) {
        // Rejects null and objects of other types before any SQL is built.
        if (!assertValid(o)) {
            return false;
        }
        MethodTBean tBean = (MethodTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // Only methodId selects the row. classId, name, description and return type play no part
        // in delete.
        paras.add(String.valueOf(tBean.getMethodId()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "deleteOpr"), paras);
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            // 0 affected rows means no method had that id, and it reports false exactly as a
            // failure does.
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
    * 根据id来查询MethodTBean。
    * @param parameters object[0]存放methodid
    * @return MethodTBean
     */
    @Override
    public Object get(Object[] parameters) {
        // Exactly one Long is accepted. Passing an Integer such as new Object[]{7} returns null,
        // so callers must pass 7L.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(((Long) parameters[0]).toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "getOpr"), paras);
        // Created before the query so the positional setters can fill it. It is returned only if a
        // row is found.
        MethodTBean tBean = new MethodTBean();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            // Only the first row is read and any others are ignored. No row returns null, the same
            // value as for bad input or an error.
            if(result.next()) {
                // Columns are read by position, so getOpr must return methodId, classId,
                // methodName, description and retType in that order.
                tBean.setMethodId(result.getLong(1));
                tBean.setClassId(result.getLong(2));
                tBean.setMethodName(result.getString(3));
                tBean.setDescription(result.getString(4));
                tBean.setRetType(result.getString(5));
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
                // The null check covers a query that failed before this instance ever stored a
                // result set.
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
     * 根据classid,查询MethodTBean。
     * @param parameters object[0]存放classid
     * @return List<MethodTBean>表示查询到的所有MethodTBean
     */
    public Object getByClassId(Object[] parameters) {
        // Same single-Long rule as get. An Integer class id returns null without querying.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(((Long) parameters[0]).toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "getByClassIdOpr"), paras);
        // Collects every method belonging to the class. A class with no methods yields an empty
        // list, not null.
        List<MethodTBean> tBeans = new LinkedList<MethodTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                MethodTBean tBean = new MethodTBean();
                // Same positional mapping as get, so getByClassIdOpr must list its columns in the
                // same order.
                tBean.setMethodId(result.getLong(1));
                tBean.setClassId(result.getLong(2));
                tBean.setMethodName(result.getString(3));
                tBean.setDescription(result.getString(4));
                tBean.setRetType(result.getString(5));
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
     * 根据methodName，查询MethodTBean。
     * @param parameters object[0]存放methodName
     * @return List<MethodTBean>表示查询到的所有MethodTBean
     */
    public Object getByName(Object[] parameters) {
        // Only a String is accepted. The name is passed unchanged to getFinalSql, so whether
        // matching is exact depends on the getByNameOpr template.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof String)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(((String) parameters[0]));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "getByNameOpr"), paras);
        // Several methods can share a name, possibly in different classes, so the result is a
        // list. No match gives an empty list.
        List<MethodTBean> tBeans = new LinkedList<MethodTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                MethodTBean tBean = new MethodTBean();
                // getByNameOpr must also return the five columns in the order methodId, classId,
                // methodName, description, retType.
                tBean.setMethodId(result.getLong(1));
                tBean.setClassId(result.getLong(2));
                tBean.setMethodName(result.getString(3));
                tBean.setDescription(result.getString(4));
                tBean.setRetType(result.getString(5));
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
     * 获取数据库连接
     * @return Connection类型，数据库连接
     */
    @Override
    public Connection getConnection() {
        // Returns the stored reference, which is null until setConnection has been called.
        return conn;
    }

    /**
     * 保存
     * 保存一个MethodTBean到数据库中
     * @param o 一个MethodTBean
     * @return 成功，则返回id被正确设置的MethodTBean；否则返回false
     */
    @Override
    public Object save(Object o) {
        // Invalid input returns Boolean false, not null. Callers must check that the returned
        // Object is a MethodTBean before casting it.
        if (!assertValid(o)) {
            return false;
        }
        MethodTBean tBean = (MethodTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // methodId is not sent, since it is read back after the insert. The order classId,
        // methodName, description, retType must match the saveOpr template.
        paras.add(String.valueOf(tBean.getClassId()));
        paras.add(tBean.getMethodName());
        paras.add(tBean.getDescription());
        paras.add(tBean.getRetType());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "saveOpr"), paras);
        ResultSet rs = null;
        try {
            cmd = conn.createStatement();
            int change = cmd.executeUpdate(cmdText);
            if (change == 0) {
                return false;
            }
            // Runs getIdOpr on the same Statement after the insert and copies the first column of
            // its first row into methodId. If it returns no row, the bean's methodId is left
            // unchanged.
            rs = cmd.executeQuery(manager.getSqlStatement("methodTable", "getIdOpr"));
            if(rs.next())
                tBean.setMethodId(rs.getLong(1));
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
                // Only the Statement is closed here. Under JDBC that also closes rs, the result
                // set it produced.
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        // Returns the caller's own object, updated in place with the new methodId.
        return tBean;
    }

    /**
     * 查询所有
     *
     * @return List<MethodTBean>类型，内容是查询到的所有MethodTBean
     */
    public List getAll() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // getAllOpr needs no values, so null is passed as the parameter list.
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("methodTable", "getAllOpr"), null);
        // An empty table gives an empty list. null is returned only after a caught exception.
        List<MethodTBean> tBeans = new LinkedList<MethodTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                MethodTBean tBean = new MethodTBean();
                // Positional mapping again, so getAllOpr must return the same five columns in the
                // same order.
                tBean.setMethodId(result.getLong(1));
                tBean.setClassId(result.getLong(2));
                tBean.setMethodName(result.getString(3));
                tBean.setDescription(result.getString(4));
                tBean.setRetType(result.getString(5));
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
    @Override
    public void setConnection(Connection conn) {
        // Stores the connection used by every later call. Nothing is checked here, so a null shows
        // up only when an operation runs.
        this.conn = conn;
    }

    /**
     * 更新
     * 更新一个MethodTBean（未实现）
     * @param o 一个MethodTBean
     * @return 总是返回false
     */
    @Override
    public boolean update(Object o) {
        // Never touches the database and ignores its argument, so every call returns false.
        return false;
    }
    /**
     * 判断传入的参数是否合法,即是否是MethodTBean
     */
    private boolean assertValid(Object o) {
        // instanceof already yields false for null, so the explicit null test only restates that
        // rule.
        if (o != null && o instanceof MethodTBean) {
            return true;
        }
        return false;
    }
}
