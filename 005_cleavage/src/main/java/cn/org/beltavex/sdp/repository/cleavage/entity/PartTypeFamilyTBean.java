package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * Links a part type to one of its child part types. Both ids are -1 until set.
 */
public class PartTypeFamilyTBean extends BasicTBean {

	public PartTypeFamilyTBean() {
		super();
	}

	private long parentId = -1;
	private long childId = -1;

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}
}
