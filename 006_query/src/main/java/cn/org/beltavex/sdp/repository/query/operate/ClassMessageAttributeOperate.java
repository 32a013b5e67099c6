package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Message -> Attribute
 */
public class ClassMessageAttributeOperate {
	/*Operator*/
	private Op op = null;
	
	/*the crowd set before op which is a Message crowd*/
	private List list = null;

	public ClassMessageAttributeOperate(Op op, List list){
		this.op = op;
		this.list = list;
	}
	
	/**
	 * @return a ParameterTBean's List
	 */
	public List operate(){
		if(this.list == null)    //WHERE is null
			return null;
		else{
			// Null is the only "no result" value. It is returned for a non-attribute operator, a
			// null attribute, an attribute name outside the five listed, or no match.
			if(!op.getIsAttribute() || op.getAttribute() == null)
				return null;    //WHERE is not an attribute or attribute is null
			else{
				List tempList = new LinkedList();
				int i;
				for(i = 0; i != list.size(); i++){
					ParameterTBean bean = (ParameterTBean)list.get(i);
					if(op.getAttribute().equals("parameterId")){
						// Numeric fields are compared as decimal text, so expr "2" matches
						// position 2 but "02" does not.
						if(op.getExpr().equals(String.valueOf(bean.getParameterId())))
							tempList.add(bean);
					} else if( op.getAttribute().equals("parameterType") ){
						if( op.getExpr().equals(bean.getParameterType()) )
							tempList.add(bean);
					} else if( op.getAttribute().equals("description") ){
						if( op.getExpr().equals(bean.getDescription()) )
							tempList.add(bean);
					} else if( op.getAttribute().equals("methodId") ){
						if( op.getExpr().equals(String.valueOf(bean.getMethodId())) )
							tempList.add(bean);
					} else if( op.getAttribute().equals("parameterPosition") ){ 
						if( op.getExpr().equals(String.valueOf(bean.getParameterPosition())) )
							tempList.add(bean);
					} else 
						return null;//WHERE attribute is not in Message
				}
				if(tempList.size() != 0)
					return tempList;
				else
					return null;
			}
		}
	}

}
