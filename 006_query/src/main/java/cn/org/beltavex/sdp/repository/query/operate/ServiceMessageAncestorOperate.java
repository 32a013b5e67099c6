/*
 * Walks from a list of messages up to the operations and services linked to each one, querying the
 * query layer by message id. For a non-null input it returns three lists in the order services,
 * operations, messages. The expression "*" keeps everything found plus the input messages; any
 * other expression keeps only the items whose name equals it.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/*
 * 得到消息/服务/操作
 */
public class ServiceMessageAncestorOperate {
    private Op op;
    private List list;
    private IQuery iQuery;
    public ServiceMessageAncestorOperate(IQuery iQuery,Op op,List list){
        this.op = op;
        this.list = list;
        this.iQuery = iQuery;
    }
    /**
     * Raw List types are used throughout, which is why unchecked warnings are suppressed; each
     * temporary list collects beans of one kind.
     */
    @SuppressWarnings("unchecked")
	public List operate(){
        if(list==null)
            return null;
        List tempList = new LinkedList();
        List tempList1 = new LinkedList();
        List tempList2 = new LinkedList();
        List tempList3 = new LinkedList();
        List tempListService = new LinkedList();
        List tempListOperation = new LinkedList();
        int i=0,j=0;
        while(i!=list.size())
        {
            // Every element of the input must be a MessageTBean; any other element fails here with
            // a ClassCastException.
            MessageTBean bean = (MessageTBean)list.get(i++);
            List temp = null;
            temp = iQuery.getOperationByMessage(bean.getId());
            if(temp!=null)
            {
                j=0;
                while(j!=temp.size())
                {
                    tempListOperation.add(temp.get(j++));
                }
            }
            temp = iQuery.getServiceByMessageId(bean.getId());
            if(temp!=null)
            {
                j=0;
                while(j!=temp.size())
                {
                    tempListService.add(temp.get(j++));
                }
            }
            // Input messages are name-matched in the same pass and go to tempList3, the last slot,
            // while matching services go to tempList1.
            if(op.getExpr().equals(bean.getName()))
                tempList3.add(bean);
        }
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
            while(i!=tempListService.size())
            {
                ServiceTBean bean =(ServiceTBean)tempListService.get(i++);
                if(op.getExpr().equals(bean.getName()))
                    tempList1.add(bean);
            }
            // The order of these adds fixes what each slot means: service matches first, operation
            // matches second, message matches third.
            tempList.add(tempList1);
            tempList.add(tempList2);
            tempList.add(tempList3);
            return tempList;
        }
        else
        {
            tempList.add(tempListService);
            tempList.add(tempListOperation);
            // The caller's message list is returned itself as the third slot, not a copy.
            tempList.add(list);
        }
        return tempList;
    }
}
