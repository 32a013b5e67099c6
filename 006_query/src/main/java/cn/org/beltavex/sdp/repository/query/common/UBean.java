/*
 * Wraps one repository record of six kinds (service, operation, message, class, method, parameter)
 * as a uniform list of key/value entries tagged with a BeanType, so query results can be read the
 * same way whatever their source. Each constructor copies the getters of its source bean into a
 * new list under fixed string keys. The getters then find a value by linear search over that list.
 * Keys differ by kind (for example ClassId for class beans but Id for service beans), so callers
 * must pick keys that match getType().
 */
package cn.org.beltavex.sdp.repository.query.common;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.util.ArrayList;
import java.util.List;

public class UBean
{
	/**
	 * Set once by the constructor that matches the source bean; there is no setter.
	 */
	private BeanType type;
	/**
	 * Raw list of Entry objects, built only in the constructors; the casts in the lookup methods
	 * assume every element is an Entry.
	 */
	private List entryList;
	
	public BeanType getType()
	{
		return this.type;
	}
	
	/**
	 * Returns the bean's own list rather than a copy, so changes made through it are seen by later
	 * lookups.
	 */
	public List<Entry> getProperties()
	{
		return this.entryList;
	}
	
	/**
	 * Linear search that stops at the first entry whose key equals inputKey, so with duplicate
	 * keys the earliest wins. After a miss the loop leaves entryTmp on the last entry, which is
	 * why the key is tested again below. An empty list leaves it null and yields null. A null
	 * inputKey never matches and also yields null.
	 */
	public Object getObjectProperty(String inputKey)
	{
		Entry entryTmp = null;
		
		for(int i = 0; i != this.entryList.size(); ++i)
		{
			entryTmp = (Entry)this.entryList.get(i);
			if(entryTmp.getKey().equals(inputKey))
			{
				break;
			}
		}
		
		if(entryTmp != null && entryTmp.getKey().equals(inputKey))
		{
			return entryTmp.getValue();
		}
		
		return null;
	}
	
	/**
	 * Same search as getObjectProperty, but the found value is cast to String, so a non-String
	 * value throws ClassCastException; the declared return type stays Object.
	 */
	public Object getStringProperty(String inputKey)
	{
		Entry entryTmp = null;
		
		for(int i = 0; i != this.entryList.size(); ++i)
		{
			entryTmp = (Entry)this.entryList.get(i);
			if(entryTmp.getKey().equals(inputKey))
			{
				break;
			}
		}
		
		if(entryTmp != null && entryTmp.getKey().equals(inputKey))
		{
			return (String) entryTmp.getValue();
		}
		
		return null;
	}
	
	/**
	 * Same search, with the value cast to Long; a missing key returns null, not zero.
	 */
	public Object getLongProperty(String inputKey)
	{
		Entry entryTmp = null;
		
		for(int i = 0; i != this.entryList.size(); ++i)
		{
			entryTmp = (Entry)this.entryList.get(i);
			if(entryTmp.getKey().equals(inputKey))
			{
				break;
			}
		}
		
		if(entryTmp != null && entryTmp.getKey().equals(inputKey))
		{
			return (Long) entryTmp.getValue();
		}
		
		return null;
	}
	
	/**
	 * Dereferences inputBean at once, so a null argument throws NullPointerException. Entries are
	 * added in a fixed order, which getProperties exposes but the keyed lookups ignore; the same
	 * holds for every constructor below.
	 */
	public UBean(ServiceTBean inputBean)
	{
		this.type = BeanType.serviceBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("AdditionalInfo", inputBean.getAdditionalInfo()));
		this.entryList.add(new Entry("BusinessId", inputBean.getBusinessId()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("Id", inputBean.getId()));
		this.entryList.add(new Entry("JobId", inputBean.getJobId()));
		this.entryList.add(new Entry("Name", inputBean.getName()));
		this.entryList.add(new Entry("Url", inputBean.getUrl()));
		this.entryList.add(new Entry("WsdlPath", inputBean.getWsdlPath()));
		this.entryList.add(new Entry("WsdlUrl", inputBean.getWsdlUrl()));
	}
	
	public UBean(OperationTBean inputBean)
	{
		this.type = BeanType.operationBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("Fault", inputBean.getFault()));
		this.entryList.add(new Entry("Input", inputBean.getInput()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("Id", inputBean.getId()));
		this.entryList.add(new Entry("JobId", inputBean.getJobId()));
		this.entryList.add(new Entry("Name", inputBean.getName()));
		this.entryList.add(new Entry("Output", inputBean.getOutput()));
		this.entryList.add(new Entry("ServiceId", inputBean.getServiceId()));
	}
	
	public UBean(MessageTBean inputBean)
	{
		this.type = BeanType.messageBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("TypeId", inputBean.getTypeId()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("Id", inputBean.getId()));
		this.entryList.add(new Entry("JobId", inputBean.getJobId()));
		this.entryList.add(new Entry("Name", inputBean.getName()));
		this.entryList.add(new Entry("ServiceId", inputBean.getServiceId()));
	}
	
	public UBean(ClassTBean inputBean)
	{
		this.type = BeanType.classBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("ClassName", inputBean.getClassName()));
		this.entryList.add(new Entry("ClassId", inputBean.getClassId()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("PackageId", inputBean.getPackageId()));
	}
	
	public UBean(MethodTBean inputBean)
	{
		this.type = BeanType.methodBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("MethodName", inputBean.getMethodName()));
		this.entryList.add(new Entry("ClassId", inputBean.getClassId()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("RetType", inputBean.getRetType()));
		this.entryList.add(new Entry("MethodId", inputBean.getMethodId()));
	}
	
	public UBean(ParameterTBean inputBean)
	{
		this.type = BeanType.parameterBean;
		this.entryList = new ArrayList();
		this.entryList.add(new Entry("ParameterType", inputBean.getParameterType()));
		this.entryList.add(new Entry("ParameterId", inputBean.getParameterId()));
		this.entryList.add(new Entry("Description", inputBean.getDescription()));
		this.entryList.add(new Entry("ParameterPosition", inputBean.getParameterPosition()));
		this.entryList.add(new Entry("MethodId", inputBean.getMethodId()));
		
	}
	
	/**
	 * Builds one source bean of each kind and wraps each one. It prints the ClassId of the class
	 * bean, which t1 set to 5, so the expected output is 5; the other wrappers only exercise their
	 * constructors.
	 */
	public static void main(final String[] args)
	{
		// 测试代码
		ClassTBean t1 = new ClassTBean();
	    t1.setClassId(5L);
	    t1.setClassName("a");
	    t1.setDescription("abc");
	    t1.setPackageId(1L);
		MethodTBean t2 = new MethodTBean();
		t2.setClassId(1L);
		t2.setMethodName("a");
		t2.setDescription("abc");
		t2.setMethodId(1L);
		t2.setRetType("t");
		ParameterTBean t3 = new ParameterTBean();
		t3.setParameterId(1L);
		t3.setParameterPosition(1L);
		t3.setDescription("abc");
		t3.setMethodId(1L);
		t3.setParameterType("t");
		ServiceTBean t4 = new ServiceTBean();
		t4.setAdditionalInfo("a");
		t4.setBusinessId(1L);
		t4.setDescription("abc");
		t4.setId(1L);
		t4.setJobId(1L);
		t4.setName("a");
		t4.setUrl("u");
		t4.setWsdlPath("p");
		t4.setWsdlUrl("w");
		OperationTBean t5 = new OperationTBean();
		t5.setDescription("abc");
		t5.setFault("f");
		t5.setId(1L);
		t5.setInput(1L);
		t5.setJobId(1L);
		t5.setName("a");
		t5.setOutput(1L);
		t5.setServiceId(1L);
		MessageTBean t6 = new MessageTBean();
		t6.setDescription("abc");
		t6.setId(1L);
		t6.setJobId(1L);
		t6.setName("a");
		t6.setServiceId(1L);
		t6.setTypeId(1L);

		
		UBean u1 = new UBean(t1);
		new UBean(t2);
		new UBean(t3);
		new UBean(t4);
		new UBean(t5);
		new UBean(t6);
		
		System.out.println(u1.getLongProperty("ClassId"));
		
	}
}
