package cn.org.beltavex.sdp.repository.crust;

/**
 * Repository operations.
 * 
 */

public interface IRepository extends IBusiness, IClass, IJar, IJava, IProject,
		IJob, IServiceInternal {

}
