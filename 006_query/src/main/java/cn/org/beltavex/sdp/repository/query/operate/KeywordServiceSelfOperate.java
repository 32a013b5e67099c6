/*
 * Filters a list of service beans against the keyword query. The expression is resolved to a
 * keyword, and the services under it are fetched once. Each input service whose id appears among
 * them is kept, in input order.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 处理自身节点，并消除不满足的项 <br>
 */
public class KeywordServiceSelfOperate {
    private Op op;
    private List list;
    private IQuery iQuery;

    public KeywordServiceSelfOperate(IQuery iQuery, Op op, List list){
        this.op=op;
        this.list=list;
        this.iQuery=iQuery;
    }

    /**
     * "*" returns the input list unchanged. Otherwise it keeps the services that the keyword of
     * the expression also finds, and returns null when none match.
     */
    public List operate(){
        if(list==null)
            return null;
        if (op.getExpr().equals("*"))
            return list;
        else
        {
            List tempList=new LinkedList();
            int i=0;
            ServiceTBean bean;
            // This fetch runs once before the loop. If it answers null, the inner loop never runs,
            // and the method returns null.
            List found=iQuery.getServiceByKeyword(iQuery.getKeywordByValue(op.getExpr()));
            while (i!=list.size()){
                bean=(ServiceTBean)list.get(i++);
                // The bean is added for each fetched service that matches its id, so duplicate ids
                // in the fetched list duplicate the bean in the result.
                for (int j=0; found!=null && j!=found.size(); j++)
                    if (((ServiceTBean)found.get(j)).getId()==bean.getId())
                        tempList.add(bean);
            }
            if (tempList.size()!=0)
                return tempList;
            else
                return null;
        }
    }
}
