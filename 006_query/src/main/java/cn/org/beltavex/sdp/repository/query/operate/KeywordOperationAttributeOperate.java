package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 按属性值筛选项 <br>
 */
public class KeywordOperationAttributeOperate {
    private Op op;
    private List list;

    public KeywordOperationAttributeOperate(Op op, List list){
        this.op=op;
        this.list=list;
    }

    /**
     * Returns null for a null list, when op is not marked as an attribute, when it has no
     * attribute name, or when nothing matches.
     */
    public List operate(){
        if(list==null)
            return null;
        if (!op.getIsAttribute()||op.getAttribute()==null)
            return null;
        else
        {
            List tempList=new LinkedList();
            int i=0;
            OperationTBean bean;
            while (i!=list.size()){
                bean=(OperationTBean)list.get(i++);
                // The keyword steps yield the operations themselves, so only their id can be
                // filtered. Values are compared as text, so "5" matches an id of 5 but "05" does
                // not. Any other attribute name makes the whole call return null.
                if (op.getAttribute().equals("operationId"))
                {
                    if (op.getExpr().equals(String.valueOf(bean.getId())))
                        tempList.add(bean);
                }
                else
                    return null;
            }
            if (tempList.size()!=0)
                return tempList;
            else
                return null;
        }
    }
}
