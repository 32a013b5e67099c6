/*
 * Service counterpart of OperationKeywordTFIDFTBean: a service id and a keyword id, both -1 until
 * set, paired with a TF-IDF value held as a string. The string starts empty and is never parsed
 * here.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class ServiceKeywordTFIDFTBean extends BasicTBean {
	public ServiceKeywordTFIDFTBean(){
		super();
	}
	private long serviceId = -1;
    private long keywordId = -1;
    private String TFIDF = new String();
    public void setServiceId(long serviceId){
    	this.serviceId = serviceId;
    }
    public void setKeywordId(long keywordId){
    	this.keywordId = keywordId;
    }   
    public void setTFIDF(String TFIDF){
    	this.TFIDF = TFIDF;
    }  
    public long getServiceId(){
    	return this.serviceId;
    }
    public long getKeywordId(){
    	return this.keywordId;
    }    
    public String getTFIDF(){
    	return this.TFIDF;
    }
}
