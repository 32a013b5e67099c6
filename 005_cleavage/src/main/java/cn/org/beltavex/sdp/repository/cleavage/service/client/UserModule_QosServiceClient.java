/*
 * Sends one blocking call of userModule_QosTransition to the UserModule_QosService endpoint with
 * seven fixed string arguments and prints the reply.
 */
package cn.org.beltavex.sdp.repository.cleavage.service.client;

import javax.xml.namespace.QName;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

public class UserModule_QosServiceClient {
	public static void main(String[] args) throws Exception {
		RPCServiceClient serviceClient = new RPCServiceClient();

		Options options = serviceClient.getOptions();

		// the Axis2 services address comes from the system property sdp.axis2.services
		EndpointReference targetEPR = new EndpointReference(System.getProperty("sdp.axis2.services",
				"http://localhost:8080/axis2/services") + "/UserModule_QosService");

		options.setTo(targetEPR);

		Object[] opArgs = new Object[] { "1", "serviceName1", "service_URL1", "operationName1", "2", "0",
				"1000-01-01 00:00:00" };

		// The reply is converted to a boolean through this return-type array. invokeBlocking
		// returns an Object array whose first slot holds that value.
		Class[] classes = new Class[] { boolean.class };

		QName opName = new QName("http://service.cleavage.repository.sdp.beltavex.org.cn", "userModule_QosTransition");

		// 调用
		System.out.println(serviceClient.invokeBlocking(opName, opArgs, classes)[0]);

	}
}
