package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.classstorage.crust.impl.ClassStorageImpl;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.classstorage.entity.PackageTBean;
import cn.org.beltavex.sdp.repository.cleavage.config.RepositoryInit;
import cn.org.beltavex.sdp.repository.cleavage.parser.impl.KeywordParserImpl;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryImpl;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * The console over an in-memory database: job 1's services (with their keywords) and job 7's
 * classes are put in through the project's own APIs, then queries are typed into Demo.
 */
public class DemoTest extends TestCase {

	public void testConsoleAnswersTypedQueries() throws Exception {
		RepositoryConf.poolInit();
		File config = File.createTempFile("pool-config", ".xml");
		config.deleteOnExit();
		Files.writeString(config.toPath(), "<pool><driver>org.hsqldb.jdbc.JDBCDriver</driver>"
				+ "<url>jdbc:hsqldb:mem:query;sql.syntax_mys=true;sql.ref_integrity=false</url>"
				+ "<user>sa</user><password></password></pool>");
		ConnectionPool.singleInstance().initialize(config.getPath());

		RepositoryImpl repository = new RepositoryImpl();
		repository.addJobInfo(1, "", "", "services");
		assertTrue(new RepositoryInit().createTableWithJob(1));
		repository.addServiceInfo("StockQuote", "http://q", "real time quotes", "", "http://q?wsdl", "", -1, 1);
		repository.addServiceInfo("MarketNews", "http://n", "news by ticker", "", "http://n?wsdl", "", -1, 1);
		new KeywordParserImpl(1).parse();
		ClassStorageImpl store = new ClassStorageImpl(7L);
		PackageTBean pkg = new PackageTBean();
		pkg.setPackageName("shop");
		pkg = store.addPackage(pkg);
		ClassTBean order = new ClassTBean();
		order.setPackageId(pkg.getPackageId());
		order.setClassName("Order");
		store.addClass(order);

		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(("/service/*\nservice\n/keyword/quot\nkeywordService\n"
				+ "/class/*\nclass\n/foo/A\nservice\n/service/*/\nservice\nexit\n").getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			Demo.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String answers = printed.toString().replaceAll("==input[^\n]*\n", "");
		assertEquals("service (id) 1, (name) StockQuote\nservice (id) 2, (name) MarketNews\nThat's all services!\n"
				+ "service (id) 1, (name) StockQuote\nThat's all keyword services!\n"
				+ "Class (id) 1, (name) Order\nThat's all classes!\n"
				// the unknown entrance word and the trailing "/" are parse errors: nothing is evaluated
				+ "Null\nNull\n", answers);
		// Compiler answers the same query, and null for one that ends in "/" (a parse error), not
		// the services of the steps parsed before it
		assertEquals(2, new Compiler("/service/*").compile(1).size());
		assertNull(new Compiler("/service/*/").compile(1));
	}
}
