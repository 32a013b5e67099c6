/*
 * Runs the keyword parser over one job's stored service, message and operation, then reads the
 * result back through IQueryImpl. The parse test builds its rows in dependency order: the service
 * first, then the message whose generated id becomes the operation's input, then the operation
 * pointing at the service. The second test checks Processor in a child JVM whose working directory
 * has no stop-word file, because the running JVM's working directory cannot be changed. It
 * compares the line that this class's main prints there.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.impl;

import cn.org.beltavex.sdp.repository.cleavage.MemoryDb;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.parser.process.Processor;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.cleavage.session.MessageSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationSession;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory;
import cn.org.beltavex.sdp.repository.cleavage.session.SessionType;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class KeywordParserImplTest {

	/**
	 * Names and descriptions are split at punctuation, white space and camel case, stemmed and
	 * lowercased; stop words and the message's namespace are dropped.
	 */
	@Test
	public void testParse() throws Exception {
		MemoryDb.reset();
		long serviceId = MemoryDb.service("StockQuote", "Gets the stock quote\nof a company", "http://q/StockQuote?wsdl");
		MessageSession messages = (MessageSession) SessionFactory.openSession(SessionType.Message);
		MessageTBean message = new MessageTBean();
		message.setJobId(1);
		message.setName("{urn:q}GetQuoteRequest");
		Assert.assertTrue(messages.save(message));
		messages.close();
		OperationSession operations = (OperationSession) SessionFactory.openSession(SessionType.Operation);
		OperationTBean operation = new OperationTBean();
		operation.setJobId(1);
		operation.setName("getQuote");
		// message.getId() is read after save, so save must have filled in the generated id.
		operation.setInput(message.getId());
		operation.setServiceId(serviceId);
		Assert.assertTrue(operations.save(operation));
		operations.close();

		new KeywordParserImpl(1).parse();

		IQueryImpl query = new IQueryImpl(1);
		List<String> values = new ArrayList<String>();
		for (Object keyword : query.getAllKeyword()) {
			values.add(((KeywordTBean) keyword).getValue());
		}
		// The values are sorted because the order of getAllKeyword is not part of what is checked.
		Collections.sort(values);
		// each value once, though get and quot come from the service and from its operation
		Assert.assertEquals("[compani, get, quot, quote, request, stock]", values.toString());
		// A value with no keyword row gives -1; "the" has none because it was dropped as a stop
		// word.
		Assert.assertEquals(-1, query.getKeywordByValue("the"));
		long request = query.getKeywordByValue("request");
		List<ServiceTBean> services = query.getServiceByKeyword(request);
		Assert.assertEquals(1, services.size());
		Assert.assertEquals("StockQuote", services.get(0).getName());
		List<OperationTBean> found = query.getOperationByKeyword(request);
		Assert.assertEquals(1, found.size());
		Assert.assertEquals("getQuote", found.get(0).getName());
	}

	/** In a working directory without conf/stopwords.txt the words are processed, stop words kept. */
	@Test
	public void testProcessorWithoutStopwordFile() throws Exception {
		File dir = Files.createTempDirectory("nostopwords").toFile();
		dir.deleteOnExit();
		// The child uses the same java binary and class path as this JVM so it can load Processor.
		// Its stderr is inherited, so a failure in the child shows in this test's output.
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), KeywordParserImplTest.class.getName())
				.directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// All of stdout is read before waitFor, so the child cannot block on a full pipe while the
		// parent waits.
		String out = new String(java.getInputStream().readAllBytes()).trim();
		Assert.assertEquals(0, java.waitFor());
		// With no stop-word list "the" survives, while "quotes" is still stemmed to "quot", so
		// stemming does not depend on the file.
		Assert.assertEquals("[the, stock, quot]", out);
	}

	/** Run by the test above in another working directory: prints what a Processor makes of a text. */
	public static void main(String[] args) {
		// The list's toString is printed on one line, which the parent trims and compares.
		System.out.println(new Processor().process(new ArrayList<String>(Arrays.asList("the stock quotes"))));
	}
}
