/*
 * Holds one operation row: its name, description, fault text, the owning service's id and the ids
 * of its input and output messages, plus the row and job ids it inherits from BasicTBean.
 */
package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * An operation of a service. Input and output hold message ids. The ids are -1 and the strings are
 * empty until set.
 */
public class OperationTBean extends BasicTBean {

	public OperationTBean() {
		super();
	}

	private String name = "";
	private String description = "";
	/**
	 * -1 stands for no input message set, the same marker the inherited ids use.
	 */
	private long input = -1;
	/**
	 * -1 until an output message id is set.
	 */
	private long output = -1;
	private String fault = "";
	/**
	 * -1 until the operation is tied to a service.
	 */
	private long serviceId = -1;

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

	public long getInput() {
		return input;
	}

	public void setInput(long input) {
		this.input = input;
	}

	public long getOutput() {
		return output;
	}

	public void setOutput(long output) {
		this.output = output;
	}

	public String getFault() {
		return fault;
	}

	public void setFault(String fault) {
		this.fault = fault;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
}
