/*
 * Bean for a job row. Unlike the other beans here it does not extend TableEntityBean, and its
 * jobId is a key chosen by the caller, which JobSession writes as given.
 */
package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Table record holding the information of a job
 *********************************************************************/
public class JobTBean {
	private long jobId;
	/**
	 * Start and end times are plain strings, handed on as they are without parsing here.
	 */
	private String startTime;
	private String endTime;
	private String description;

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
