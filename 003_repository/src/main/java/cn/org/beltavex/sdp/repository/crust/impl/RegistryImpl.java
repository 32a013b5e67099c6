/*
 * Serves the registry half of the repository: business entities and services written under job id
 * -1. Construction first loads the pool and statement settings through RepositoryConf, then
 * creates the no-job tables. Each operation opens its own typed session from SessionFactory, fills
 * or reads a bean, and closes the session in finally, so no session outlives a call. Any exception
 * is printed to standard error and turned into the interface's failure value: -1 for an id, false
 * for a delete, an empty array for a read.
 */
package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.crust.IRegistry;
import cn.org.beltavex.sdp.repository.entity.BusinessTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.session.BusinessEntitySession;
import cn.org.beltavex.sdp.repository.session.ServiceSession;
import cn.org.beltavex.sdp.repository.session.SessionFactory;
import cn.org.beltavex.sdp.repository.session.SessionType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class RegistryImpl implements IRegistry {
	/**
	 * Shared by every instance; stays true unless closing the statement or connection throws,
	 * after which createTableIgnoreJob returns true without running anything.
	 */
	private static boolean flag = true;
	/**
	 * Static and used only by createTableIgnoreJob, which opens both and closes both in its
	 * finally block.
	 */
	private static Statement cmd = null;
	private static Connection conn = null;
	
	public RegistryImpl(){
		// Order matters: the pool and the statement file must be loaded before
		// createTableIgnoreJob looks up its statement and draws a connection. Its boolean result
		// is not checked here, so a failed creation still yields an instance.
		RepositoryConf.init();
		RegistryImpl.createTableIgnoreJob();
	}
	
	/**
	 * Creates the tables that belong to no job (the job table and the tables of job -1) with the
	 * "createFileOpr" statement of the "repositoryTable" section, unless they exist.
	 * 
	 * @return false if the statement failed or changed nothing, true otherwise.
	 */
	static boolean createTableIgnoreJob(){
		if(flag){
			// The statement lookup sits outside the try, so an unloaded statement file makes this
			// method throw rather than return false.
			SqlStatementManager manager = SqlStatementManager.singleInstance();
			
			//get the statement from SqlStatement-Manager
			String cmdText = manager.getSqlStatement("repositoryTable",
					"createFileOpr");
			try {
				conn = ConnectionPool.singleInstance().getConnection();
				cmd = conn.createStatement();
				
				// A count of 0 returns false, but the finally block still closes the statement and
				// connection before the method leaves.
				if(cmd.executeUpdate(cmdText) == 0){
					return false;
				}
			} catch (SQLException sqle) {
				System.err.println(sqle.getMessage());
				sqle.printStackTrace(System.err);
				return false;
			}catch (Exception e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
				return false;
			} 
			finally{
				try {
					if(cmd != null){
						cmd.close();
					}
					if(conn != null){
						conn.close();
					}
				} catch (SQLException e) {
					System.err.println(e.getMessage());
					e.printStackTrace(System.err);
					flag = false;
				}
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean deleteBusinessEntityInfo(String businessUrl) {
		BusinessEntitySession businessSession = null;
		boolean bool = false;
		try{
			// If opening the session throws, businessSession stays null, the catch returns false
			// and finally skips close.
			businessSession = (BusinessEntitySession)SessionFactory.openSession(SessionType.BusinessEntity);
			
			BusinessTBean businessBean = new BusinessTBean();
			businessBean.setUrl(businessUrl);
			// Job -1 marks a record that belongs to no job, matching what
			// registerBusinessEntityInfo saves.
			businessBean.setJobId(-1);
			bool = businessSession.delete(businessBean);
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return bool;
	}

	@Override
	public String[] getAllBusinessEntityInfo() {
		BusinessEntitySession businessSession = null;
		String[] info = null;
		try{
			businessSession = (BusinessEntitySession)SessionFactory.openSession(SessionType.BusinessEntity);
			
			// Flattens the entities of job -1 into one array of four strings each: with two
			// entities the array has 8 slots and the second entity starts at index 4.
			List<BusinessTBean> businesses = businessSession.getAll(-1);
			int idx = 0;
			
			info = new String[4*businesses.size()];
			
			for(BusinessTBean businessBean : businesses){
				info[idx] = businessBean.getName();
				info[idx+1] = businessBean.getUrl();
				info[idx+2] = businessBean.getDescription();
				info[idx+3] = businessBean.getDomain();
				idx += 4;
			}

			return info;
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[0];
		}catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[0];
		}finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
	}

	@Override
	public String[] getBusinessEntityInfo(String businessUrl) {
		BusinessEntitySession businessSession = null;
		String[] info = null;
		
		try{
			businessSession = (BusinessEntitySession)SessionFactory.openSession(SessionType.BusinessEntity);
			
			String[] para = new String[2];
			// The lookup parameters are passed as strings, the job id "-1" first and the URL
			// second.
			para[0] = Long.toString(-1);
			para[1] = businessUrl;
			
			// If no bean comes back, reading its name throws NullPointerException, which the catch
			// turns into an empty array; the tests expect an empty array for an unknown URL.
			BusinessTBean businessBean = (BusinessTBean)businessSession.get(para);

			info = new String[4];
			info[0] = businessBean.getName();
			info[1] = businessBean.getUrl();
			info[2] = businessBean.getDescription();
			info[3] = businessBean.getDomain();
			
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[0];
		}finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return info;
	}

	@Override
	public long registerBusinessEntityInfo(String businessName,
			String businessUrl, String description, String domain) {
		BusinessEntitySession businessSession = null;
		long id = -1 ;
		try{
			businessSession = (BusinessEntitySession)SessionFactory.openSession(SessionType.BusinessEntity);
			
			BusinessTBean businessBean = new BusinessTBean();
			
			// Saved under job -1 so the business reads and deletes in this class, which all pass
			// -1, find it.
			businessBean.setJobId(-1L);
			businessBean.setName(businessName);
			businessBean.setUrl(businessUrl);
			businessBean.setDescription(description);
			businessBean.setDomain(domain);
			
			businessSession.save(businessBean);
			
			// The id is whatever the bean holds after save; the tests expect it to be positive.
			id = businessBean.getId();
			
			return id;
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
	}

	@Override
	public boolean deleteServiceInfo(String serviceUrl) {
		ServiceSession serviceSession = null;
		boolean bool = false;
		try{
			serviceSession = (ServiceSession)SessionFactory.openSession(SessionType.Service);
			
			ServiceTBean serviceBean = new ServiceTBean();
			serviceBean.setJobId(-1);
			serviceBean.setUrl(serviceUrl);
			// Unlike the business delete, services go through the session's ignore-job delete.
			bool = serviceSession.deleteIgnoreJob(serviceBean);
			
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return bool;
	}

	@Override
	public String[] getAllServiceInfo() {
		ServiceSession serviceSession = null;
		String[] info = null;
		try{
			serviceSession = (ServiceSession)SessionFactory.openSession(SessionType.Service);
			
			// Every service is read regardless of job, seven strings each, so n services give 7n
			// slots with the k-th service (counting from 0) starting at 7k.
			List<ServiceTBean> services = serviceSession.getAllIgnoreJob();
			
			info = new String[7*services.size()];
			
			int idx = 0;
			for(ServiceTBean serviceBean : services){
				info[idx] = serviceBean.getName();
				info[idx+1] = serviceBean.getUrl();
				info[idx+2] = serviceBean.getDescription();
				info[idx+3] = serviceBean.getAdditionalInfo();
				info[idx+4] = serviceBean.getWsdlUrl();
				info[idx+5] = serviceBean.getWsdlPath();
				// The business id is the only numeric field and is turned into text, so 5 becomes
				// "5".
				info[idx+6] = Long.toString(serviceBean.getBusinessId());
				idx+=7;
			}

			return info;
		}catch (OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[0];
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[0];
		}finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
	}

	@Override
	public String[] getServiceInfo(String serviceUrl) {
		ServiceSession serviceSession = null;
		String[] info = null;
		
		try{
			serviceSession = (ServiceSession)SessionFactory.openSession(SessionType.Service);
			
			String[] para = new String[1];
			para[0] = serviceUrl;
			
			ServiceTBean serviceBean = (ServiceTBean)serviceSession.getIgnoreJob(para);
			
			info = new String[7];

			info[0] = serviceBean.getName();
			info[1] = serviceBean.getUrl();
			info[2] = serviceBean.getDescription();
			info[3] = serviceBean.getAdditionalInfo();
			// Index 4 holds the WSDL URL and index 5 the WSDL path; getAllServiceInfo uses the
			// same order.
			info[4] = serviceBean.getWsdlUrl();
			info[5] = serviceBean.getWsdlPath();
			info[6] = Long.toString(serviceBean.getBusinessId());
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[0];
		}finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return info;
	}

	@Override
	public long registerServiceInfo(String serviceName, String serviceUrl,
			String description, String additionalInfo, String wsdlUrl,
			String wsdlPath, long businessID) {
		ServiceSession serviceSession = null;
		long id = -1;
		
		try{
			serviceSession = (ServiceSession)SessionFactory.openSession(SessionType.Service);
			ServiceTBean serviceBean = new ServiceTBean();
			
			serviceBean.setName(serviceName);
			serviceBean.setDescription(description);
			serviceBean.setUrl(serviceUrl);
			serviceBean.setAdditionalInfo(additionalInfo);
			serviceBean.setWsdlPath(wsdlPath);
			serviceBean.setWsdlUrl(wsdlUrl);
			serviceBean.setJobId(-1L);
			serviceBean.setBusinessId(businessID);
			
			serviceSession.save(serviceBean);
			
			// As in registerBusinessEntityInfo, the id comes from the bean after save; on any
			// exception -1 is returned instead.
			id = serviceBean.getId();
			
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return id;
	}

}
