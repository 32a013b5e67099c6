/*
 * One row of the method table: its id, the id of its class, and its name, description and return
 * type. The ids read 0 until set, and all three strings start empty, so an unset bean yields empty
 * text rather than null.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 方法表，记录类中的方法及其返回类型
 */
public class MethodTBean 
{
	private long    methodId;
	private long    classId;
	private String  methodName = "";
	private String  description = "";
	/**
	 * The return type is kept as text.
	 */
	private String  retType = "";
	
	public long getMethodId() 
	{
		return methodId;
	}
	
	public void setMethodId(long methodId) 
	{
		this.methodId = methodId;
	}
	
	public long getClassId() 
	{
		return classId;
	}
	
	public void setClassId(long classId) 
	{
		this.classId = classId;
	}
	
	public String getMethodName() 
	{
		return methodName;
	}
	
	public void setMethodName(String methodName) 
	{
		this.methodName = methodName;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getRetType() 
	{
		return retType;
	}
	
	public void setRetType(String retType) 
	{
		this.retType = retType;
	}
}
