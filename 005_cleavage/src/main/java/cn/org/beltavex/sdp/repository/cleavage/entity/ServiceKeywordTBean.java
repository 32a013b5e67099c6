package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * Links a service to a keyword with a count. Every field is -1 until set.
 */
public class ServiceKeywordTBean extends BasicTBean {

	public ServiceKeywordTBean() {
		super();
	}

	private long keywordId = -1;
	private long serviceId = -1;
	private long quantity = -1;

	public long getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(long keywordId) {
		this.keywordId = keywordId;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
