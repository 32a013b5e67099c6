/*
 * Resolves a step to services through the keyword query. "*" returns all services. Otherwise the
 * services under the keyword found for the expression's value are returned.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.List;

/**
 * Description: 处理非自相关操作，并消除不满足要求的项 <br>
 */
public class KeywordOperationToServiceOperate {
    private Op op;
    private IQuery iQuery;

    public KeywordOperationToServiceOperate(IQuery iQuery, Op op) {
        this.op = op;
        this.iQuery = iQuery;
    }

    public List operate() {
        if (op.getExpr().equals("*")) {
            return iQuery.getAllService();
        } else {
            return iQuery.getServiceByKeyword(iQuery.getKeywordByValue(op.getExpr()));
        }
    }
}
