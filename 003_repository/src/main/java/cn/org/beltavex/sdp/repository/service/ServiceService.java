/*
 * Exposes the service table to callers through plain values. Each public method runs serviceInit
 * to set up the pool and manager and open a Service session, then builds a ServiceTBean or
 * parameter array, makes one session call and closes the session in finally. Read methods flatten
 * each bean into ten strings, in the order jobId, id, name, description, url, additionalInfo,
 * wsdlUrl, wsdlPath, businessId, userName. Any exception is printed and turned into false or a
 * zero-length array, so callers cannot tell a failure from an empty result. The class keeps no
 * fields, and each call opens its own session.
 */
package cn.org.beltavex.sdp.repository.service;

import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.session.ServiceSession;
import cn.org.beltavex.sdp.repository.session.SessionFactory;
import cn.org.beltavex.sdp.repository.session.SessionType;

import java.util.List;

public class ServiceService{
	//// initialize and open the session to connect database
	private ServiceSession serviceInit() throws Exception {
		
		//// initialize the connection pool and the manager
		RepositoryConf.poolInit();
		// Runs after poolInit and on every public call, since serviceInit is the only path to a
		// session here.
		RepositoryConf.managerInit();
				
		// A factory result of another type throws ClassCastException, which each caller's catch
		// turns into its failure value.
		return (ServiceSession) SessionFactory.openSession(SessionType.Service);
	}
	
	/**
	 * The bean carries only job id and url as keys. The result is the session's own, or false if
	 * any step throws.
	 */
	public boolean delete(long jobId, String url) {
		ServiceSession session = null;
		boolean bool = false;
		try {
			session = serviceInit();
			
			ServiceTBean bean = new ServiceTBean();
			bean.setJobId(jobId);
			bean.setUrl(url);
			
			bool = session.delete(bean);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.err.println(e.getMessage());
			return false;
		}
		finally {
			// session is still null when serviceInit throws, so there is nothing to close then.
			if (session != null) {
				session.close();
			}
		}
		return bool;
	}
	
	/**
	 * Sets only url on the bean, so the session call gets no job id from this method.
	 */
	public boolean deleteIgnoreJob(String url) {
		ServiceSession session = null;
		boolean bool = false;
		try {
			session = serviceInit();
			
			ServiceTBean bean = new ServiceTBean();
			bean.setUrl(url);
			
			bool = session.deleteIgnoreJob(bean);
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return bool;
	}
	
	/**
	 * The job id goes in as text at paras[0]. A null bean from session.get makes the first getter
	 * throw, so the caller gets a zero-length array.
	 */
	public String[] get(long jobId, String url) {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			Object[] paras = new Object[2];
			paras[0] = Long.toString(jobId);
			paras[1] = url;
			ServiceTBean service = (ServiceTBean) session.get(paras);
			results = new String[10];
			// This slot layout is shared by every read method: slot 1 is the row id and slot 8 the
			// business id, both as decimal text.
			results[0] = Long.toString(service.getJobId());results[1] = Long.toString(service.getId());
			results[2] = service.getName();results[3] = service.getDescription();
			results[4] = service.getUrl();results[5] = service.getAdditionalInfo();
			results[6] = service.getWsdlUrl();results[7] = service.getWsdlPath();
			results[8] = Long.toString(service.getBusinessId());results[9] = service.getUserName();
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	/**
	 * Both keys are passed as decimal text, e.g. job 3 and id 12 become "3" and "12".
	 */
	public String[] getById(long jobId, long id) {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			Object[] paras = new Object[2];
			paras[0] = Long.toString(jobId);
			paras[1] = Long.toString(id);
			ServiceTBean service = (ServiceTBean) session.getById(paras);
			results = new String[10];
			results[0] = Long.toString(service.getJobId());results[1] = Long.toString(service.getId());
			results[2] = service.getName();results[3] = service.getDescription();
			results[4] = service.getUrl();results[5] = service.getAdditionalInfo();
			results[6] = service.getWsdlUrl();results[7] = service.getWsdlPath();
			results[8] = Long.toString(service.getBusinessId());results[9] = service.getUserName();
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	/**
	 * Can return several services: the array holds 10 strings per match, so two matches give 20
	 * slots with the second name at index 12. No matches give a zero-length array, the same as a
	 * failure.
	 */
	public String[] getByName(long jobId, String name) {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			Object[] paras = new Object[2];
			paras[0] = Long.toString(jobId);
			paras[1] = name;
			// Prints the parameters to standard output on every call.
			System.out.println("debug: paras in getByName > " + paras[0] + " and " + paras[1]);
			List<ServiceTBean> services = session.getByName(paras);
			int sum = 0;
			results = new String[10 * services.size()];
			for (ServiceTBean service : services) {
				results[sum + 0] = Long.toString(service.getJobId());results[sum + 1] = Long.toString(service.getId());
				results[sum + 2] = service.getName();results[sum + 3] = service.getDescription();
				results[sum + 4] = service.getUrl();results[sum + 5] = service.getAdditionalInfo();
				results[sum + 6] = service.getWsdlUrl();results[sum + 7] = service.getWsdlPath();
				results[sum + 8] = Long.toString(service.getBusinessId());results[sum + 9] = service.getUserName();
				// Moves to the next block of ten, so the block of the k-th service (counting from
				// 0) starts at 10*k.
				sum += 10;
			}
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	public String[] getIgnoreJob(String url) {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			// The array's runtime type is String[], so storing anything but a String in it would
			// throw ArrayStoreException.
			Object[] paras = new String[1];
			paras[0] = url;
			ServiceTBean service = (ServiceTBean) session.getIgnoreJob(paras);
			results = new String[10];
			results[0] = Long.toString(service.getJobId());results[1] = Long.toString(service.getId());
			results[2] = service.getName();results[3] = service.getDescription();
			results[4] = service.getUrl();results[5] = service.getAdditionalInfo();
			results[6] = service.getWsdlUrl();results[7] = service.getWsdlPath();
			results[8] = Long.toString(service.getBusinessId());results[9] = service.getUserName();
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	/**
	 * Copies every argument into a fresh bean and returns the session's result. A null userName
	 * replaces the bean's empty-string default.
	 */
	public boolean save(long jobId, String name, String description, String url, String additionalInfo,
			String wsdlUrl, String wsdlPath, long businessId, String userName) {
		ServiceSession session = null;
		boolean bool = false;
		try {
			session = serviceInit();
			
			ServiceTBean bean = new ServiceTBean();
			bean.setJobId(jobId); bean.setName(name); bean.setDescription(description);
			bean.setUrl(url);bean.setAdditionalInfo(additionalInfo);
			bean.setWsdlUrl(wsdlUrl);bean.setWsdlPath(wsdlPath);
			bean.setBusinessId(businessId);bean.setUserName(userName);
			
			bool = session.save(bean);
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return bool;
	}
	
	/**
	 * Unlike get, this passes the job id to the session as a long, not as text.
	 */
	public String[] getAll(long jobId) {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			List<ServiceTBean> services = session.getAll(jobId);
			int sum = 0;
			// The array is sized from the list before the loop, so each service fills exactly its
			// own ten slots and none stay unassigned.
			results = new String[10 * services.size()];
			for (ServiceTBean service : services) {
				results[sum + 0] = Long.toString(service.getJobId());results[sum + 1] = Long.toString(service.getId());
				results[sum + 2] = service.getName();results[sum + 3] = service.getDescription();
				results[sum + 4] = service.getUrl();results[sum + 5] = service.getAdditionalInfo();
				results[sum + 6] = service.getWsdlUrl();results[sum + 7] = service.getWsdlPath();
				results[sum + 8] = Long.toString(service.getBusinessId());results[sum + 9] = service.getUserName();
				sum += 10;
			}
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	/**
	 * Uses the same flattening as getAll, over the list from getAllIgnoreJob, which takes no job
	 * id.
	 */
	public String[] getAllIgnoreJob() {
		ServiceSession session = null;
		String[] results = null;
		try {
			session = serviceInit();
			
			List<ServiceTBean> services = session.getAllIgnoreJob();
			int sum = 0;
			results = new String[10 * services.size()];
			for (ServiceTBean service : services) {
				results[sum + 0] = Long.toString(service.getJobId());results[sum + 1] = Long.toString(service.getId());
				results[sum + 2] = service.getName();results[sum + 3] = service.getDescription();
				results[sum + 4] = service.getUrl();results[sum + 5] = service.getAdditionalInfo();
				results[sum + 6] = service.getWsdlUrl();results[sum + 7] = service.getWsdlPath();
				results[sum + 8] = Long.toString(service.getBusinessId());results[sum + 9] = service.getUserName();
				sum += 10;
			}
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return new String[0];
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return results;
	}
	
	/**
	 * Hands the job id to the session's clear and returns its result, or false if any step throws.
	 */
	public boolean clear(long jobId) {
		ServiceSession session = null;
		boolean bool = false;
		try {
			session = serviceInit();
			
			bool = session.clear(jobId);
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return bool;
	}

}
