package cn.org.beltavex.sdp.repository.crust;

/**
 * JAR Class operations.
 * 
 */
interface IJar {
	/**
	 * Add a Jar Class.
	 * 
	 * @param jarName
	 *            : Name of JAR
	 * @param jarPath
	 *            : Path of JAR
	 * @param jarUrl
	 *            : URL of JAR
	 * @param description
	 *            : Description of JAR
	 * @param jarVersion
	 *            : Version of JAR
	 * @param projectId
	 *            : Project Id of this Jar
	 * @param jobId
	 *            : Job ID of this Jar, -1 means no Job
	 * @return : ID of JAR, -1 indicates failed.
	 */
	public long addJarInfo(String jarName, String jarPath, String jarUrl,
			String description, String jarVersion, long projectId, long jobId);

	/**
	 * Delete a JAR based on JAR URL.
	 * 
	 * @param jarUrl
	 *            : the URL of JAR
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteJarInfo(String jarUrl, long jobId);

	/**
	 * Get a JAR based on JAR URL.
	 * 
	 * @param jarUrl
	 *            : the URL of JAR
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : the fields of JAR in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when failure.
	 */
	public String[] getJarInfo(String jarUrl, long jobId);

	/**
	 * Get all JARs' information.
	 * 
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : all fields of JARs in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when failure.
	 */
	public String[] getAllJarInfo(long jobId);
}
