/*
 * Checks OpMap.getStepCode on hand-built Op lists that follow the three expressions in LexerTest.
 * It also checks that the cursor reports the end after the last Op is read. Each list is filled
 * before its entrance is set, which works because only getStepCode reads the entrance.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import junit.framework.TestCase;

public class OpmapTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testGetStepCode() {
		OpMap opmap1 = new OpMap();
		Op opTemp = null;
		// Arguments are level, expression, attribute flag, attribute name and axis. The flag is
		// passed boxed because Op stores a Boolean.
		opTemp= new Op(1, "serv-iceA", Boolean.valueOf(false), null, 0);
		opmap1.addOp(opTemp);
		opTemp= new Op(1, "*", Boolean.valueOf(false), null, 1);
		opmap1.addOp(opTemp);
		opTemp= new Op(2, "opera_tionA", Boolean.valueOf(false), null, 0);
		opmap1.addOp(opTemp);
		opTemp= new Op(1, "serviceB", Boolean.valueOf(false), null, 0);
		opmap1.addOp(opTemp);
		opTemp= new Op(1, "*", Boolean.valueOf(false), null, 8);
		opmap1.addOp(opTemp);
		opTemp= new Op(4, "*", Boolean.valueOf(false), null, 0);
		opmap1.addOp(opTemp);
		opmap1.setEntrance(OpCodes.SERVICE_ENTRANCE);
        assertEquals("opmap1.step0", OpCodes.SERVICE_SETP, opmap1.getStepCode(0));
        assertEquals("opmap1.step1", OpCodes.SERVICE_SIMILAR_SETP, opmap1.getStepCode(1));
        assertEquals("opmap1.step2", OpCodes.SERVICE_TO_OPERATION_SETP, opmap1.getStepCode(2));
        assertEquals("opmap1.step3", OpCodes.SERVICE_OPERATION_TO_SERVICE_SETP, opmap1.getStepCode(3));
        assertEquals("opmap1.step4", OpCodes.SERVICE_SELF_SETP, opmap1.getStepCode(4));
        assertEquals("opmap1.step5", OpCodes.SERVICE_DESCENDANT_SETP, opmap1.getStepCode(5));
		// Same levels and axes as opmap1 with different names, so the expected codes are
		// identical; getStepCode never reads the expression.
		OpMap opmap2 = new OpMap();
		opTemp = new Op(1, "serviceA", Boolean.valueOf(false), null, 0);
		opmap2.addOp(opTemp);
		opTemp = new Op(1, "*", Boolean.valueOf(false), null, 1);
		opmap2.addOp(opTemp);
		opTemp = new Op(2, "operationA", Boolean.valueOf(false), null, 0);
		opmap2.addOp(opTemp);
		opTemp = new Op(1, "serviceB", Boolean.valueOf(false), null, 0);
		opmap2.addOp(opTemp);
		opTemp = new Op(1, "*", Boolean.valueOf(false), null, 8);
		opmap2.addOp(opTemp);
		opTemp = new Op(4, "*", Boolean.valueOf(false), null, 0);
		opmap2.addOp(opTemp);
		opmap2.setEntrance(OpCodes.SERVICE_ENTRANCE);
        assertEquals("opmap2.step0", OpCodes.SERVICE_SETP, opmap2.getStepCode(0));
        assertEquals("opmap2.step1", OpCodes.SERVICE_SIMILAR_SETP, opmap2.getStepCode(1));
        assertEquals("opmap2.step2", OpCodes.SERVICE_TO_OPERATION_SETP, opmap2.getStepCode(2));
        assertEquals("opmap2.step3", OpCodes.SERVICE_OPERATION_TO_SERVICE_SETP, opmap2.getStepCode(3));
        assertEquals("opmap2.step4", OpCodes.SERVICE_SELF_SETP, opmap2.getStepCode(4));
        assertEquals("opmap2.step5", OpCodes.SERVICE_DESCENDANT_SETP, opmap2.getStepCode(5));
		OpMap opmap3 = new OpMap();
		opTemp = new Op(1, "classA", Boolean.valueOf(false), null, 0);
		opmap3.addOp(opTemp);
		opTemp = new Op(1, "*", Boolean.valueOf(false), null, 4);
		opmap3.addOp(opTemp);
		// The level changes from 1 to 2 here, so the axis value 0 is never read and the level test
		// alone decides the code.
		opTemp = new Op(2, "*", Boolean.valueOf(false), null, 0);
		opmap3.addOp(opTemp);
		// The level is the same as the previous Op and the flag is set, so getStepCode takes the
		// attribute branch. The expected CLASS_OPERATION_ATTRIBUTE_SETP (26) is the code that
		// branch gives for the class operation level.
		opTemp = new Op(2, "abc", Boolean.valueOf(true), "para", 0);
		opmap3.addOp(opTemp);
		// Level 6 differs from the previous 2, so the descendant-range switch decides, and the
		// test expects the operation ancestor code.
		opTemp = new Op(6, "*", Boolean.valueOf(false), null, 0);
		opmap3.addOp(opTemp);
		opmap3.setEntrance(OpCodes.CLASS_ENTRANCE);
        assertEquals("opmap3.step0", OpCodes.CLASS_SETP, opmap3.getStepCode(0));
        assertEquals("opmap3.step1", OpCodes.CLASS_EXTEND_SETP, opmap3.getStepCode(1));
        assertEquals("opmap3.step2", OpCodes.CLASS_TO_OPERATION_SETP, opmap3.getStepCode(2));
        assertEquals("opmap3.step3", OpCodes.CLASS_OPERATION_ATTRIBUTE_SETP, opmap3.getStepCode(3));
        assertEquals("opmap3.step4", OpCodes.CLASS_OPERATION_ANCESTOR_SETP, opmap3.getStepCode(4));
	}

	/**
	 * One getNextOp call on a one-Op map moves the cursor from 0 to 1, which equals the size, so
	 * isEnd turns true.
	 */
	public void testIsEndOnceEveryOpIsRead() {
		OpMap opmap = new OpMap();
		opmap.addOp(new Op(1, "*", Boolean.valueOf(false), null, 0));
		assertFalse(opmap.isEnd());
		opmap.getNextOp();
		assertTrue(opmap.isEnd());
	}
}
