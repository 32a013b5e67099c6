/*
 * Expands a list of services into their operations and messages, looking each one up in the query
 * layer by service id. For a non-null input the result is a list of three lists: services,
 * operations, messages. With the expression "*" these hold the input services and every operation
 * and message found. With any other expression each slot holds only the items whose name equals
 * the expression.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 得到服务/消息/操作
 */
public class ServiceDescendantOperate {
	private Op op;
	private List list;
	private IQuery iQuery;
	public ServiceDescendantOperate(IQuery iQuery,Op op,List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
   public List operate(){
        if(list==null)
            return null;
        List tempList = new LinkedList();
        List tempList1 = new LinkedList();
        List tempList2 = new LinkedList();
        List tempList3 = new LinkedList();
        List tempListOperation = new LinkedList();
        List tempListMessage = new LinkedList();
        int i=0,j=0;
        while(i!=list.size())
        {
            ServiceTBean bean = (ServiceTBean)list.get(i++);
            List temp = null;
            // Each query result is null-checked, so a service with no operations or messages adds
            // nothing to the collected lists.
            temp = iQuery.getOperationByService(bean.getId());
            if(temp!=null)
            {
                j=0;
                while(j!=temp.size())
                {
                    tempListOperation.add(temp.get(j++));
                }
            }
            temp = iQuery.getMessageByService(bean.getId());
            if(temp!=null)
            {
                j=0;
                while(j!=temp.size())
                {
                    tempListMessage.add(temp.get(j++));
                }
            }
            // The input services are name-matched in this same pass so that slot 0 can be filled
            // without a second loop; in "*" mode this list is not used.
            if(op.getExpr().equals(bean.getName()))
                tempList1.add(bean);	
        }
        // Unlike the front and back operates, empty slots stay as empty lists, so once the input
        // list is non-null the result is never null.
        if(!op.getExpr().equals("*"))
        {
            i=0;
            while(i!=tempListOperation.size())
            {
                OperationTBean bean =(OperationTBean)tempListOperation.get(i++);
                if(op.getExpr().equals(bean.getName()))
                    tempList2.add(bean);
            }
            i=0;
            while(i!=tempListMessage.size())
            {
                MessageTBean bean =(MessageTBean)tempListMessage.get(i++);
                if(op.getExpr().equals(bean.getName()))
                    tempList3.add(bean);
            }
            tempList.add(tempList1);
            tempList.add(tempList2);
            tempList.add(tempList3);
            
            return tempList;
        }
        else
        {
            // The caller's own list goes into slot 0 as it is, not as a copy.
            tempList.add(list);
            tempList.add(tempListOperation);
            tempList.add(tempListMessage);
        }
        return tempList;
   }
}
