package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 按属性值筛选项 <br>
 */
public class KeywordServiceAttributeOperate {
    private Op op;
    private List list;

    public KeywordServiceAttributeOperate(Op op, List list){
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
            ServiceKeywordTBean bean;
            while (i!=list.size()){
                bean=(ServiceKeywordTBean)list.get(i++);
                // Values are compared as text, so "5" matches a value of 5 but "05" does not. An
                // attribute name other than these three makes the whole call return null.
                if (op.getAttribute().equals("serviceId"))
                {
                    if (op.getExpr().equals(String.valueOf(bean.getServiceId())))
                        tempList.add(bean);
                }
                else
                if (op.getAttribute().equals("keywordId"))
                {
                    if (op.getExpr().equals(String.valueOf(bean.getKeywordId())))
                        tempList.add(bean);
                }
                else
                if (op.getAttribute().equals("quantity"))
                {
                    if (op.getExpr().equals(String.valueOf(bean.getQuantity())))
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
