package cn.org.beltavex.sdp.repository.crust;

/**
 * Java Class operations.
 * 
 */
interface IJava {

	/**
	 * Add a Java Class.
	 * 
	 * @param javaName
	 *            : Name of Java
	 * @param javaPath
	 *            : Path of Java
	 * @param javaUrl
	 *            : URL of Java
	 * @param description
	 *            : Description of Java
	 * @param javaVersion
	 *            : Version of Java
	 * @param projectId
	 *            : Project Id of this Java
	 * @param jobId
	 *            : Job ID of this Java, -1 means no Job
	 * @return : ID of Java, -1 indicates failed.
	 */
	public long addJavaInfo(String javaName, String javaPath,
			String javaUrl, String description, String javaVersion,
			long projectId, long jobId);

	/**
	 * Delete a Java based on Jave URL.
	 * 
	 * @param javaUrl
	 *            : the URL of Java
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteJavaInfo(String javaUrl, long jobId);

	/**
	 * Get a Java based on Java URL.
	 * 
	 * @param javaUrl
	 *            : the URL of Java
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : the fields of Java in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when
	 *         failure.
	 */
	public String[] getJavaInfo(String javaUrl, long jobId);

	/**
	 * Get all Javas' information.
	 * 
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : all fields of Javas in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when
	 *         failure.
	 */
	public String[] getAllJavaInfo(long jobId);
}
