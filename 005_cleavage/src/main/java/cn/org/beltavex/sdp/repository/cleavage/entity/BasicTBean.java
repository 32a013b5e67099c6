package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * Base of the table beans: the row id and the id of the job the row belongs to. Both are -1 until
 * set.
 */
public class BasicTBean {

	public BasicTBean() {
	}

	private long id = -1;
	private long jobId = -1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}
}
