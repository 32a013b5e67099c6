/*
 * Holds one feedback record for a service: a service id, eight long-valued criteria from
 * correctness to compatibilty, a login flag, a user name and a timestamp. Construction only runs
 * the BasicTBean constructor, and every setter stores its value as given with no checks.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

import java.util.Date;

public class FeedBackTBean extends BasicTBean {
	
	public FeedBackTBean() {
		super();
	}
	/**
	 * Stays -1 until setServiceId is called, so a record that was never given a service reports
	 * -1.
	 */
	private long serviceId = -1;
    /**
     * The eight criteria through compatibilty all default to 0 and accept any long, negative
     * values included.
     */
    private long correctness = 0;
    private long executeTime = 0;
    private long respondVelocity = 0;
    private long price = 0;
    private long reputation = 0;
    private long reliability = 0;
    private long stability = 0;
    private long compatibilty = 0;
    /**
     * Login flag kept as an int and read through isLogIn(), not a getIsLogIn getter; defaults to
     * 0.
     */
    private int isLogIn = 0;
    private String userName = "";
    /**
     * getTimestamp returns this same Date object, so a caller that changes it changes this record.
     */
    private Date timestamp = null;
    
    
	public int isLogIn() {
		return isLogIn;
	}
	public void setLogIn(int isLogIn) {
		this.isLogIn = isLogIn;
	}
	public long getCorrectness() {
		return correctness;
	}
	public void setCorrectness(long correctness) {
		this.correctness = correctness;
	}
	public long getExecuteTime() {
		return executeTime;
	}
	public void setExecuteTime(long executeTime) {
		this.executeTime = executeTime;
	}
	public long getRespondVelocity() {
		return respondVelocity;
	}
	public void setRespondVelocity(long respondVelocity) {
		this.respondVelocity = respondVelocity;
	}
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public long getReputation() {
		return reputation;
	}
	public void setReputation(long reputation) {
		this.reputation = reputation;
	}
	public long getReliability() {
		return reliability;
	}
	public void setReliability(long reliability) {
		this.reliability = reliability;
	}
	public long getStability() {
		return stability;
	}
	public void setStability(long stability) {
		this.stability = stability;
	}
	public long getCompatibilty() {
		return compatibilty;
	}
	public void setCompatibilty(long compatibilty) {
		this.compatibilty = compatibilty;
	}
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
    
    
    
}
