package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Fields shared by the table records: id, name, url, description and job id
 *********************************************************************/
public class TableEntityBean {
	// -1 until a save reads the id back: the facades return it, and -1 tells of a failure
	private long id = -1;
	private String name;
	private String url;
	private String description;
	private long jobId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}
}
