/*
 * One row of the class relation table: its own id, the ids of the source and destination classes,
 * and the relation type. All four are primitive longs that read 0 until set, and
 * ClassRelationSession.save fills in the id.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 类关系表，记录源类到目标类的一条关系
 */
public class ClassRelationTBean 
{
	private long    id;
	private long    src;
	private long    dst;
	private long    classRelationType;
	
	public long getId() 
	{
		return id;
	}
	
	public void setId(long id) 
	{
		this.id = id;
	}
	
	public long getSrc() 
	{
		return src;
	}
	
	public void setSrc(long src) 
	{
		this.src = src;
	}
	
	public long getDst() 
	{
		return dst;
	}
	
	public void setDst(long dst) 
	{
		this.dst = dst;
	}
	
	public long getClassRelationType() 
	{
		return classRelationType;
	}
	
	public void setClassRelationType(long classRelationType) 
	{
		this.classRelationType = classRelationType;
	}
}
