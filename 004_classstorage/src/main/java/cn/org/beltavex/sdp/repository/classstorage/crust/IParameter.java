/*
 * Adds parameter records and lists them: all of them, by method id, by class id or by name; every
 * lookup returns a list.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.ParameterTBean;

import java.util.List;

public interface IParameter {
	public ParameterTBean addParameter(ParameterTBean parameterBean);
	public List getAllParameter();
	public List getParameterByMethodId(long methodId);
	public List getParameterByClassId(long classId);
	public List getParameterByName(String name);

}
