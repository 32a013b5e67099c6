/*
 * Steps from classes to their methods. Each class bean's id is looked up in the class storage, and
 * the returned methods are pooled in input order. The pool is then filtered by method name unless
 * the expression is "*". The storage is queried once for every input class before any filtering
 * starts.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 处理非自相关操作，并消除不满足要求的项 <br>
 */
public class ClassToOperationOperate {
    private Op op;
    private List list;
    private IClassStorage classStorage;

    public ClassToOperationOperate(IClassStorage classStorage, Op op, List list){
        this.op=op;
        this.list=list;
        this.classStorage=classStorage;
    }

    /**
     * Gathers the methods of every class in the list, then keeps those whose name equals the
     * expression, or all of them for "*". Returns null for a null list or when none is kept.
     */
    public List operate(){
        if(list==null)
            return null;
        int i=0,j=0;
        List tempList=new LinkedList();
        List tempList1=new LinkedList();
        while (i!=list.size())
        {
            ClassTBean bean=(ClassTBean)list.get(i++);
            // This lookup runs even for "*", because the wildcard result still needs every method
            // of every class.
            List temp=classStorage.getMethodByClassId(bean.getClassId());
            // A class whose lookup answers null is skipped, and the loop goes on with the next
            // class.
            if (temp!=null)
            {
                j=0;
                while (j!=temp.size())
                {
                    tempList.add(temp.get(j++));
                }
            }
        }
        if (op.getExpr().equals("*"))
        {
            if (tempList.size()!=0)
                return tempList;
            else
                return null;
        }
        else
        {
            // i still holds the class count from the gathering loop, so it must be reset here.
            // With class 1 giving [a, b], class 2 giving [c, d] and expression "c", only method c
            // survives.
            i=0;
            while (i!=tempList.size())
            {
                MethodTBean bean=(MethodTBean) tempList.get(i++);
                if (op.getExpr().equals(bean.getMethodName()))
                {
                    tempList1.add(bean);
                }
            }
            if (tempList1.size()!=0)
                return tempList1;
            else
                return null;
        }
    }

}
