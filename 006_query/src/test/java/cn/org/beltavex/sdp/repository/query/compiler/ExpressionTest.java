/*
 * Feeds query expressions through Lexer, Parser and Expression, using jMock mocks of IQuery and
 * IClassStorage that return fixed lists. The run helper chains the full pipeline; the last two
 * tests stop after lexing or parsing, to check the token queue or a ParserException. Expectations
 * use allowing, so a test fails on what the evaluation returns, not on how often the mocks are
 * called.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.classstorage.crust.IClassStorage;
import cn.org.beltavex.sdp.repository.classstorage.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.query.common.UBean;
import cn.org.beltavex.sdp.repository.query.exception.ParserException;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Expressions run through Lexer, Parser and Expression over mocked stores.
 */
public class ExpressionTest extends TestCase {
	/**
	 * JUnit 3 builds a new instance for each test method, so each test gets its own Mockery and
	 * mocks, and expectations do not carry over.
	 */
	private Mockery context = new Mockery();
	private IQuery iQuery = context.mock(IQuery.class);
	private IClassStorage classStorage = context.mock(IClassStorage.class);

	/**
	 * The Lexer fills token, the Parser reads it and fills opMap, and Expression evaluates opMap
	 * against the two mocks. Each stage consumes the previous one's output, so the order is fixed.
	 */
	private List run(String expr) throws Exception {
		Token token = new Token();
		new Lexer(token).tokenize(expr);
		OpMap opMap = new OpMap();
		new Parser(token, opMap).init();
		return new Expression(opMap, iQuery, classStorage).operate();
	}

	/**
	 * Only the id and name are set, which is enough for the serviceId filter and the Name property
	 * read below.
	 */
	private static ServiceTBean service(long id, String name) {
		ServiceTBean s = new ServiceTBean();
		s.setId(id);
		s.setName(name);
		return s;
	}

	/** A class with no methods and no parameters leaves two empty groups in the descendant result. */
	public void testDescendantSkipsEmptyGroups() throws Exception {
		final ClassTBean cb = new ClassTBean();
		cb.setClassId(3L);
		cb.setClassName("CB");
		final List classes = new LinkedList();
		classes.add(cb);
		context.checking(new Expectations() {
			{
				allowing(classStorage).getClassByName("CB");
				will(returnValue(classes));
				allowing(classStorage).getMethodByClassId(3L);
				will(returnValue(new LinkedList()));
				allowing(classStorage).getParameterByClassId(3L);
				will(returnValue(new LinkedList()));
			}
		});
		// CB's method and parameter look-ups both return empty lists, so the result holds only CB
		// itself.
		List result = run("/class/CB/descendant::*");
		assertEquals(1, result.size());
		assertEquals("CB", ((UBean) result.get(0)).getStringProperty("ClassName"));
	}

	/** The keyword filter and self steps take the services that the keyword fetch step yields. */
	public void testKeywordFilterAndSelfOnFetchedServices() throws Exception {
		final List real = new LinkedList();
		real.add(service(1L, "A"));
		real.add(service(2L, "B"));
		final List quote = new LinkedList();
		quote.add(service(2L, "B"));
		context.checking(new Expectations() {
			{
				allowing(iQuery).getKeywordByValue("real");
				will(returnValue(5L));
				allowing(iQuery).getKeywordByValue("quote");
				will(returnValue(6L));
				allowing(iQuery).getServiceByKeyword(5L);
				will(returnValue(real));
				allowing(iQuery).getServiceByKeyword(6L);
				will(returnValue(quote));
			}
		});
		// Keyword real yields A (id 1) and B (id 2), and the predicate @serviceId=1 keeps only A.
		List result = run("/keyword/real[@serviceId=1]");
		assertEquals(1, result.size());
		assertEquals("A", ((UBean) result.get(0)).getStringProperty("Name"));
		// Of the services that real yields, only B is also yielded by keyword quote, so B alone
		// remains.
		result = run("/keyword/real/self::quote");
		assertEquals(1, result.size());
		assertEquals("B", ((UBean) result.get(0)).getStringProperty("Name"));
	}

	/** A word followed by whitespace is kept, so a trailing space changes nothing. */
	public void testTrailingSpaceKeepsWord() throws Exception {
		Token token = new Token();
		new Lexer(token).tokenize("/keyword/real ");
		// The trailing space adds no token, and "real" is still the fourth and last one.
		assertEquals(4, token.getTokenQueueSize());
		assertEquals("real", token.getTokenQueue().elementAt(3));
	}

	/** A plain step below the message, parameter or keyword operation level is a parse error. */
	public void testPlainStepPastDeepestLevelIsParseError() throws Exception {
		String[] tooDeep = { "/service/A/*/*/*", "/class/CA/*/*/*", "/keyword/*/*/*" };
		for (String expr : tooDeep) {
			Token token = new Token();
			new Lexer(token).tokenize(expr);
			try {
				// Only the parser runs here; an expression that parses reaches fail, which reports
				// the expression's text.
				new Parser(token, new OpMap()).init();
				fail(expr + " parsed");
			} catch (ParserException e) {
				// expected
			}
		}
	}
}
