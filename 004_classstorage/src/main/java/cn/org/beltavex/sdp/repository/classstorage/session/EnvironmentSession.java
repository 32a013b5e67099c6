/*
 * Stores EnvironmentTBean objects as rows of the environment table over one JDBC connection, which
 * setConnection supplies and close() closes. Each operation fetches its SQL text from the
 * SqlStatementManager singleton under the table key "environmentTable" and an operation key. Where
 * the statement needs values, it passes them as strings through SqlHelper.getFinalSql. It then
 * runs the text on a new Statement and closes that Statement in a finally block. SQL errors are
 * printed to standard error and become false or null, never an exception. The cmd and result
 * fields are shared by all calls, so concurrent calls on one instance would overwrite each other's
 * statement.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 为执行环境表提供数据库会话
 */
public class EnvironmentSession implements DBSession {

    /**
     * Null until setConnection is called, and every database method dereferences it, so
     * setConnection must come first.
     */
    private Connection conn = null;
    /**
     * Reassigned by each operation and closed in that operation's finally block.
     */
    private Statement cmd = null;
    /**
     * Only get() assigns this.
     */
    private ResultSet result = null;

    /**
     * 清除EnvironmentTable
     * @return 有记录被清除返回true，否则返回false
     */
    @Override
    public boolean clear() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // executeUpdate must report at least one affected row, so clearing an already empty table
        // returns false.
        return execute(manager.getSqlStatement("environmentTable", "clearOpr"));
    }

    /**
     * 关闭连接
     */
    @Override
    public void close() {
        try {
            conn.close();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    /**
     * 删除EnvironmentTBean
     * @param o 一个EnvironmentTBean
     * @return true删除成功，false删除失败。
     */
    @Override
    public boolean delete(Object o) {
        // Anything that is not an EnvironmentTBean, null included, returns false before any SQL
        // runs.
        if (!assertValid(o)) {
            return false;
        }
        ArrayList<String> paras = new ArrayList<String>();
        // Only the environment id is passed to the delete statement; the bean's other fields play
        // no part.
        paras.add(String.valueOf(((EnvironmentTBean) o).getEnvironmentId()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        return execute(SqlHelper.getFinalSql(manager.getSqlStatement("environmentTable", "deleteOpr"), paras));
    }

    /**
     * 根据执行记录id查询执行环境
     * @param parameters object[0]存放执行记录id
     * @return List<EnvironmentTBean>表示该执行记录的所有执行环境
     */
    @Override
    public Object get(Object[] parameters) {
        // Needs exactly one argument boxed as a Long; an Integer such as 5 fails instanceof Long
        // and gives null.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(parameters[0].toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("environmentTable", "getOpr"), paras);
        // When no row matches, this empty list is returned, so null means only bad arguments or an
        // SQL error.
        List<EnvironmentTBean> tBeans = new LinkedList<EnvironmentTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                EnvironmentTBean tBean = new EnvironmentTBean();
                // Columns are read by position (1 environment id, 2 type, 3 value, 4 the bean's
                // id), so getOpr must select them in that order.
                tBean.setEnvironmentId(result.getLong(1));
                tBean.setEnvironmentType(result.getLong(2));
                tBean.setValue(result.getString(3));
                tBean.setId(result.getLong(4));
                tBeans.add(tBean);
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                // The result set is closed before the statement that produced it.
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
     */
    @Override
    public Connection getConnection() {
        return conn;
    }

    /**
     * 保存一个EnvironmentTBean到数据库中
     * @param o 一个EnvironmentTBean
     * @return 成功，则返回id被正确设置的EnvironmentTBean；否则返回null
     */
    @Override
    public Object save(Object o) {
        if (!assertValid(o)) {
            return null;
        }
        EnvironmentTBean tBean = (EnvironmentTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // Passed in the order type, value, id; the environment id is not sent, because it is read
        // back after the insert.
        paras.add(String.valueOf(tBean.getEnvironmentType()));
        paras.add(tBean.getValue());
        paras.add(String.valueOf(tBean.getId()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("environmentTable", "saveOpr"), paras);
        ResultSet rs = null;
        try {
            cmd = conn.createStatement();
            // An insert that changes no row counts as failure and returns null.
            if (cmd.executeUpdate(cmdText) == 0) {
                return null;
            }
            // getIdOpr runs on the same statement right after the insert to read the new
            // environment id. If it returns no row, the bean keeps its old environment id and is
            // still returned.
            rs = cmd.executeQuery(manager.getSqlStatement("environmentTable", "getIdOpr"));
            if (rs.next())
                tBean.setEnvironmentId(rs.getLong(1));
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } finally {
            try {
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
        return tBean;
    }

    /**
     * 设置数据库连接
     */
    @Override
    public void setConnection(Connection conn) {
        // Replaces the reference without closing the connection held before.
        this.conn = conn;
    }

    /**
     * 更新（未实现）
     * @return 总是返回false
     */
    @Override
    public boolean update(Object o) {
        return false;
    }

    /**
     * 执行一条更新语句，有记录变化返回true
     */
    private boolean execute(String cmdText) {
        try {
            cmd = conn.createStatement();
            // Any positive update count means success; zero means nothing changed.
            return cmd.executeUpdate(cmdText) != 0;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } finally {
            try {
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * 判断传入的参数是否合法,即是否是EnvironmentTBean
     */
    private boolean assertValid(Object o) {
        return o instanceof EnvironmentTBean;
    }
}
