package cn.org.beltavex.sdp.repository.crust.impl;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RepositoryImplTest {

	@BeforeClass
	public static void setUpBeforeClass(){
		RepositoryConf.init();
	}
	
	@AfterClass
	public static void tearDownAfterClass() {
	}

	@Test
	public void testAddClassInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteClassInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllClassInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetClassInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddJarInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteJarInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllJarInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetJarInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddJavaInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteJavaInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllJavaInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetJavaInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddProjectInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteProjectInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllProjectInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetProjectInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddJobInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testDeleteJobInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetAllJobInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetJobInfo() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddServiceInfo() {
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

}
