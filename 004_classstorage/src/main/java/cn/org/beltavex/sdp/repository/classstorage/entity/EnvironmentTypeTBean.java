/*
 * One row of the environment type table: a numeric type and its description, which starts as an
 * empty string rather than null.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 执行环境类型表
 */
public class EnvironmentTypeTBean 
{
	private long 	   environmentType;	
	private String     description = "";	
	
	public long getEnvironmentType() 
	{
		return environmentType;
	}
	
	public void setEnvironmentType(long environmentType) 
	{
		this.environmentType = environmentType;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
}
