package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A keyword of a job: its value and a description, empty until set.
 */
public class KeywordTBean extends BasicTBean {

	public KeywordTBean() {
		super();
	}

	private String value = "";
	private String description = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
