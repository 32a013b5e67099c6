package cn.org.beltavex.sdp.repository.crust;

/**
 * Service operations.
 * 
 */

interface IService {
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
	 * @return : ID of Service, -1 indicates failed.
	 */
	long registerServiceInfo(String serviceName, String serviceUrl,
			String description, String addtionalInfo, String wsdlUrl,
			String wsdlPath, long businessId);

	/**
	 * Delete a Service based on Service URL.
	 * 
	 * @param serviceUrl
	 *            : the URL of Service
	 * @return : true indicates success, false indicates failed.
	 */
	boolean deleteServiceInfo(String serviceUrl);

	/**
	 * Get a Service based on Service URL.
	 * 
	 * @param serviceUrl
	 *            : the URL of Service
	 * @return : the fields of Service in the order of Name, URL, Description,
	 *         AdditionalInfo, WSDLPath, WSDLUrl, BizId when success, 0-size array
	 *         when failure.
	 */
	String[] getServiceInfo(String serviceUrl);

	/**
	 * Get all Services' information.
	 * 
	 * @return : all fields of Services in the order of Name, URL, Description,
	 *         AdditionalInfo, WSDL Path, WSDL URL when success, 0-size array
	 *         when failure.
	 */
	String[] getAllServiceInfo();
}
