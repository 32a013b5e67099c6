/*
 * Calls four operations of a remote Axis2 RPC service at a caller-given endpoint and turns each
 * reply into Java values. Every public method builds its own RPCServiceClient and points it at
 * deployedUrl. It then invokes one operation by qualified name with positional arguments and keeps
 * the text of the response's last child element. String replies are split on '$' characters into
 * arrays, while the numeric methods parse the text directly and keep -1 when no child was read.
 * The main method runs all four calls once against an address taken from a system property.
 */
package cn.org.beltavex.sdp.repository.cleavage.service.client;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

public class ServiceForBusServiceClient {
	public ServiceForBusServiceClient() {
	}

	/**
	 * Returns the '$'-separated parts of the reply text, so a reply "a$b" yields {"a", "b"}. No
	 * state is kept between calls because each invocation creates a fresh client.
	 */
	public String[] getWsdlUrlByServiceName(String serviceName, String deployedUrl) {
		RPCServiceClient client = null;
		try {
			client = new RPCServiceClient();
			Options options = client.getOptions();
			EndpointReference targetEPR = new EndpointReference(deployedUrl);
			options.setTo(targetEPR);
		} catch (AxisFault e) {
			e.printStackTrace();
		}

		Object[] opArgs = new Object[] { serviceName };

		QName opName = new QName("http://service.cleavage.repository.sdp.beltavex.org.cn", "getWsdlUrlByServiceName");

		String result = null;// 调用返回的结果
		try {
			// invokeBlocking waits for the reply. The loop below overwrites result with each
			// child's text, so only the text of the last child element is kept.
			OMElement response = client.invokeBlocking(opName, opArgs);

			Iterator iter = response.getChildElements();

			while (iter.hasNext()) {
				OMElement returnData = (OMElement) iter.next();

				result = returnData.getText();
			}

		} catch (AxisFault e) {
			e.printStackTrace();
		}
		String[] results = result.split("\\$");

		return results;
	}

	/**
	 * Sends the WSDL URL and operation name in that order and parses the reply text as a long. The
	 * result stays -1 when the response has no child elements or the call raises an AxisFault.
	 */
	public long getAvgResponseTime(String wsdlUrl, String operation, String deployedUrl) {
		RPCServiceClient client = null;
		try {
			client = new RPCServiceClient();
			Options options = client.getOptions();
			EndpointReference targetEPR = new EndpointReference(deployedUrl);
			options.setTo(targetEPR);
		} catch (AxisFault e) {
			e.printStackTrace();
		}

		Object[] opArgs = new Object[] { wsdlUrl, operation };

		QName opName = new QName("http://service.cleavage.repository.sdp.beltavex.org.cn", "getAvgResponseTime");

		long result = -1;// 调用返回的结果, -1 if the call fails
		try {
			OMElement response = client.invokeBlocking(opName, opArgs);

			Iterator iter = response.getChildElements();

			while (iter.hasNext()) {
				OMElement returnData = (OMElement) iter.next();

				result = Long.parseLong(returnData.getText());
			}

		} catch (AxisFault e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Uses the same request shape as getAvgResponseTime, but parses the reply as a double, so
	 * "0.95" gives 0.95 and -1 remains the fallback.
	 */
	public double getAvailRatio(String wsdlUrl, String operation, String deployedUrl) {
		RPCServiceClient client = null;
		try {
			client = new RPCServiceClient();
			Options options = client.getOptions();
			EndpointReference targetEPR = new EndpointReference(deployedUrl);
			options.setTo(targetEPR);
		} catch (AxisFault e) {
			e.printStackTrace();
		}

		Object[] opArgs = new Object[] { wsdlUrl, operation };

		QName opName = new QName("http://service.cleavage.repository.sdp.beltavex.org.cn", "getAvailRatio");

		double result = -1;// 调用返回的结果, -1 if the call fails
		try {
			OMElement response = client.invokeBlocking(opName, opArgs);

			Iterator iter = response.getChildElements();

			while (iter.hasNext()) {
				OMElement returnData = (OMElement) iter.next();

				result = Double.parseDouble(returnData.getText());
			}

		} catch (AxisFault e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Splits the reply on '$' and parses each piece as a double, so "4.0$3.5" becomes {4.0, 3.5}.
	 * String.split drops trailing empty pieces, so "4.0$" gives a one-element array. A piece that
	 * is not a number makes Double.parseDouble throw NumberFormatException, which this method does
	 * not catch.
	 */
	public double[] getFeedBacks(String wsdlUrl, String deployedUrl) {
		RPCServiceClient client = null;
		try {
			client = new RPCServiceClient();
			Options options = client.getOptions();
			EndpointReference targetEPR = new EndpointReference(deployedUrl);
			options.setTo(targetEPR);
		} catch (AxisFault e) {
			e.printStackTrace();
		}

		Object[] opArgs = new Object[] { wsdlUrl };

		QName opName = new QName("http://service.cleavage.repository.sdp.beltavex.org.cn", "getFeedBacks");

		String result = null;// 调用返回的结果
		try {
			OMElement response = client.invokeBlocking(opName, opArgs);

			Iterator iter = response.getChildElements();

			while (iter.hasNext()) {
				OMElement returnData = (OMElement) iter.next();

				result = returnData.getText();
			}

		} catch (AxisFault e) {
			e.printStackTrace();
		}
		String[] results = result.split("\\$");

		double[] resultDoubles = new double[results.length];
		for (int i = 0; i < results.length; i++) {
			resultDoubles[i] = Double.parseDouble(results[i]);
		}

		return resultDoubles;
	}

	/**
	 * Calls each operation once with sample arguments against the address from the
	 * sdp.axis2.services property and prints the scalar result or the first array element.
	 */
	public static void main(String[] args) {
		ServiceForBusServiceClient sbclient = new ServiceForBusServiceClient();

		String serviceName = "excedentsoap";
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		String operation = "ModifyDomain";
		// the Axis2 services address comes from the system property sdp.axis2.services
		String deployedUrl = System.getProperty("sdp.axis2.services", "http://localhost:8080/axis2/services") + "/ServiceForBusService";

		System.out.println(sbclient.getWsdlUrlByServiceName(serviceName, deployedUrl)[0]);
		System.out.println(sbclient.getAvailRatio(wsdlUrl, operation, deployedUrl));
		System.out.println(sbclient.getAvgResponseTime(wsdlUrl, operation, deployedUrl));
		System.out.println(sbclient.getFeedBacks(wsdlUrl, deployedUrl)[0]);

	}

}
