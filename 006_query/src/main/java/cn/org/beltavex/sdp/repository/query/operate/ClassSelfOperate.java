/*
 * Narrows a list of class beans to those whose class name equals the step's expression. "*" passes
 * the list through unchanged, and a null list or no match yields null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 处理自身节点，并消除不满足的项 <br>
 */
public class ClassSelfOperate {
    private Op op;
    private List list;

    public ClassSelfOperate(Op op,List list){
        this.op=op;
        this.list=list;
    }

    public List operate(){
        if(list==null)
            return null;
        if(op.getExpr().equals("*"))
            return list;
        else
        {
            List tempList=new LinkedList();
            int i=0;
            ClassTBean bean;
            while (i!=list.size()){
                bean=(ClassTBean)list.get(i++);
                // Exact, case-sensitive text match: expression "a" keeps a bean named "a" but not
                // one named "A". A bean with no name is never kept.
                if (op.getExpr().equals(bean.getClassName()))
                    tempList.add(bean);
            }
            // An empty result is turned into null, so callers see "no match" the same way as a
            // null input list.
            if (tempList.size()!=0)
                return tempList;
            else
                return null;
        }
    }
}
