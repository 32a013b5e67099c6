/*
 * Manages per-job table sets: createTables builds nine tables whose names end in "_" followed by a
 * job id. getNewestJobId and existTable recover job ids by reading table names from the database
 * metadata. The constructor takes one connection from the ConnectionPool singleton, and every
 * method uses it until close; if the pool throws, the connection stays null.
 */
package cn.org.beltavex.sdp.repository.classstorage.session;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

/**
 * 表操作Session，负责不同JOB相关表的创建以及JOB ID查询等。
 *
 */
public class TableSession {

  //
  // public methods
  //

    public TableSession() {
        ConnectionPool pool = null;
        try {
            pool = ConnectionPool.singleInstance();
            conn = pool.getConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  public void close() {
    try {
      conn.close();
    } catch (SQLException e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
    }
  }

  //
  // private method
  //

  private long getJobIdFromTableName(String tableName) {
    // Null input and names without "_" give -1, which getNewestJobId never picks because it starts
    // from -1.
    if (tableName == null || tableName == "") {
      return -1;     
    }

    int position = tableName.indexOf("_");
    if (position == -1) {
      return -1;
    }

    // 表名中第一个"_"之后的部分为JOB ID
    String stringJobId = tableName.substring(position+1, tableName.length());
    // A suffix that is not a number makes Long.valueOf throw NumberFormatException, which reaches
    // the caller's catch block.
    return Long.valueOf(stringJobId);

  }

  //
  // 以下是public方法
  //

  public long getNewestJobId() {
    DatabaseMetaData dmd = null;
    long newest = -1;

    try {
      dmd = conn.getMetaData();
      // Null catalog, schema and name pattern list every table of type TABLE the connection can
      // see, not only job tables.
      ResultSet rs = dmd.getTables(null, null, null, new String[]{"TABLE"});
      
      while (rs.next()) {
        long tableJobId = getJobIdFromTableName(rs.getString("TABLE_NAME"));
        // Keeps the largest id seen; e.g. tables method_7 and parameter_3 give 7, and with no job
        // tables newest stays -1.
        if (tableJobId > newest)
          newest = tableJobId;
      }
      	return newest;
    } catch (Exception e) {
      // An exception ends the scan, so the largest id found before it is returned.
      e.printStackTrace();
    }
    return newest;
  }

  /**
   * True as soon as any table's suffix equals jobId; because names without "_" map to -1, a jobId
   * of -1 matches such tables.
   */
  public boolean existTable(long jobId) {
    DatabaseMetaData dmd = null;
    try {
      dmd = conn.getMetaData();
      ResultSet rs = dmd.getTables(null, null, null, new String[]{"TABLE"});
      while (rs.next()) {
        long tableJobId = getJobIdFromTableName(rs.getString("TABLE_NAME"));
        if (jobId == tableJobId)
         return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void createTables(long jobId) {
    // Tables are created in tablesql order, each after the tables its foreign keys reference, e.g.
    // method_ before parameter_; a failing statement is printed and the loop moves on to the next
    // one.
    for (int i = 0; i < tablesql.length; i++) {
		
	try {
        cmd = conn.createStatement();
        
        String jobIdText = String.valueOf(jobId);
        
        // Every "{}" is replaced, including those inside foreign key clauses, so for jobId 7
        // environment_7 references executionrecord_7 and environmenttype_7. Pattern.quote stops
        // the braces from being read as a regex quantifier.
        String createSql = tablesql[i].replaceAll(Pattern.quote("{}"),jobIdText);
        
        cmd.executeUpdate(createSql);
						
     } catch (SQLException sqle) {
        System.err.println(sqle.getMessage());
        sqle.printStackTrace(System.err);
     } catch (Exception e) {
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
     } finally {
       try {
         cmd.close();
       } catch (SQLException e) {
         System.err.println(e.getMessage());
         e.printStackTrace(System.err);
       }
     }
	 
	}

  }

  //
  // private members
  //

  private Connection conn = null;

  /**
   * cmd is replaced for each statement in createTables and closed after it.
   */
  private Statement cmd = null;

  // table structure
   private String[] tablesql = {
      "create table executionrecord_{}( id bigint not null auto_increment,	projectid bigint,	 executionnumber bigint, calltree longtext,output longtext, primary key(id))",
      "create table environmenttype_{}( environmenttype bigint not null auto_increment,description text, primary key(environmenttype))",
      "create table environment_{}(   environmentid bigint not null auto_increment,   environmenttype bigint,   value text,   id bigint,   primary key(environmentid),   foreign key(id) references executionrecord_{}(id) on delete cascade,   foreign key(environmenttype) references environmenttype_{}(environmenttype) on delete cascade)",
      "create table package_{}( packageid bigint not null auto_increment, projectid bigint, packagename text, primary key(packageid))",
      "create table class_{}(   classid bigint not null auto_increment,   packageid bigint,      classname text,   description text,   primary key(classid),   foreign key(packageid) references package_{}(packageid) on delete cascade   )",
      "create table method_{}(   methodid bigint not null auto_increment,   classid bigint,   methodname text,   description text,   rettype text,   primary key(methodid),   foreign key(classid) references class_{}(classid) on delete cascade   )",
      "create table parameter_{}(   parameterid bigint not null auto_increment,   methodid bigint,   parameterposition bigint,   parametertype text,   description text,      primary key(parameterid),   foreign key(methodid) references method_{}(methodid) on delete cascade )",
      "create table classrelationtype_{}(   classrelationtype bigint not null auto_increment,   description text,   primary key(classrelationtype))",
      "create table classrelation_{}(   id bigint not null auto_increment,   src bigint,   dst bigint,   classrelationtype bigint,     primary key(id),   foreign key(classrelationtype) references classrelationtype_{}(classrelationtype) on delete cascade   )"
  };
}
