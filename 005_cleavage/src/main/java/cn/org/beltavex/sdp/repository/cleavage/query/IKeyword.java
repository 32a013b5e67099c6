package cn.org.beltavex.sdp.repository.cleavage.query;

import java.util.List;

/**
 * A keyword value is first turned into an id, and that id then finds services and operations.
 * Lists are raw; the implementation decides their element types.
 */
public interface IKeyword {
	
	/**
	 * ^_^检索接口四大元素之一 关键词相关的检索
	 * 
	 * 和IMessage、IOperation、IService组成了^_^检索接口
	 * 
	 * @return keyword列表
	 */
	public List getAllKeyword();
	
	/**
	 * 获取某一keyword的id
	 * 
	 * @return keywordId
	 */
	public long getKeywordByValue(String keywordValue);
	
	/**
	 * 通过keywordid获取包含该关键字的一系列service
	 * 
	 * @param keywordId
	 * 			关键字id
	 * 
	 * @return service列表
	 */
	public List getServiceByKeyword(long keywordId);
	
	/**
	 * 根据给出的关键字、serviceid获取所有该service中包含该关键字的operation
	 * 
	 * @param keywordId
	 * 			关键字id
	 * 
	 * @param serviceId
	 * 			所包含operation的service的id
	 * 
	 * @return operation列表
	 */
	public List getOperationByKeywordAndServiceId(long keywordId, long serviceId);
	
	/**
	 * 根据给出的关键字获取所有包含该关键字的operation
	 * 
	 * @param keywordId
	 * 
	 * @return operation列表
	 */
	public List getOperationByKeyword(long keywordId);
}
