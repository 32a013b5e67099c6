package cn.org.beltavex.sdp.repository.cleavage.query;

import java.util.List;

/**
 * Messages are found by name, or by the id of a service or operation that holds or points to them.
 */
public interface IMessage {
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 获取所有message
	 * 
	 * @return message列表
	 */
	public List getAllMessage();
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 通过名称获取一系列Message
	 * 
	 * @param name
	 * 			待查询的message名称
	 * 
	 * @return message列表
	 */
	public List getMessageByName(String name);
		
	/**
	 * 根据serviceid获取一系列message
	 * 
	 * @param serviceId
	 * 
	 * @return 对应名为serviceId的service中包含的message列表
	 */
	public List getMessageByService(long serviceId);
	
	/**
	 * 根据operationid获取一系列message
	 * 
	 * @param operationId
	 * 
	 * @return 被operationId指向的message列表
	 */
	public List getMessageByOperation(long operationId);

}
