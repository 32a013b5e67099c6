/*
 * Starts a class query from storage: an expression of "*" returns all classes, and any other
 * expression returns whatever the storage finds under that class name, passed through unchanged.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.List;

public class ClassOperate {
	private Op op;
	private IClassStorage classStorage;
	
	public ClassOperate(IClassStorage classStorage,Op op){
		this.op=op;
		this.classStorage=classStorage;
	}
	
	public List operate(){
		if(op.getExpr().equals("*"))
			return classStorage.getAllClass();//获取所有的类
		else 
			return classStorage.getClassByName(op.getExpr());//根据名称获取类
	}
}
