package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * A message of a service's operations, with the id of its type and its content. The ids are -1 and
 * the strings are empty until set.
 */
public class MessageTBean extends BasicTBean {

	public MessageTBean() {
		super();
	}

	private String name = "";
	private String description = "";
	private long serviceId = -1;
	private long typeId = -1;
	private String content = "";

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

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
