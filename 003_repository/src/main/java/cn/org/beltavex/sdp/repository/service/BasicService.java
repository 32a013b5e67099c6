/*
 * Empty abstract class in the service package; it declares no fields or methods.
 */
package cn.org.beltavex.sdp.repository.service;

public abstract class BasicService {
	
	

}
