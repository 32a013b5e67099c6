package cn.org.beltavex.sdp.repository.crust;

/**
 * Registry operations.
 * 
 */

public interface IRegistry extends IBusiness, IService {

}
