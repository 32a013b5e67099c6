/*
 * Adds environment type records and fetches a single one either by its numeric type code or by its
 * description text.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.EnvironmentTypeTBean;

public interface IEnvironmentType {
	public EnvironmentTypeTBean getEnvironmentTypeByType(long type );
	public EnvironmentTypeTBean getEnvironmentTypeByEnvironmentTypeDescription(String description);
	public EnvironmentTypeTBean addEnvironmentType(EnvironmentTypeTBean environmentTypeBean) ;


}
