/*
 * Only adds package records, returning a package bean.
 */
package cn.org.beltavex.sdp.repository.classstorage.crust;

import cn.org.beltavex.sdp.repository.classstorage.entity.PackageTBean;

public interface IPackage {
	public PackageTBean addPackage(PackageTBean packageBean);
}
