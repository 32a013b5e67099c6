/*
 * One row of the package table: its id, the id of the project it belongs to, and its name, which
 * starts as an empty string. Both ids read 0 until set.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 包表，记录项目中的包
 */
public class PackageTBean 
{
	private long    packageId;
	private long    projectId;
	private String  packageName = "";
	
	public long getPackageId() 
	{
		return packageId;
	}
	
	public void setPackageId(long packageId) 
	{
		this.packageId = packageId;
	}
	
	public long getProjectId() 
	{
		return projectId;
	}
	
	public void setProjectId(long projectId) 
	{
		this.projectId = projectId;
	}
	
	public String getPackageName() 
	{
		return packageName;
	}
	
	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
}
