/*
 * Stores ClassRelationTBean rows in the class relation table over a JDBC connection given by
 * setConnection, which must come before any other call. Each SQL text is looked up in
 * SqlStatementManager under the table key classRelationTable and an operation key, then filled
 * with string values by SqlHelper.getFinalSql. clear and delete go through execute, which reports
 * true only when at least one row changed. save inserts the row and then reads the new id back
 * into the bean, and get maps the result rows to beans. Errors are printed to stderr and turned
 * into false or null instead of being thrown, and close shuts the connection itself.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 为类关系表提供数据库会话
 */
public class ClassRelationSession implements DBSession {

    private Connection conn = null;
    /**
     * Shared by all methods and reassigned on each call, so only the latest statement and result
     * set are kept.
     */
    private Statement cmd = null;
    private ResultSet result = null;

    /**
     * 清除ClassRelationTable
     * @return 有记录被清除返回true，否则返回false
     */
    @Override
    public boolean clear() {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        // The statement runs without parameters; it returns false for a table that is already
        // empty, because no row changes.
        return execute(manager.getSqlStatement("classRelationTable", "clearOpr"));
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
     * 删除ClassRelationTBean
     * @param o 一个ClassRelationTBean
     * @return true删除成功，false删除失败。
     */
    @Override
    public boolean delete(Object o) {
        if (!assertValid(o)) {
            return false;
        }
        ArrayList<String> paras = new ArrayList<String>();
        // Only the id is used; the bean's source, destination and type are ignored.
        paras.add(String.valueOf(((ClassRelationTBean) o).getId()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        return execute(SqlHelper.getFinalSql(manager.getSqlStatement("classRelationTable", "deleteOpr"), paras));
    }

    /**
     * 根据源类和关系类型查询类关系
     * @param parameters object[0]存放源类id，object[1]存放关系类型id
     * @return List<ClassRelationTBean>表示查询到的所有类关系
     */
    @Override
    public Object get(Object[] parameters) {
        // Both values must be Long objects: {3L, 1L} runs the query, but {3, 1} autoboxes to
        // Integer and returns null.
        if (parameters == null || parameters.length != 2 || !(parameters[0] instanceof Long)
                || !(parameters[1] instanceof Long)) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(parameters[0].toString());
        paras.add(parameters[1].toString());

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classRelationTable", "getOpr"), paras);
        // Stays empty when no relation matches; null is returned only on an SQL error.
        List<ClassRelationTBean> tBeans = new LinkedList<ClassRelationTBean>();
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);
            while (result.next()) {
                ClassRelationTBean tBean = new ClassRelationTBean();
                // Columns are read by position: id, source, destination, relation type.
                tBean.setId(result.getLong(1));
                tBean.setSrc(result.getLong(2));
                tBean.setDst(result.getLong(3));
                tBean.setClassRelationType(result.getLong(4));
                tBeans.add(tBean);
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return null;
        } finally {
            try {
                // result is null until a query has run on this session.
                if (result != null) {
                    result.close();
                }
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
     * 保存一个ClassRelationTBean到数据库中
     * @param o 一个ClassRelationTBean
     * @return 成功，则返回id被正确设置的ClassRelationTBean；否则返回null
     */
    @Override
    public Object save(Object o) {
        if (!assertValid(o)) {
            return null;
        }
        ClassRelationTBean tBean = (ClassRelationTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        // The id is not sent; it is read back after the insert.
        paras.add(String.valueOf(tBean.getSrc()));
        paras.add(String.valueOf(tBean.getDst()));
        paras.add(String.valueOf(tBean.getClassRelationType()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("classRelationTable", "saveOpr"), paras);
        ResultSet rs = null;
        try {
            cmd = conn.createStatement();
            // When no row is inserted, the save is reported as failed with null.
            if (cmd.executeUpdate(cmdText) == 0) {
                return null;
            }
            // The id is fetched with a second statement text on the same Statement and connection,
            // right after the insert.
            rs = cmd.executeQuery(manager.getSqlStatement("classRelationTable", "getIdOpr"));
            // With no row, the bean keeps the id it came with, for example 0 for a new bean.
            if (rs.next())
                tBean.setId(rs.getLong(1));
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
        // The same bean object that was passed in is returned, now with its id set.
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
            // Any nonzero count means success; deleting an id that has no row gives false.
            return cmd.executeUpdate(cmdText) != 0;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } finally {
            try {
                // This runs after the return value is computed, so the statement is closed on
                // every path.
                cmd.close();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * 判断传入的参数是否合法,即是否是ClassRelationTBean
     */
    private boolean assertValid(Object o) {
        // Also false for null, since instanceof never matches null.
        return o instanceof ClassRelationTBean;
    }
}
