package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取方法的后继参数
 *
 */
public class ServiceOperationDescendantOperate {

	private Op op;
	private List list;
	private IQuery iQuery;
	
	/**
	 * 构造函数
	 * @param iQuery
	 * @param op
	 * @param list
	 */
	public ServiceOperationDescendantOperate(IQuery iQuery, Op op, List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
	
	/**
	 * Returns a pair: operations whose name matches, then messages whose name matches. With "*"
	 * it is the whole input and all messages.
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		//组装结果集合
		List returnList = new LinkedList();
		//根据Op过滤后的集合
		List tempList = new LinkedList();
		//没有过滤的集合
		List tempListMessage = new LinkedList();
		int i = 0,j=0;
		OperationTBean operationTBean = null;
		List tmpList = null;
		while (i != list.size()) {
			operationTBean = (OperationTBean) list.get(i++);
			// 根据方法id获取方法的参数
			tmpList = iQuery.getMessageByOperation(operationTBean.getId());
			if (tmpList != null) {
				j = 0;
				while (j != tmpList.size()) {
					tempListMessage.add(tmpList.get(j++));
				}
			}
			//过滤Op中相同的部分
			if (op.getExpr().equals(operationTBean.getName())) {
				tempList.add(operationTBean);
			}
		}
		
		//若op是*操作
		if(op.getExpr().equals("*")){
			// The order is operations then messages, the reverse of the pair built by
			// ServiceOperationAncestorOperate.
			returnList.add(list);
			returnList.add(tempListMessage);
			return returnList;
		}
		
		//process
		MessageTBean messageTBean = null;
		i = 0;
		while(i != tempListMessage.size()){
			messageTBean = (MessageTBean) tempListMessage.get(i++);
			//如果list内有相同元素，则添加到return之中
			if(op.getExpr().equals(messageTBean.getName())){
				returnList.add(messageTBean);
			}
		}
		
		// The pair is returned even when both halves are empty, so it is not null.
		List returnListSelf = new LinkedList();
		returnListSelf.add(tempList);
		returnListSelf.add(returnList);
		return returnListSelf;
	}

}
