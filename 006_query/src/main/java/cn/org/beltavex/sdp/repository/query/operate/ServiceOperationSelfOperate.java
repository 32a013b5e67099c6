/*
 * Keeps the OperationTBean objects from a given list whose name equals the Op's expression. The
 * expression "*" returns the input list unchanged, while null input or no match yields null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取服务接口的方法，将所有方法与输入参数的name属性相匹配
 *
 */
public class ServiceOperationSelfOperate {

	private Op op;
	private List list;
	
	/**
	 * 构造方法
	 * @param op
	 * @param list
	 */
	public ServiceOperationSelfOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * 进行操作
	 * @return 对方法操作结果
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		
		//若是*操作
		if(op.getExpr().equals("*")){
			// For "*" the same list object is returned without type checks, so an empty input
			// yields an empty list here instead of null.
			return list;
		}
		//根据Op将list过滤
		List tempList = new LinkedList();
		int i = 0;
		OperationTBean operationTBean = null;
		while(i != list.size()){
			operationTBean = (OperationTBean)list.get(i++);

			//名称相同则加入
			if(op.getExpr().equals(operationTBean.getName())){
				tempList.add(operationTBean);
			}
		}
		
		if(tempList.size() != 0){
			return tempList;
		}
		return null;
	}
}
