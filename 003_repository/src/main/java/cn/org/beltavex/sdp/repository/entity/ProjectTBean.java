package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Table record holding the information of a project
 *********************************************************************/
public class ProjectTBean extends TableEntityBean {
	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
