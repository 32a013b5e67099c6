package cn.org.beltavex.sdp.repository.crust;

/**
 * Project Class operations.
 * 
 */
interface IProject {
	/**
	 * Add a Project Class.
	 * 
	 * @param projectName
	 *            : Name of Project
	 * @param projectUrl
	 *            : URL of Project
	 * @param owner
	 *            : Owner of Project
	 * @param description
	 *            : Description of Project
	 * @return : ID of Project, -1 indicates failed.
	 */
	public long addProjectInfo(String projectName, String projectUrl,
			String owner, String description);

	/**
	 * Delete a Project based on Project URL.
	 * 
	 * @param projectUrl
	 *            : the URL of Project
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteProjectInfo(String projectUrl);

	/**
	 * Get a Project based on Project URL.
	 * 
	 * @param projectUrl
	 *            : the URL of Project
	 * @return : the fields of Project in the order of Id, Name, URL, Owner,
	 *         Description when success, 0-size array when failure.
	 */
	public String[] getProjectInfo(String projectUrl);

	/**
	 * Get all Project Class' information.
	 * 
	 * @return : all fields of Projects in the order of Id, Name, URL, Owner,
	 *         Description when success, 0-size array when failure.
	 */
	public String[] getAllProjectInfo();
}
