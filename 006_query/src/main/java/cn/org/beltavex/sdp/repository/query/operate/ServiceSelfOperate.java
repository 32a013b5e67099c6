/*
 * Filters a list of service beans by the Op selector without querying anything. "*" passes the
 * input through, any other text keeps the services whose name equals it, and no match gives null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 只用到service一张表
 */
public class ServiceSelfOperate {
	/** select 后面的值*/
	private Op op;
	/** 从表达式前面得到的向量*/
	private List list;
	
	public ServiceSelfOperate(Op op,List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * 根据前面的表达式输出的结果向量和表达式得出该表达式的结果向量
	 */
	public List operate(){
		if(list == null)
			return null;
		// The same list object is returned here, even when it is empty, unlike the filtered path,
		// which turns an empty result into null.
		if(op.getExpr().equals("*")){
			return list;
		}
		List tempList = new LinkedList();
		int i = 0;
		while(i != list.size()){
			ServiceTBean bean = (ServiceTBean)list.get(i ++);
			if(op.getExpr().equals(bean.getName())){
				tempList.add(bean);
			}
		}
		if(tempList.size() != 0)
			return tempList;
		return null;
	}
	

}
