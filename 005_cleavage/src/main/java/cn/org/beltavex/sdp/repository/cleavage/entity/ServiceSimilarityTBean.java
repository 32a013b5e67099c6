/*
 * One similarity value between a source id and a destination id, stored as a double. All fields
 * start at -1, and accessors use lowercase names such as getsimilarity and setsrcId.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class ServiceSimilarityTBean extends BasicTBean {
	
	public ServiceSimilarityTBean() {
		super();
	}
	private long srcId = -1;
    private long dstId = -1;
    private double similarity = -1;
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
	public double getsimilarity() {
		return similarity;
	}
	public void setsimilarity(double similarity) {
		this.similarity = similarity;
	}
    
    
}
