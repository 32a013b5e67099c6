/*
 * Adds environment records and lists those attached to a given execution record id.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTBean;

import java.util.List;

public interface IEnvironment {
	public EnvironmentTBean addEnvironment(EnvironmentTBean environmentBean);
	public List getEnvironmentByExecutionRecordId(long id);

}
