/*
 * Holds one service row: business id, extra info, WSDL URL and path, and creator name, added to
 * the fields it inherits from TableEntityBean. ServiceService fills it before save or delete and
 * reads it back into string arrays.
 */
package cn.org.beltavex.sdp.repository.entity;

/*********************************************************************
 * Table record holding the information of a registered service
 *********************************************************************/
public class ServiceTBean extends TableEntityBean {
	/**
	 * A primitive, so a bean never given a value holds 0, which ServiceService writes as "0" at
	 * slot 8.
	 */
	private long businessId;
	
	private String additionalInfo;
	private String wsdlUrl;
	private String wsdlPath;
	// The create user of this service
	private String userName = "";

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public long getBusinessId() {
		return businessId;
	}

	public void setBusinessId(long businessId) {
		this.businessId = businessId;
	}

	public String getWsdlPath() {
		return wsdlPath;
	}

	public void setWsdlPath(String wsdlPath) {
		this.wsdlPath = wsdlPath;
	}

	public String getWsdlUrl() {
		return wsdlUrl;
	}

	public void setWsdlUrl(String wsdlUrl) {
		this.wsdlUrl = wsdlUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
