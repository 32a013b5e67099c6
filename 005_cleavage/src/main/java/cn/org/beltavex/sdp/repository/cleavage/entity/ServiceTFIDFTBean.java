/*
 * Pairs a service-keyword link id with a TF-IDF value stored as a long; both start at -1 until
 * set.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class ServiceTFIDFTBean extends BasicTBean {
	public ServiceTFIDFTBean() {
		super();
	}

	private long serviceKeywordId = -1;
	private long TFIDF = -1;

	public long getServiceKeywordId() {
		return serviceKeywordId;
	}

	public void setServiceKeywordId(long ServiceKeywordId) {
		this.serviceKeywordId = ServiceKeywordId;
	}

	public long getTFIDF() {
		return TFIDF;
	}

	public void setTFIDF(long TFIDF) {
		this.TFIDF = TFIDF;
	}

}
