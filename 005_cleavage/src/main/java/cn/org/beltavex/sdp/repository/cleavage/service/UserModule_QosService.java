/*
 * Records one QoS measurement for a job's service operation as a Module_Qos row, after checking
 * the inputs.
 */
package cn.org.beltavex.sdp.repository.cleavage.service;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.entity.Module_QosTBean;
import cn.org.beltavex.sdp.repository.cleavage.session.Module_QosSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

public class UserModule_QosService {
	
	public static long id = 0;
	
	/**
	 * Sets up the pool and SQL manager, then saves a row only when serviceName is non-null,
	 * responseTime is at least 1 and availability is 0 or 1; responseTime 0 or availability 2
	 * returns false without saving. Returns true only when save reports success, and false
	 * otherwise.
	 */
	public static boolean  userModule_QosTransition (long jobId,String serviceName,String service_URL,String operationName,long responseTime,int availability,String time) throws Exception{

		RepositoryConf.poolInit();
		SqlManagerConf.init();
		if (serviceName instanceof String && responseTime>=1 && (availability==0||availability==1)) {
			Module_QosTBean userModuleQosTBean = new Module_QosTBean();
			userModuleQosTBean.setJobId(jobId);
			userModuleQosTBean.setServiceName(serviceName);
			userModuleQosTBean.setService_URL(service_URL);
			userModuleQosTBean.setOperationName(operationName);
			userModuleQosTBean.setResponseTime(responseTime);
			userModuleQosTBean.setAvailability(availability);
			userModuleQosTBean.setTime(time);
			Module_QosSession session = ((Module_QosSession) SessionFactory.openSession(SessionType.Module_Qos));
			// Prints "saved" and closes the session only after save returns true.
			if (session.save(userModuleQosTBean)) {
				System.out.println("saved");
				session.close();
				return true;
			}else return false;
		}
		return false;
		
	}
}
