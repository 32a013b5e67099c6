/*
 * Carries one recorded execution of a project: its own id, the owning project id, the run count,
 * the call tree text and the captured console output, each with a plain getter and setter.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;


/**
 * 记录项目的执行过程，包括对应的调用关系和命令行输出
 */
public class ExecutionRecordTBean 
{
	private long id;
	private long projectId;
	private long executionNumber; 		//某一项目的第几次执行
	/**
	 * Defaults to empty so a new record returns an empty string, not null, before it is filled.
	 */
	private String callTree = "";    
	private String output = "";			//执行过程中产生的命令行输出
	
	public String getCallTree() {
		return callTree;
	}
	public void setCallTree(String callTree) {
		this.callTree = callTree;
	}
	public long getExecutionNumber() {
		return executionNumber;
	}
	public void setExecutionNumber(long executionNumber) {
		this.executionNumber = executionNumber;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

}
