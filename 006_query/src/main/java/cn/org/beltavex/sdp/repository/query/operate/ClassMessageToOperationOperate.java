/*
 * Maps each parameter bean in the input list to the method that owns it, looked up by parameter id
 * in the class storage, then narrows those methods by name. An expression of "*" keeps every
 * method found; any other expression keeps only methods whose name equals it. A null input and an
 * empty result both give null, so callers must test for null rather than for an empty list.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassMessageToOperationOperate {
	private Op op;
	private List list;
	private IClassStorage classStorage;
	
	public ClassMessageToOperationOperate(IClassStorage classStorage, Op op, List list){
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
			ParameterTBean bean=(ParameterTBean) list.get(i++);
			// A parameter whose owning method the storage cannot find is skipped, so the result
			// can be shorter than the input.
			MethodTBean m=classStorage.getMethodByParameterId(bean.getParameterId());
			if(m!=null)
				tempList.add(m);
		}

		if(op.getExpr().equals("*")){
			if(tempList.size()!=0)
				return tempList;
			else return null;
		}else {
			i=0;
			while(i!=tempList.size()){
				MethodTBean bean=(MethodTBean) tempList.get(i++);
				if(op.getExpr().equals(bean.getMethodName()))
					tempList1.add(bean);
				
			}
			if(tempList1.size()!=0)
				return tempList1;
			else return null;
		}
	}
}
