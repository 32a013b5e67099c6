/*
 * Queries services by keyword. "*" returns all services. Any other expression is first resolved to
 * a keyword by value, and the services listed under that keyword are returned.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.List;

/**
 * Description: 按关键字查询服务 <br>
 */
public class KeywordServiceOperate {
    private Op op;
    private IQuery iQuery;

    public KeywordServiceOperate(IQuery iQuery, Op op){
        this.op = op;
        this.iQuery = iQuery;
    }

    public List operate(){
        if (op.getExpr().equals("*"))
        {
            return iQuery.getAllService();
        }
        else
        {
            return iQuery.getServiceByKeyword(iQuery.getKeywordByValue(op.getExpr()));
        }
    }
}
