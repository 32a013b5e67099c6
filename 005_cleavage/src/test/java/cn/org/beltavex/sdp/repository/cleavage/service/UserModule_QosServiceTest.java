/*
 * Calls the static userModule_QosTransition with a valid sample and then with an availability of
 * 2. It then reads the moduleQos rows back through a Module_QosSession to confirm that only the
 * first sample was stored.
 */
package cn.org.beltavex.sdp.repository.cleavage.service;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.Module_QosTBean;
import cn.org.beltavex.sdp.repository.cleavage.session.Module_QosSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class UserModule_QosServiceTest {

	/** A sample is stored; one with an availability other than 0 or 1 is refused. */
	@Test
	public void testUserModule_QosTransition() throws Exception {
		MemoryDb.reset();
		Assert.assertTrue(UserModule_QosService.userModule_QosTransition(1, "serviceName1", "service_URL1",
				"operationName1", 2, 0, "1000-01-01 00:00:00"));
		// The arguments are the same except for availability 2. The false return, together with
		// the single row below, shows nothing was written.
		Assert.assertFalse(UserModule_QosService.userModule_QosTransition(1, "serviceName1", "service_URL1",
				"operationName1", 2, 2, "1000-01-01 00:00:00"));
		Module_QosSession session = (Module_QosSession) SessionFactory.openSession(SessionType.Module_Qos);
		List<Module_QosTBean> samples = session.getAll();
		Assert.assertEquals(1, samples.size());
		Assert.assertEquals("service_URL1", samples.get(0).getService_URL());
		// Response time 2 is the fifth argument of the accepted call.
		Assert.assertEquals(2, samples.get(0).getResponseTime());
		session.close();
	}
}
