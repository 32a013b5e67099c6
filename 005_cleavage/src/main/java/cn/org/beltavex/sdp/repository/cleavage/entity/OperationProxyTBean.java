/*
 * Maps an operation id to a path string; the id starts at -1 and the path is an empty string until
 * set.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

public class OperationProxyTBean extends BasicTBean {
	public OperationProxyTBean() {
		super();
	}

	private long OperationId = -1;
	private String path = new String();

	public long getOperationId() {
		return OperationId;
	}

	public void setOperationId(long operationId) {
		OperationId = operationId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
