/*
 * Holds process-wide endpoint addresses for deploying, undeploying and invoking web services and
 * BPMN processes, plus monitor and user-control addresses and a simple login state. The addresses
 * start from built-in defaults, and calling resolve on any instance overwrites the shared static
 * fields from a classpath config.xml. Until resolve has run, the getters return those defaults.
 * login and logout change the shared flag and user name that isLogin and getUserName read.
 */
package cn.org.beltavex.sdp.serviceCloud.servicesAPI;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Resolution {
	

	/**
	 * Every field is static, so all callers share one copy, and changes made by resolve or login
	 * are seen everywhere.
	 */
	static String webServiceDeployAddr = "http://192.168.3.242:8192/deploy/";
	
	static String webServiceUndeployAddr = "http://192.168.3.242:8192/undeploy/";
	
	static String webServiceInvokeAddr = "http://192.168.3.220:8192/WebServiceInvoke/";
	
	static String rendaNiaAddr = "http://192.168.3.242:8192/appengine/BPMNDeployment/";

	static String bpmnUndeployAddr = "http://192.168.3.242:8192/appengine/BPMNUndeployment/";

	static String bpmnInvokeAddr = "http://192.168.3.242:8192/appengine/BPMNExecute/";

	static String bpmnMonitorInfo = "http://192.168.3.242:8192/appengine/BPMNMonitorInfoFeedbackReceiver/";

	static String userControlAddr = "http://192.168.3.172:8192/Authentication/userControl/";
	
	/**
	 * Starts false while userName already has a value, so getUserName returns a name before any
	 * login call.
	 */
	static boolean login = false;
	static String userName ="user1";
	public static String getUserName() {
		return userName;
	}


	public static String getWebServiceDeployAddr() {
		return webServiceDeployAddr;
	}
	public static String getWebServiceUndeployAddr() {
		return webServiceUndeployAddr;
	}
	public static String getWebServiceInvokeAddr() {
		return webServiceInvokeAddr;
	}
	public static String getRendaNiaAddr() {
		return rendaNiaAddr;
	}
	public static String getBpmnUndeployAddr() {
		return bpmnUndeployAddr;
	}

	public static String getBpmnInvokeAddr() {
		return bpmnInvokeAddr;
	}

	public static String getBpmnMonitorInfo() {
		return bpmnMonitorInfo;
	}

	public void resolve() throws Exception {
		// 构建dom树
		DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		// Loaded by absolute classpath path; if the resource is absent the stream is null and
		// parse throws.
		InputStream is = getClass().getResourceAsStream("/cn/org/beltavex/sdp/serviceCloud/servicesAPI/config.xml");
		Document doc = builder.parse(is);
		is.close();
		// Only the first webService and first bpmn elements are read. A missing element or child
		// makes a later lookup throw, leaving any addresses assigned before it already changed.
		Element webService = (Element) doc.getDocumentElement()
				.getElementsByTagName("webService").item(0);
		Element bpmn = (Element) doc.getDocumentElement()
				.getElementsByTagName("bpmn").item(0);
		
		// webService的部署、卸载和调用地址
		webServiceDeployAddr = webService
				.getElementsByTagName("webServiceDeploy").item(0)
				.getTextContent();
		webServiceUndeployAddr = webService
				.getElementsByTagName("webServiceUndeploy").item(0)
				.getTextContent();
		webServiceInvokeAddr = webService
				.getElementsByTagName("webServiceInvoke").item(0)
				.getTextContent();
		
		// BPMN的部署、卸载和调用地址
		rendaNiaAddr = bpmn.getElementsByTagName("rendaNia")
				.item(0).getTextContent();
		bpmnUndeployAddr = bpmn.getElementsByTagName("bpmnUndeploy")
		.item(0).getTextContent();
		bpmnInvokeAddr = bpmn.getElementsByTagName("bpmnInvoke")
				.item(0).getTextContent();
		// BPMN的监控地址
		bpmnMonitorInfo = bpmn.getElementsByTagName(
				"bpmnMonitor").item(0).getTextContent();
		// 用户控制地址
		userControlAddr = bpmn.getElementsByTagName(
				"userControlAddr").item(0).getTextContent();
	
	}

	public static void login(String name){
		login = true;
		userName = name;
	}
	
	public static void logout(){
		login = false;
		// After logout, getUserName returns null rather than the initial name.
		userName = null;
	}
	
	
	public static boolean isLogin(){
		return login;
	}

	public static String getUserControlAddr() {
		return userControlAddr;
	}

	
}
