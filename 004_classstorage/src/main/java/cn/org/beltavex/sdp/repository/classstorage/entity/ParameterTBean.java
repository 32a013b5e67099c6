/*
 * Describes one method parameter by id, owning method id, position, type text and description;
 * only the description setter changes what it is given.
 */
package cn.org.beltavex.sdp.repository.classstorage.entity;

/**
 * 参数表，用于记录方法调用环境中的参数
 */
public class ParameterTBean 
{
	private long    parameterId;
	private String  parameterType = "";
	private String 	description = "";
	private long    methodId;
	private long    parameterPosition;
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		// Null is stored as is, since calling replace on it would throw; otherwise every single
		// quote gains a backslash, so don't becomes don\'t.
		if(description == null)
		{
			this.description = null;
			return;
		}
		this.description = description.replace("'", "\\'");
	}
	
	public long getMethodId() 
	{
		return methodId;
	}
	
	public void setMethodId(long methodId) 
	{
		this.methodId = methodId;
	}
	
	public long getParameterId() 
	{
		return parameterId;
	}
	
	public void setParameterId(long parameterId) 
	{
		this.parameterId = parameterId;
	}
	
	public long getParameterPosition() 
	{
		return parameterPosition;
	}
	
	public void setParameterPosition(long parameterPosition) 
	{
		this.parameterPosition = parameterPosition;
	}
	
	public String getParameterType() 
	{
		return parameterType;
	}
	
	public void setParameterType(String parameterType) 
	{
		// Unlike the description setter, the type text is stored unchanged.
		this.parameterType = parameterType;
	}
}
