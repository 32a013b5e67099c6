/*
 * Starts an Axis2 SimpleHTTPServer once for the class, deployed from the axis2 folder on a free
 * local port, and publishes the services base URL in a system property. The tests call the
 * deployed services through their client classes. The services read and write the same in-memory
 * database that the tests reset and inspect. The last test points a client at a port where nothing
 * listens and expects -1 from both QoS calls.
 */
package cn.org.beltavex.sdp.repository.cleavage.service.client;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.Module_QosTBean;
import cn.org.beltavex.sdp.repository.cleavage.session.Module_QosSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;

import java.net.ServerSocket;
import java.util.List;

import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ServiceForBusService and UserModule_QosService in Axis2, deployed from the project's axis2/ folder
 * on a free port, reached through their clients; the services work on the in-memory database.
 */
public class WebServicesTest {

	/**
	 * Shared by every test: set in setUpBeforeClass and stopped in tearDownAfterClass.
	 */
	static SimpleHTTPServer server;
	static String services;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port. The socket is closed before the server
		// starts, so the server can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new SimpleHTTPServer(ConfigurationContextFactory.createConfigurationContextFromFileSystem("axis2", null), port);
		server.start();
		services = "http://127.0.0.1:" + port + "/axis2/services";
		// Cleared again in tearDownAfterClass, so the setting does not outlive this class.
		System.setProperty("sdp.axis2.services", services);
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		server.stop();
		server.getConfigurationContext().terminate();
		System.clearProperty("sdp.axis2.services");
	}

	@Test
	public void testServiceForBusService() throws Exception {
		MemoryDb.reset();
		MemoryDb.service("excedentsoap", "", "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl");
		Assert.assertArrayEquals(new String[] { "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl" },
				new ServiceForBusServiceClient().getWsdlUrlByServiceName("excedentsoap", services + "/ServiceForBusService"));
	}

	@Test
	public void testUserModule_QosService() throws Exception {
		MemoryDb.reset();
		// Runs the client's main with no arguments. The row it leaves in moduleQos shows the call
		// went through the server into the database.
		UserModule_QosServiceClient.main(new String[0]);
		Module_QosSession session = (Module_QosSession) SessionFactory.openSession(SessionType.Module_Qos);
		List<Module_QosTBean> samples = session.getAll();
		session.close();
		Assert.assertEquals(1, samples.size());
		Assert.assertEquals("service_URL1", samples.get(0).getService_URL());
	}

	/** A call that cannot reach the service gives -1, which no average or ratio is. */
	@Test
	public void testUnreachableServiceGivesMinusOne() throws Exception {
		// A free port is found the same way, but no server is started on it, so connections to it
		// fail.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String unreachable = "http://127.0.0.1:" + port + "/axis2/services/ServiceForBusService";
		ServiceForBusServiceClient client = new ServiceForBusServiceClient();
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		Assert.assertEquals(-1, client.getAvgResponseTime(wsdlUrl, "ModifyDomain", unreachable));
		// A delta of 0 means the ratio must be exactly -1.
		Assert.assertEquals(-1, client.getAvailRatio(wsdlUrl, "ModifyDomain", unreachable), 0);
	}
}
