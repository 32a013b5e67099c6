package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A tag and how many times it was given (0 until set).
 */
public class TagTBean extends BasicTBean {

	public TagTBean() {
		super();
	}

	private String name = "";
	private long times = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}
}
