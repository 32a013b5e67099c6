package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * The price of a service. Both fields are -1 until set.
 */
public class ServicePriceTBean extends BasicTBean {

	public ServicePriceTBean() {
		super();
	}

	private long serviceId = -1;
	private long price = -1;

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}
}
