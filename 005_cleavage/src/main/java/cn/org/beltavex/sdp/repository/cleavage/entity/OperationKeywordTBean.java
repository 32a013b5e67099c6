/*
 * Links an operation id to a keyword id with a quantity; KeywordParserImpl fills it with quantity
 * 1 for each word it saves.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class OperationKeywordTBean extends BasicTBean {

	public OperationKeywordTBean() {
		super();
	}
	
	/**
	 * All three fields start at -1 until their setters run.
	 */
	private long operationId = -1;
    private long keywordId = -1;
    private long quantity = -1;
    
    
	public long getKeywordId() {
		return keywordId;
	}
	public void setKeywordId(long keywordId) {
		this.keywordId = keywordId;
	}
	public long getOperationId() {
		return operationId;
	}
	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}
	public long getQuantity() {
		return quantity;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	

	
}
