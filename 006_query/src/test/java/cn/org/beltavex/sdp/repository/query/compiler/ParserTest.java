/*
 * Checks that Parser.init() turns hand-built token queues into the expected sequence of Op entries
 * in an OpMap. Each of three cases fills a Token's queue with pre-split tokens and runs init() on
 * a parser sharing that Token and OpMap. It then compares the resulting map with a hand-built
 * expected map: the entrance value, the size, and each op's attribute, axis, expression, attribute
 * flag and level, read in step through getNextOp on both maps.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import com.sun.org.apache.xml.internal.utils.ObjectVector;

import junit.framework.TestCase;

/**
 * Parser类的单元测试类
 * 
 */
public class ParserTest extends TestCase {

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * init()方法测试
	 */
	public void testInit() {

		// The parser is built before the queue is filled, so these expectations assume init()
		// reads the tokens when called; getTokenQueue hands out Token's own vector, so additions
		// go straight into it.
		Token testToken1 = new Token();
		OpMap testOPmap1 = new OpMap();
		Parser testParser1 = new Parser(testToken1,testOPmap1);
		ObjectVector tokenQueue = testToken1.getTokenQueue();
		// Tokens are written as a lexer's output would be: each "/" is its own token and "::" is
		// given as two ":" tokens.
		tokenQueue.addElement("/");
		tokenQueue.addElement("service");
		tokenQueue.addElement("/");
		// Names with "-" and "_" are expected to pass through unchanged as op expressions.
		tokenQueue.addElement("serv-iceA");

		tokenQueue.addElement("/");
		tokenQueue.addElement("similar");
		tokenQueue.addElement(":");
		tokenQueue.addElement(":");
		tokenQueue.addElement("*");

		tokenQueue.addElement("/");
		tokenQueue.addElement("opera_tionA");

		tokenQueue.addElement("/");
		tokenQueue.addElement("parent");
		tokenQueue.addElement(":");
		tokenQueue.addElement(":");
		tokenQueue.addElement("serviceB");

		tokenQueue.addElement("/");
		tokenQueue.addElement("self");
		tokenQueue.addElement(":");
		tokenQueue.addElement(":");
		tokenQueue.addElement("*");

		tokenQueue.addElement("/");
		tokenQueue.addElement("descendant");
		tokenQueue.addElement(":");
		tokenQueue.addElement(":");
		tokenQueue.addElement("*");
		// One op is expected per path step after the leading keyword, six in all, in path order.
		OpMap expectOPmap1 = new OpMap();
		Op tempOp = null;
		tempOp = new Op(1, "serv-iceA", Boolean.valueOf(false), null, 0);
		expectOPmap1.addOp(tempOp);
		tempOp = new Op(1, "*", Boolean.valueOf(false), null, 1);
		expectOPmap1.addOp(tempOp);
		tempOp = new Op(2, "opera_tionA", Boolean.valueOf(false), null, 0);
		expectOPmap1.addOp(tempOp);
		tempOp = new Op(1, "serviceB", Boolean.valueOf(false), null, 0);
		expectOPmap1.addOp(tempOp);
		tempOp = new Op(1, "*", Boolean.valueOf(false), null, 8);
		expectOPmap1.addOp(tempOp);
		tempOp = new Op(4, "*", Boolean.valueOf(false), null, 0);
		expectOPmap1.addOp(tempOp);
		// Entrance 1 is expected for this path, which starts with the service keyword.
		expectOPmap1.setEntrance(1);
		try {
			// A failure in init() is only printed, so it shows up through the assertions below
			// rather than as an error.
			testParser1.init();
		} catch (Exception e) {
			System.err.println(e);
		}

		Op expectTempOp = null;
		Op testTempOp = null;
		assertEquals("opmap1.entrance", expectOPmap1.getEntrance(), testOPmap1
				.getEntrance());
		// If the sizes differ, this assertion fails first and the loop never runs, so getNextOp is
		// not called past the end of the shorter map.
		assertEquals("opmap1.size", expectOPmap1.getSize(), testOPmap1.getSize());
		for (int i = 0; i != testOPmap1.getSize(); i++) {
			// The comparison pairs ops by position, relying on getNextOp walking each map in the
			// order the ops were added.
			expectTempOp = expectOPmap1.getNextOp();
			testTempOp = testOPmap1.getNextOp();
			assertEquals("opmap1 No." + i + "Attribute", expectTempOp
					.getAttribute(), testTempOp.getAttribute());
			assertEquals("opmap1 No." + i + "Axis", expectTempOp.getAxis(),
					testTempOp.getAxis());
			assertEquals("opmap1 No." + i + "Expr", expectTempOp.getExpr(),
					testTempOp.getExpr());
			assertEquals("opmap1 No." + i + "IsAttribute", expectTempOp
					.getIsAttribute(), testTempOp.getIsAttribute());
			assertEquals("opmap1 No." + i + "Level", expectTempOp.getLevel(),
					testTempOp.getLevel());
		}

		// The second case spells the same path with the abbreviations "..", "." and "//" instead
		// of parent::, self:: and descendant::, and its expected ops match the first case apart
		// from the names.
		Token testToken2 = new Token();
		OpMap testOPmap2 = new OpMap();
		Parser testParser2 = new Parser(testToken2,testOPmap2);
		ObjectVector tokenQueue1 = testToken2.getTokenQueue();
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("service");
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("serviceA");
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("similar");
		tokenQueue1.addElement(":");
		tokenQueue1.addElement(":");
		tokenQueue1.addElement("*");
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("operationA");

		// ".." followed by "/serviceB" is expected to yield the single op that parent::serviceB
		// yields in the first case.
		tokenQueue1.addElement("/");
		tokenQueue1.addElement(".");
		tokenQueue1.addElement(".");
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("serviceB");

		tokenQueue1.addElement("/");
		tokenQueue1.addElement(".");

		tokenQueue1.addElement("/");
		tokenQueue1.addElement("*");
		// "//" arrives as two "/" tokens and, with "*", is expected to give the same op as
		// descendant::* in the first case.
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("/");
		tokenQueue1.addElement("*");
		OpMap expectOPmap2 = new OpMap();
		tempOp = new Op(1, "serviceA", Boolean.valueOf(false), null, 0);
		expectOPmap2.addOp(tempOp);
		tempOp = new Op(1, "*", Boolean.valueOf(false), null, 1);
		expectOPmap2.addOp(tempOp);
		tempOp = new Op(2, "operationA", Boolean.valueOf(false), null, 0);
		expectOPmap2.addOp(tempOp);
		tempOp = new Op(1, "serviceB", Boolean.valueOf(false), null, 0);
		expectOPmap2.addOp(tempOp);
		tempOp = new Op(1, "*", Boolean.valueOf(false), null, 8);
		expectOPmap2.addOp(tempOp);
		tempOp = new Op(4, "*", Boolean.valueOf(false), null, 0);
		expectOPmap2.addOp(tempOp);
		expectOPmap2.setEntrance(1);
		try {
			testParser2.init();
		} catch (Exception e) {
			System.err.println(e);
		}

		assertEquals("opmap2.entrance", expectOPmap2.getEntrance(),
				testOPmap2.getEntrance());
		assertEquals("opmap2.size", expectOPmap2.getSize(), testOPmap2.getSize());
		for (int i = 0; i != testOPmap2.getSize(); i++) {
			expectTempOp = expectOPmap2.getNextOp();
			testTempOp = testOPmap2.getNextOp();
			assertEquals("opmap2 No." + i + "Attribute", expectTempOp
					.getAttribute(), testTempOp.getAttribute());
			assertEquals("opmap2 No." + i + "Axis", expectTempOp.getAxis(),
					testTempOp.getAxis());
			assertEquals("opmap2 No." + i + "Expr", expectTempOp.getExpr(),
					testTempOp.getExpr());
			assertEquals("opmap2 No." + i + "IsAttribute", expectTempOp
					.getIsAttribute(), testTempOp.getIsAttribute());
			assertEquals("opmap2 No." + i + "Level", expectTempOp.getLevel(),
					testTempOp.getLevel());
		}

		// The third case starts with the class keyword and adds a bracketed predicate to one step.
		Token testToken3 = new Token();
		OpMap testOPmap3 = new OpMap();
		Parser testParser3 = new Parser(testToken3,testOPmap3);
		ObjectVector tokenQueue2 = testToken3.getTokenQueue();
		tokenQueue2.addElement("/");
		tokenQueue2.addElement("class");
		tokenQueue2.addElement("/");
		tokenQueue2.addElement("classA");

		tokenQueue2.addElement("/");
		tokenQueue2.addElement("extend");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement("*");

		tokenQueue2.addElement("/");
		tokenQueue2.addElement("child");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement("*");
		// The predicate "[@para=abc]" is split into bracket, "@", name, "=", value and closing
		// bracket tokens.
		tokenQueue2.addElement("[");
		tokenQueue2.addElement("@");
		tokenQueue2.addElement("para");
		tokenQueue2.addElement("=");
		tokenQueue2.addElement("abc");
		tokenQueue2.addElement("]");

		tokenQueue2.addElement("/");
		tokenQueue2.addElement("ancestor");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement(":");
		tokenQueue2.addElement("*");
		OpMap expectOPmap3 = new OpMap();
		tempOp = new Op(1, "classA", Boolean.valueOf(false), null, 0);
		expectOPmap3.addOp(tempOp);
		tempOp = new Op(1, "*", Boolean.valueOf(false), null, 4);
		expectOPmap3.addOp(tempOp);
		tempOp = new Op(2, "*", Boolean.valueOf(false), null, 0);
		expectOPmap3.addOp(tempOp);
		// The predicate is expected as its own op right after its step, sharing that step's first
		// constructor value 2, with the flag true, attribute "para" and expression "abc".
		tempOp = new Op(2, "abc", Boolean.valueOf(true), "para", 0);
		expectOPmap3.addOp(tempOp);
		tempOp = new Op(6, "*", Boolean.valueOf(false), null, 0);
		expectOPmap3.addOp(tempOp);
		// Entrance 0 is expected for this class path, against 1 for both service paths.
		expectOPmap3.setEntrance(0);
		try {
			testParser3.init();
		} catch (Exception e) {
			System.err.println(e);
		}

		assertEquals("opmap3.entrance", expectOPmap3.getEntrance(),
				testOPmap3.getEntrance());
		assertEquals("opmap3.size", expectOPmap3.getSize(), testOPmap3.getSize());
		for (int i = 0; i != testOPmap3.getSize(); i++) {
			expectTempOp = expectOPmap3.getNextOp();
			testTempOp = testOPmap3.getNextOp();
			assertEquals("opmap3 No." + i + "Attribute", expectTempOp
					.getAttribute(), testTempOp.getAttribute());
			assertEquals("opmap3 No." + i + "Axis", expectTempOp.getAxis(),
					testTempOp.getAxis());
			assertEquals("opmap3 No." + i + "Expr", expectTempOp.getExpr(),
					testTempOp.getExpr());
			assertEquals("opmap3 No." + i + "IsAttribute", expectTempOp
					.getIsAttribute(), testTempOp.getIsAttribute());
			assertEquals("opmap3 No." + i + "Level", expectTempOp.getLevel(),
					testTempOp.getLevel());
		}
	}
}
