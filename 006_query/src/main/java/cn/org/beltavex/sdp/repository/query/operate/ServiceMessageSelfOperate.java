/*
 * Keeps the MessageTBean objects from a given list whose name equals the Op's expression exactly.
 * The expression "*" returns the input list unfiltered, while null input or no match yields null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取服务接口的参数，将所有参数与输入参数的name属性相匹配
 *
 */
public class ServiceMessageSelfOperate {

	private Op op;
	private List list;
	
	/**
	 * 构造方法
	 * @param op
	 * @param list
	 */
	public ServiceMessageSelfOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * 进行操作
	 * @return 对参数操作结果
	 */
	@SuppressWarnings("unchecked")
	public List operate(){
		if(list == null){
			return null;
		}
		
		//若是*操作
		if(op.getExpr().equals("*")){
			// For "*" the same list object comes back without any type casts, so an empty input
			// yields an empty list here rather than null.
			return list;
		}
		//根据Op将list过滤
		List tempList = new LinkedList();
		int i = 0;
		while(i != list.size()){
			MessageTBean bean = (MessageTBean)list.get(i++);
			// The expression is the receiver of equals, so a message with a null name never
			// matches.
			if(op.getExpr().equals(bean.getName())){
				tempList.add(bean);
			}
		}
		
		//过滤后的list不为空则返回
		if(tempList.size() != 0){
			return tempList;
		}
		return null;
	}
}
