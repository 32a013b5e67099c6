/*
 * Finds the classes composed into each class of the previous step's list by asking the storage for
 * their composition relations, and joins the results in input order, keeping duplicates. An
 * expression of "*" returns that whole joined list; any other expression keeps only beans whose
 * class name equals it. A null input list, or an empty outcome on either path, yields null rather
 * than an empty list.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

public class ClassAggregationOperate {

	private Op op;

	private List list;

	private IClassStorage classStorage;

	/**
	 * 构造函数 
	 * @param classStorage
	 * @param op
	 * @param list
	 */
	public ClassAggregationOperate(IClassStorage classStorage,Op op, List list) {
		this.op = op;
		this.list = list;
		this.classStorage=classStorage;
	}

	/**
	 * 调用IClassStorage的"包含"查询,由list算出nextlist 
	 * @return 
	 */
	public List operate() {
		if (list == null)
			return null;
		List tempList=new LinkedList();
		List tempList1=new LinkedList();
		int i=0;
		int j=0;
		List temp;
		ClassRelationType type = ClassRelationType.composition;
		while (i != list.size()) {
			ClassTBean bean = (ClassTBean) list.get(i++);
			temp = classStorage.getClassRelation(bean.getClassId(), type);
			// A class whose relation list comes back null adds nothing.
			if (temp == null)
				continue;
			j = 0;
			while (j != temp.size()) {
				tempList.add(temp.get(j++));
			}
		}
		if (op.getExpr().equals("*")) {
			if (tempList.size() != 0)
				return tempList;
			else
				return null;
		}
		i=0;
		while(i!=tempList.size()){
			ClassTBean bean=(ClassTBean)tempList.get(i++);
			if (op.getExpr().equals(bean.getClassName())) {
				tempList1.add(bean);			
			}
		}
		if (tempList1.size() != 0)
			return tempList1;
		else
			return null;		
	}
}
