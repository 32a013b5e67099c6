package cn.org.beltavex.sdp.serviceCloud.servicesAPI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

import cn.org.beltavex.sdp.serviceCloud.feedback.DeployFeedback;

/**
 * The deploy calls offered to clients such as the Eclipse action.
 */
public class ExposedInterfaces {

	/**
	 * Sends a BPMN file, with the signed-in user's name, to the BPMN application engine at
	 * Resolution.getRendaNiaAddr().
	 * 
	 * @return the engine's answer, or a failure when nobody is signed in
	 */
	public static DeployFeedback rendaNia(File file) throws IOException {
		if (!Resolution.isLogin()) {
			return new DeployFeedback("not logged in");
		}
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		RPCServiceClient client = new RPCServiceClient();
		Options options = client.getOptions();
		options.setTo(new EndpointReference(Resolution.getRendaNiaAddr()));
		OMElement response = client.invokeBlocking(new QName(Login.NAMESPACE, "rendaNia"),
				new Object[] { Resolution.getUserName(), file.getName(), content });
		return new DeployFeedback(response);
	}
}
