/*
 * Stores EnvironmentTypeTBean objects as rows of the environment type table over one JDBC
 * connection, which setConnection supplies and close() closes. Lookup by type number (get) and by
 * description (getByName) both go through getOne, which differs only in the SqlStatementManager
 * key it uses under "environmentTypeTable". save inserts the description and writes the type
 * number that the database generated back into the bean. clear and delete share execute, which
 * reports whether any row changed. SQL errors are printed to standard error and become false or
 * null. The cmd and result fields are shared by all calls, so one instance serves one call at a
 * time.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTypeTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 为执行环境类型表提供数据库会话
 */
public class EnvironmentTypeSession implements DBSession {

    /**
     * Null until setConnection is called; every database method needs it set first.
     */
    private Connection conn = null;
    private Statement cmd = null;
    private ResultSet result = null;

    /**
     * 清除EnvironmentTypeTable
     * @return 有记录被清除返回true，否则返回false
     */
    @Override
    public boolean clear() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        return execute(manager.getSqlStatement("environmentTypeTable", "clearOpr"));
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
     * 删除EnvironmentTypeTBean
     * @param o 一个EnvironmentTypeTBean
     * @return true删除成功，false删除失败。
     */
    @Override
    public boolean delete(Object o) {
        // Anything that is not an EnvironmentTypeTBean, null included, returns false without
        // running SQL.
        if (!assertValid(o)) {
            return false;
        }
        ArrayList<String> paras = new ArrayList<String>();
        // A type is deleted by its type number alone; the description is ignored.
        paras.add(String.valueOf(((EnvironmentTypeTBean) o).getEnvironmentType()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        return execute(SqlHelper.getFinalSql(manager.getSqlStatement("environmentTypeTable", "deleteOpr"), paras));
    }

    /**
     * 根据类型号查询执行环境类型
     * @param parameters object[0]存放类型号
     * @return 查到的EnvironmentTypeTBean，查不到返回null
     */
    @Override
    public Object get(Object[] parameters) {
        // Needs exactly one Long argument; a wrong count or an Integer such as 3 gives null before
        // any query.
        if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long)) {
            return null;
        }
        // The Long becomes its decimal text, so 7L is passed as "7".
        return getOne("getByTypeOpr", parameters[0].toString());
    }

    /**
     * 根据描述查询执行环境类型
     * @param description 类型描述
     * @return 查到的EnvironmentTypeTBean，查不到返回null
     */
    public Object getByName(String description) {
        // The description is passed unchanged as the single parameter of getByNameOpr.
        return getOne("getByNameOpr", description);
    }

    /**
     * The key picks the statement and the value is its only parameter. The method returns null
     * both when no row matches and when SQL fails.
     */
    private EnvironmentTypeTBean getOne(String key, String value) {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(value);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("environmentTypeTable", key), paras);
        EnvironmentTypeTBean tBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            // Only the first row is read; any further matching rows are ignored.
            if (result.next()) {
                tBean = new EnvironmentTypeTBean();
                // Column 1 must be the type number and column 2 the description, in the order the
                // statement selects them.
                tBean.setEnvironmentType(result.getLong(1));
                tBean.setDescription(result.getString(2));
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
     */
    @Override
    public Connection getConnection() {
        return conn;
    }

    /**
     * 保存一个EnvironmentTypeTBean到数据库中
     * @param o 一个EnvironmentTypeTBean
     * @return 成功，则返回id被正确设置的EnvironmentTypeTBean；否则返回null
     */
    @Override
    public Object save(Object o) {
        if (!assertValid(o)) {
            return null;
        }
        EnvironmentTypeTBean tBean = (EnvironmentTypeTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // Only the description is sent, because the type number is generated by the insert.
        paras.add(tBean.getDescription());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("environmentTypeTable", "saveOpr"), paras);
        ResultSet rs = null;
        try {
            cmd = conn.createStatement();
            // An insert that changes no row returns null.
            if (cmd.executeUpdate(cmdText) == 0) {
                return null;
            }
            // Reads the generated type number on the same statement right after the insert. If no
            // row comes back, the bean keeps its previous type number.
            rs = cmd.executeQuery(manager.getSqlStatement("environmentTypeTable", "getIdOpr"));
            if (rs.next())
                tBean.setEnvironmentType(rs.getLong(1));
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
            // True when at least one row changed, so deleting a type number that no row has
            // returns false.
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
     * 判断传入的参数是否合法,即是否是EnvironmentTypeTBean
     */
    private boolean assertValid(Object o) {
        return o instanceof EnvironmentTypeTBean;
    }
}
