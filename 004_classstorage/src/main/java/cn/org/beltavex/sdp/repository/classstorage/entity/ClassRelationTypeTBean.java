/*
 * Holds one relation-type row: a numeric type key and its text description.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;


/**
 * 抽象类型之间的关系类型表
 * 类关系、方法调用关系等
 */
public class ClassRelationTypeTBean 
{
	private long 	   classRelationType;	
	/**
	 * Starts empty rather than null until a setter or a query result replaces it.
	 */
	private String     description = "";	
	
	public long getClassRelationType() 
	{
		return classRelationType;
	}
	
	public void setClassRelationType(long classrelationtype) 
	{
		this.classRelationType = classrelationtype;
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
