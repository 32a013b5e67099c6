/*
 * Pairs a service id with an integer rank as a mutable value; neither field is checked, so any id
 * and rank are accepted.
 */
package cn.org.beltavex.sdp.repository.cleavage.recommendation;

/**
 * 评价的等级的基本元素
 *          保存服务Id和评价
 *
 */

public class Evaluation {
	private long serviceId;
	private int rank;
	
	public Evaluation(long id,int e){
		this.serviceId=id;
	    this.rank=e;
	}
	
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	
}
