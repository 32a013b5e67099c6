package cn.org.beltavex.sdp.repository.cleavage.query;

import java.util.List;

/**
 * Operations are found by name, by the id of their service, or by the id of a message that points
 * to them.
 */
public interface IOperation {
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 获取所有operation
	 * 
	 * @return operation列表
	 */
	public List getAllOperation();
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 通过名称获取一系列Operation
	 * 
	 * @param name
	 * 			待查询的operation名称
	 * 
	 * @return operation列表
	 */
	public List getOperationByName(String name);
	
	/**
	 * 根据serviceid获取一系列operation
	 * 
	 * @param serviceId
	 * 
	 * @return 对应名为serviceId的service中包含的operation列表
	 */
	public List getOperationByService(long serviceId);
	
	/**
	 * 根据messageid获取一系列operation
	 * 
	 * @param messageId
	 * 
	 * @return 被messageId指向的operation列表
	 */
	public List getOperationByMessage(long messageId);
}
