/*
 * One row of the execution environment table: its own environmentId, an environment type, the
 * value as text and the id of its execution record. The ids read 0 until set, and value starts as
 * an empty string rather than null.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 执行环境表，记录某次执行（id为执行记录号）的环境取值
 */
public class EnvironmentTBean 
{
	private long    environmentId;
	private long    environmentType;
	private String  value = "";
	private long    id;				//所属的执行记录
	
	public long getEnvironmentId() 
	{
		return environmentId;
	}
	
	public void setEnvironmentId(long environmentId) 
	{
		this.environmentId = environmentId;
	}
	
	public long getEnvironmentType() 
	{
		return environmentType;
	}
	
	public void setEnvironmentType(long environmentType) 
	{
		this.environmentType = environmentType;
	}
	
	public String getValue() 
	{
		return value;
	}
	
	public void setValue(String value) 
	{
		this.value = value;
	}
	
	public long getId() 
	{
		return id;
	}
	
	public void setId(long id) 
	{
		this.id = id;
	}
}
