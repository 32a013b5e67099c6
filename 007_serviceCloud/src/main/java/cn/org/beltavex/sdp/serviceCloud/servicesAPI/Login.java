package cn.org.beltavex.sdp.serviceCloud.servicesAPI;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * Signs in and out at the user-control server (Resolution.getUserControlAddr()); the outcome is
 * kept in Resolution's login state.
 */
public class Login {

	static final String NAMESPACE = "http://servicesAPI.serviceCloud.sdp.beltavex.org.cn";

	/**
	 * @return true when the server accepts the user name and password
	 */
	public static boolean login(String userName, String password) throws AxisFault {
		OMElement response = invoke("login", new Object[] { userName, password });
		boolean accepted = "true".equals(response.getFirstElement().getText());
		if (accepted) {
			Resolution.login(userName);
		} else {
			// a refused sign-in ends any earlier session
			Resolution.logout();
		}
		return accepted;
	}

	public static void logout(String userName) throws AxisFault {
		invoke("logout", new Object[] { userName });
		Resolution.logout();
	}

	private static OMElement invoke(String operation, Object[] args) throws AxisFault {
		RPCServiceClient client = new RPCServiceClient();
		Options options = client.getOptions();
		options.setTo(new EndpointReference(Resolution.getUserControlAddr()));
		return client.invokeBlocking(new QName(NAMESPACE, operation), args);
	}
}
