/*
 * Filters the previous step's class list by the op's single attribute condition, keeping, in input
 * order, the beans whose chosen field equals the op's expression. It returns null for a null list,
 * a non-attribute op, an op with no attribute name, or no matches.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 类的属性查询类
 * 
 */
public class ClassAttributeOperate {
	// 查询需要的OP单元
	private Op op;

	// 上一步的查询结果
	private List list;

	/**
	 * 构造方法
	 * 
	 * @param op
	 * @param list
	 */
	public ClassAttributeOperate(Op op, List list) {
		this.op = op;
		this.list = list;
	}

	/**
	 * 根据OP的属性条件过滤list，得到下一步的list
	 * @return 下一步的list 
	 */
	public List operate() {
		if (list == null)
			return null;
		if ((op.getIsAttribute() == true) && (op.getAttribute() != null)) {
			List tempList = new LinkedList();
			int i = 0;
			while (i != list.size()) {
				ClassTBean bean = (ClassTBean) list.get(i++);
				// Ids are compared as strings, so expression "12" matches a bean whose
				// String.valueOf(classId) is "12".
				if (op.getAttribute().equals("classId")) {
					if (op.getExpr().equals(String.valueOf(bean.getClassId()))) {
						tempList.add(bean);
					}
				} else if (op.getAttribute().equals("className")) {
					if (op.getExpr().equals(bean.getClassName())) {
						tempList.add(bean);
					}
				} else if (op.getAttribute().equals("description")) {
					if (op.getExpr().equals(bean.getDescription())) {
						tempList.add(bean);
					}
				} else if (op.getAttribute().equals("packageId")) {
					if (op.getExpr().equals(String.valueOf(bean.getPackageId()))) {
						tempList.add(bean);
					}
				} else {
					// The attribute name is the same for every bean, so an unknown name returns
					// null at the first element.
					return null;
				}
			}
			if (tempList.size() != 0)
				return tempList;
			else
				return null;
		} else
			return null;
	}

}
