/*
 * Collects the parameters of each method in the input list, fetched by method id from the class
 * storage, into one flat list, then narrows them by type. "*" keeps every parameter, and any other
 * expression keeps those whose parameter type equals it. A null input and an empty result both
 * give null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationToMessageOperate {
	private Op op;
	private List list;
	private IClassStorage classStorage;
	
	public ClassOperationToMessageOperate(IClassStorage classStorage, Op op, List list){
		this.op=op;
		this.list=list;
		this.classStorage=classStorage;
	}
	
	public List operate(){

		if(list==null)
			return null;
		
		List tempList=new LinkedList();
		List tempList1=new LinkedList();
		int i=0,j=0;
		while(i!=list.size()){
			MethodTBean bean=(MethodTBean) list.get(i++);
			
			List temp=classStorage.getParameterByMethodId(bean.getMethodId());
			if(temp!=null){
				// j is reset for each method because it indexes that method's own parameter list,
				// which is appended in storage order.
				j = 0;
				while(j!=temp.size()){
					tempList.add(temp.get(j++));
				}
			}
		}
		
		if(op.getExpr().equals("*")){
			if(tempList.size()!=0)
				return tempList;
			else return null;
		}else{
			i=0;
			while(i!=tempList.size()){
				ParameterTBean bean=(ParameterTBean) tempList.get(i++);
				if(op.getExpr().equals(bean.getParameterType()))
					tempList1.add(bean);
			}
			if(tempList1.size()!=0)
				return tempList1;
			else return null;
		}
	}
}
