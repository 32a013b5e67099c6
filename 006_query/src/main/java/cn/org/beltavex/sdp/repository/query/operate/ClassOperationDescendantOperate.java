/*
 * Walks from each method in the input list down to its parameters, fetched by method id from the
 * class storage, and returns a two-element list with methods first and parameters second. With "*"
 * the methods side is the input list itself and the parameters side is every parameter found.
 * Otherwise methods are kept by name and parameters by type, each compared to the expression.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationDescendantOperate {
	private Op op;
	private List list;
	private IClassStorage classStorage;
	
	public ClassOperationDescendantOperate(IClassStorage classStorage, Op op, List list){
		this.op=op;
		this.list=list;
		this.classStorage=classStorage;
	}

	public List operate(){
		if(list==null)
			return null;
		List tempList=new LinkedList();
		List tempList1=new LinkedList();
		List tempList2=new LinkedList();
		List tempListParameter=new LinkedList();
		int i=0,j=0;
		
		while(i!=list.size()){
			MethodTBean bean=(MethodTBean) list.get(i++);
			
			List temp=classStorage.getParameterByMethodId(bean.getMethodId());
			// A method with no parameter list from storage adds nothing here, but its name is
			// still checked below.
			if(temp!=null){
				j = 0;
				while(j!=temp.size()){
					tempListParameter.add(temp.get(j++));
				}
			}
				if(op.getExpr().equals(bean.getMethodName()))
					tempList1.add(bean);
		}
		
		if(!op.getExpr().equals("*")){
			i=0;
			while(i!=tempListParameter.size()){
				ParameterTBean bean=(ParameterTBean) tempListParameter.get(i++);
				if(op.getExpr().equals(bean.getParameterType()))
					tempList2.add(bean);
			}
			tempList.add(tempList1);
			tempList.add(tempList2);
			return tempList;
		}else
		{
			tempList.add(list);
			tempList.add(tempListParameter);
			return tempList;
		}
	}
}
