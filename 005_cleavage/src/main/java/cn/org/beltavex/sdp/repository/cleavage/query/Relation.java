/*
 * Holds one relation between services: a main service, the list of related services and the
 * relation's kind, all read and set through plain accessors.
 */
package cn.org.beltavex.sdp.repository.cleavage.query;

import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.util.List;

public class Relation{
	
	/**
	 * 代表一种关系值
	 * 
	 * mainService是主服务，relativeServices是与之相关的若干服务
	 */
	protected ServiceTBean mainService;
	/**
	 * Raw list stored by reference, so later changes made by the caller show through.
	 */
	protected List relativeServices;
	
	/**
	 * Neither constructor sets this; it stays null until setType.
	 */
	private RelationType type;
	
	public Relation(){}
	
	public Relation(ServiceTBean main, List relative){
		mainService = main;
		relativeServices = relative;
	}
	
	public ServiceTBean getMainService() {
		return mainService;
	}
	/**
	 * @param mainService the mainService to set
	 */
	public void setMainService(ServiceTBean mainService) {
		this.mainService = mainService;
	}
	/**
	 * @return the relativeServices
	 */
	public List getRelativeServices() {
		return relativeServices;
	}
	/**
	 * @param relativeServices the relativeServices to set
	 */
	public void setRelativeServices(List relativeServices) {
		this.relativeServices = relativeServices;
	}

	public RelationType getType() {
		return type;
	}

	public void setType(RelationType type) {
		this.type = type;
	}
	
}
