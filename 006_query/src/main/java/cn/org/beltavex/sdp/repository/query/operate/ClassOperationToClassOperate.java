/*
 * Maps each method in the input list to its owning class, looked up by method id in the class
 * storage, then narrows the classes by name. "*" keeps every class found, and any other expression
 * keeps the classes whose name equals it. A null input and an empty result both give null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationToClassOperate {
	private Op op;
	private List list;
	private IClassStorage classStorage;
	
	public ClassOperationToClassOperate(IClassStorage classStorage, Op op, List list){
		this.op=op;
		this.list=list;
		this.classStorage=classStorage;
		
	}
	
	public List operate(){
		if(list==null)
			return null;
		List tempList=new LinkedList();
		List tempList1=new LinkedList();
		int i=0;
		while(i!=list.size()){
			MethodTBean bean=(MethodTBean) list.get(i++);
			// A method whose class is not found is dropped, and two methods of one class add that
			// class twice.
			ClassTBean c=classStorage.getClassByMethodId(bean.getMethodId());
			if(c!=null)
				tempList.add(c);
		}

		if(op.getExpr().equals("*")){
			if(tempList.size()!=0)
				return tempList;
			else return null;
		}else {
			i=0;
			while(i!=tempList.size()){
				ClassTBean bean=(ClassTBean) tempList.get(i++);
				if(op.getExpr().equals(bean.getClassName()))
					tempList1.add(bean);
				
			}
			if(tempList1.size()!=0)
				return tempList1;
			else return null;
		}
	}
}
