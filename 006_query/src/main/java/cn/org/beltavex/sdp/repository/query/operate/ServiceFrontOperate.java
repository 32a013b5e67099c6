package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.RelationType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 *给定一个服务查找它前面的服务
 */
public class ServiceFrontOperate {
	private Op op;
	private List list;
	private IQuery iQuery; 
	public ServiceFrontOperate(IQuery iQuery,Op op,List list){
		this.op = op;
		this.list = list;
		this.iQuery = iQuery;
	}
	/**
	 * Collects the services related to each input service by the anterior relation, in input order
	 * and with duplicates kept. An expression of "*" returns them all, or null when none exist.
	 * Any other expression keeps only those whose name equals it.
	 */
	public List operate(){
		if(list==null)
			return null;
		List tempList = new LinkedList();
		List tempList1 = new LinkedList();
		int i=0,j=0;
		RelationType type = RelationType.anterior;
		while(i!=list.size())
		{
			ServiceTBean bean = (ServiceTBean)list.get(i++);
			List temp = null;
			temp = iQuery.getServiceByRelation(bean.getId(),type);
			if(temp!=null)
			{
				j=0;
				while(j!=temp.size())
				{
					tempList.add(temp.get(j++));
				}
			}
		}
			
		if(op.getExpr().equals("*"))
		{
			if(tempList.size()!=0)
				return tempList;
			else
				return null;
		}
		else 
		{
			i=0;
			while(i!=tempList.size())
			{
				ServiceTBean bean = (ServiceTBean)tempList.get(i++);
				if(op.getExpr().equals(bean.getName()))
					tempList1.add(bean);
			}
			if(tempList1.size()!=0)
				return tempList1;
			else
				return null;
		}
	}
}
