/*
 * Reads and writes module QoS records through SQL statements that SqlStatementManager looks up by
 * name under "module_QosTable". Each query method fills a list of string parameters in a fixed
 * order, has SqlHelper.getFinalSql merge them into SQL text, and runs that text on a plain
 * Statement from conn. Rows map onto Module_QosTBean by column position. Every query method needs
 * a connection in place, usually set through setConnection, before it is called. The cmd and
 * result fields are reassigned on every call, so they only ever hold the latest call's objects.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.Module_QosTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Module_QosSession extends AbstractDBSession {
	private Statement cmd = null;
	private ResultSet result = null;

	/**
	 * Leaves the table untouched and always returns false, whatever jobId is passed.
	 */
	@Override
	public  boolean clear(long jobId){
		return false;
	}

	/**
	 * Runs the "clearOpr" statement with no parameters. It returns true only when at least one row
	 * was affected, so clearing an empty table also gives false.
	 */
	public  boolean clear(){
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "clearOpr"), null);
		
		try {
			cmd = conn.createStatement();
			
			if(cmd.executeUpdate(cmdText) != 0){
				return true;
			}
		}
		catch(SQLException sqle){
			sqle.printStackTrace();
			return false;
		}
		finally{
			try{
				cmd.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
			
		return false;
	}

	/**
	 * Deletes the row with the given id through "deleteOpr". It returns true only if a row was
	 * removed, so an unknown id such as 15 gives false. Errors are printed and also give false.
	 */
	public  boolean delete(long id){
		ArrayList<String> paras = new ArrayList<String>();
		
		paras.add(Long.toString(id));		
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "deleteOpr"), paras);
		
		try {

			cmd = conn.createStatement();
			
			if(cmd.executeUpdate(cmdText) != 0){
				return true;
			}
		}
		catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
		}
		catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
		finally{
			try{
				cmd.close();
			}
			catch(SQLException sqle){
		
			}
		}
			
		return false;
	}

	/**
	 * Deletes by service name, service URL and operation name, in that order, so the bean's id is
	 * ignored. A non-bean argument returns false without touching the database.
	 */
	@Override
	public  boolean delete(Object o){
		
		if(!assertValid(o)){
			return false;
		}
		
		Module_QosTBean bean = (Module_QosTBean) o;
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(bean.getServiceName().toString());
		paras.add(bean.getService_URL().toString());
		paras.add(bean.getOperationName().toString());
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "deleteByParasOpr"), paras);
		
		try {

			cmd = conn.createStatement();
			
			if(cmd.executeUpdate(cmdText) != 0){
				return true;
			}
		}
		catch(SQLException sqle){
			sqle.printStackTrace();
			return false;
		}
		finally{
			try{
				cmd.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
			
		return false;
	}

	/**
	 * Fetches one row by id through "getByIdOpr" and returns null when no row matches or a query
	 * error occurs.
	 */
	public  Object get(long id){
		ArrayList<String> paras = new ArrayList<String>();
		
		paras.add(Long.toString(id));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "getByIdOpr"), paras);
		
		Module_QosTBean bean = null;
	    
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next()){
				return null;
			}
			bean = new Module_QosTBean();
			// Columns are read by position: 1 id, 2 jobId, 3 serviceName, 4 service_URL, 5
			// operationName, 6 responseTime, 7 availability, 8 time. The SELECT must return them
			// in this order.
			bean.setId(result.getLong(1));
			bean.setJobId(result.getLong(2));
			bean.setServiceName(result.getString(3));
			bean.setService_URL(result.getString(4));
			bean.setOperationName(result.getString(5));
			bean.setResponseTime(result.getLong(6));
			bean.setAvailability(result.getInt(7));
			bean.setTime(result.getString(8));
		
		}
		catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		}
		catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		}
		finally{
			try{
				cmd.close();
				result.close();
			}
			catch(SQLException sqle){
				
			}
		}
				    	
	    return bean;
	}

	@Override
	public  Object get(Object[] parameters){
		
		// Any other shape returns null before SQL is built, for example two elements or a Long in
		// any slot. {"serviceName1","service_URL1","operationName1"} passes.
		if(parameters == null || parameters.length != 3 || !(parameters[0] instanceof String) || !(parameters[1] instanceof String) || !(parameters[2] instanceof String)){
			return null;
		}
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(parameters[0].toString());
		paras.add(parameters[1].toString());
		paras.add(parameters[2].toString());
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "getOpr"), paras);
		
		Module_QosTBean bean = null;
	    
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next()){
				return null;
			}
			bean = new Module_QosTBean();
			bean.setId(result.getLong(1));
			bean.setJobId(result.getLong(2));
			bean.setServiceName(result.getString(3));
			bean.setService_URL(result.getString(4));
			bean.setOperationName(result.getString(5));
			bean.setResponseTime(result.getLong(6));
			bean.setAvailability(result.getInt(7));
			bean.setTime(result.getString(8));
		}
		catch(SQLException sqle){
			// A query error here is only printed. The method then returns the bean as far as it
			// was filled, which is null if the error came before a row was read.
			sqle.printStackTrace();
		}
		finally{
			try{
				cmd.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
			try{
				result.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
				    	
	    return bean;
	}

	@Override
	@SuppressWarnings({ "rawtypes","unchecked" })
	public  List getAll(long jobId){
		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public  List getAll(){
		List<Module_QosTBean> beans = new LinkedList<Module_QosTBean>();
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "getAllOpr"), null);
		
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(result == null){
				return null;
			}
			while(result.next()){
				Module_QosTBean bean = new Module_QosTBean();
				bean.setId(result.getLong(1));
				bean.setJobId(result.getLong(2));
				bean.setServiceName(result.getString(3));
				bean.setService_URL(result.getString(4));
				bean.setOperationName(result.getString(5));
				bean.setResponseTime(result.getLong(6));
				bean.setAvailability(result.getInt(7));
				bean.setTime(result.getString(8));
				
				beans.add(bean);
			}
		}
		catch(SQLException sqle){
			// After a SQLException the beans read so far are still returned, not null.
			sqle.printStackTrace();
		}
		finally{
			try{	
				cmd.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
			try{
				result.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
			}
		}
		
	    return beans;
	}

	@Override
	public  Connection getConnection(){
		return null;
	}

	@Override
	public  boolean save(Object o){
		
		if(!assertValid(o)){
			return false;
		}
		
		// The id is not among the parameters. Only the seven data fields are sent, in the order
		// "saveOpr" expects: jobId, serviceName, service_URL, operationName, responseTime,
		// availability, time.
		Module_QosTBean bean = (Module_QosTBean) o;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getJobId()));
		paras.add(bean.getServiceName());
		paras.add(bean.getService_URL());
		paras.add(bean.getOperationName());
		paras.add(Long.toString(bean.getResponseTime()));
		paras.add(Integer.toString(bean.getAvailability()));
		paras.add(bean.getTime());
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("module_QosTable", "saveOpr"), paras);
		
		try {
			
			cmd = conn.createStatement();
			if(cmd.executeUpdate(cmdText) != 0){
				return true;
			}
		}
		catch(SQLException sqle){
			sqle.printStackTrace();
		}
		finally{
			try{
				cmd.close();
			}
			catch(SQLException sqle){
				sqle.printStackTrace();
				// a failed close reports the save as failed
				return false;
			}
		}
			
		return false;
	}

	@Override
	public  void setConnection(Connection conn){
		this.conn = conn;
	}

	@Override
	public  boolean update(Object o){
		
		return false;
	}
	
	/**
	 * Accepts only Module_QosTBean instances. A null argument fails the instanceof test and
	 * returns false.
	 */
	private boolean assertValid(Object o){
		
		if(!(o instanceof Module_QosTBean)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns a whole number from 1 to 5. Math.random() lies in [0,1), so times 5 and truncated it
	 * gives 0 to 4. For example, 0.73 becomes 3.65, then 3, then 4.
	 */
	public static int randomInt(){
		int value = (int)(Math.random()*5);
		
		return value+1;
	}

	public static void main(String[] args){
		
		// The connection pool and SQL statement config are initialised before the session is
		// opened, because every session call depends on both.
		RepositoryConf.poolInit();
		SqlManagerConf.init();

		try{
			
			Module_QosSession ms = (Module_QosSession) SessionFactory.openSession(SessionType.Module_Qos);
			int countId = 10;
			// Inserts ten rows with jobId 0 to 9 and matching numbered names, such as serviceName3
			// for i = 3.
			for(int i=0; i<countId; i++){
					
				Module_QosTBean mqb = new Module_QosTBean();	
				
				mqb.setJobId(i);
				mqb.setServiceName("serviceName"+i);
				mqb.setService_URL("service_URL"+i);
				mqb.setOperationName("operationName"+i);
				mqb.setResponseTime(2L);
				mqb.setAvailability(0);
				mqb.setTime("1000-01-01 00:00:00");
				boolean saved = ms.save(mqb);
					if(saved){
						System.out.println("Module_Qos saved !");
					}
			}
			
			Module_QosTBean o =  (Module_QosTBean) ms.get(5L);
			if(o != null){
				System.out.println("get the responseTime:"+o.getResponseTime());
			}
			
			String[] paras = new String[3];
			paras[0] = "serviceName1";
			paras[1] = "service_URL1";
			paras[2] = "operationName1";
			Module_QosTBean mtb = (Module_QosTBean) ms.get(paras);
			if(mtb != null){
				System.out.print(mtb.getOperationName()+"  ");
				System.out.println(mtb.getAvailability());
			}
			
			List list = ms.getAll();
			int count = list.size();
		
			for(int i=0; i<count; i++){		
				Module_QosTBean mqb = (Module_QosTBean) list.get(i);
				if(mqb != null){
					System.out.print(mqb.getOperationName()+"  ");
					System.out.print(mqb.getTime()+"  ");
					System.out.print(mqb.getJobId()+"  ");
					System.out.println(mqb.getAvailability());
				}
			}
	
			Module_QosTBean delBean = new Module_QosTBean();
			delBean.setServiceName("serviceName3");
			delBean.setService_URL("service_URL3");
			delBean.setOperationName("operationName3");
			
			// The Module_QosTBean argument selects delete(Object), which matches on the three name
			// fields of the third saved row.
			if(ms.delete(delBean)){
				System.out.println("delete serviceName2 2 2 successful!");
			}
			
			int delId = 15;
			// The int delId widens to long, so delete(long) is chosen over boxing into
			// delete(Object).
			if(ms.delete(delId)){
				System.out.println("delete id: " + delId + " successful!");
			}
					
			ms.clear();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
