/*
 * Starting point of a query: fetches services from IQuery. It fetches all of them when the Op's
 * expression is "*", otherwise those looked up by that expression as a name. Unlike the other
 * operations here, it takes no input list.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.List;

/**
 * 获取服务实例的语义操作
 *
 */
public class ServiceOperate {
	
	private Op op;
	private IQuery iQuery;
	
	/**
	 * 构造方法
	 * @param iQuery
	 * @param op
	 */
	public ServiceOperate(IQuery iQuery, Op op){
		this.op = op;
		this.iQuery = iQuery;
	}
	
	/**
	 * 进行查询操作
	 * @return  查询后的服务列表
	 */
	public List operate(){
		if(op.getExpr().equals("*")){
			return iQuery.getAllService();
		}
		// Whatever IQuery returns, including null, is passed straight back.
		return iQuery.getServiceByName(op.getExpr());
	}

}
