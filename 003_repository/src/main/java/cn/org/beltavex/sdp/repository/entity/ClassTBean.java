/*
 * Bean for a class-file row: path, version and the id of its project, added to the id, name, url,
 * description and job id inherited from TableEntityBean.
 */
package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Table record holding the information of a class file
 *********************************************************************/
public class ClassTBean extends TableEntityBean {
	private String path;
	private String version;
	/**
	 * A primitive long, so it reads 0 until setProjectId is called.
	 */
	private long projectId;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
}
