package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Table record holding the information of a business entity
 *********************************************************************/
public class BusinessTBean extends TableEntityBean {
	private String domain;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
