package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * An additional-information entry (type and value) of a service. The service id is -1 and the
 * strings are empty until set.
 */
public class AdditionalInfoTBean extends BasicTBean {

	public AdditionalInfoTBean() {
		super();
	}

	private String type = "";
	private String value = "";
	private long serviceId = -1;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
}
