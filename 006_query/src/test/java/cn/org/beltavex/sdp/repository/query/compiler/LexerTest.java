/*
 * Checks that Lexer splits three path expressions into the expected token sequences. For each
 * expression the test fills a Token's queue by hand with the expected strings and runs
 * Lexer.tokenize with a fresh Token. It then compares the two queues, first by size and then
 * element by element. The expressions cover service and class entrances, named axes, abbreviated
 * steps and an attribute predicate.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import com.sun.org.apache.xml.internal.utils.ObjectVector;

import junit.framework.TestCase;

public class LexerTest extends TestCase { 
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * The expected splits show the rules under test: each separator is its own token, so ::
	 * becomes two ':' tokens, .. two '.' and // two '/'. Hyphens and underscores stay inside a
	 * name such as serv-iceA or opera_tionA.
	 */
	public void testTokenize() {
		// step1 definition
		String queryExpr1 = "/service/serv-iceA/similar::*/opera_tionA/parent::serviceB/self::*/descendant::*";
		// Uses the abbreviated forms .., . and // where queryExpr1 uses parent::, self:: and
		// descendant::.
		String queryExpr2 = "/service/serviceA/similar::*/operationA/../serviceB/./*//*";
		// The predicate is expected as separate '[', '@', name, '=', value and ']' tokens, with
		// the value unquoted.
		String queryExpr3 = "/class/classA/extend::*/child::*[@para=abc]/ancestor::*";
		
		// These Tokens only hold expected strings and are never handed to a Lexer.
		Token resultToken1 = new Token();
		Token resultToken2 = new Token();
		Token resultToken3 = new Token();
		
		ObjectVector resultTokenQueue1 = resultToken1.getTokenQueue();
		ObjectVector resultTokenQueue2 = resultToken2.getTokenQueue();
		ObjectVector resultTokenQueue3 = resultToken3.getTokenQueue();
		
		// step2 get the expect token list of queryExpr1
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("service");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("serv-iceA");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("similar");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement("*");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("opera_tionA");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("parent");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement("serviceB");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("self");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement("*");
		resultTokenQueue1.addElement("/");
		resultTokenQueue1.addElement("descendant");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement(":");
		resultTokenQueue1.addElement("*");

		// step3 get the expect token list of queryExpr2
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("service");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("serviceA");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("similar");
		resultTokenQueue2.addElement(":");
		resultTokenQueue2.addElement(":");
		resultTokenQueue2.addElement("*");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("operationA");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement(".");
		resultTokenQueue2.addElement(".");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("serviceB");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement(".");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("*");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("/");
		resultTokenQueue2.addElement("*");
		
		// step4 get the expect token list of queryExpr3
		resultTokenQueue3.addElement("/");
		resultTokenQueue3.addElement("class");
		resultTokenQueue3.addElement("/");
		resultTokenQueue3.addElement("classA");
		resultTokenQueue3.addElement("/");
		resultTokenQueue3.addElement("extend");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement("*");
		resultTokenQueue3.addElement("/");
		resultTokenQueue3.addElement("child");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement("*");
		resultTokenQueue3.addElement("[");
		resultTokenQueue3.addElement("@");
		resultTokenQueue3.addElement("para");
		resultTokenQueue3.addElement("=");
		resultTokenQueue3.addElement("abc");
		resultTokenQueue3.addElement("]");
		resultTokenQueue3.addElement("/");
		resultTokenQueue3.addElement("ancestor");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement(":");
		resultTokenQueue3.addElement("*");
		
		// step1-3 get the tokenlist of the queryExpr
		Token token1 = new Token();
		// The Lexer is built around token1, and the test reads its result from token1's queue
		// afterwards.
		Lexer lexer1 = new Lexer(token1);
		// An exception is only printed. The test then fails, if at all, through the size check on
		// whatever tokens were queued before the failure.
		try {
			lexer1.tokenize(queryExpr1);
		} catch (Exception e) {
			System.err.println(e);
		}
		ObjectVector mp1 = token1.getTokenQueue();
		
		// step1-4 compare the list
		assertEquals("Token1.size", resultTokenQueue1.size(), mp1.size());
		for (int i = 0; i != mp1.size(); i++) {
			assertEquals("Token1 No." + i,
					(Object) resultTokenQueue1.elementAt(i),
					(Object) mp1.elementAt(i));
		}
		
		// step2-3 get the tokenlist of the queryExpr
		Token token2 = new Token();
		// Each expression gets its own Token and Lexer, so no queue carries tokens over from the
		// previous run.
		Lexer lexer2 = new Lexer(token2);
		try {
			lexer2.tokenize(queryExpr2);
		} catch (Exception e) {
			System.err.println(e);
		}
		ObjectVector mp2 = token2.getTokenQueue();
		
		// step2-4 compare the list
		assertEquals("Token2.size", resultTokenQueue2.size(), mp2.size());
		for (int i = 0; i != mp2.size(); i++) {
			assertEquals("Token2 No." + i,
					(Object) resultTokenQueue2.elementAt(i),
					(Object) mp2.elementAt(i));
		}
		
		// step3-3 get the tokenlist of the queryExpr
		Token token3 = new Token();
		Lexer lexer3 = new Lexer(token3);
		try {
			lexer3.tokenize(queryExpr3);
		} catch (Exception e) {
			System.err.println(e);
		}
		ObjectVector mp3 = token3.getTokenQueue();
		
		// step3-4 compare the list
		assertEquals("Token3.size", resultTokenQueue3.size(), mp3.size());
		for (int i = 0; i != mp3.size(); i++) {
			assertEquals("Token3 No." + i,
					(Object) resultTokenQueue3.elementAt(i),
					(Object) mp3.elementAt(i));
		}
	}

}
