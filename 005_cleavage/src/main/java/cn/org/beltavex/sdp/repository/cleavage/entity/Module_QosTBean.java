package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * One QoS sample of a service operation sent by a user module: response time and availability (0
 * or 1) at a time. The strings are empty and the numbers 0 until set.
 */
public class Module_QosTBean extends BasicTBean {

	public Module_QosTBean() {
		super();
	}

	private String serviceName = "";
	private String service_URL = "";
	private String operationName = "";
	private long responseTime = 0;
	private int availability = 0;
	private String time = "";

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getService_URL() {
		return service_URL;
	}

	public void setService_URL(String service_URL) {
		this.service_URL = service_URL;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public int getAvailability() {
		return availability;
	}

	public void setAvailability(int availability) {
		this.availability = availability;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
