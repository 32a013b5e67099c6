/*
 * One weighted edge record from srcId to dstId, with the weight held as a double. All three values
 * start at -1, and accessors use lowercase names such as getsrcId.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class ServiceGraphTBean extends BasicTBean {
	
	public ServiceGraphTBean() {
		super();
	}
	private long srcId = -1;
    private long dstId = -1;
    private double weight = -1;
	public long getsrcId() {
		return srcId;
	}
	public void setsrcId(long srcId) {
		this.srcId = srcId;
	}
	public long getdstId() {
		return dstId;
	}
	public void setdstId(long dstId) {
		this.dstId = dstId;
	}
	public double getweight() {
		return weight;
	}
	public void setweight(double weight) {
		this.weight = weight;
	}
    
}
