/*
 * Walks from each method in the input list up to its owning class and returns a two-element list
 * with classes first and methods second. With "*" both sides are kept whole, and the second side
 * is the input list itself. Otherwise each side keeps only entries whose class name or method name
 * equals the expression.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationAncestorOperate {
	private Op op;
	private List list;
	private IClassStorage classStorage;
	
	public ClassOperationAncestorOperate(IClassStorage classStorage, Op op, List list){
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
		List tempListClass=new LinkedList();
		int i=0;
		
		while(i!=list.size()){
			MethodTBean bean=(MethodTBean) list.get(i++);
			ClassTBean c=classStorage.getClassByMethodId(bean.getMethodId());
			if(c!=null)				
				tempListClass.add(c);

			// The method-name match is gathered in the same pass but is used only when the
			// expression is not "*".
			if(op.getExpr().equals(bean.getMethodName()))
				tempList2.add(bean);
		}
		if(!op.getExpr().equals("*")){			
			i=0;
			while(i!=tempListClass.size()){
				ClassTBean bean=(ClassTBean) tempListClass.get(i++);
				if(op.getExpr().equals(bean.getClassName()))
					tempList1.add(bean);
			}
			tempList.add(tempList1);
			tempList.add(tempList2);
			return tempList;			
		}else
		{
			tempList.add(tempListClass);
			tempList.add(list);
			return tempList;
		}
	}
}
