/*
 * Gives DB access for ParameterTBean rows. Each method takes a named statement template from the
 * SqlStatementManager singleton and, where it has arguments, fills it through
 * SqlHelper.getFinalSql. It then runs the statement with a fresh Statement on the connection set
 * by setConnection and maps the outcome to a boolean, a bean, a list or null. Failures are printed
 * to System.err and reported through the return value rather than thrown. The cmd and result
 * fields are shared by every method and overwritten on each call; setConnection must come before
 * any other call, and close ends the session.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.classstorage.config.SqlHelper;
import cn.org.beltavex.sdp.repository.classstorage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ParameterTBean Session，负责ParameterTBean的DB访问操作。
 *
 */
public class ParameterSession implements DBSession {

  //
  // methods in DBSession
  //

  public boolean clear() {
    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    // clearOpr is run as is, with no arguments filled in.
    String cmdText = manager.getSqlStatement("parameterTable", "clearOpr");
    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      // Zero affected rows counts as failure, so clearing a table that is already empty returns
      // false.
      if (cmd.executeUpdate(cmdText) == 0) {
        return false;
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
      // The statement is closed on every path, including the early returns inside the try block.
      try {
        cmd.close();
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return true;

  }

  /**
   * Closes the session's connection; an error here is only printed, so the caller sees no failure.
   */
  public void close() {
    try {
      conn.close();
    } catch (SQLException e) {
    	System.err.println(e.getMessage());
        e.printStackTrace(System.err);
    }
  }

  /**
   * Deletes the row whose id equals the bean's parameterId; returns false when o is null or not a
   * ParameterTBean, when no row matched, or on error.
   */
  public boolean delete(Object o) {

    if (!this.assertValid(o))
      return false;

    // 参数处理
    ParameterTBean bean = (ParameterTBean)o;

    ArrayList<String> paras = new ArrayList<String>();
    // Only the id is passed to deleteOpr; the other bean fields play no part in the delete.
    paras.add(String.valueOf(bean.getParameterId()));

    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("parameterTable", "deleteOpr"),
        paras);

    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      if (cmd.executeUpdate(cmdText) == 0) {
        return false;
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
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return true;

  }

  /**
   * Looks up one parameter by id: parameters must hold exactly one Long, e.g. new Object[]{42L};
   * an Integer or a longer array yields null without touching the database.
   */
  public Object get(Object[] parameters) {

    if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long))
      return null;

    ArrayList<String> paras = new ArrayList<String>();
    paras.add(((Long)parameters[0]).toString());

    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("parameterTable", "getOpr"),
        paras);

    ParameterTBean bean = null;

    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      result = cmd.executeQuery(cmdText);

      // 处理查询结果集
      if (result.next()) {
        // Columns are read by position, so the query must return id, method id, position, type and
        // description in that order, the same layout as the parameter_ table created by
        // TableSession; only the first row is used.
        bean = new ParameterTBean();
        bean.setParameterId(result.getLong(1));
        bean.setMethodId(result.getLong(2));
        bean.setParameterPosition(result.getLong(3));
        bean.setParameterType(result.getString(4));
        bean.setDescription(result.getString(5));
      } else {
        // No matching row gives null, the same value returned for invalid input or an error.
        return null;
      }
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
        // result stays null until this session has run its first query; the result set is closed
        // before its statement.
        if (result != null) result.close();
        cmd.close();
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return bean;
  }

  /**
   * Returns every parameter of one method as a list, empty when none match; null means invalid
   * input or an error, not a missing method.
   */
  public Object getByMethodId(Object[] parameters) {

    if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof Long))
      return null;

    ArrayList<String> paras = new ArrayList<String>();
    paras.add(((Long)parameters[0]).toString());

    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("parameterTable", "getByMethodIdOpr"),
        paras);

    // The list is filled row by row in the order the query returns them.
    List<ParameterTBean> beans = new LinkedList<ParameterTBean>();

    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      result = cmd.executeQuery(cmdText);

      // 处理查询结果集
      while (result.next()) {
        ParameterTBean bean = new ParameterTBean();
        bean.setParameterId(result.getLong(1));
        bean.setMethodId(result.getLong(2));
        bean.setParameterPosition(result.getLong(3));
        bean.setParameterType(result.getString(4));
        bean.setDescription(result.getString(5));
        beans.add(bean);
      }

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
        if (result != null) result.close();
        cmd.close();
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return beans;

  }

  /**
   * Works like getByMethodId, but the single argument must be a String, which goes into
   * getByNameOpr unchanged.
   */
  public Object getByName(Object[] parameters) {

    if (parameters == null || parameters.length != 1 || !(parameters[0] instanceof String))
      return null;

    ArrayList<String> paras = new ArrayList<String>();
    paras.add(((String)parameters[0]));

    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("parameterTable", "getByNameOpr"),
        paras);

    List<ParameterTBean> beans = new LinkedList<ParameterTBean>();

    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      result = cmd.executeQuery(cmdText);

      // 处理查询结果集
      while (result.next()) {
        ParameterTBean bean = new ParameterTBean();
        bean.setParameterId(result.getLong(1));
        bean.setMethodId(result.getLong(2));
        bean.setParameterPosition(result.getLong(3));
        bean.setParameterType(result.getString(4));
        bean.setDescription(result.getString(5));
        beans.add(bean);
      }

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
        if (result != null) result.close();
        cmd.close();
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return beans;

  }

  public Connection getConnection() {
    return conn;
  }

  /**
   * Inserts a new row from the bean and returns that same bean with its generated id set; on
   * invalid input, zero affected rows or error it returns Boolean false instead, so callers must
   * check the type of the result.
   */
  public Object save(Object o) {

    if (!this.assertValid(o))
      return false;

    // 参数处理
    ParameterTBean bean = (ParameterTBean)o;

    ArrayList<String> paras = new ArrayList<String>();
    // parameterId is not sent because the table assigns it; the four values are added in this
    // fixed order: method id, position, type, description.
    paras.add(String.valueOf(bean.getMethodId()));
    paras.add(String.valueOf(bean.getParameterPosition()));
    paras.add(bean.getParameterType());
    paras.add(bean.getDescription());

    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("parameterTable", "saveOpr"),
        paras);

    /* DB 操作 */
    ResultSet rs = null;
    try {
      cmd = conn.createStatement();

      // execute insert operation
      if (cmd.executeUpdate(cmdText) == 0) {
        return false;
      }
      // get inserted/generated id, as the return value
      rs = cmd.executeQuery(manager.getSqlStatement("parameterTable", "getIdOpr"));
      if (rs.next()) {
        bean.setParameterId(rs.getLong(1));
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
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return bean;

  }

  /**
   * Loads every row of the table; null is passed to getFinalSql because getAllOpr takes no
   * arguments. Returns an empty list for an empty table and null on error.
   */
  public List getAll() {
    // 拼出完整SQL语句
    SqlStatementManager manager = SqlStatementManager.singleInstance();
    String cmdText = SqlHelper.getFinalSql(
        manager.getSqlStatement("parameterTable", "getAllOpr"), null);

    List<ParameterTBean> beans = new LinkedList<ParameterTBean>();

    /* DB 操作 */
    try {
      cmd = conn.createStatement();
      result = cmd.executeQuery(cmdText);

      // 处理查询结果集
      while (result.next()) {
        ParameterTBean bean = new ParameterTBean();
        bean.setParameterId(result.getLong(1));
        bean.setMethodId(result.getLong(2));
        bean.setParameterPosition(result.getLong(3));
        bean.setParameterType(result.getString(4));
        bean.setDescription(result.getString(5));
        beans.add(bean);
      }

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
        if (result != null) result.close();
      } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    return beans;
  }

  public void setConnection(Connection conn) {

    this.conn = conn;

  }

  /**
   * Returns false for every input without using the connection.
   */
  public boolean update(Object o) {
    // 当前,ParameterTBean不支持更新
    return false;
  }

  //
  // private methods
  //

  private boolean assertValid(Object o) {
    // Shared by save and delete to reject null and objects of other types before the cast.
    if (o == null || !(o instanceof ParameterTBean))
      return false;
    else
      return true;

  }

  //
  // private members
  //

  private Connection conn = null;
  /**
   * cmd and result are replaced by each call, so two calls running at once on one session would
   * overwrite each other's statement.
   */
  private Statement cmd = null;
  private ResultSet result = null;

}
