/*
 * Filters method beans by name against the expression without touching storage. "*" returns the
 * input list itself; any other expression returns a new list of matching methods, or null if none
 * match.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassOperationSelfOperate {
	private Op op;
	private List list;
	
	public ClassOperationSelfOperate(Op op, List list){
		this.op=op;
		this.list=list;
	}
	
	public List operate(){
		if(list==null)
			return null;
		else if(op.getExpr().equals("*"))
			return list;
		else{
			List tempList=new LinkedList();
			int i=0;
			while(i!=list.size()){
				MethodTBean bean=(MethodTBean) list.get(i++);
				if(op.getExpr().equals(bean.getMethodName())){
					tempList.add(bean);
				}
			}
			if(tempList.size()!=0){
				return tempList;
			}else return null;

		}
	}
}
