package cn.org.beltavex.sdp.repository.cleavage.entity;

/**
 * One QoS record of an operation call: start and end time, response time, input, output, exception
 * and where it was collected. The operation id is -1, the other numbers 0 and the strings empty
 * until set. The operation id accessors keep the spelling "Operaiton" that their callers use.
 */
public class OperationQosTBean extends BasicTBean {

	public OperationQosTBean() {
		super();
	}

	private long operaitonId = -1;
	private String startTime = "";
	private String endTime = "";
	private long responseTime = 0;
	private String input = "";
	private String output = "";
	private String exception = "";
	private int collectSource = 0;

	public long getOperaitonId() {
		return operaitonId;
	}

	public void setOperaitonId(long operaitonId) {
		this.operaitonId = operaitonId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public int getCollectSource() {
		return collectSource;
	}

	public void setCollectSource(int collectSource) {
		this.collectSource = collectSource;
	}
}
