/*
 * Steps from services to operations through the keyword query. "*" returns every operation.
 * Otherwise the result is the operations under the keyword that matches the expression's value.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.List;

/**
 * Description: 处理非自相关操作，并消除不满足要求的项 <br>
 */
public class KeywordServiceDescendantOperate {
    private Op op;
    private List list;
    private IQuery iQuery;

    public KeywordServiceDescendantOperate(IQuery iQuery, Op op, List list){
        this.op=op;
        this.list=list;
        this.iQuery=iQuery;
    }

    public List operate(){
        if (op.getExpr().equals("*"))
        {
            return iQuery.getAllOperation();
        }
        else
        {
            return iQuery.getOperationByKeyword(iQuery.getKeywordByValue(op.getExpr()));
        }
    }

}
