package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * Tags a service with a tag name. The service id is -1 and the name empty until set.
 */
public class TagServiceTBean extends BasicTBean {

	public TagServiceTBean() {
		super();
	}

	private String tagName = "";
	private long serviceId = -1;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
}
