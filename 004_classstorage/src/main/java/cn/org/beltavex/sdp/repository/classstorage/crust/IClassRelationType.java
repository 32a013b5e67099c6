/*
 * Adds relation type records and finds a single one either by its numeric type code or by its
 * description text.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTypeTBean;

public interface IClassRelationType {
	public ClassRelationTypeTBean getClassRelationTypeByRelationType(long type);
	public ClassRelationTypeTBean getClassRelationTypeByClassRelationDescription(String description);
	public ClassRelationTypeTBean addClassRelationType(ClassRelationTypeTBean classRelationTypeBean);
}
