/*
 * Adds method records and looks them up: all of them, by name, by class id, or the single method
 * matching a parameter id.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.MethodTBean;

import java.util.List;

public interface IMethod {
	public MethodTBean addMethod(MethodTBean methodBean);
	public List getAllMethod();
	public List getMethodByName(String name);
	public List getMethodByClassId(long id);
	public MethodTBean getMethodByParameterId(long id);

}
