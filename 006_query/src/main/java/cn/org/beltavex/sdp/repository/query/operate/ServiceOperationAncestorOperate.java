/*
 * Walks from operations up to their services. For each OperationTBean it collects the services
 * from IQuery.getServiceByOperationId and, separately, the operations whose name equals the Op's
 * expression. The result is a two-element list: services, then operations. For "*" it holds every
 * collected service and the original input list. Otherwise it holds only the services whose name
 * matches, paired with the matching operations. Only null input gives null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取方法的前继服务
 *
 */
public class ServiceOperationAncestorOperate {
	
	private Op op;
	private List list;
	private IQuery iQuery;
	
	/**
	 * 构造方法
	 * @param iQuery
	 * @param op
	 * @param list
	 */
	public ServiceOperationAncestorOperate(IQuery iQuery,Op op, List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
	
	/**
	 * 进行操作
	 * @return 方法的前继服务
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		
		//组装结果集合
		List returnList = new LinkedList();
		//根据op过滤的集合
		List tempList = new LinkedList();
		//未过滤的服务集合
		List tempListService = new LinkedList();
		int i = 0,j = 0;
		OperationTBean operationTBean = null;
		ServiceTBean serviceTBean = null;
		List tmpList = null;
		while (i != list.size()) {
			operationTBean = (OperationTBean) list.get(i++);
			// 根据方法id获取方法的前继服务
			tmpList = iQuery.getServiceByOperationId(operationTBean.getId());
			if (tmpList != null) {
				j = 0;
				while (j != tmpList.size()) {
					tempListService.add(tmpList.get(j++));
				}
			}
			//过滤Op中相同的部分
			if (op.getExpr().equals(operationTBean.getName())) {
				tempList.add(operationTBean);
			}
		}
		
		//若op是*操作
		if(op.getExpr().equals("*")){
			// Index 0 holds services and index 1 operations; callers read them by position.
			returnList.add(tempListService);
			returnList.add(list);
			return returnList;
		}
		
		//process
		i = 0;
		while(i != tempListService.size()){
			serviceTBean = (ServiceTBean) tempListService.get(i++);
			//如果list内有相同元素，则添加到return之中
			if(op.getExpr().equals(serviceTBean.getName())){
				returnList.add(serviceTBean);
			}
		}
		
		// Same order as the "*" case, services first and then operations; either inner list may be
		// empty but neither is null.
		List returnListSelf = new LinkedList();
		returnListSelf.add(returnList);
		returnListSelf.add(tempList);
		return returnListSelf;
	}
	

}
