/*
 * Drives RegistryImpl against an in-memory database: a register, read, list and delete round trip
 * for business entities and for services, the failure values when the pool points at an
 * unreachable database, and the empty results for URLs never registered.
 */
package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegistryImplTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// init runs first so the statement file is loaded and the pool marked as set up; the
		// constructor's own RepositoryConf.init calls then leave the in-memory pool in place.
		RepositoryConf.init();
		// the same pool on the in-memory database of the tests
		ConnectionPool.singleInstance().initialize(RegistryImplTest.class.getResource("/pool-config-mem.xml").getPath());
	}

	@AfterClass
	public static void tearDownAfterClass() {
		// Closes the pool and marks it for setup again, so a later test class starts from a fresh
		// initialization.
		RepositoryConf.close();
	}

	@Test
	public void testBusinessEntities() {
		RegistryImpl registry = new RegistryImpl();
		Assert.assertTrue(registry.registerBusinessEntityInfo("org", "http://registry/org/", "an org", "education") > 0);
		String[] org = { "org", "http://registry/org/", "an org", "education" };
		Assert.assertArrayEquals(org, registry.getBusinessEntityInfo("http://registry/org/"));
		// getAllBusinessEntityInfo is flat, so the check is only that all four values appear
		// somewhere in it.
		Assert.assertTrue(Arrays.asList(registry.getAllBusinessEntityInfo()).containsAll(Arrays.asList(org)));
		Assert.assertTrue(registry.deleteBusinessEntityInfo("http://registry/org/"));
		Assert.assertEquals(0, registry.getBusinessEntityInfo("http://registry/org/").length);
	}

	@Test
	public void testServices() {
		RegistryImpl registry = new RegistryImpl();
		Assert.assertTrue(registry.registerServiceInfo("Quote", "http://registry/quote/", "quotes", "more",
				"http://registry/quote/?wsdl", "wsdl/quote.wsdl", 5) > 0);
		// The business id 5 comes back as text, and the WSDL URL precedes the WSDL path.
		String[] quote = { "Quote", "http://registry/quote/", "quotes", "more", "http://registry/quote/?wsdl", "wsdl/quote.wsdl", "5" };
		Assert.assertArrayEquals(quote, registry.getServiceInfo("http://registry/quote/"));
		List<String> all = Arrays.asList(registry.getAllServiceInfo());
		// In the flat array a service's name sits in the slot just before its URL.
		Assert.assertEquals(quote[0], all.get(all.indexOf(quote[1]) - 1));
		Assert.assertTrue(registry.deleteServiceInfo("http://registry/quote/"));
		Assert.assertFalse(Arrays.asList(registry.getAllServiceInfo()).contains(quote[1]));
	}

	@Test
	public void testDatabaseUnavailable() throws Exception {
		RegistryImpl registry = new RegistryImpl();
		ConnectionPool.singleInstance().initialize(RegistryImplTest.class.getResource("/pool-config-unavailable.xml").getPath());
		try {
			// no session opens, so every call gives its failure value
			Assert.assertFalse(registry.deleteBusinessEntityInfo("http://registry/org/"));
			Assert.assertEquals(-1, registry.registerBusinessEntityInfo("org", "http://registry/org/", "an org", "education"));
			Assert.assertEquals(0, registry.getServiceInfo("http://registry/quote/").length);
			Assert.assertEquals(0, registry.getAllServiceInfo().length);
		} finally {
			// Restores the in-memory pool even when an assertion fails, so the other tests still
			// reach the database.
			ConnectionPool.singleInstance().initialize(RegistryImplTest.class.getResource("/pool-config-mem.xml").getPath());
		}
	}

	@Test
	public void testUnknownUrlGivesEmptyArray() {
		RegistryImpl registry = new RegistryImpl();
		Assert.assertEquals(0, registry.getServiceInfo("http://nowhere/").length);
		Assert.assertEquals(0, registry.getBusinessEntityInfo("http://nowhere/").length);
		Assert.assertFalse(registry.deleteServiceInfo("http://nowhere/"));
	}
}
