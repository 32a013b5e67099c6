/*
 * Builds and runs the create-table SQL for one job. The single method first sets up the connection
 * pool and loads the statements file through SqlManagerConf. Then, for each of 28 table keys from
 * Constants, it looks up the statement stored under that key and CREATE_FILE_OPERATION and passes
 * it, with a list of job-id strings, to SqlHelper.getFinalSql. The finished texts run in a fixed
 * order on one pooled connection, and the method reports the outcome as true or false. The
 * Statement and Connection are instance fields shared by the try and finally blocks, so calls on
 * one instance must not overlap.
 */
package cn.org.beltavex.sdp.repository.cleavage.config;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/** 
 * Creates the repository tables for a job in the database.
 * 
 */
public class RepositoryInit
{
	/**
	 * Generates and executes the SQL statements that make the tables for the specified job.
	 * @param jobId The JobCase ID
	 */
	public boolean createTableWithJob(long jobId){
		// Both set-up steps must come before the first statement lookup and connection request
		// below. SqlManagerConf.init reads the statements file only on its first successful call,
		// so repeated calls do not reload it unless SqlManagerConf.close has run. A failure inside
		// init is only printed, and the lookups below still proceed.
		RepositoryConf.poolInit();
		SqlManagerConf.init();
		
		// The SQL manager objects
        SqlStatementManager sqlMgr = SqlStatementManager.singleInstance();
        
        // 先生成SQL语句
        ArrayList<String> paras1 = new ArrayList<String>(2);
        // Each list repeats the job id as a decimal string, one entry per value getFinalSql
        // receives for that table's statement. For jobId 3, paras1 is ["3", "3"] and paras9 is
        // ["3", "3", "3", "3"].
        paras1.add(Long.toString(jobId));
        paras1.add(Long.toString(jobId));
        // paras2, paras3 and paras4 are identical single-entry lists. paras2 is reused for the
        // operation and service TF-IDF tables.
        ArrayList<String> paras2 = new ArrayList<String>(1);
        paras2.add(Long.toString(jobId));
        ArrayList<String> paras3 = new ArrayList<String>(1);
        paras3.add(Long.toString(jobId));
        
        ArrayList<String> paras4 = new ArrayList<String>(1);
        paras4.add(Long.toString(jobId));
        
        ArrayList<String> paras5 = new ArrayList<String>(3);
        paras5.add(Long.toString(jobId));
        paras5.add(Long.toString(jobId));
        paras5.add(Long.toString(jobId));
        
        ArrayList<String> paras6 = new ArrayList<String>(3);
        paras6.add(Long.toString(jobId));
        paras6.add(Long.toString(jobId));
        paras6.add(Long.toString(jobId));
        
        ArrayList<String> paras7 = new ArrayList<String>(3);
        paras7.add(Long.toString(jobId));
        paras7.add(Long.toString(jobId));
        paras7.add(Long.toString(jobId));
        
        ArrayList<String> paras8 = new ArrayList<String>(3);
        paras8.add(Long.toString(jobId));
        paras8.add(Long.toString(jobId));
        paras8.add(Long.toString(jobId));
        
        // The only four-entry list, used for the operation table statement.
        ArrayList<String> paras9 = new ArrayList<String>(4);
        paras9.add(Long.toString(jobId));
        paras9.add(Long.toString(jobId));
        paras9.add(Long.toString(jobId));
        paras9.add(Long.toString(jobId));
        
        ArrayList<String> paras10 = new ArrayList<String>(3);
        paras10.add(Long.toString(jobId));
        paras10.add(Long.toString(jobId));
        paras10.add(Long.toString(jobId));
        
        ArrayList<String> paras11 = new ArrayList<String>(3);
        paras11.add(Long.toString(jobId));
        paras11.add(Long.toString(jobId));
        paras11.add(Long.toString(jobId));
        
        ArrayList<String> paras12 = new ArrayList<String>(3);
        paras12.add(Long.toString(jobId));
        paras12.add(Long.toString(jobId));
        paras12.add(Long.toString(jobId));
        
        ArrayList<String> paras13 = new ArrayList<String>(3);
        paras13.add(Long.toString(jobId));
        paras13.add(Long.toString(jobId));
        paras13.add(Long.toString(jobId));
        
        // Two entries each, for the operation QoS table and the operation proxy table.
        ArrayList<String> paras14 = new ArrayList<String>(2);
        paras14.add(Long.toString(jobId));
        paras14.add(Long.toString(jobId));
        
        ArrayList<String> paras15 = new ArrayList<String>(2);
        paras15.add(Long.toString(jobId));
        paras15.add(Long.toString(jobId));
        
        
        // One entry, for the feedback table.
        ArrayList<String> paras16 = new ArrayList<String>(1);
        paras16.add(Long.toString(jobId));
        
        // Lists 17 to 25 are null. The module QoS, user, comments, tag,
        // tag-service, property-package, news, part-type and part-type-family statements are
        // therefore built without the job id.
        ArrayList<String> paras17 = null;
        ArrayList<String> paras18 = null;
        ArrayList<String> paras19 = null;
        ArrayList<String> paras20 = null;
        ArrayList<String> paras21 = null;
        ArrayList<String> paras22 = null;
        ArrayList<String> paras23 = null;
        ArrayList<String> paras24 = null;
        ArrayList<String> paras25 = null;
        
        //获取相应的查询语句
        String cmdText1= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.ADDITIONAL_INFO_TABLE, Constants.CREATE_FILE_OPERATION),paras1);
        // All 28 statements are built outside the try. An exception while looking one up or
        // filling it reaches the caller instead of becoming false, and in that case no table is
        // created.
        String cmdText2= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.CLUSTER_TABLE, Constants.CREATE_FILE_OPERATION),paras2);
        String cmdText3= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.KEYWORD_TABLE, Constants.CREATE_FILE_OPERATION),paras3);
        String cmdText4= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.TYPE_TABLE, Constants.CREATE_FILE_OPERATION),paras4);
        String cmdText5= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.MESSAGE_TABLE, Constants.CREATE_FILE_OPERATION),paras5);
        String cmdText6= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_SIMILARITY_TABLE,Constants.CREATE_FILE_OPERATION),paras6);
        String cmdText7= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_GRAPH_TABLE,Constants.CREATE_FILE_OPERATION),paras7);
        String cmdText8= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_CLUSTER_TABLE,Constants.CREATE_FILE_OPERATION),paras8);
        String cmdText9= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_TABLE, Constants.CREATE_FILE_OPERATION),paras9);
        String cmdText10= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_KEYWORD_TABLE, Constants.CREATE_FILE_OPERATION),paras10);
        String cmdText11= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_KEYWORD_TABLE, Constants.CREATE_FILE_OPERATION),paras11);
        String cmdText12= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_KEYWORD_TFIDF_TABLE, Constants.CREATE_FILE_OPERATION),paras12);
        String cmdText13= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_KEYWORD_TFIDF_TABLE, Constants.CREATE_FILE_OPERATION),paras13);
        String cmdText14= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_QOS_TABLE, Constants.CREATE_FILE_OPERATION),paras14);
        String cmdText15= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_PROXY_TABLE, Constants.CREATE_FILE_OPERATION),paras15);
        String cmdText16= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.FEEDBACK_TABLE, Constants.CREATE_FILE_OPERATION),paras16);
        String cmdText17= SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.MODULE_QOS_TABLE, Constants.CREATE_FILE_OPERATION),paras17);
        String cmdText18=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.USER_TABLE, Constants.CREATE_FILE_OPERATION),paras18);
        String cmdText19=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.COMMENTS_TABLE, Constants.CREATE_FILE_OPERATION),paras19);
        String cmdText20=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.TAG_TABLE, Constants.CREATE_FILE_OPERATION),paras20);
        String cmdText21=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.TAG_SERVICE_TABLE, Constants.CREATE_FILE_OPERATION),paras21);
        String cmdText22=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.PROPERTY_PACKAGE_TABLE, Constants.CREATE_FILE_OPERATION),paras22);
        String cmdText23=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.NEWS_TABLE, Constants.CREATE_FILE_OPERATION),paras23);
        String cmdText24=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.PARTTYPE_TABLE, Constants.CREATE_FILE_OPERATION),paras24);
        String cmdText25=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.PARTTYPE_FAMILY_TABLE, Constants.CREATE_FILE_OPERATION),paras25);
        // cmdText26 and cmdText27 share paras2 with the cluster table rather than having lists of
        // their own.
        String cmdText26=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.OPERATION_TFIDF_TABLE, Constants.CREATE_FILE_OPERATION),paras2);
        String cmdText27=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_TFIDF_TABLE, Constants.CREATE_FILE_OPERATION),paras2);
        // The service price statement reuses paras25, which is null, so it too is built without
        // the job id.
        String cmdText28=SqlHelper.getFinalSql(sqlMgr.getSqlStatement(Constants.SERVICE_PRICE_TABLE, Constants.CREATE_FILE_OPERATION),paras25);
        try{
        	// The pool is fetched only here, after poolInit above. An exception from getting the
        	// pool or a connection lands in the generic catch, and the method returns false.
        	ConnectionPool factory = ConnectionPool.singleInstance();
        	conn = factory.getConnection();
			// One Statement runs all 28 creates in the fixed order below. The first one that
			// throws skips the rest, and tables made by earlier statements are not dropped here.
			cmd = conn.createStatement();
			//执行建表语句
			cmd.executeUpdate(cmdText1);
			// For example, if the message-table statement in cmdText5 throws, the tables from
			// cmdText1 to cmdText4 already exist and the method returns false. Running it again
			// for the same job executes those first four creates again.
			cmd.executeUpdate(cmdText2);
			cmd.executeUpdate(cmdText3);
			cmd.executeUpdate(cmdText4);
			cmd.executeUpdate(cmdText5);
			cmd.executeUpdate(cmdText6);
			cmd.executeUpdate(cmdText7);
			cmd.executeUpdate(cmdText8);
			cmd.executeUpdate(cmdText9);
			cmd.executeUpdate(cmdText10);
			cmd.executeUpdate(cmdText11);
			cmd.executeUpdate(cmdText12);
			cmd.executeUpdate(cmdText13);
			cmd.executeUpdate(cmdText14);
			cmd.executeUpdate(cmdText15);
			cmd.executeUpdate(cmdText16);
			cmd.executeUpdate(cmdText17);
			cmd.executeUpdate(cmdText18);
			cmd.executeUpdate(cmdText19);
			cmd.executeUpdate(cmdText20);
			cmd.executeUpdate(cmdText21);
			cmd.executeUpdate(cmdText22);
			cmd.executeUpdate(cmdText23);
			cmd.executeUpdate(cmdText24);
			cmd.executeUpdate(cmdText25);
			cmd.executeUpdate(cmdText26);
			cmd.executeUpdate(cmdText27);
			cmd.executeUpdate(cmdText28);
        }catch(SQLException	sqle)	{
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}finally {
			try {
			// cmd and conn stay null if the connection or the statement could not be obtained, hence
			// the checks; the connection goes back to the pool. An error on close is only logged and
			// does not change the result.
			if (cmd != null)
				cmd.close();
			if (conn != null)
				conn.close();
			}catch(SQLException e){
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
        // This is reached only when all 28 statements ran without throwing.
        return true;
	}
	/**
	 * Command-line entry point that creates the tables of one job and prints whether that
	 * succeeded.
	 */
	public static void main(String[] args){
		RepositoryInit init = new RepositoryInit();
		// the job id is the first argument, 3 when none is given
		long jobId = args.length > 0 ? Long.parseLong(args[0]) : 3;
		System.out.println("tables of job " + jobId + " created: " + init.createTableWithJob(jobId));
	}

	/**
	 * Both fields are set inside the try of createTableWithJob and read in its finally block. They
	 * are not cleared after closing, so they keep pointing at the closed objects until the next
	 * call replaces them.
	 */
	private Statement cmd = null;
	private Connection conn = null;
}
