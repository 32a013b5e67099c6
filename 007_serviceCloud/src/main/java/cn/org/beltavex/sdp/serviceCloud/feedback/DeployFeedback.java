/*
 * Wraps a deployment result from a deploy engine into four fields: service ID, service name, a
 * success flag and a result message. Three constructors fill these fields from a plain failure
 * message, an Axiom OMElement or a DOM Document, and the getters only read them back.
 */
package cn.org.beltavex.sdp.serviceCloud.feedback;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeployFeedback {
	
	/**
	 * Fields start empty or false, so any value a constructor does not set keeps this default.
	 */
	String serviceName = "";
	String serviceID = "";
	String deployResultInfo = "";
	boolean isSuccessful = false;
	/**
	 * for BPMN
	 * 
	 * @param info
	 *            输出信息 处理失败时
	 */
	public DeployFeedback(String info) {
		this.serviceID = "";
		this.serviceName = "";
		this.deployResultInfo = info;
		this.isSuccessful = false;
	}

	/**
	 * for BPMN
	 * 
	 * @param feedback
	 *            BPMN引擎返回
	 */
	public DeployFeedback(OMElement feedback) {
		System.out.println(feedback);
		try {
		// If the serviceID child is missing, getFirstChildWithName yields null and getText throws;
		// the catch keeps the empty default. The other children have no such guard, so a missing
		// one throws out of the constructor.
		this.serviceID = feedback.getFirstChildWithName(new QName("serviceID")).getText();
		}catch(Exception e){
			// serviceID 可能不存在，保持默认值
		}
		this.serviceName = feedback.getFirstChildWithName(new QName("serviceName")).getText();
		// Only the exact text "true" counts as success; "TRUE" or " true" give false.
		if (feedback.getFirstChildWithName(new QName("isSuccessful")).getText().equals("true")) {
			this.isSuccessful = true;
		} else {
			this.isSuccessful = false;
		}
		this.deployResultInfo = feedback.getFirstChildWithName(new QName("deployResultInfo")).getText();
	}

	/**
	 * for webService
	 * 
	 * @param doc
	 *            webService发布引擎返回
	 */
	public DeployFeedback(Document doc) {
		Element ele = doc.getDocumentElement();
		// Takes the first matching descendant at any depth; item(0) is null when there is none,
		// and getTextContent then throws.
		this.serviceID = ele.getElementsByTagName("serviceID").item(0).getTextContent();
		this.serviceName = ele.getElementsByTagName("serviceName").item(0).getTextContent();
		if (ele.getElementsByTagName("isSuccessful").item(0).getTextContent().equals("true")) {
			this.isSuccessful = true;
		} else {
			this.isSuccessful = false;
		}
	}

	/**
	 * 获取服务名称
	 * 
	 * @return 服务名称
	 */
	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * 获取服务ID
	 * 
	 * @return 服务ID
	 */
	public String getServiceID() {
		return this.serviceID;
	}

	/**
	 * 服务是否成功部署
	 * 
	 * @return true if the deployment is successful
	 */
	public boolean isSuccessful() {
		return this.isSuccessful;
	}

	/**
	 * 获取服务部署结果信息
	 * 
	 * @return 服务部署结果信息
	 */
	public String getResultInfo() {
		return this.deployResultInfo;
	}
}
