package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A message type of a job: its name and a description, empty until set.
 */
public class TypeTBean extends BasicTBean {

	public TypeTBean() {
		super();
	}

	private String name = "";
	private String description = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
