package cn.org.beltavex.sdp.repository.crust;

/**
 * Service operations.
 * 
 */

interface IServiceInternal {
	/**
	 * Register a Service Class.
	 * 
	 * @param serviceName
	 *            : Name of Service
	 * @param serviceUrl
	 *            : URL of Service
	 * @param description
	 *            : Description of Service
	 * @param addtionalInfo
	 *            : Addtional information of Service
	 * @param wsdlPath
	 *            : WSDL Path of Service
	 * @param wsdlUrl
	 *            : WSDL URL of Service
	 * @param businessId
	 *            : ID of Business
	 * @param jobId
	 *            : Job ID of this Service, -1 means no Job
	 * @return : ID of Service, -1 indicates failed.
	 */
	long addServiceInfo(String serviceName, String serviceUrl,
			String description, String addtionalInfo, String wsdlUrl,
			String wsdlPath, long businessId, long jobId);

	/**
	 * Delete a Service based on Service URL.
	 * 
	 * @param serviceUrl
	 *            : the URL of Service
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : true indicates success, false indicates failed.
	 */
	boolean deleteServiceInfo(String serviceUrl, long jobId);

	/**
	 * Get a Service based on Service URL.
	 * 
	 * @param serviceUrl
	 *            : the URL of Service
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : the fields of Service in the order of Name, URL, Description,
	 *         AdditionalInfo, WSDLPath, WSDLUrl, BizId, JobId when success, 0-size array
	 *         when failure.
	 */
	String[] getServiceInfo(String serviceUrl, long jobId);

	/**
	 * Get all Services' information.
	 * 
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : all fields of Services in the order of Name, URL, Description,
	 *         AdditionalInfo, WSDL Path, WSDL URL, BizId, JobId when success, 0-size array
	 *         when failure.
	 */
	String[] getAllServiceInfo(long jobId);
}
