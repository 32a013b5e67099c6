package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 	Message -> Self
 */
public class ClassMessageSelfOperate {
	/*Operator*/
	private Op op = null;
	
	/*the crowd set before op which is a Message crowd*/
	private List list = null;
	
	public ClassMessageSelfOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * @return a ParameterTBean's List
	 */
	public List operate(){
		if(this.list == null)
			return null;    //WHERE is null
		else{
			int i;
			// '*' returns the input list itself, even when it is empty. A type filter with no
			// match returns null instead.
			if(this.op.getExpr().equals("*")){      //test crowd set -- *
				return list;
			}else{
				List tempList = new LinkedList();
				for(i = 0; i != list.size(); i++){
					ParameterTBean bean = (ParameterTBean)list.get(i);
					if(op.getExpr().equals(bean.getParameterType()))
						tempList.add(bean);
				}
				if(tempList.size() != 0)
					return tempList;
				else
					return null;
			}
		}
	}

}
