/*
 * Answers queries about registered services, operations, QoS records, feedback and prices by
 * reading repository tables and reducing the rows to a string or a number. Each public method
 * first calls serviceInit, then opens one session at a time, reads, and closes it before opening
 * the next. Lookups by wsdlUrl first resolve a ServiceTBean, and its id then selects operations,
 * feedback rows or a price. Lists are returned as one string joined with "$". Session getters
 * print any opening exception and return null.
 */
package cn.org.beltavex.sdp.repository.cleavage.service;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.entity.FeedBackTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationQosTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServicePriceTBean;
import cn.org.beltavex.sdp.repository.cleavage.session.FeedBackSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationQosSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServicePriceSession;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.session.ServiceSession;
import cn.org.beltavex.sdp.repository.session.SessionFactory;
import cn.org.beltavex.sdp.repository.session.SessionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ServiceForBusService.java
 * this class provides the service for compose engine to get
 * different kind of info from cleavage module
 */
public class ServiceForBusService {
	/**
	 * Sets up the repository pool and managers and then the SQL manager, in that order; every
	 * public method calls it first, so it runs again on each query.
	 */
	private void serviceInit(){
		RepositoryConf.poolInit();
		RepositoryConf.managerInit();
		SqlManagerConf.init();		
	}
	/**
	 * Opens a session from the repository-wide SessionFactory; on any exception the trace is
	 * printed and null is returned.
	 */
	private ServiceSession getServiceSession() {
		ServiceSession session = null;
		try {
			session = (ServiceSession) SessionFactory
					.openSession(SessionType.Service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}
	/**
	 * This getter and the three below use the cleavage module's own SessionFactory and
	 * SessionType, picking the table by enum constant, and return null the same way on failure.
	 */
	private OperationQosSession getOperationQosSession(){
		OperationQosSession session = null;
		try{
			session = (OperationQosSession)cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.OperationQos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}
	private ServicePriceSession getServicePriceSession(){
		ServicePriceSession session = null;
		try{
			session = (ServicePriceSession)cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.ServicePrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}
	private OperationSession getOperationSession(){
		OperationSession session = null;
		try{
			session = (OperationSession)cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.Operation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}
	private FeedBackSession getFeedBackSession(){
		FeedBackSession session = null;
		try{
			session = (FeedBackSession)cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.FeedBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return session;
	}
	/**
	 * 
	 * @function get wsdlUrlList by serviceName
	 * @param serviceName
	 * @return wsdlUrlList concated with "$"
	 */
	public String getWsdlUrlByServiceName(String serviceName){
		// Initialisation runs before the null check, so even a rejected call sets up the pools.
		serviceInit();
		ServiceSession serviceSession = null;
		StringBuffer wsdlUrls = new StringBuffer();
		// instanceof is false for null, so a null name returns "" without opening a session.
		if(!(serviceName instanceof String))
			return wsdlUrls.toString();
		serviceSession = getServiceSession();
		List<ServiceTBean> services = new ArrayList<ServiceTBean>();
		// Each query in this class passes "1" as the first parameter and the lookup key as the
		// second.
		String[] parameters = new String[]{new Long(1).toString(), serviceName};	
		services = (List<ServiceTBean>)serviceSession.getByName(parameters);
		List<String> wsdlUrlList = new ArrayList<String>();
		// Rows with no WSDL URL are skipped, so they leave no empty segment between separators.
		for(Iterator iter=services.iterator(); iter.hasNext();){
			ServiceTBean serviceTBean = (ServiceTBean)iter.next();
			if(serviceTBean.getWsdlUrl()!=null)
				wsdlUrlList.add(serviceTBean.getWsdlUrl());
		}
		// The separator goes after every element but the last: ["a","b","c"] gives "a$b$c", one
		// URL gives "a", none gives "".
		for(int i=0;i<wsdlUrlList.size();i++){
			if(i!=wsdlUrlList.size()-1)
				wsdlUrls.append(wsdlUrlList.get(i)+"$");
			else
				wsdlUrls.append(wsdlUrlList.get(i));
		}
		serviceSession.close();
		return wsdlUrls.toString();
	}
	/**
	 * 
	 * @function get avgResponseTime by wsdlUrl and operationName
	 * @param wsdlUrl,operation
	 * @return ResponseTimeAvg
	 */	
	public long getAvgResponseTime(String wsdlUrl, String operation){
		// A null wsdlUrl or operation returns 0 before any session is opened.
		serviceInit();
		long responseTimeAvg = 0;		
		if(!(wsdlUrl instanceof String) || !(operation instanceof String))
			return responseTimeAvg;
		ServiceSession serviceSession = null;
		serviceSession = getServiceSession();
		ServiceTBean serviceBean = null;
		String[] paras = new String[]{new Long(1).toString(), wsdlUrl};
		// The service found by wsdlUrl is used only for its id, which picks the operation below.
		serviceBean = (ServiceTBean)serviceSession.get(paras);
		serviceSession.close();
		OperationSession operationSession = getOperationSession();
		List<Object> operationBeanList = null;
		String[] paras1 = new String[]{new Long(1).toString(), operation};
		// Operations are matched by name only, so the list can hold same-named operations of other
		// services.
		operationBeanList = operationSession.getList(paras1);
		operationSession.close();
		List<OperationQosTBean> qoses = new ArrayList<OperationQosTBean>();
		// only the first operation belonging to this service is used
		for (int i=0; i<operationBeanList.size(); i++){
			OperationTBean operationBean = null;
			operationBean = (OperationTBean)operationBeanList.get(i);
			if(operationBean.getServiceId() != serviceBean.getId())
				continue;
			// The QoS session is opened only for the matching operation; if none matches, qoses
			// stays empty and the average comes out as 0.
			OperationQosSession operationQosSession = getOperationQosSession();
			String[] paras2 = new String[]{new Long(1).toString(), new Long(operationBean.getId()).toString()};
			qoses = (List<OperationQosTBean>)operationQosSession.get(paras2);
			operationQosSession.close();
			break;
		}
		List<Long> responseTimes = new ArrayList<Long>();
		for(Iterator iter=qoses.iterator(); iter.hasNext();){
			OperationQosTBean operationQosTBean = (OperationQosTBean)iter.next();
			responseTimes.add(operationQosTBean.getResponseTime());
		}
		// Example: response times 100, 150 and 201 give 451 / 3 = 150.
		responseTimeAvg = getAverage(responseTimes);
		return responseTimeAvg;	
	}
	/**
	 * 
	 * @function get responseTimes average value in its list
	 * @param List<Long> numbers
	 * @return average value
	 */
	private long getAverage(List<Long> numbers){
		long total = 0;
		if (numbers.size() != 0){
			for(Iterator iter=numbers.iterator(); iter.hasNext();){
				Long number = (Long)iter.next();
				total += number;
			}
			return total/numbers.size();
		}else
			return 0;
	}
	/**
	 * 
	 * @function get availability ratio by wsdlUrl and operationName
	 * @param wsdlUrl,operation
	 * @return ratio
	 */
	public double getAvailRatio(String wsdlUrl, String operation){
		// Returns 0.0 for a null wsdlUrl or operation.
		double availRatio = 0.0;
		serviceInit();
		if(!(wsdlUrl instanceof String) || !(operation instanceof String)){
			return availRatio;
		}
		ServiceSession serviceSession = null;
		serviceSession = getServiceSession();
		ServiceTBean serviceBean = null;
		String[] paras = new String[]{new Long(1).toString(), wsdlUrl};
		serviceBean = (ServiceTBean)serviceSession.get(paras);
		serviceSession.close();
		OperationSession operationSession = getOperationSession();
		OperationTBean operationBean = null;
		String[] paras1 = new String[]{new Long(1).toString(), operation};
		// Like getAvgResponseTime, operations are fetched by name across all services and the first
		// one of the service found from wsdlUrl is used; if they all belong to other services, this
		// returns 0.
		for(Object o : operationSession.getList(paras1)){
			operationBean = (OperationTBean)o;
			if(operationBean.getServiceId() == serviceBean.getId())
				break;
		}
		operationSession.close();
		List<OperationQosTBean> qoses = new ArrayList<OperationQosTBean>();
		// When no row matches, the loop leaves operationBean as the last row it checked, so the id
		// test is repeated here to tell a match from running off the end.
		if(operationBean.getServiceId() != serviceBean.getId()){
			return 0;
		}else{
			OperationQosSession operationQosSession = getOperationQosSession();
			String[] paras2 = new String[]{new Long(1).toString(), new Long(operationBean.getId()).toString()};
			qoses = (List<OperationQosTBean>)operationQosSession.get(paras2);
			operationQosSession.close();		
		}
		List<Long> responseTimes = new ArrayList<Long>();
		for(Iterator iter=qoses.iterator(); iter.hasNext();){
			OperationQosTBean operationQosTBean = (OperationQosTBean)iter.next();
			responseTimes.add(operationQosTBean.getResponseTime());
		}
		// Counts QoS records whose response time is 0 as unavailable.
		availRatio = computeAvailRatio(responseTimes);
		return availRatio;
		
	}
	/**
	 * 
	 * @function compute availability ratio by responseTimes list
	 * @param responeTimes
	 * @return availRatio
	 */
	private double computeAvailRatio(List<Long> responseTimes){
		double availRatio = 0.0;
		int zeroTimes = 0;
		int totalTimes = responseTimes.size();
		for(Iterator iter=responseTimes.iterator(); iter.hasNext();){
			Long responseTime = (Long)iter.next();
			// The Long is unboxed, so this is a numeric comparison with 0.
			if(responseTime == 0)
				zeroTimes++;
		}
		if (totalTimes != 0)
			availRatio = 1 - (double)zeroTimes/totalTimes;
		else
			availRatio = 0;
		return availRatio;
	}
	/**
	 * 
	 * @function get feedbacks for a certain wsdlUrl
	 * @param wsdlUrl
	 * @return fb
	 */
	public String getFeedBacks(String wsdlUrl){
		// Builds eight averages in a fixed order: correctness, execute time, respond velocity,
		// price, reputation, reliability, stability and compatibility.
		serviceInit();
		// A new double array holds 0.0 in every slot, so a null wsdlUrl skips the block and yields
		// "0.0$0.0$0.0$0.0$0.0$0.0$0.0$0.0".
		double[] feedbacks = new double[8];
		long serviceId = 0;
		if((wsdlUrl instanceof String)){
			ServiceSession serviceSession = null;
			serviceSession = getServiceSession();
			ServiceTBean serviceBean = null;
			String[] paras = new String[] {new Long(1).toString(),wsdlUrl};
			serviceBean = (ServiceTBean)serviceSession.get(paras);
			serviceId = serviceBean.getId();
			serviceSession.close();
			FeedBackSession feedbackSession = getFeedBackSession();
			String[] paras1 = new String[] {new Long(1).toString(), new Long(serviceId).toString()};
			// Each criterion is summed into a long over all feedback rows and divided as a double,
			// so fractions survive: totals of 7 over 2 rows give 3.5.
			long[] total = new long[8];
			List<FeedBackTBean> feedbackBeans = feedbackSession.get(paras1);
			feedbackSession.close();
			int size = feedbackBeans.size();
			for (Iterator iter=feedbackBeans.iterator(); iter.hasNext();){
				FeedBackTBean bean =(FeedBackTBean)iter.next();
				total[0] += bean.getCorrectness();
				total[1] += bean.getExecuteTime();
				total[2] += bean.getRespondVelocity();
				total[3] += bean.getPrice();
				total[4] += bean.getReputation();
				total[5] += bean.getReliability();
				total[6] += bean.getStability();
				total[7] += bean.getCompatibilty();
			}
			// With no feedback rows each average is set to 0 instead of dividing by zero.
			if(size!=0){
				for (int i=0;i<total.length;i++){
					feedbacks[i] = (double)total[i]/size;
				}
			}			
			else{
				for (int i=0;i<total.length;i++){
					feedbacks[i] = 0;
				}
			}
		}
		// Joins the eight averages with "$" the same way getWsdlUrlByServiceName joins URLs.
		StringBuffer fb = new StringBuffer();
		for(int i=0;i<feedbacks.length;i++){
			if(i!=feedbacks.length-1)
				fb.append(feedbacks[i]+"$");
			else
				fb.append(feedbacks[i]);
		}
		return fb.toString();
	}
	/**
	 * 
	 * @function get price by wsdlUrl String
	 * @param wsdlUrl
	 * @return price
	 */
	public long getPriceByWsdlUrl(String wsdlUrl){
		// Unlike the other public methods, this has no null check; wsdlUrl goes straight into the
		// service query.
		serviceInit();
		long price = 0;
		ServiceSession serviceSession = null;
		serviceSession = getServiceSession();
		ServiceTBean service = new ServiceTBean();
		String[] parameters = new String[]{new Long(1).toString(), wsdlUrl};	
		service = (ServiceTBean)serviceSession.get(parameters);
		serviceSession.close();
		long serviceId = service.getId();
		ServicePriceSession sps = getServicePriceSession();
		// The price row is looked up by the id of the service found above, and its price is the
		// return value.
		ServicePriceTBean bean = (ServicePriceTBean)sps.getByServiceId(serviceId);
		price = bean.getPrice();
		sps.close();
		return price;
	}
	/**
	 * Calls each public query once with sample values and prints the results.
	 */
	public static void main(String args[]) {
		String serviceName = "excedentsoap";
		String wsdlUrl = "http://admin.excedent.com/excedentsoap/excedentsoap.wsdl";
		String operation = "ModifyDomain";
		long expectedTime = 500;
		ServiceForBusService service = new ServiceForBusService();
		System.out.println(service.getWsdlUrlByServiceName(serviceName));
		long time = service.getAvgResponseTime(wsdlUrl, operation);
		System.out.println(time);
		double ratio = service.getAvailRatio(wsdlUrl, operation);
		System.out.println(ratio);
		String fb = service.getFeedBacks(wsdlUrl);
		System.out.println(fb);
		String wsdlUrlOne = "http://www.symgate.com/cml/symgate.wsdl";
		long price = service.getPriceByWsdlUrl(wsdlUrlOne);
		System.out.println("price: " + price);
	}
}
