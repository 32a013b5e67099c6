/*
 * Filters a list of MessageTBean objects down to those whose attribute, named by the Op, equals
 * the Op's expression. operate() walks the list once and compares each value with String.equals.
 * It returns the matches, or null in several cases: the input is null, the Op is not an attribute
 * query, the attribute is null or unknown, or nothing matches.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取参数的属性
 *
 */
public class ServiceMessageAttributeOperate {

	private Op op;
	private List list;
	
	/**
	 * 构造方法
	 * @param op
	 * @param list
	 */
	public ServiceMessageAttributeOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * 进行操作
	 * @return 对参数bean的属性查询结果
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		// Both checks must pass before the loop, since every branch below calls
		// getAttribute().equals on the attribute name.
		if( !op.getIsAttribute() || op.getAttribute() == null){
			return null;
		}
		//根据Op属性的限制，将list过滤
		List tempList = new LinkedList();
		int i = 0;
		while(i != list.size()){
			// Every element must be a MessageTBean; anything else throws ClassCastException here.
			MessageTBean bean = (MessageTBean)list.get(i++);
			//parameterId
			if(op.getAttribute().equals("parameterId")){
				// Numeric fields are compared by their String.valueOf text, so an expression of
				// "7" matches id 7 but "07" does not.
				if(op.getExpr().equals(String.valueOf(bean.getId())))
					tempList.add(bean);
			}
			//parameterName
			else if(op.getAttribute().equals("parameterName")){
				if(op.getExpr().equals(bean.getName()))
					tempList.add(bean);
			}
			//description
			else if(op.getAttribute().equals("description")){
				if(op.getExpr().equals(bean.getDescription()))
					tempList.add(bean);
			}
			//typeId
			else if(op.getAttribute().equals("typeId")){
				if(op.getExpr().equals(String.valueOf(bean.getTypeId())))
					tempList.add(bean);
			}
			//serviceId
			else if(op.getAttribute().equals("serviceId")){
				if(op.getExpr().equals(String.valueOf(bean.getServiceId())))
					tempList.add(bean);
			}
			else{
				// The attribute is the same for every element, so an unknown name ends the call
				// with null on the first element; an empty list never reaches here but still ends
				// in null below.
				return null;
			}
		}
		// No match is reported as null, not as an empty list, so callers must check for null.
		if(tempList.size() != 0){
			return tempList;
		}
		return null;
	}


	
}
