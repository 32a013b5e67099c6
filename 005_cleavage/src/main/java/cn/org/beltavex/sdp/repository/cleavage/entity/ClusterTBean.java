package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A service cluster with its description, empty until set.
 */
public class ClusterTBean extends BasicTBean {

	public ClusterTBean() {
		super();
	}

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
