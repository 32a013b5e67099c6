/*
 * Exercises a remote Axis2 RPC web service whose operations (save, get, getById, getAll,
 * getByName, delete, clear) live in one XML namespace, by calling them with fixed sample
 * arguments. The main entry point builds one client aimed at a configurable endpoint and runs
 * every operation on it in a set order, printing the text of the response elements. Multi-record
 * replies are read as a flat run of child elements, ten per record, first counted and then copied
 * into a string array. The instance method getUrlByName builds its own client against a
 * caller-given endpoint, runs getByName, and returns one field of the first matching record.
 */
package cn.org.beltavex.sdp.repository.service.client;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

@SuppressWarnings ("all")
public class ServiceServiceClient {
	// Shares a single client across all calls, so the endpoint set on its options applies to each
	// of them; an AxisFault raised while building the client is printed and ends the run before
	// any operation is sent.
	public static void main(String[] args) {
		try {
			RPCServiceClient client = new RPCServiceClient();
			Options options = client.getOptions();
			// the Axis2 services address comes from the system property sdp.axis2.services
			EndpointReference targetEPR = new EndpointReference(System.getProperty(
					"sdp.axis2.services", "http://localhost:8080/axis2/services") + "/ServiceService");
			options.setTo(targetEPR);
			// Save runs first so that the later get, lookup and delete calls have a record to act
			// on.
			invokeSaveOperation(client);
			invokeGetOperation(client);
			invokeGetByIdOperation(client);
			invokeGetAllOperation(client);
			invokeGetByNameOperation(client);
			invokeDeleteOperation(client);
			invokeClearOperation(client);
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}

	// Sends nine positional string arguments and prints the text of the first child element of the
	// reply.
	private static void invokeSaveOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1", "serviceName",
				"description", "url", "additionalInfo", "wsdlUrl", "wsdlPath",
				"1", "userName" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"save");
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			System.out.println(response.getFirstElement().getText());
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeGetOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1", "url" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"get");
		// Holds at most ten values; a reply with more than ten child elements would overflow this
		// array with ArrayIndexOutOfBoundsException.
		String[] result = new String[10];
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			int i = 0;
			// Copies each child element's text in document order and advances the slot index once
			// per element.
			for (Iterator iter = response.getChildElements(); iter.hasNext(); i++) {
				result[i] = ((OMElement) iter.next()).getText();
				System.out.println(result[i]);
			}
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeGetByIdOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1", "1" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"getById");
		String[] result = new String[10];
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			int i = 0;
			for (Iterator iter = response.getChildElements(); iter.hasNext(); i++) {
				result[i] = ((OMElement) iter.next()).getText();
				System.out.println(result[i]);
			}
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeGetAllOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"getAll");
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			// Count the records; each one spans ten child elements
			int j = 0;
			// The reply must hold a multiple of ten child elements; otherwise one of these next()
			// calls runs past the end and throws NoSuchElementException, which is not an AxisFault
			// and so escapes the catch.
			for (Iterator iter = response.getChildElements(); iter.hasNext();) {
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				j++;
			}
			// Sizes the array from the count, for example twenty child elements give j = 2 and a
			// 20-slot array, while an empty reply gives a zero-length array and skips the copy
			// loop.
			String[] result = new String[10 * j];
			int i = 0;
			// Walks the elements a second time with a fresh iterator, filling one ten-slot block
			// per record, so with j = 2 the blocks start at i = 0 and i = 10.
			for (Iterator iter = response.getChildElements(); iter.hasNext(); i = i + 10) {
				result[i + 0] = ((OMElement) iter.next()).getText();
				result[i + 1] = ((OMElement) iter.next()).getText();
				result[i + 2] = ((OMElement) iter.next()).getText();
				result[i + 3] = ((OMElement) iter.next()).getText();
				result[i + 4] = ((OMElement) iter.next()).getText();
				result[i + 5] = ((OMElement) iter.next()).getText();
				result[i + 6] = ((OMElement) iter.next()).getText();
				result[i + 7] = ((OMElement) iter.next()).getText();
				result[i + 8] = ((OMElement) iter.next()).getText();
				result[i + 9] = ((OMElement) iter.next()).getText();
				// Prints only the third value of each record, so with two records it prints
				// result[2] and result[12].
				System.out.println(result[i + 2]);
			}
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeGetByNameOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1", "serviceName" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"getByName");
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			// Count the records; each one spans ten child elements
			int j = 0;
			for (Iterator iter = response.getChildElements(); iter.hasNext();) {
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				j++;
			}
			String[] result = new String[10 * j];
			int i = 0;
			// Same two-pass parse as getAll; only the operation name and the name argument differ.
			for (Iterator iter = response.getChildElements(); iter.hasNext(); i = i + 10) {
				result[i + 0] = ((OMElement) iter.next()).getText();
				result[i + 1] = ((OMElement) iter.next()).getText();
				result[i + 2] = ((OMElement) iter.next()).getText();
				result[i + 3] = ((OMElement) iter.next()).getText();
				result[i + 4] = ((OMElement) iter.next()).getText();
				result[i + 5] = ((OMElement) iter.next()).getText();
				result[i + 6] = ((OMElement) iter.next()).getText();
				result[i + 7] = ((OMElement) iter.next()).getText();
				result[i + 8] = ((OMElement) iter.next()).getText();
				result[i + 9] = ((OMElement) iter.next()).getText();
				System.out.println(result[i + 2]);
			}
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeDeleteOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1", "url" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"delete");
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			System.out.println(response.getFirstElement().getText());
			// Saves the sample record again after the delete, so the clear that follows in main
			// still has data to remove.
			invokeSaveOperation(client);
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	private static void invokeClearOperation(RPCServiceClient client) {
		Object[] opArgs = new Object[] { "1" };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"clear");
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			System.out.println(response.getFirstElement().getText());
		} catch (AxisFault e) {
			e.printStackTrace();
		}
	}
	// Returns the fifth text value (index 4) of the first record in the getByName reply for
	// serviceName, with url used as the endpoint address.
	public String getUrlByName(String serviceName, String url) {
		RPCServiceClient client = null;
		try {
			client = new RPCServiceClient();
			Options options = client.getOptions();
			EndpointReference targetEPR = new EndpointReference(url);
			options.setTo(targetEPR);
		} catch (AxisFault e1) {
			e1.printStackTrace();
		}
		Object[] opArgs = new Object[] { "1", serviceName };
		QName opName = new QName("http://service.repository.sdp.beltavex.org.cn",
				"getByName");
		// Stays null if invokeBlocking throws, which the final return relies on.
		String[] result = null;
		try {
			OMElement response = client.invokeBlocking(opName,
					opArgs);
			// Count the records; each one spans ten child elements
			int j = 0;
			for (Iterator iter = response.getChildElements(); iter.hasNext();) {
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				iter.next();
				j++;
			}
			result = new String[10 * j];
			int i = 0;
			// Fills one ten-value block per record, so result[4] always comes from the first
			// block.
			for (Iterator iter = response.getChildElements(); iter.hasNext(); i = i + 10) {
				result[i + 0] = ((OMElement) iter.next()).getText();
				result[i + 1] = ((OMElement) iter.next()).getText();
				result[i + 2] = ((OMElement) iter.next()).getText();
				result[i + 3] = ((OMElement) iter.next()).getText();
				result[i + 4] = ((OMElement) iter.next()).getText();
				result[i + 5] = ((OMElement) iter.next()).getText();
				result[i + 6] = ((OMElement) iter.next()).getText();
				result[i + 7] = ((OMElement) iter.next()).getText();
				result[i + 8] = ((OMElement) iter.next()).getText();
				result[i + 9] = ((OMElement) iter.next()).getText();
				System.out.println(result[i + 2]);
			}
		} catch (AxisFault e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the call succeeded, releasing the transport and the client
			// before returning.
			try {
				client.cleanupTransport();
				client.cleanup();
			} catch (AxisFault e) {
				e.printStackTrace();
			}
		}
		// null when the call failed or no record has that name
		return result == null || result.length == 0 ? null : result[4];
	}
}
