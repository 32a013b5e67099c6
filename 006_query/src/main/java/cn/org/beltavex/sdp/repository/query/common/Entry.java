/*
 * Holds one key and its value, both set once in the constructor and only read afterwards.
 */
package cn.org.beltavex.sdp.repository.query.common;

/**
 * One key/value pair of a UBean.
 */
public class Entry
{
	private String key;
	private Object value;
	
	public Entry(String key, Object value)
	{
		this.key = key;
		this.value = value;
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public Object getValue()
	{
		return this.value;
	}
}
