/*
 * Holds one compiled path step: a level, a match expression, an attribute flag with an optional
 * attribute name, and an axis code. OpMap.getStepCode compares each Op's level with the previous
 * Op's level, then reads the flag or the axis.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

public class Op {
	private int level;
	private String expr;
	/**
	 * Stored as a Boolean that getStepCode unboxes, so it must not be null once the Op is in an
	 * OpMap.
	 */
	private Boolean isAttribute = false;
	private String attribute;
	private int axis = 0;
	
	public Op(int aLevel, String aExpr, Boolean aIsAttribute, String aAttribute,
			int aAxis) {
		level = aLevel;
		expr = aExpr;
		isAttribute = aIsAttribute;
		attribute = aAttribute;
		axis = aAxis;
	}
	
	public Op() {
		level = 0;
		expr = null;
		isAttribute = false;
		attribute = null;
		axis = 0;
	}
	
	public int getAxis() {
		return axis;
	}
	
	public void setAxis(int aAxis) {
		axis = aAxis;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	public Boolean getIsAttribute() {
		return isAttribute;
	}

	public void setIsAttribute(Boolean isAttribute) {
		this.isAttribute = isAttribute;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
