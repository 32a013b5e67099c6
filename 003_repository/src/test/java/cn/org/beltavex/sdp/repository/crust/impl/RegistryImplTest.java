package cn.org.beltavex.sdp.repository.crust.impl;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegistryImplTest {

	@BeforeClass
	public static void setUpBeforeClass() {
		RepositoryConf.init();
	}

	@AfterClass
	public static void tearDownAfterClass() {
		RepositoryConf.close();
	}

	@Test
	public void testDeleteBusinessEntityInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllBusinessEntityInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetBusinessEntityInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testRegisterBusinessEntityInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteServiceInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllServiceInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetServiceInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testRegisterServiceInfo() {
		Assert.fail("Not yet implemented");
	}
}
