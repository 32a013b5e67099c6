/*
 * Filters a list of service beans down to those whose attribute, named by the op, equals the op's
 * expression. It acts only when the op is flagged as an attribute test and names an attribute;
 * otherwise, or on a null list, it returns null.
 */
package cn.org.beltavex.sdp.repository.query.operate;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.compiler.Op;

import java.util.LinkedList;
import java.util.List;

/**
 * 得到服务的属性
 */
public class ServiceAttributeOperate {
	private Op op;
	private List list;
	public ServiceAttributeOperate(Op op,List list){
		this.op = op;
		this.list = list;
	}
	public List operate(){
		if(list==null)
			return null;
		if(op.getIsAttribute()==true && op.getAttribute()!=null)
		{
			List tempList = new LinkedList();
			int i=0;
			while(i!=list.size())
			{
				ServiceTBean bean = (ServiceTBean)list.get(i++);
				// Numeric ids are compared through String.valueOf, so an expression "7" matches a
				// bean whose id is 7; text fields use equals on the expression, so a null field
				// never matches. An attribute name outside the eight handled here ends the whole
				// call with null, even if earlier beans matched.
				if(op.getAttribute().equals("serviceId"))
				{
					if(op.getExpr().equals(String.valueOf(bean.getId())))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("serviceName"))
				{
					if(op.getExpr().equals(bean.getName()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("description"))
				{
					if(op.getExpr().equals(bean.getDescription()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("url"))
				{
					if(op.getExpr().equals(bean.getUrl()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("additionalInfo"))
				{
					if(op.getExpr().equals(bean.getAdditionalInfo()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("wsdlUrl"))
				{
					if(op.getExpr().equals(bean.getWsdlUrl()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("wsdlPath"))
				{
					if(op.getExpr().equals(bean.getWsdlPath()))
						tempList.add(bean);
				}
				else if(op.getAttribute().equals("businessId"))
				{
					if(op.getExpr().equals(String.valueOf(bean.getBusinessId())))
						tempList.add(bean);
				}
				else
					return null;
			}
			// Finding no match is reported as null rather than an empty list, so callers must
			// check for null.
			if(tempList.size()==0)
				return null;
			else
				return tempList;
		}
		else
			return null;
	}
}
