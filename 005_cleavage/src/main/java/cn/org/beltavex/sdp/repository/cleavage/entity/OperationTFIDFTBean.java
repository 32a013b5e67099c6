/*
 * Pairs an operation-keyword link id with a TF-IDF value stored as a long, unlike the string in
 * OperationKeywordTFIDFTBean.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class OperationTFIDFTBean extends BasicTBean {
	public OperationTFIDFTBean() {
		super();
	}

	private long operationKeywordId = -1;
	/**
	 * Both fields start at -1 until set.
	 */
	private long TFIDF = -1;

	public long getOperationKeywordId() {
		return operationKeywordId;
	}

	public void setOperationKeywordId(long operationKeywordId) {
		this.operationKeywordId = operationKeywordId;
	}

	public long getTFIDF() {
		return TFIDF;
	}

	public void setTFIDF(long TFIDF) {
		this.TFIDF = TFIDF;
	}

}
