package cn.org.beltavex.sdp.repository.crust;

/**
 * Business Entity operations.
 * 
 */
interface IBusiness {
	/**
	 * Register a Business Entity.
	 * 
	 * @param businessName
	 *            : Name of Business
	 * @param businessUrl
	 *            : URL of Business
	 * @param description
	 *            : Description of Business
	 * @param domain
	 *            : Business domain
	 * @return : ID of Business, -1 indicates failed.
	 */

	long registerBusinessEntityInfo(String businessName, String businessUrl,
			String description, String domain);

	/**
	 * Delete a Business Entity based on Business URL.
	 * 
	 * @param businessUrl
	 *            : the URL of Business
	 * @return : true indicates success, false indicates failed.
	 */
	boolean deleteBusinessEntityInfo(String businessUrl);

	/**
	 * Get a Business Entity based on Business URL.
	 * 
	 * @param businessUrl
	 *            : the URL of Business
	 * @return : the fields of Business in the order of Name, URL, Description,
	 *         Domain when success, 0-size array when failure.
	 */
	String[] getBusinessEntityInfo(String businessUrl);

	/**
	 * Get all Business Entity information.
	 * 
	 * @return : all fields of Businesses in the order of Name, URL,
	 *         Description, Domain when success, 0-size array when failure.
	 */
	String[] getAllBusinessEntityInfo();

}
