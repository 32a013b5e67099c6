/*
 * Holds the string keys that name a table section and an operation within the SQL statement file,
 * and the relative paths of the pool configuration and of that statement file. A statement is
 * looked up by a table key plus an operation key; the registry, for example, reads repositoryTable
 * with createFileOpr when it creates its tables.
 */
package cn.org.beltavex.sdp.repository.config;

public class Constants {
	public static final String BUSINESS_ENTITY_TABLE = "businessEntityTable";
	public static final String SERVICE_TABLE = "serviceTable";
	public static final String JAR_TABLE = "jarTable";
	public static final String JAVA_TABLE = "javaTable";
	public static final String CLASS_TABLE = "classTable";
	public static final String JOB_TABLE = "jobTable";
	public static final String PROJECT_TABLE = "projectTable";
	public static final String REPOSITORY_TABLE = "repositoryTable";

	public static final String SAVE_OPERATION = "saveOpr";
	public static final String DELETE_OPERATION = "deleteOpr";
	public static final String GET_OPERATION = "getOpr";
	public static final String GET_MAX_OPERATION = "getMaxOpr";
	public static final String GETALL_OPERATION = "getAllOpr";
	public static final String GET_IGNORE_JOB_OPERATION = "getIgnoreJobOpr";
	public static final String GETALL_IGNORE_JOB_OPERATION = "getAllIgnoreJobOpr";
	public static final String DELETE_IGNORE_JOB_OPERATION = "deleteIgnoreJobOpr";
	public static final String CLEAR_OPERATION = "clearOpr";
	public static final String CREATE_MEM_OPERATION = "createMemOpr";
	public static final String CREATE_FILE_OPERATION = "createFileOpr";
	public static final String DROP_OPERATION = "dropOpr";

	/**
	 * RepositoryConf loads these two at first initialization, the pool configuration before the
	 * statement file.
	 */
	public static final String LOCAL_POOL_CONFIG_PATH = "conf/pool-config.xml";
	public static final String LOCAL_SQL_MANAGE_PATH = "conf/sql-statements.xml";
}
