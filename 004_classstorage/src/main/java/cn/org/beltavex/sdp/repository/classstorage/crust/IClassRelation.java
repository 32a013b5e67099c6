/*
 * Stores a relation between classes and lists the relations of one kind that start from a given
 * class id.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.ClassRelationTBean;

import java.util.List;

public interface IClassRelation {
	public ClassRelationTBean addClassRelation(ClassRelationTBean classRelationBean);
	public List getClassRelation(long startClassId,ClassRelationType relationType);

}
