package cn.org.beltavex.sdp.repository.query.compiler;

import com.sun.org.apache.xml.internal.utils.ObjectVector;

public class Token {
	static final int MAXTOKENQUEUESIZE = 500;

	static final int BLOCKTOKENQUEUESIZE = 500;

	/**
	 * 单词表
	 */
	ObjectVector tokenQueue;

	/**
	 * 构造函数
	 */
	public Token() {
		// The queue starts with room for 500 tokens and grows in blocks of 500.
		tokenQueue = new ObjectVector(MAXTOKENQUEUESIZE, BLOCKTOKENQUEUESIZE);
	}

	/**
	 * @return tokenQueue
	 */
	public ObjectVector getTokenQueue() {
		// The field itself is returned, so callers filling it change this Token's queue.
		return tokenQueue;
	}

	/**
	 * 取得指定下标的单词
	 * @param pos int 
	 * @return token Object 
	 */
	public Object getToken(int pos) {
		return tokenQueue.elementAt(pos);
	}

	/**
	 * 取得单词表的大小
	 * @return int tokenQueue的大小
	 */
	public int getTokenQueueSize() {
		return tokenQueue.size();
	}

}
