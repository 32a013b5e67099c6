package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.ClassRelationType;
import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 	Class -> extend
 */
public class ClassExtendOperate {
	/*Operator*/
	private Op op = null;
	
	/*the crowd set before op which is a Class crowd*/
	private List list = null;
	
	private IClassStorage classStorage;
	
	public ClassExtendOperate(IClassStorage classStorage, Op op, List list){
		this.op = op;
		this.list = list;
		this.classStorage = classStorage;
	}
	
	/**
	 * @return a ClassTBean's List
	 */
	public List operate(){
		// Returns null, never an empty list, when the input is null or nothing matches, so callers
		// must test for null.
		if(this.list == null)    //WHERE is null
			return null;
		else{
			/*A temp crowd set of the generalization related classes*/
			List tempList = new LinkedList();
			List tempList1 = new LinkedList();
			
			int i = 0, j = 0;
			ClassRelationType type = ClassRelationType.generalization;
			// Related classes of all inputs are gathered in input order. Null lookups are skipped,
			// and a class related to two inputs appears twice.
			while(i != list.size()){
				ClassTBean bean = (ClassTBean)list.get(i++);
				/*insert all related classes*/
				List temp =this.classStorage.getClassRelation(bean.getClassId(), type);
				if( temp == null )
				{
					continue;
				}
				for(j = 0; j != temp.size(); j++)
					tempList.add(temp.get(j));	
			}
			/*'*' special*/
			if(op.getExpr().equals("*")){
				/*put the result to the crowd set which is last crowd set before this operator*/
				if( tempList.size() != 0 )
					return tempList;
				else 
					return null;
			} else {
				// Example: related names a, b, c, d with expr "a" give a one-element list.
				for(i = 0; i != tempList.size(); i++){
					ClassTBean bean = (ClassTBean)tempList.get(i);
					if(op.getExpr().equals(bean.getClassName()))
						tempList1.add(bean);
				}
				/*put the result to the crowd set which is last crowd set before this operator*/
				if( tempList1.size() != 0 )
					return tempList1;
				else 
					return null;		
			}
		}
		
	}

}
