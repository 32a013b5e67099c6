package cn.org.beltavex.sdp.repository.cleavage.session;

import org.junit.AfterClass;
import org.junit.BeforeClass;

public class AdditionalInfoSessionTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}
}
