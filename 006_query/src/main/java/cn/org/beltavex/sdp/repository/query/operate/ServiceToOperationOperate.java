/*
 * Expands service beans into their operations through one IQuery call per service id, keeping
 * input order, and then applies the Op selector. "*" returns every operation gathered, and any
 * other text keeps the operations whose name equals it. An empty result from either path is
 * returned as null, so callers must check for null rather than for an empty list.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * service--->operation
 */
public class ServiceToOperationOperate {
	/** select 后面的值*/
	private Op op;
	/** 从表达式前面得到的向量*/
	private List list;
	
	private IQuery iQuery;
	
	public ServiceToOperationOperate(IQuery iQuery,Op op,List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
	
	/**
	 * 根据前面的表达式输出的结果向量和表达式得出该表达式的结果向量
	 */
	public List operate(){
		if(list == null)
			return null;
		List tempList = new LinkedList();
		List tempList1 = new LinkedList();
		int i = 0,j = 0;
		while(i != list.size()){
			ServiceTBean bean = (ServiceTBean)list.get(i ++);
			List temp = iQuery.getOperationByService(bean.getId());
			// A null answer from the query adds nothing instead of failing.
			if(temp != null){
				j = 0;
				while(j != temp.size()){
					tempList.add(temp.get(j ++));
				}
			}
		}
		
		if(op.getExpr().equals("*")){
			if(tempList.size() != 0)
				return tempList;
			else
				return null;
		}
		i = 0;
		while(i != tempList.size()){
			// Every element here is cast to OperationTBean, so the query must return only
			// operation beans.
			OperationTBean bean = (OperationTBean)tempList.get(i ++);
			if(op.getExpr().equals(bean.getName())){
				tempList1.add(bean);
			}
		}
		if(tempList1.size() != 0)
			return tempList1;
		return null;
	}
}
