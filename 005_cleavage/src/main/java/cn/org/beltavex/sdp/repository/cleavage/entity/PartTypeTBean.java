package cn.org.beltavex.sdp.repository.cleavage.entity;

import cn.org.beltavex.sdp.repository.MessageTypes.Type;

/**
 * A part type of a message: an XML-schema type (name, order, element type, occurrences). The
 * message id is -1 and the type null until set.
 */
public class PartTypeTBean extends BasicTBean {

	public PartTypeTBean() {
		super();
	}

	private Type type = null;
	private long messageId = -1;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
}
