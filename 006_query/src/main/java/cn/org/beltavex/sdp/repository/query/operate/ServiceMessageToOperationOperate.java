/*
 * Maps messages to their operations. For each MessageTBean it calls IQuery.getOperationByMessage
 * with the message id and concatenates the results. For "*" it returns all of them; otherwise it
 * keeps only operations whose name equals the Op's expression. Null input and empty results give
 * null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取服务接口参数的方法
 *
 */
public class ServiceMessageToOperationOperate {

	private Op op;
	private List list;
	/**
	 * Repository lookup supplied by the caller; operate() makes one call to it per input message.
	 */
	private IQuery iQuery;
	
	/**
	 * 构造方法
	 * @param iQuery
	 * @param op
	 * @param list
	 */
	public ServiceMessageToOperationOperate(IQuery iQuery, Op op, List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
	
	/**
	 * 进行操作
	 * @return 服务接口参数的方法
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		
		//未过滤的方法集合
		List tempList = new LinkedList();
		int i = 0,j=0;
		//根据参数id查询出所有的方法
		MessageTBean tmpMessageTBean = null;
		List tmpList = null;
		while(i != list.size()){
			tmpMessageTBean = (MessageTBean) list.get(i++);
			// Queries run in input order; a null result is skipped, and duplicates are kept, so an
			// operation returned for two messages appears twice.
			tmpList = iQuery.getOperationByMessage(tmpMessageTBean.getId());
			//加入
			if(tmpList != null){
				j=0;
				while(j != tmpList.size()){
					tempList.add(tmpList.get(j++));
				}
			}
		}
		
		//执行
		//若是*操作
		if(op.getExpr().equals("*")){
			if(tempList.size() != 0){
				return tempList;
			}
			return null;
		}
		//根据op过滤list
		List returnList = new LinkedList();
		i = 0;
		OperationTBean operationTBean = null;
		while(i != tempList.size()){
			// Elements returned by getOperationByMessage must be OperationTBean for this cast to
			// succeed.
			operationTBean = (OperationTBean) tempList.get(i++);
			//如果list内有相同元素，则添加到return之中
			if(op.getExpr().equals(operationTBean.getName())){
				returnList.add(operationTBean);
			}
		}
		if(returnList.size() != 0){
			return returnList;
		}
		return null;
	}


}
