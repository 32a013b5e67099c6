package cn.org.beltavex.sdp.repository.MessageTypes;

/**
 * The type of one message part: its name, element type, order and occurrence bounds. A new type
 * has an empty name, the order sequence and occurs exactly once.
 */
public class Type {
	public String name = "";
	public Order order = Order.sequence;
	public ElementType type;
	public int minOccurs = 1;
	public int maxOccurs = 1;

	public Type(ElementType type) {
		this.type = type;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}
}
