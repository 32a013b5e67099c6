/*
 * Holds string names shared across the class storage: table names, operation names and two
 * configuration file paths. Table and operation names pair up as the tablename and key arguments
 * of SqlStatementManager.getSqlStatement, which looks up SQL text by them.
 */
package cn.org.beltavex.sdp.repository.classstorage.config;

public class Constants {
	/**
	 * Each value names a section of the SQL statement file; getSqlStatement passes it to the
	 * configuration lookup as the category.
	 */
	public final static String EXECUTIONRECORD_TABLE="executionRecordTable";
	public final static String ENVIRONMENT_TABLE="environmentTable";
	public final static String ENVIRONMENTTYPE_TABLE="environmentTypeTable";
	public final static String PACKAGE_TABLE="packageTable";
	public final static String CLASS_TABLE="classTable";
	public final static String CLASSCODE_TABLE="classCodeTable";
	public final static String METHOD_TABLE="methodTable";
	public final static String PARAMETER_TABLE="parameterTable";
	public final static String CLASSRELATION_TABLE="classRelationTable";
	public final static String CLASSRELATIONTYPE_TABLE="classRelationTypeTable";
		
	/**
	 * Operation values are the keys looked up inside a table's section, so a statement is found
	 * only if the file defines that key under that section.
	 */
	public final static String SAVE_OPERATION="saveOpr";
	public final static String DELETE_OPERATION="deleteOpr";
	public final static String GET_OPERATION="getOpr";
	
	public final static String GETALL_OPERATION="getAllOpr";
	public final static String GETBYTYPE_OPERATION="getByTypeOpr";
	public final static String GETBYNAME_OPERATION="getByNameOpr";
	public final static String GETID_OPERATION="getIdOpr";
	public static final String GETBYPACKAGEID_OPERATION = "getByPackageIdOpr";
	public static final String GETBYCLASSID_OPERATION = "getByClassIdOpr";
	public static final String GETBYMETHODID_OPERATION = "getByMethodIdOpr";
	public static final String GETALL_IGNORE_JOB_OPERATION = "getAllIgnoreJobOpr";
	public static final String DELETE_IGNORE_JOB_OPERATION = "deleteIgnoreJobOpr";
	
	public final static String CLEAR_OPERATION="clearOpr";
	public final static String CREATE_OPERATION="createOpr";
	public final static String DROP_OPERATION="dropOpr";
	
	public final static String LOCAL_POOL_CONFIG_PATH="conf/pool-config.xml";
	/**
	 * ClassStorageConf.init loads this file through SqlStatementManager.initialize before any
	 * statement can be fetched.
	 */
	public static final String LOCAL_SQL_MANAGE_PATH = "conf/sql-statements-classstorage.xml";
	
}
