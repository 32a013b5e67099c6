/*
 * Checks that DeployFeedback, built from a failed rendaNia reply without a serviceID element,
 * gives an empty service id but still reads the name, the false flag and the result message.
 */
package cn.org.beltavex.sdp.serviceCloud.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.apache.axiom.om.util.AXIOMUtil;
import org.junit.Test;

public class DeployFeedbackTest {

	@Test
	public void engineReplyWithoutServiceIdKeepsEmptyId() throws Exception {
		// Same shape as the stub engine's answer when the deployed content does not parse as XML.
		DeployFeedback feed = new DeployFeedback(AXIOMUtil.stringToOM(
				"<rendaNiaResponse><serviceName>order.bpmn</serviceName><isSuccessful>false</isSuccessful>"
						+ "<deployResultInfo>Content is not allowed in prolog.</deployResultInfo></rendaNiaResponse>"));
		assertEquals("", feed.getServiceID());
		assertEquals("order.bpmn", feed.getServiceName());
		assertFalse(feed.isSuccessful());
		assertEquals("Content is not allowed in prolog.", feed.getResultInfo());
	}
}
