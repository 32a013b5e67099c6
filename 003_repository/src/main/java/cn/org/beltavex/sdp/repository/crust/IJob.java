package cn.org.beltavex.sdp.repository.crust;

/**
 * Job operations.
 * 
 */
interface IJob {
	/**
	 * Add a Job.
	 * 
	 * @param jobToken
	 *            : Token of Job
	 * @param jobUrl
	 *            : URL of Job
	 * @param jobName
	 *            : Name of Job
	 * @param jobDescription
	 *            : Description of Job
	 * @return true indicates success, false indicates failure.
	 */
	public boolean addJobInfo(long jobToken, String jobUrl, String jobName,
			String jobDescription);

	/**
	 * Delete a Job based on Token.
	 * 
	 * @param jobToken
	 *            : Token of Job
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteJobInfo(long jobToken);

	/**
	 * Get a Job based on Token.
	 * 
	 * @param jobToken
	 *            Token of Job
	 * @return : the fields of Job in the order of Token, URL,Name, Description
	 *         when success, 0-size array when failure.
	 */
	public String[] getJobInfo(long jobToken);

	/**
	 * Get all Jobs' information.
	 * 
	 * @return : all fields of Jobs in the order of Token, URL,Name, Description
	 *         when success, 0-size array when failure.
	 */
	public String[] getAllJobInfo();
}
