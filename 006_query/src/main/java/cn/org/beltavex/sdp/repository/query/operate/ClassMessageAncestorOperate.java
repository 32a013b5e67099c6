package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Message -> Ancestor
 */
public class ClassMessageAncestorOperate {
	/*Operator*/
	private Op op = null;
	
	/*the crowd set before op which is a Message (ParameterTBean) crowd*/
	private List list = null;
	
	private IClassStorage classStorage;
	
	public ClassMessageAncestorOperate(IClassStorage classStorage, Op op, List list){
		this.op = op;
		this.list = list;
		this.classStorage = classStorage;
	}
	
	/**
	 * @return a List
	 * include three List, 
	 * and their ClassTBean, MethodTBean, ParameterTBean
	 */
	public List operate(){
		// Always returns three lists in the order classes, methods, parameters. Only a null input
		// list yields null.
		if(this.list == null)    //WHERE is null
			return null;
		else{
			/*A temp crowd set*/
			List tempList = new LinkedList();
			List tempList1 = new LinkedList();
			List tempList2 = new LinkedList();
			List tempList3 = new LinkedList();
			
			/*get methods and classes by Parameter*/
			List tempListClass = new LinkedList();
			List tempListMethod = new LinkedList();
			int i = 0;
			// Each parameter yields at most one method and one class. Nulls are skipped, so
			// positions in those lists need not line up with the input parameters.
			while(i != list.size()){
				ParameterTBean bean = (ParameterTBean)list.get(i++);
				/*get a method*/
				MethodTBean m = this.classStorage.getMethodByParameterId(bean.getParameterId());
				/*get a class*/
				ClassTBean c = this.classStorage.getClassByParameterId(bean.getParameterId());
				if( m != null )	
					tempListMethod.add(m);
				if( c != null )	
					tempListClass.add(c);
				
				// Parameter types are tested even under '*', where this filtered list is replaced
				// by the whole input list.
				if(op.getExpr().equals(bean.getParameterType()))
					tempList3.add(bean);
			}
			/*'*' special*/
			if(!op.getExpr().equals("*")){
				/*judge expression*/
				for(i = 0; i != tempListMethod.size(); i++){
					MethodTBean bean = (MethodTBean)tempListMethod.get(i);
					if(op.getExpr().equals(bean.getMethodName()))
						tempList2.add(bean);
				}
				/*judge expression*/
				for(i = 0; i != tempListClass.size(); i++){
					ClassTBean bean = (ClassTBean)tempListClass.get(i);
					if(op.getExpr().equals(bean.getClassName()))
						tempList1.add(bean);
				}
				/*put the result to the crowd set which is last crowd set before this operator*/
				tempList.add(tempList1);
				tempList.add(tempList2);
				tempList.add(tempList3);
				/*return the temp crowd set*/
				return tempList;
			} else{
				// Under '*' slot 2 is the input list itself, not a copy.
				tempList.add(tempListClass);
				tempList.add(tempListMethod);
				tempList.add(this.list);
				/*return the temp crowd set*/
				return tempList;
			}
		}
		
	}

}
