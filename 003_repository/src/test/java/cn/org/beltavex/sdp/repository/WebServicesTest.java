/*
 * Runs the repository web services inside Axis2 for the whole class. Setup loads RepositoryConf,
 * fills the connection pool from the in-memory configuration and deploys the axis2 folder on a
 * free port. It publishes the services' base address in the system property sdp.axis2.services,
 * which is cleared again at teardown. The tests call the services through RepositoryImplClient and
 * ServiceServiceClient and compare the arrays they return with the values written. They also check
 * that failures come back as null, and that clients used during message handling leave no extra
 * services or leased HTTP connections behind.
 */
package cn.org.beltavex.sdp.repository;

import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryImpl;
import cn.org.beltavex.sdp.repository.crust.impl.client.RepositoryImplClient;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.service.ServiceService;
import cn.org.beltavex.sdp.repository.service.client.ServiceServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RepositoryService and ServiceService in Axis2, deployed from the project's axis2/ folder on a free
 * port, reached through their clients; the services work on the in-memory database of the tests.
 */
public class WebServicesTest {

	static SimpleHTTPServer server;
	/**
	 * Base address of the deployed services; a service name is appended to it, as in services +
	 * "/ServiceService".
	 */
	static String services;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		RepositoryConf.init();
		ConnectionPool.singleInstance().initialize(WebServicesTest.class.getResource("/pool-config-mem.xml").getPath());
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed before the server
		// binds to it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new SimpleHTTPServer(ConfigurationContextFactory.createConfigurationContextFromFileSystem("axis2", null), port);
		server.start();
		services = "http://127.0.0.1:" + port + "/axis2/services";
		System.setProperty("sdp.axis2.services", services);
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		server.stop();
		server.getConfigurationContext().terminate();
		System.clearProperty("sdp.axis2.services");
	}

	@Test
	public void testRepositoryService() {
		RepositoryImplClient client = new RepositoryImplClient();
		// the last job, so the project calls work on it too
		Assert.assertTrue(client.addJobInfo(2000, "2008-01-01", "2008-01-02", "a job"));
		// A positive id means the service row was saved.
		Assert.assertTrue(client.addServiceInfo("Quote", "http://quote/", "quotes", "info", "http://quote/?wsdl", "quote.wsdl", 1, 2000) > 0);
		// The expected result is the first six arguments in order, then the job id as text; the
		// seventh argument, 1, is not returned.
		String[] service = { "Quote", "http://quote/", "quotes", "info", "http://quote/?wsdl", "quote.wsdl", "2000" };
		Assert.assertArrayEquals(service, client.getServiceInfo("http://quote/", 2000));
		Assert.assertArrayEquals(service, client.getAllServiceInfo(2000));
		// An unknown address gives an empty array, not null.
		Assert.assertEquals(0, client.getServiceInfo("http://nowhere/", 2000).length);

		long projectId = client.addProjectInfo("sdp", "http://sdp/", "owner", "a project");
		// Project arrays start with the id that addProjectInfo returned.
		String[] project = { Long.toString(projectId), "sdp", "http://sdp/", "owner", "a project" };
		Assert.assertArrayEquals(project, client.getProjectInfo("http://sdp/"));
		Assert.assertArrayEquals(project, client.getAllProjectInfo());

		Assert.assertTrue(client.addClassInfo("A", "src/", "http://sdp/A", "a class", "1.0", projectId, 2000) > 0);
		// Seven strings, the fields of the one class added to job 2000.
		Assert.assertEquals(7, client.getAllClassInfo(2000).length);
		Assert.assertTrue(client.deleteClassInfo("http://sdp/A", 2000));
		// Removes job 2000 again at the end.
		Assert.assertTrue(client.deleteJobInfo(2000));
	}

	@Test
	public void testServiceService() {
		new RepositoryImplClient().addJobInfo(1, "2008-01-01", "2008-01-02", "a job");
		// The record is saved by calling ServiceService in this JVM and read back over HTTP, so
		// both paths must share the in-memory database.
		new ServiceService().save(1, "Quote", "quotes", "http://quote/", "info", "http://quote/?wsdl", "quote.wsdl", 1, "user");
		Assert.assertEquals("http://quote/", new ServiceServiceClient().getUrlByName("Quote", services + "/ServiceService"));
		// saves, reads and clears job 1's records; get prints the saved record, its userName last
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stdout is swapped for an autoflushing buffer so the printed record can be searched; it
		// is restored in finally even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			ServiceServiceClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		Assert.assertTrue(printed.toString().contains("userName"));
		// Zero records for job 1 shows that the clear in main reached the same database.
		Assert.assertEquals(0, new ServiceService().getAll(1).length);
	}

	@Test
	public void testGetUrlByNameGivesNullOnFailure() {
		// no record has that name
		Assert.assertNull(new ServiceServiceClient().getUrlByName("Nobody", services + "/ServiceService"));
		// a service that the server does not have answers with a fault
		Assert.assertNull(new ServiceServiceClient().getUrlByName("Quote", services + "/NoService"));
	}

	@Test
	public void testClientsReleaseTheirConnections() {
		// calls made while Axis2 handles a message, as from within a service, run on that message's
		// configuration, which outlives them
		new RepositoryImpl().addJobInfo(1, "2008-01-01", "2008-01-02", "a job");
		new ServiceService().save(1, "Mirror", "mirrors", "http://mirror/", "info", "http://mirror/?wsdl", "mirror.wsdl", 1, "user");
		ConfigurationContext context = server.getConfigurationContext();
		// Number of deployed services before the client calls, compared again at the end.
		int deployed = context.getAxisConfiguration().getServices().size();
		// Makes this thread act as one that is handling a message, so the clients below run on the
		// server's configuration context.
		MessageContext.setCurrentMessageContext(context.createMessageContext());
		try {
			RepositoryImplClient client = new RepositoryImplClient();
			// The same client is called three times, so anything it held per call would add up.
			for (int i = 0; i < 3; i++) {
				Assert.assertNotNull(client.getAllJobInfo());
			}
			Assert.assertEquals("http://mirror/", new ServiceServiceClient().getUrlByName("Mirror", services + "/ServiceService"));
		} finally {
			MessageContext.destroyCurrentMessageContext();
			// The mirror record is removed whatever the outcome, after the message context is
			// cleared.
			new ServiceService().delete(1, "http://mirror/");
		}
		// no client is left in the configuration, and no connection is held
		Assert.assertEquals(deployed, context.getAxisConfiguration().getServices().size());
		// The pooled connection manager that Axis2 keeps under this property; its leased count
		// must be back at 0.
		PoolingHttpClientConnectionManager connections = (PoolingHttpClientConnectionManager) context
				.getProperty(HTTPConstants.MULTITHREAD_HTTP_CONNECTION_MANAGER);
		Assert.assertEquals(0, connections.getTotalStats().getLeased());
	}
}
