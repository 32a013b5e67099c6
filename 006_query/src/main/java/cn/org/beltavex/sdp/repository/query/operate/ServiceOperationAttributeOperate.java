/*
 * Filters a list of OperationTBean objects to those whose attribute, named by the Op, equals the
 * Op's expression. The recognized attributes are methodId, methodName, description, fault, input,
 * output and serviceId. operate() returns the matches. It returns null for null input, a
 * non-attribute Op, a null or unknown attribute, or no match.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取方法属性的操作
 *
 */
public class ServiceOperationAttributeOperate {

	private Op op;
	private List list;
	
	/**
	 * 构造方法
	 * @param op
	 * @param list
	 */
	public ServiceOperationAttributeOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * 进行操作
	 * @return 方法属性的操作
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;	
		}
		// Guards the getAttribute().equals calls inside the loop.
		if( !op.getIsAttribute() || op.getAttribute() == null){
			return null;
		}
		
		//根据Op过滤list
		List tempList = new LinkedList();
		int i = 0;
		OperationTBean operationTBean = null;
		while(i != list.size()){
			operationTBean = (OperationTBean)list.get(i++);
			//methodId
			if(op.getAttribute().equals("methodId")){
				// id, input, output and serviceId are compared through String.valueOf, so the
				// expression must be the exact decimal text, for example "12" for 12.
				if(op.getExpr().equals(String.valueOf(operationTBean.getId())))
					tempList.add(operationTBean);
			}
			//methodName
			else if(op.getAttribute().equals("methodName")){
				if(op.getExpr().equals(operationTBean.getName()))
					tempList.add(operationTBean);
			}
			//description
			else if(op.getAttribute().equals("description")){
				// The expression is the receiver of equals, so a null description or fault never
				// matches.
				if(op.getExpr().equals(operationTBean.getDescription()))
					tempList.add(operationTBean);
			}
			//fault
			else if(op.getAttribute().equals("fault")){
				if(op.getExpr().equals(operationTBean.getFault()))
					tempList.add(operationTBean);
			}
			//input
			else if(op.getAttribute().equals("input")){
				if(op.getExpr().equals(String.valueOf(operationTBean.getInput())))
					tempList.add(operationTBean);
			}
			//output
			else if(op.getAttribute().equals("output")){
				if(op.getExpr().equals(String.valueOf(operationTBean.getOutput())))
					tempList.add(operationTBean);
			}
			//serviceId
			else if(op.getAttribute().equals("serviceId")){
				if(op.getExpr().equals(String.valueOf(operationTBean.getServiceId())))
					tempList.add(operationTBean);
			}
			else{
				// The attribute is fixed, so an unknown name aborts with null on the first
				// element; an empty list skips the loop and returns null at the end.
				return null;
			}
		}
		
		//查看是否有相应的值
		if(tempList.size() != 0){
			return tempList;
		}
		return null;
	}


	
}
