/*
 * Filters method beans by one named attribute. The attribute from op picks a field (methodId,
 * methodName, description, retType or classId), and the expression must equal that field's value
 * as a string. Ids are compared through String.valueOf, so an expression of "12" matches id 12.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationAttributeOperate {
	private Op op;
	private List list;
	
	public ClassOperationAttributeOperate(Op op, List list){
		this.op=op;
		this.list=list;
	}
	
	public List operate(){
		if(list==null)
			return null;
		// Returns null unless op is flagged as an attribute test and names an attribute.
		if((!op.getIsAttribute())||(op.getAttribute()==null))
			return null;

		List tempList=new LinkedList();
		int i=0;
		while(i!=list.size()){
			MethodTBean bean=(MethodTBean) list.get(i++);
			// The attribute is the same for every bean, so a name outside the five listed ends the
			// whole filter with null at the first bean.
			if(op.getAttribute().equals("methodId")){
				if(op.getExpr().equals(String.valueOf(bean.getMethodId())))
					tempList.add(bean);
			}else if(op.getAttribute().equals("methodName")){
				if(op.getExpr().equals(bean.getMethodName()))
					tempList.add(bean);
			}else if(op.getAttribute().equals("description")){
				if(op.getExpr().equals(bean.getDescription()))
					tempList.add(bean);
			}else if(op.getAttribute().equals("retType")){
				if(op.getExpr().equals(bean.getRetType()))
					tempList.add(bean);
			}else if(op.getAttribute().equals("classId")){
				if(op.getExpr().equals(String.valueOf(bean.getClassId())))
					tempList.add(bean);
			}else return null;
		}
		
		if(tempList.size()!=0)
			return tempList;		
		else 
			return null;
	}
}
