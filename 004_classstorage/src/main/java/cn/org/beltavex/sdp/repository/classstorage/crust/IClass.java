/*
 * Adds class records and looks them up: all of them, by name as a list, or the one class matching
 * a method or parameter id.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;

import java.util.List;

public interface IClass {
	public ClassTBean addClass(ClassTBean classBean);
	public List getAllClass();
	public List getClassByName(String name);
	public ClassTBean getClassByMethodId(long id);
	public ClassTBean getClassByParameterId(long id);

}
