package cn.org.beltavex.sdp.repository.crust;

/**
 * Class Class operations.
 * 
 */
interface IClass {
	/**
	 * Add a Class Class.
	 * 
	 * @param className
	 *            : Name of Class
	 * @param classPath
	 *            : Path of Class
	 * @param classUrl
	 *            : URL of Class
	 * @param description
	 *            : Description of Class
	 * @param classVersion
	 *            : Version of Class
	 * @param projectId
	 *            : Project Id of this Class
	 * @param jobId
	 *            : Job Id of this Class, -1 means no Job
	 * @return : ID of Class, -1 indicates failed.
	 */
	public long addClassInfo(String className, String classPath,
			String classUrl, String description, String classVersion,
			long projectId, long jobId);

	/**
	 * Delete a Class based on Class URL.
	 * 
	 * @param classUrl
	 *            : the URL of Class
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteClassInfo(String classUrl, long jobId);

	/**
	 * Get a Class based on Class URL.
	 * 
	 * @param classUrl
	 *            : the URL of Class
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : the fields of Class in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when failure.
	 */
	public String[] getClassInfo(String classUrl, long jobId);

	/**
	 * Get all Classs' information.
	 * 
	 * @param jobId
	 *            : Job Id, -1 means ignore JOB
	 * @return : all fields of Classes in the order of Name, Path, URL, Description,
	 *         Version, ProjectId, JobId when success, 0-size array when failure.
	 */
	public String[] getAllClassInfo(long jobId);
}
