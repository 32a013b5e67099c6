package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 	Class -> Descendant
 */
public class ClassDescendantOperate {
	/*Operator*/
	private Op op = null;
	
	/*the crowd set before op which is a Class crowd*/
	private List list = null;
	
	private IClassStorage classStorage;
	
	public ClassDescendantOperate(IClassStorage classStorage, Op op, List list){
		this.op = op;
		this.list = list;
		this.classStorage = classStorage;
	}
	
	/**
	 * @return a List
	 * include three List, 
	 * of ClassTBean, MethodTBean and ParameterTBean in that order
	 */
	public List operate(){
		// Always returns three lists in the order classes, methods, parameters, even when all
		// three are empty. Only a null input list yields null.
		if(this.list == null)    //WHERE is null
			return null;
		else{
			/*A temp crowd set*/
			List tempList = new LinkedList();
			List tempList1 = new LinkedList();
			List tempList2 = new LinkedList();
			List tempList3 = new LinkedList();
			
			/*get methods belong to this class*/
			List tempListMethod = new LinkedList();
			List tempListParameter = new LinkedList();
			int i = 0, j = 0;
			// Methods and parameters of every input class are gathered before any filtering. A
			// null lookup result is skipped, and duplicates are kept.
			while(i != list.size()){
				ClassTBean bean = (ClassTBean)list.get(i++);
				/*insert all methods*/
				List temp = this.classStorage.getMethodByClassId(bean.getClassId());
				if( temp != null ){	
					for(j = 0; j != temp.size(); j++)
						tempListMethod.add(temp.get(j));
				}
				/*insert all parameters*/
				temp = this.classStorage.getParameterByClassId(bean.getClassId());
				if( temp != null ){
					for(j = 0; j != temp.size(); j++)
						tempListParameter.add(temp.get(j));
				}
				
				/*judge expression*/
				if(op.getExpr().equals(bean.getClassName()))
					tempList1.add(bean);
			}
			/*'*' special*/
			if(!op.getExpr().equals("*")){
				/*judge expression*/
				for(i = 0; i != tempListMethod.size(); i++){
					MethodTBean bean = (MethodTBean)tempListMethod.get(i);
					// Example: with expr "c" and methods named "a" and "c", only the method named
					// "c" is kept.
					if(op.getExpr().equals(bean.getMethodName()))
						tempList2.add(bean);
				}
				/*judge expression*/
				for(i = 0; i != tempListParameter.size(); i++){
					ParameterTBean bean = (ParameterTBean)tempListParameter.get(i);
					if(op.getExpr().equals(bean.getParameterType()))
						tempList3.add(bean);
				}
				/*put the result to the crowd set which is last crowd set before this operator*/
				tempList.add(tempList1);
				tempList.add(tempList2);
				tempList.add(tempList3);
				/*return the temp crowd set*/
				return tempList;
			} else{
				// With '*' nothing is filtered. Slot 0 is the input list itself, not a copy, so a
				// change to either one shows in the other.
				tempList.add(this.list);
				tempList.add(tempListMethod);
				tempList.add(tempListParameter);
				/*return the temp crowd set*/
				return tempList;
			}
		}
		
	}

}
