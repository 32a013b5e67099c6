package cn.org.beltavex.sdp.repository.cleavage.query;

import java.util.List;

/**
 * getServiceByRelation returns the services related to one service id, while getAllRelation
 * returns relations of one type, which the test reads as Relation objects.
 */
public interface IService {
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 获取所有service
	 * 
	 * @return service列表
	 */
	public List getAllService();
	
	/**
	 * ^_^检索接口最上层
	 * 
	 * 通过名称获取一系列service
	 * 
	 * @param name
	 * 			待查询的service名称
	 * 
	 * @return service列表
	 */
	public List getServiceByName(String name);
	
	/**
	 * 根据messageid获取一系列service
	 * 
	 * @param messageId
	 * 
	 * @return 包含名为messageId的message的service列表
	 */
	public List getServiceByMessageId(long messageId);
	
	/**
	 * 根据operationid获取一系列service
	 * 
	 * @param operationId
	 * 
	 * @return 包含名为operationId的operation的service列表
	 */
	public List getServiceByOperationId(long operationId);
	
	/**
	 * 根据serviceid和关系类型获取相应的关系服务列表
	 * 
	 * @param serviceid
	 * 
	 * @param type
	 * 			待检索的关系类型
	 * 
	 * @return 关系服务列表
	 */
	public List getServiceByRelation(long serviceid, RelationType type);
	
	/**
	 * 根据关系类型获取所有对应关系
	 * 
	 * @param type
	 * 			待检索的关系类型
	 * 
	 * @return 关系列表
	 */
	public List getAllRelation(RelationType type);
}
