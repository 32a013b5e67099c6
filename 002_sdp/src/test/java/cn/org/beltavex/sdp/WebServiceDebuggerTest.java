/*
 * Checks where WebServiceDebugger.out writes. Each test builds a temporary tree with a calling log
 * under bin/log/WSCallingLog, named after this test class, and points user.dir at that bin folder.
 * The log is then expected under the sibling webapps/DebugLog, named by the last user name in the
 * calling log followed by the class name. user.dir is restored after each test.
 */
package cn.org.beltavex.sdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WebServiceDebuggerTest {
	private String userDir;
	private Path root;

	@Before
	public void setUp() throws Exception {
		userDir = System.getProperty("user.dir");
		root = Files.createTempDirectory("sdp");
		Path callingLog = root.resolve("tomcat/bin/log/WSCallingLog/WebServiceDebuggerTest.txt");
		Files.createDirectories(callingLog.getParent());
		// Only the first and third lines carry the user-name label, and the file name expects the
		// third.
		Files.write(callingLog, "用户名：bob\n服务名：x\n用户名：alice\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("user.dir", root.resolve("tomcat/bin").toString());
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", userDir);
	}

	private String logged() throws Exception {
		File log = root.resolve("tomcat/webapps/DebugLog/aliceWebServiceDebuggerTest.log").toFile();
		// An absent file reads as an empty string, which the out-of-range test relies on.
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void logsToTheLogFileOfTheLastUserAndTheCallingService() throws Exception {
		new WebServiceDebugger().out(WebServiceDebugger.WARN, "disk almost full");
		assertTrue(logged(), logged().contains("WARN") && logged().contains("disk almost full"));
	}

	@Test
	public void onlyTheLastBinOfTheWorkingDirectoryBecomesWebapps() throws Exception {
		// The folder name cabinet itself holds the letters bin, and the expected path
		// cabinet/webapps shows that only the final bin segment is replaced.
		Path callingLog = root.resolve("cabinet/bin/log/WSCallingLog/WebServiceDebuggerTest.txt");
		Files.createDirectories(callingLog.getParent());
		Files.write(callingLog, "用户名：carol\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("user.dir", root.resolve("cabinet/bin").toString());
		new WebServiceDebugger().out(WebServiceDebugger.INFO, "started");
		assertTrue(root.resolve("cabinet/webapps/DebugLog/carolWebServiceDebuggerTest.log").toFile().exists());
	}

	@Test
	public void levelOutsideTheRangeLogsNothing() throws Exception {
		// Level 7 is expected to create no log file at all.
		new WebServiceDebugger().out(7, "lost");
		assertEquals("", logged());
	}
}
