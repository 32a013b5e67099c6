/*
 * Assigns a service id to a cluster id with an isCore int flag that defaults to 0. Accessors use
 * lowercase names such as getserviceId and setclusterId, which callers must match exactly.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class ServiceClusterTBean extends BasicTBean {

	public ServiceClusterTBean() {
		super();
	}
	/**
	 * Both ids start at -1 until set.
	 */
	private long serviceId = -1;
    private long clusterId = -1;
    private int isCore = 0;
	public long getserviceId() {
		return serviceId;
	}
	public void setserviceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public long getclusterId() {
		return clusterId;
	}
	public void setclusterId(long clusterId) {
		this.clusterId = clusterId;
	}
	public int getIsCore() {
		return isCore;
	}
	public void setIsCore(int isCore) {
		this.isCore = isCore;
	}
    
}
