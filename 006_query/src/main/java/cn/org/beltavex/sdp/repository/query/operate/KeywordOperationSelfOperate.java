package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.entity.OperationKeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 处理自身节点，并消除不满足的项 <br>
 */
public class KeywordOperationSelfOperate {
    private Op op;
    private List list;
    private IQuery iQuery;

    public KeywordOperationSelfOperate(IQuery iQuery, Op op, List list){
        this.op=op;
        this.list=list;
        this.iQuery=iQuery;
    }

    /**
     * "*" returns the input list unchanged. Otherwise it keeps beans whose keyword id equals the
     * id found for the expression, and returns null when none match.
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
            OperationKeywordTBean bean;
            while (i!=list.size()){
                bean=(OperationKeywordTBean)list.get(i++);
                // The keyword lookup runs again for every element, once per bean.
                if (iQuery.getKeywordByValue(op.getExpr())==bean.getKeywordId())
                    tempList.add(bean);
            }
            if (tempList.size()!=0)
                return tempList;
            else
                return null;
        }
    }
}
