/*
 * Holds the string keys the repository code passes to SqlStatementManager: a table key and an
 * operation key together pick one SQL statement. RepositoryInit uses it this way, pairing each
 * table key with CREATE_FILE_OPERATION. Two further constants are relative paths to configuration
 * files under conf. Every member is a public static final string, so the class holds no changing
 * state.
 */
package cn.org.beltavex.sdp.repository.cleavage.config;

/**
 * 存储用到的常量的值
 *
 */
public class Constants {
	public static final String GET_BY_WSDLPATH = "get_by_wsdlpath";
	
	//所有表名的标识符
	public static final String OPERATION_TABLE = "operationTable";
	/**
	 * Although it sits among the table keys, this is an operation key. RepositoryInit passes it as
	 * the second argument of getSqlStatement for every table it creates, so each table key used
	 * there needs a statement under this operation in the statements file.
	 */
	public static final String CREATE_FILE_OPERATION = "createFileOpr";
	public static final String ADDITIONAL_INFO_TABLE ="additionalInfoTable";
	public static final String KEYWORD_TABLE ="keywordTable";
	public static final String MESSAGE_TABLE ="messageTable";
	public static final String QUERY ="query";
	public static final String OPERATION_KEYWORD_TABLE ="operationKeywordTable";
	public static final String SERVICE_KEYWORD_TABLE ="serviceKeywordTable";
	/**
	 * RepositoryInit fills the create statements for both TF-IDF tables with the same single-entry
	 * job-id list it uses for the cluster table.
	 */
	public static final String  OPERATION_TFIDF_TABLE = "operationTFIDFTable"; 
	public static final String  SERVICE_TFIDF_TABLE = "serviceTFIDFTable"; 
	public static final String TYPE_TABLE ="typeTable";
	public static final String JOB_TABLE="jobTable";
	public static final String SERVICE_KEYWORD_TFIDF_TABLE = "serviceKeywordTFIDFTable";
	public static final String OPERATION_KEYWORD_TFIDF_TABLE="operationKeywordTFIDFTable";
	public static final String OPERATION_QOS_TABLE="operationQosTable";
	public static final String OPERATION_PROXY_TABLE = "operationProxyTable";
	
	//所有表操作的id
	public static final String SAVE_OPERATION="saveOpr";
	/**
	 * Operation keys are the second half of a lookup. The same string, such as deleteOpr, is
	 * combined with whatever table key the caller passes, so one constant serves that kind of
	 * statement for every table.
	 */
	public static final String DELETE_OPERATION="deleteOpr";
	public static final String DELETE_BY_OPERATIONID_OPERATION="deleteByOperationIdOpr";
	public static final String DELETE_BY_PARAS_OPERATION="deleteByParasOpr";
	
	public static final String GET_OPERATION="getOpr";
	public static final String GET_OPERATION_MESSAGE="getOpr_message";
	public static final String GET_MAX_OPERATION="getMaxOpr";
	public static final String GET_MIN_OPERATION="getMinOpr";
	public static final String GETALL_OPERATION="getAllOpr";
	public static final String CLEAR_OPERATION="clearOpr";
	public static final String GET_SERVICE_BY_KEYWORD_OPERATION="getServiceByKeywordOpr";
	public static final String GET_OPERATION_BY_KEYWORD_AND_SERVICE_OPERATION="getOperationByKeywordAndServiceIdOpr";
	public static final String GET_BY_NAME_OPERATION = "getByNameOpr";
	public static final String GET_BY_ID_OPERATION = "getByIdOpr";
	/**
	 * Holds the same string as GET_BY_SERVICEID_OPERATION further down, so for a given table both
	 * names select the same statement.
	 */
	public static final String GET_BY_SERVICE_ID_OPERATION = "getByServiceIdOpr";
	public static final String GET_BY_KEYWORD_ID_OPERATION = "getByKeywordIdOpr";
	public static final String GET_OPERATION_BY_KEYWORD_OPERATION = "getOperationByKeywordOpr";
	
	public static final String GET_MESSAGE_BY_NAME_OPERATION = "getMessageByNameOpr";
	public static final String GET_MESSAGE_BY_OPERATIONID_OPERATION = "getMessageByOperationOpr";
	public static final String GET_MESSAGE_BY_SERVICEID_OPERATION = "getMessageByServiceOpr";
	
	public static final String GET_OPERATION_BY_MESSAGE_OPERATION = "getOperationByMessageOpr";
	public static final String GET_OPERATION_BY_NAME_OPERATION = "getOperationByNameOpr";
	public static final String GET_OPERATION_BY_SERVICE_OPERATION="getOperationByServiceOpr";
	
	public static final String GET_SERVICE_BY_NAME_OPERATION = "getServiceByNameOpr";
	public static final String GET_SERVICE_BY_MESSAGE_OPERATION = "getServiceByMessageOpr";
	public static final String GET_SERVICE_BY_OPERATIONID_OPERATION = "getServiceByOperationOpr";
	public static final String GET_SERVICE_BY_SU_RELATION_OPERATION = "getServiceBySURelationOpr";
	public static final String GET_SERVICE_BY_A_RELATION_OPERATION = "getServiceByARelationOpr";
	public static final String GET_SERVICE_BY_SI_RELATION_OPERATION = "getServiceBySIRelationOpr";
	
	public static final String GET_KEYWORD_BY_VALUE_OPERATION = "getKeywordByValueOpr";
	
	/**
	 * A relative path, so it resolves against the process working directory when opened as a file.
	 */
	public static final String LOCAL_POOL_CONFIG_PATH= "conf/pool-config.xml";
	/**
	 * SqlManagerConf.init hands this path to the statement manager, and every lookup made with the
	 * keys above reads from what that file provides.
	 */
	public static final String LOCAL_SQL_MANAGE_PATH = "conf/sql-statements-cleavage.xml";
	
	public static final String CLUSTER_TABLE = "clusterTable";
	public static final String SERVICE_CLUSTER_TABLE = "serviceClusterTable";
	public static final String SERVICE_GRAPH_TABLE = "serviceGraphTable";
	public static final String SERVICE_SIMILARITY_TABLE = "serviceSimilarityTable";
	public static final String FEEDBACK_TABLE = "feedBackTable";
	
	public static final String UPDATE_SERVICE_KEYWORD = "updateServiceKeyword";
	public static final String UPDATE_OPERATION_KEYWORD = "updateOperationKeyword";
	/**
	 * The constant's name and its value put the words in a different order. Lookups go by the
	 * value, getOprByValue.
	 */
	public static final String GET_BY_VALUE = "getOprByValue";
	/**
	 * Unlike the other table keys, this value contains an underscore. RepositoryInit builds this
	 * table's create statement without the job id.
	 */
	public static final String MODULE_QOS_TABLE = "module_QosTable";
	public static final String USER_TABLE = "userTable";
	public static final String DELETE_BY_USERNAME_OPERATION = "deleteByUserNameOpr";
	public static final String COMMENTS_TABLE = "commentsTable";
	public static final String TAG_TABLE = "tagTable";
	
	public static final String UPDATE_OPERATION = "updateOpr";
	public static final String TAG_SERVICE_TABLE = "tagServiceTable";
	public static final String GET_BY_TAGNAME_OPERATION = "getByTagNameOpr";
	/**
	 * Same value as GET_BY_SERVICE_ID_OPERATION, so changing either string alone makes the two
	 * names select different statements.
	 */
	public static final String GET_BY_SERVICEID_OPERATION = "getByServiceIdOpr";
	public static final String GET_SERVICES_BY_CLUSTERID_OPERATION = "getServicesByClusterIdOpr";
	public static final String GET_DISTINCT_CLUSTERID_OPERATION = "getDistinctClusterIdOpr";
	public static final String PROPERTY_PACKAGE_TABLE = "propertyPackageTable";
	public static final String GET_FORE_OPERATIONIDS_OPERATION = "getForeOperationIdsOpr";
	public static final String GET_AFTER_OPERATIONIDS_OPERATION = "getAfterOperationIdsOpr";
	public static final String GET_BY_DATES_OPERATION = "getByDatesOpr";
	
	public static final String NEWS_TABLE = "newsTable";
	public static final String DELETE_BY_CONTENT_OPERATION = "deleteByContentOpr";
	public static final String PARTTYPE_TABLE = "partTypeTable";
	public static final String PARTTYPE_FAMILY_TABLE = "partTypeFamilyTable";
	public static final String GET_CHILDREN_IDS_OPERATION = "getChildrenIdsOpr";
	public static final String GET_PARENTS_IDS_OPERATION = "getParentsIdsOpr";
	public static final String GET_LAST_ID = "getLastId";
	public static final String GETALLINORDER_OPERATION = "getAllInOrderOpr";
	public static final String GET_BY_MESSAGEID_OPERATION = "getByMessageIdOpr";
	/**
	 * RepositoryInit creates this table last, also without the job id, because it reuses the null
	 * list of the part-type family table.
	 */
	public static final String SERVICE_PRICE_TABLE = "servicePriceTable";
	
}
