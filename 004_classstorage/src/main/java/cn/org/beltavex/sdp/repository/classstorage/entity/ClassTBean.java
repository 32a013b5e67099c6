/*
 * One row of the class table: its id, the id of its package, its name and its description. The ids
 * read 0 until set, and both strings start empty rather than null, so an unset bean yields empty
 * text.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 类表，记录包中的类
 */
public class ClassTBean 
{
	private long    classId;
	private long    packageId;
	private String  className = "";
	private String  description = "";
	
	public long getClassId() 
	{
		return classId;
	}
	
	public void setClassId(long classId) 
	{
		this.classId = classId;
	}
	
	public long getPackageId() 
	{
		return packageId;
	}
	
	public void setPackageId(long packageId) 
	{
		this.packageId = packageId;
	}
	
	public String getClassName() 
	{
		return className;
	}
	
	public void setClassName(String className) 
	{
		this.className = className;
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
