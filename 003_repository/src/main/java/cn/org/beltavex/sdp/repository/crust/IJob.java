package cn.org.beltavex.sdp.repository.crust;

/**
 * Job operations.
 * 
 */
interface IJob {
	/**
	 * Add a Job.
	 * 
	 * @param jobId
	 *            : Id of Job
	 * @param startTime
	 *            : Start time of Job
	 * @param endTime
	 *            : End time of Job
	 * @param jobDescription
	 *            : Description of Job
	 * @return true indicates success, false indicates failure.
	 */
	public boolean addJobInfo(long jobId, String startTime, String endTime,
			String jobDescription);

	/**
	 * Delete a Job based on Id.
	 * 
	 * @param jobId
	 *            : Id of Job
	 * @return : true indicates success, false indicates failed.
	 */
	public boolean deleteJobInfo(long jobId);

	/**
	 * Get a Job based on Id.
	 * 
	 * @param jobId
	 *            Id of Job
	 * @return : the fields of Job in the order of Id, StartTime, EndTime, Description
	 *         when success, 0-size array when failure.
	 */
	public String[] getJobInfo(long jobId);

	/**
	 * Get all Jobs' information.
	 * 
	 * @return : all fields of Jobs in the order of Id, StartTime, EndTime, Description
	 *         when success, 0-size array when failure.
	 */
	public String[] getAllJobInfo();
}
