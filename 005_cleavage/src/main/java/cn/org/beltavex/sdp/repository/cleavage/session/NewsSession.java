/*
 * Stores and reads news items in the "newsTable" statements through SqlStatementManager and
 * SqlHelper, mapping rows onto NewsTBean. Each method builds a string parameter list in a fixed
 * order, turns it into SQL text, and runs it on a Statement from conn that is reassigned to cmd
 * and closed on each call. The jobId overloads ignore the job and fall through to the table-wide
 * clear and getAll. The read methods return null on any error, so callers must tell "no data"
 * (null or an empty list) apart from failure by checking for null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.NewsTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NewsSession extends AbstractDBSession {
	
	/**
	 * The null test and the instanceof test both reject null. Only a NewsTBean passes.
	 */
	private boolean assertValid(Object obj) {
		if (obj == null || !(obj instanceof NewsTBean))
			return false;
		
		return true;
	}

	private Statement cmd = null;
	private ResultSet result = null;
	@Override
	public boolean clear(long jobId) {
		return clear();
	}

	/**
	 * Runs "clearOpr" with no parameters and returns true only if at least one row was deleted.
	 * Errors are printed and give false.
	 */
	public boolean clear() {
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "clearOpr"), null);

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

	@Override
	public boolean delete(Object o) {
		if(!assertValid(o)){
			return false;
		}
		
		NewsTBean bean = (NewsTBean) o;
		
		ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(bean.getId()));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "deleteByContentOpr"), paras);
		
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
	 * Always returns null without querying. Use get(long) or get(String) instead.
	 */
	@Deprecated
	@Override
	public Object get(Object[] parameters) {
		
		return null;
	}

	/**
	 * Fetches one item by id. It returns null if no row matches or any exception is thrown.
	 */
	public Object get(long id) {
		
		ArrayList<String> paras = new ArrayList<String>();
		
		paras.add(Long.toString(id));
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "getOprById"), paras);
		
		NewsTBean newsBean = null;
	    
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			if(!result.next()){
				return null;
			}
			newsBean = new NewsTBean();
			// Columns by position: 1 id, 2 content, 3 date, 4 title, 5 userName. The "getOprById"
			// query must keep this order.
			newsBean.setId(result.getLong(1));
			newsBean.setContent(result.getString(2));
			newsBean.setDate(result.getString(3));
			newsBean.setTitle(result.getString(4));
			newsBean.setUserName(result.getString(5));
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
		
	    return newsBean;
	}
	
	/**
	 * Returns every item whose title matches through "getOprByTitle". No match gives an empty
	 * list, while an error gives null.
	 */
	public List get(String title) {
		
		ArrayList<String> paras = new ArrayList<String>();
		
		paras.add(title);
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "getOprByTitle"), paras);
		
		List<NewsTBean> news = new LinkedList<NewsTBean>();
	    
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()){
				NewsTBean newsBean = new NewsTBean();
				newsBean.setId(result.getLong(1));
				newsBean.setContent(result.getString(2));
				newsBean.setDate(result.getString(3));
				newsBean.setTitle(result.getString(4));
				newsBean.setUserName(result.getString(5));
				news.add(newsBean);
			}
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
		
	    return news;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getAll(long jobId) {
		return getAll();
	}

	@SuppressWarnings("rawtypes")
	public List getAll() {
		
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "getAllOpr"), null);
		
		List<NewsTBean> news = new LinkedList<NewsTBean>();
				
		try {
		
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);
			while(result.next()){
				NewsTBean newsBean = new NewsTBean();
				newsBean.setId(result.getLong(1));
				newsBean.setContent(result.getString(2));
				newsBean.setDate(result.getString(3));
				newsBean.setTitle(result.getString(4));
				newsBean.setUserName(result.getString(5));
				news.add(newsBean);
			}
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
		
	    return news;
	}

	@Override
	public boolean save(Object o) {
		
		if(!assertValid(o)){
			return false;
		}
		
		NewsTBean bean = (NewsTBean) o;
		// The caller's bean has its date overwritten with today's date before the insert, even if
		// the insert then fails. DateFormat.getDateInstance() uses the default locale's date-only
		// style, so no time of day is stored.
		Date d = new Date();
		DateFormat df = DateFormat.getDateInstance();
		
		ArrayList<String> paras = new ArrayList<String>();
		// Parameter order for "saveOpr" is content, date, title, userName. The id is not sent.
		paras.add(bean.getContent());
		bean.setDate(df.format(d));
		paras.add(bean.getDate());
		paras.add(bean.getTitle());
		paras.add(bean.getUserName());
				
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("newsTable", "saveOpr"), paras);
		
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
				if(!cmd.isClosed())
				cmd.close();
			}
			catch(SQLException sqle){
		
			}
		}
			
		return false;
	}

	/**
	 * Unlike the QoS session, this returns the connection that is actually in use.
	 */
	@Override
	public Connection getConnection() {
		
		return conn;
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;

	}

	@Override
	public boolean update(Object o)
	{
		return false;
		
	}
}
