/*
 * Pairs an operation id and a keyword id with a TF-IDF value that is held as text, not as a
 * number, through plain setters and getters.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class OperationKeywordTFIDFTBean extends BasicTBean {
	public OperationKeywordTFIDFTBean(){
		super();
	}
	private long operationId = -1;
    private long keywordId = -1;
    /**
     * TFIDF starts as an empty string and the ids at -1; this class never parses the text.
     */
    private String TFIDF = new String();
    public void setOperationId(long operationId){
    	this.operationId = operationId;
    }
    public void setKeywordId(long keywordId){
    	this.keywordId = keywordId;
    }   
    public void setTFIDF(String TFIDF){
    	this.TFIDF = TFIDF;
    }  
    public long getOperationId(){
    	return this.operationId;
    }
    public long getKeywordId(){
    	return this.keywordId;
    }    
    public String getTFIDF(){
    	return this.TFIDF;
    }    
}
