/*
 * Answers read-only lookups over the services, operations, messages, keywords and service
 * relations stored for one job, selected by jobId. Each constructor first runs the repository and
 * SQL configuration init, then places a pooled connection in a static field that every instance
 * shares. Most lookups fetch a named template from the "query" group of SqlStatementManager, fill
 * it through SqlHelper.getFinalSql with a positional list of strings, run it on a new Statement
 * and map columns into beans by index. The getAll* methods instead open a session and call
 * getAll(jobId). getAllRelation builds relation groups in memory from cluster rows or graph edges.
 */
package cn.org.beltavex.sdp.repository.cleavage.query.impl;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.OperationTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceClusterTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceGraphTBean;
import cn.org.beltavex.sdp.repository.cleavage.query.IQuery;
import cn.org.beltavex.sdp.repository.cleavage.query.Relation;
import cn.org.beltavex.sdp.repository.cleavage.query.RelationType;
import cn.org.beltavex.sdp.repository.cleavage.session.KeywordSession;
import cn.org.beltavex.sdp.repository.cleavage.session.MessageSession;
import cn.org.beltavex.sdp.repository.cleavage.session.OperationSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServiceClusterSession;
import cn.org.beltavex.sdp.repository.cleavage.session.ServiceGraphSession;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.session.JobSession;
import cn.org.beltavex.sdp.repository.session.ServiceSession;
import cn.org.beltavex.sdp.repository.session.SessionFactory;
import cn.org.beltavex.sdp.repository.session.SessionType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

 /**
  * 查询接口实现。提供加载后的数据的查询接口。
  */

 public class IQueryImpl implements IQuery {
    /**
     * Job that every query filters by, passed into each SQL template as a decimal string. It stays
     * -1 until a constructor or setJobId assigns it. The default constructor also leaves it at -1
     * if an exception is thrown before the last-job lookup.
     */
    private long jobId = -1 ;
    /**
     * Holds the ResultSet of the most recent query and is overwritten by the next one. It is never
     * closed directly; closing cmd in each finally block closes the statement's current result set
     * under JDBC rules.
     */
    private ResultSet result = null;
    /**
     * Static, so all instances write to the same slot. Each query method stores a freshly created
     * Statement here and closes it in its finally block.
     */
    private static Statement cmd = null;
    /**
     * Static connection shared by every instance and every session this class wires by hand. A
     * constructor replaces it only when it is null or already closed, so later instances normally
     * reuse the first connection.
     */
    private static Connection conn = null;

    /**
     * 获取一个任务中的所有相关关系
     * @param relationType 一次只获得同一类型的关系组
     * @return：List<Relation> 
     * 返回任务jobId中的类型为relationType指定的所有组关系
     */
    @Override
    public List getAllRelation(RelationType relationType) {
		// Loads the whole job's services once, then groups either cluster rows (similar) or graph
		// edges (anterior, subsequence) into Relation objects. Each Relation has one main service
		// and a list of related services. Ids with no matching service become null entries,
		// because lookups go through the buffered table. Exceptions from the sessions are not
		// caught here, so they reach the caller.
		List<Relation> result=new ArrayList<Relation>();
		//获得所有的Service,存在一个Hashtable中
		Hashtable<Long, ServiceTBean> bufferedServices=getBufferedService();
		
		// A null relationType throws NullPointerException at this switch, before any relation is
		// built.
		switch(relationType){
		case similar:{
			// The session is given the shared static connection directly rather than being opened
			// through a factory.
			ServiceClusterSession session=new ServiceClusterSession();
			session.setConnection(conn);
			List clusters=session.getAll(jobId);
			// Maps each cluster id to its service ids. The core service is kept at index 0 so it
			// can be taken as the main service below.
			Hashtable<Long,List<Long>> tmpTable=new Hashtable<Long, List<Long>>();
			ServiceClusterTBean bean=null;
			List<Long> nodes=null;
			for(Object o:clusters){
				bean=(ServiceClusterTBean)o;
				nodes=tmpTable.get(bean.getclusterId());		
				if(nodes==null){
					nodes=new ArrayList<Long>();
					tmpTable.put(bean.getclusterId(), nodes);
				}
				// Example rows for cluster 7: (service 3, core 0), (service 5, core 1), (service
				// 9, core 0). The list grows [3], then [5,3], then [5,3,9], giving main service 5
				// with related services 3 and 9. If a cluster has no core row, the first row read
				// becomes the main service. If it has several core rows, the last one read ends up
				// first.
				if(bean.getIsCore()==1){
					nodes.add(0, bean.getserviceId());
				}else{
					nodes.add(bean.getserviceId());
				}
			}
			
			for(Map.Entry<Long, List<Long>> entry:tmpTable.entrySet()){
				Relation relation=new Relation();
				// Every list in tmpTable got at least one id when its entry was created, so get(0)
				// cannot run past the end.
				relation.setMainService(bufferedServices.get(entry.getValue().get(0)));
				// Takes the main service out of the list so the related services below exclude it.
				// This changes the list held in tmpTable, which is not used afterwards.
				entry.getValue().remove(0);
				List<ServiceTBean> relatedServices=new ArrayList<ServiceTBean>();
				nodes=entry.getValue();
				for(Long id:nodes){
					relatedServices.add(bufferedServices.get(id));
				}
				relation.setRelativeServices(relatedServices);
				relation.setType(RelationType.similar);
				result.add(relation);		
			}
			break;
		}
		// Both directions share one branch and differ only in which end of an edge becomes the
		// key.
		case anterior:
		case subsequence:{
			ServiceGraphSession session=new ServiceGraphSession();
			session.setConnection(conn);
			List edgeList=session.getAll(jobId);
			Hashtable<Long, List<Long>> graph=new Hashtable<Long, List<Long>>();
			ServiceGraphTBean tmp=null;
			List<Long> nodes=null;
			
			// subsequence: each source with the services after it; anterior: each destination
			// with the services before it
			boolean anterior=relationType==RelationType.anterior;
			// Example edges 1→2, 1→3 and 4→2. For subsequence the table becomes {1:[2,3], 4:[2]},
			// keyed by source. For anterior it becomes {2:[1,4], 3:[1]}, keyed by destination.
			// Duplicate edges produce duplicate ids in a list.
			for(Object o:edgeList){
				tmp=(ServiceGraphTBean)o;
				long from=anterior?tmp.getdstId():tmp.getsrcId();
				nodes=graph.get(from);
				if(nodes==null){
					nodes=new ArrayList<Long>();
					graph.put(from, nodes);
				}
				nodes.add(anterior?tmp.getsrcId():tmp.getdstId());
			}
			
			// One Relation per key. The key service is the main service and is not repeated among
			// the related ones. Hashtable iteration order is unspecified, so the order of the
			// returned relations is not fixed.
			for(Map.Entry<Long, List<Long>> entry:graph.entrySet()){
				Relation relation=new Relation();
				relation.setMainService(bufferedServices.get(entry.getKey()));
				List<ServiceTBean> relatedServices=new ArrayList<ServiceTBean>();
				nodes=entry.getValue();
				for(Long id:nodes){
					relatedServices.add(bufferedServices.get(id));
				}
				relation.setRelativeServices(relatedServices);
				relation.setType(relationType);
				result.add(relation);
			}
			break;
		}
		// Any RelationType constant without a case here gets an empty list.
		default:
			return result;
		}
		return result;
	}

	/**
	 * Reads every service of the current job through a session bound to the shared connection and
	 * indexes them by id. If two beans share an id, the one read later replaces the earlier one.
	 */
	private Hashtable<Long, ServiceTBean> getBufferedService() {
		ServiceSession session=new ServiceSession();
		session.setConnection(conn);
		Hashtable<Long ,ServiceTBean> buffer=new Hashtable<Long, ServiceTBean>();
		List result=session.getAll(jobId);
		ServiceTBean tmp=null;
		for(Object o:result){
			tmp=(ServiceTBean)o;
			buffer.put(tmp.getId(), tmp);
		}
		return buffer;
	}
    
    /**
     * 默认初始任务信息为最近装载（导出）的任务信息
     */
    public IQueryImpl() {
    	// The pool, the repository manager and the cleavage SQL templates are set up before a
    	// connection is taken or a query template is looked up.
    	RepositoryConf.poolInit();
    	RepositoryConf.managerInit();
    	SqlManagerConf.init();
    	JobSession jobSession = null;
    	try {
    		// Reuses the shared connection when it is still open, so constructing another instance
    		// does not take a second pooled connection.
    		if (conn == null || conn.isClosed())
    			conn = ConnectionPool.singleInstance().getConnection();
    		// The job session comes from the repository-level SessionFactory, not the cleavage one
    		// used by the keyword, message and operation lookups.
    		jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
    		try {
    			// Any RuntimeException here falls back to job 1. That includes a
    			// NullPointerException when getLastJob returns null.
    			jobId = ((JobTBean) jobSession.getLastJob()).getJobId();
    		} catch(RuntimeException e) {
    			jobId = 1;
    		}
    	} catch (Exception e) {
    		// Checked failures from isClosed, the pool or openSession are only printed. In that
    		// case jobId stays at -1.
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    	} finally {
    		// The job session is closed on every path once it was opened, including after the
    		// fallback to job 1.
    		if (jobSession != null) jobSession.close();
    	}
    }
    
    /**
     * 建立查询接口
     *
     * @param jobId 任务(job)
     */
    public IQueryImpl(long jobId) {
    	// Same initialisation as the default constructor, but takes the job as given instead of
    	// looking up the last one.
    	RepositoryConf.poolInit();
    	RepositoryConf.managerInit();
    	SqlManagerConf.init();
    	this.jobId = jobId;
    	 try {
    		 if (conn == null || conn.isClosed())
    			 conn = ConnectionPool.singleInstance().getConnection();
    	 } catch (Exception e) {
    		 // A failure to get a connection is only printed. The instance is still built, and
    		 // later queries run against whatever conn holds.
    		 e.printStackTrace();
    	 }
    }
    
    /**
     * 设置查询的任务
     *
     * @param jobId 任务(job)
     */
    public void setJobId(long jobId) {
    	// Changes only the job filter. The shared connection is untouched, and every later query
    	// on this instance uses the new id.
    	this.jobId = jobId;
    }
    
    /**
     * 获取当前查询的任务
     *
     * @return 任务(job)
     */
    public long getJobId() {
    	return jobId;
    }

    /**
     * 获取所有keyword信息
     * @return: List<KeywordTBean> 
     * 返回类型为KeywordTBean 的List集合。
     **/
    @Override
    public List getAllKeyword() {
    	// Opens a keyword session through the cleavage SessionFactory, which is named in full to
    	// tell it apart from the imported repository SessionFactory. It returns the job's keywords
    	// as the session gives them. Both exceptions and OutOfMemoryError are printed and turned
    	// into a null return.
    	KeywordSession keywordSession = null;
    	List<KeywordTBean> keywords = null;
    	try {
    		keywordSession = (KeywordSession) cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.Keyword);
    		keywords = keywordSession.getAll(jobId);
    	} catch (Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} catch (OutOfMemoryError o) {
    		System.err.println(o.getMessage());
    		o.printStackTrace(System.err);
    		return null;
    	} finally {
    		// Runs after either catch returns null, so the session is closed on the failure paths
    		// as well.
    		keywordSession.close();
    	}
    	return keywords;
    }

    /**
     * 根据词汇字符串获取词汇id
     * @param value:词汇的名称
     * @return : long
     * 返回查询到的词汇ID,如果查询失败，则返回-1
     **/

    @Override
    public long getKeywordByValue(String value) {
    	// Placeholders are filled by position: job id first, then the keyword text. This order
    	// must match the getKeywordByValueOpr template.
    	ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		paras.add(value);

		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// The parameters are merged into the SQL text here. The resulting string is run unchanged
		// through a plain Statement.
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getKeywordByValueOpr"), paras);

		// -1 covers both "no such keyword" and any failure, so callers cannot tell the two apart.
		long keywordId = -1;
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			// Only the first column of the first row is read. If several rows match, the first one
			// the database returns wins.
			if (result.next())
				keywordId = result.getLong(1);
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			keywordId = -1;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			keywordId = -1;
		} finally {
			try {
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
        return keywordId;
    }

    /**
     * 根据词汇id获取所有service信息
     * @param keywordId:词汇的Id
     * @return : List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/

    @Override
    public List getServiceByKeyword(long keywordId) {
    	// The template takes three values in order: job id, job id again, then the keyword id.
    	ArrayList<String> paras = new ArrayList<String>();
		paras.add(Long.toString(jobId));
		paras.add(Long.toString(jobId));
		paras.add(Long.toString(keywordId));

		LinkedList<ServiceTBean> services = new LinkedList<ServiceTBean>();
		ServiceTBean serviceBean;
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceByKeywordOpr"), paras);
		try {
			cmd = conn.createStatement();
			result = cmd.executeQuery(cmdText);

			// Columns 1 to 8 map to id, name, description, url, additional info, wsdl url, wsdl
			// path and business id. The job id comes from this instance, not from the row.
			while (result.next()) {
				serviceBean = new ServiceTBean();
				serviceBean.setId(result.getLong(1));
				serviceBean.setName(result.getString(2));
				serviceBean.setDescription(result.getString(3));
				serviceBean.setUrl(result.getString(4));
				serviceBean.setAdditionalInfo(result.getString(5));
				serviceBean.setWsdlUrl(result.getString(6));
				serviceBean.setWsdlPath(result.getString(7));
				serviceBean.setBusinessId(result.getLong(8));
				serviceBean.setJobId(jobId);
				services.add(serviceBean);
			}
			// The list is returned from inside try, and the finally block still closes the
			// statement before the caller receives it. No matching rows gives an empty list; null
			// means a failure.
			return services;
		} catch (SQLException sqle) {
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return null;
		} catch(Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return null;
		} finally {
			try {
				cmd.close();
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
    }

    /**
     * 根据词汇id获取相关的operation信息
     * @param keywordId:词汇的Id
     * @param serviceId:service的Id
     * @return : List<OperationTBean> 
     * 返回类型为OperationTBean. 的List集合。
     **/

    @Override
    public List getOperationByKeywordAndServiceId(long keywordId,
                                                  long serviceId) {
    	// Four values in order: job id, service id, job id, keyword id. They fill
    	// getOperationByKeywordAndServiceIdOpr positionally.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(serviceId));
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(keywordId));
    	
    	LinkedList<OperationTBean> operations = new LinkedList<OperationTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getOperationByKeywordAndServiceIdOpr"), paras);
    	OperationTBean operationBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		// Columns 1 to 7 map to id, name, description, input id, output id, fault text and
    		// service id. Input and output are read as numbers, not names.
    		while (result.next()) {
    			operationBean = new OperationTBean();
    			operationBean.setId(result.getLong(1));
    			operationBean.setName(result.getString(2));
    			operationBean.setDescription(result.getString(3));
    			operationBean.setInput(result.getLong(4));
    			operationBean.setOutput(result.getLong(5));
    			operationBean.setFault(result.getString(6));
    			operationBean.setServiceId(result.getLong(7));
    			operationBean.setJobId(jobId);
    			operations.add(operationBean);
    		}
    		return operations;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}

    }
    
    /**
     * 根据词汇id获取所有operation的信息
     * @param keywordId:词汇的Id
     * @return : List<OperationTBean> 
     * 返回类型为OperationTBean. 的List集合。
     **/

    @Override
    public List getOperationByKeyword(long keywordId) {
    	// Three values in order: job id, job id, keyword id. This is the same shape as
    	// getServiceByKeyword, but with the operation template.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(keywordId));
    	
    	LinkedList<OperationTBean> operations = new LinkedList<OperationTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getOperationByKeywordOpr"), paras);
    	OperationTBean operationBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		// Uses the same seven-column operation mapping as the other operation lookups in this
    		// class.
    		while (result.next()) {
    			operationBean = new OperationTBean();
    			operationBean.setId(result.getLong(1));
    			operationBean.setName(result.getString(2));
    			operationBean.setDescription(result.getString(3));
    			operationBean.setInput(result.getLong(4));
    			operationBean.setOutput(result.getLong(5));
    			operationBean.setFault(result.getString(6));
    			operationBean.setServiceId(result.getLong(7));
    			operationBean.setJobId(jobId);
    			operations.add(operationBean);
    		}
    		return operations;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 获取所有消息
     * @return : List<MessageTBean>
     * 返回类型为MessageTBean的List集合。
     **/
    @Override
    public List getAllMessage() {
    	// Same pattern as getAllKeyword, using a message session from the cleavage SessionFactory.
    	// It returns null after any exception or OutOfMemoryError.
    	MessageSession messageSession = null;
    	List<MessageTBean> messages = null;
    	try {
    		messageSession = (MessageSession) cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.Message);
    		messages = messageSession.getAll(jobId);
    	} catch (Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} catch (OutOfMemoryError o) {
    		System.err.println(o.getMessage());
    		o.printStackTrace(System.err);
    		return null;
    	} finally {
    		messageSession.close();
    	}
    	return messages;
    }

    /**
     * 根据消息的名称获取所有以该名称为名的MessageBean信息
     * @param name:String
     * @return : List<MessageTBean> 
     * 返回类型为MessageTBean的List集合。
     **/
    @Override
    public List getMessageByName(String name) {
    	// Job id, then the message name. All messages with that name in the job are returned,
    	// possibly several.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(name);
    	
    	LinkedList<MessageTBean> messages = new LinkedList<MessageTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getMessageByNameOpr"), paras);
    	MessageTBean messageBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		// Columns 1 to 5 map to id, name, description, service id and type id. The job id is
    		// taken from this instance.
    		while (result.next()) {
    			messageBean = new MessageTBean();
    			messageBean.setId(result.getLong(1));
    			messageBean.setName(result.getString(2));
    			messageBean.setDescription(result.getString(3));
    			messageBean.setServiceId(result.getLong(4));
    			messageBean.setTypeId(result.getLong(5));
    			messageBean.setJobId(jobId);
    			messages.add(messageBean);
    		}
    		return messages;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 根据operation的id获取所有相关联的message
     * @param operationId:operation的Id
     * @return : List<MessageTBean> 
     * 返回类型为MessageTBean的List集合。
     **/
    @Override
    public List getMessageByOperation(long operationId) {
    	// Five values in order: job id, job id, operation id, job id, operation id. The template
    	// uses the operation id twice, each time paired with its own job filter.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(operationId));
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(operationId));

    	LinkedList<MessageTBean> messages = new LinkedList<MessageTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getMessageByOperationOpr"), paras);
    	MessageTBean messageBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		while (result.next()) {
    			messageBean = new MessageTBean();
    			messageBean.setId(result.getLong(1));
    			messageBean.setName(result.getString(2));
    			messageBean.setDescription(result.getString(3));
    			messageBean.setServiceId(result.getLong(4));
    			messageBean.setTypeId(result.getLong(5));
    			messageBean.setJobId(jobId);
    			messages.add(messageBean);
    		}
    		return messages;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 根据service的id获取所有相关联的message
     * @param serviceId:service的Id
     * @return : List<MessageTBean> 
     * 返回类型为MessageTBean的List集合。
     **/
    @Override
    public List getMessageByService(long serviceId) {
    	// Two values, job id then service id, for getMessageByServiceOpr.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(serviceId));

    	LinkedList<MessageTBean> messages = new LinkedList<MessageTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getMessageByServiceOpr"), paras);
    	MessageTBean messageBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		// Uses the same five-column message mapping as getMessageByName and
    		// getMessageByOperation.
    		while (result.next()) {
    			messageBean = new MessageTBean();
    			messageBean.setId(result.getLong(1));
            	messageBean.setName(result.getString(2));
            	messageBean.setDescription(result.getString(3));
            	messageBean.setServiceId(result.getLong(4));
            	messageBean.setTypeId(result.getLong(5));
            	messageBean.setJobId(jobId);
				messages.add(messageBean);
    		}
    		return messages;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 获取所有操作
     * @return: List<OperationTBean> 
     * 返回类型为OperationTBean的List集合。
     **/
    @Override
    public List getAllOperation() {
    	// Same session pattern as getAllKeyword, for operations through the cleavage
    	// SessionFactory. Any exception or OutOfMemoryError is printed and gives null.
    	OperationSession operationSession = null;
    	List<OperationTBean> operations = null;
    	try {
    		operationSession = (OperationSession) cn.org.beltavex.sdp.repository.cleavage.session.SessionFactory.openSession(cn.org.beltavex.sdp.repository.cleavage.session.SessionType.Operation);
    		operations = operationSession.getAll(jobId);
    	} catch (Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} catch (OutOfMemoryError o) {
    		System.err.println(o.getMessage());
    		o.printStackTrace(System.err);
    		return null;
    	} finally {
    		operationSession.close();
    	}
    	return operations;
    }

    /**
     * 通过message的id获取所有相关的operation
     * @param messageId:message的Id
     * @return : List<OperationTBean> 
     * 返回类型为OperationTBean的List集合。
     **/
    @Override
    public List getOperationByMessage(long messageId) {
    	// Three values: job id, then the message id twice. The template takes the message id in
    	// two places.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(messageId));
    	paras.add(Long.toString(messageId));

    	LinkedList<OperationTBean> operations = new LinkedList<OperationTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getOperationByMessageOpr"), paras);
    	OperationTBean operationBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		while (result.next()) {
				operationBean = new OperationTBean();
				operationBean.setId(result.getLong(1));
				operationBean.setName(result.getString(2));
				operationBean.setDescription(result.getString(3));
				operationBean.setInput(result.getLong(4));
				operationBean.setOutput(result.getLong(5));
				operationBean.setFault(result.getString(6));
				operationBean.setServiceId(result.getLong(7));
				operationBean.setJobId(jobId);
				operations.add(operationBean);
			}
    		return operations;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}

    }

    /**
     * 根据传入的名称，获取以该名称命名的所有operation
     * @param name:String
     * @return : List<OperationTBean> 
     * 返回类型为OperationTBean的List集合。
     **/

    @Override
    public List getOperationByName(String name) {
    	// Job id, then the operation name. Several operations can share a name, so a list is
    	// returned.
    	ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        paras.add(name);

        LinkedList<OperationTBean> operations = new LinkedList<OperationTBean>();
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getOperationByNameOpr"), paras);
        OperationTBean operationBean;
        try {
        	cmd = conn.createStatement();
        	result = cmd.executeQuery(cmdText);
        	while (result.next()) {
        		operationBean = new OperationTBean();
        		operationBean.setId(result.getLong(1));
        		operationBean.setName(result.getString(2));
        		operationBean.setDescription(result.getString(3));
        		operationBean.setInput(result.getLong(4));
        		operationBean.setOutput(result.getLong(5));
        		operationBean.setFault(result.getString(6));
        		operationBean.setServiceId(result.getLong(7));
        		operationBean.setJobId(jobId);
        		operations.add(operationBean);
        	}
        	return operations;
        } catch (SQLException sqle) {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return null;
        } catch(Exception e) {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return null;
        } finally {
        	try {
        		cmd.close();
        	} catch (SQLException e) {
        		System.err.println(e.getMessage());
        		e.printStackTrace(System.err);
        	}
        }
    }

    /**
     * 根据传入的service id，返回所有该service下的operation
     * @param serviceId:service的Id
     * @return : List<OperationTBean> 
     * 返回类型为OperationTBean的List集合。
     **/

    @Override
    public List getOperationByService(long serviceId) {
    	// Job id, then service id. This returns the operations belonging to that service within
    	// the job.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(serviceId));
    	
    	LinkedList<OperationTBean> operations = new LinkedList<OperationTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getOperationByServiceOpr"), paras);
    	OperationTBean operationBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		while (result.next()) {
    			operationBean = new OperationTBean();
    			operationBean.setId(result.getLong(1));
    			operationBean.setName(result.getString(2));
    			operationBean.setDescription(result.getString(3));
    			operationBean.setInput(result.getLong(4));
    			operationBean.setOutput(result.getLong(5));
    			operationBean.setFault(result.getString(6));
    			operationBean.setServiceId(result.getLong(7));
    			operationBean.setJobId(jobId);
    			operations.add(operationBean);
    		}
    		return operations;    		
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 获取所有Services信息
     * @return: List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/

    @Override
    public List getAllService() {
    	// Services are read through the repository-level SessionFactory and SessionType, unlike
    	// the keyword, message and operation sessions above. Failures give null.
    	ServiceSession serviceSession = null;
    	List<ServiceTBean> services = null;
    	try {
    		serviceSession = (ServiceSession) SessionFactory.openSession(SessionType.Service);
    		services = serviceSession.getAll(jobId);
    	} catch (Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} catch (OutOfMemoryError o) {
    		System.err.println(o.getMessage());
    		o.printStackTrace(System.err);
    		return null;
    	} finally {
    		serviceSession.close();
    	}
    	return services;
    }

    /**
     * 根据传入的名称，获取以该名称命名的所有Service
     * @param name:String
     * @return : List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/
    @Override
    public List getServiceByName(String name) {
    	// Job id, then the service name, for getServiceByNameOpr.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(name);

    	LinkedList<ServiceTBean> services = new LinkedList<ServiceTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceByNameOpr"), paras);
    	ServiceTBean serviceBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		// Same eight-column service mapping as getServiceByKeyword. Only the order of the
    		// setJobId and setBusinessId calls differs.
    		while (result.next()) {
    			serviceBean = new ServiceTBean();
    			serviceBean.setId(result.getLong(1));
    			serviceBean.setName(result.getString(2));
    			serviceBean.setDescription(result.getString(3));
    			serviceBean.setUrl(result.getString(4));
    			serviceBean.setAdditionalInfo(result.getString(5));
    			serviceBean.setWsdlUrl(result.getString(6));
    			serviceBean.setWsdlPath(result.getString(7));
    			serviceBean.setJobId(jobId);
    			serviceBean.setBusinessId(result.getLong(8));
    			services.add(serviceBean);
    		}
    		return services;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }
    
    /**
     * 根据传入的message id获取所有support该message的Service
     * @param messageId:message的Id
     * @return : List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/

    @Override
    public List getServiceByMessageId(long messageId) {
    	// Three values: job id, job id, message id. They fill getServiceByMessageOpr.
    	ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        paras.add(Long.toString(jobId));
        paras.add(Long.toString(messageId));
        
        LinkedList<ServiceTBean> services = new LinkedList<ServiceTBean>();
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceByMessageOpr"), paras);
        ServiceTBean serviceBean;
        try {
        	cmd = conn.createStatement();
        	result = cmd.executeQuery(cmdText);
        	while (result.next()) {
        		serviceBean = new ServiceTBean();
        		serviceBean.setId(result.getLong(1));
        		serviceBean.setName(result.getString(2));
        		serviceBean.setDescription(result.getString(3));
        		serviceBean.setUrl(result.getString(4));
        		serviceBean.setAdditionalInfo(result.getString(5));
        		serviceBean.setWsdlUrl(result.getString(6));
        		serviceBean.setWsdlPath(result.getString(7));
        		serviceBean.setJobId(jobId);
        		serviceBean.setBusinessId(result.getLong(8));
        		services.add(serviceBean);
        	}
        	return services;
        } catch (SQLException sqle) {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return null;
        } catch(Exception e) {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return null;
        } finally {
        	try {
        		cmd.close();
        	} catch (SQLException e) {
        		System.err.println(e.getMessage());
        		e.printStackTrace(System.err);
        	}
        }

    }

    /**
     * 根据传入的Operation id获取包含该operation的所有Service
     * @param operationId:operation的Id
     * @return : List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/

    @Override
    public List getServiceByOperationId(long operationId) {
    	// Three values: job id, job id, operation id. They fill getServiceByOperationOpr.
    	ArrayList<String> paras = new ArrayList<String>();
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(jobId));
    	paras.add(Long.toString(operationId));
    	
    	LinkedList<ServiceTBean> services = new LinkedList<ServiceTBean>();
    	SqlStatementManager manager = SqlStatementManager.singleInstance();
    	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceByOperationOpr"), paras);
    	ServiceTBean serviceBean;
    	try {
    		cmd = conn.createStatement();
    		result = cmd.executeQuery(cmdText);
    		while (result.next()) {
    			serviceBean = new ServiceTBean();
    			serviceBean.setId(result.getLong(1));
    			serviceBean.setName(result.getString(2));
    			serviceBean.setDescription(result.getString(3));
    			serviceBean.setUrl(result.getString(4));
    			serviceBean.setAdditionalInfo(result.getString(5));
    			serviceBean.setWsdlUrl(result.getString(6));
    			serviceBean.setWsdlPath(result.getString(7));
    			serviceBean.setJobId(jobId);
    			serviceBean.setBusinessId(result.getLong(8));
    			services.add(serviceBean);
    		}
    		return services;
    	} catch (SQLException sqle) {
    		System.err.println(sqle.getMessage());
    		sqle.printStackTrace(System.err);
    		return null;
    	} catch(Exception e) {
    		System.err.println(e.getMessage());
    		e.printStackTrace(System.err);
    		return null;
    	} finally {
    		try {
    			cmd.close();
    		} catch (SQLException e) {
    			System.err.println(e.getMessage());
    			e.printStackTrace(System.err);
    		}
    	}
    }

    /**
     * 根据传入的Service id和关系类型，获取所有相关Service
     * @param serviceId:service的Id
     * @param relationType:关系类型
     * @return : List<ServiceTBean> 
     * 返回类型为ServiceTBean的List集合。
     **/
    @Override
    public List getServiceByRelation(long serviceId, RelationType relationType) {
    	// Every relation template starts with two job-id values. Each case below appends the rest
    	// before the text is built.
    	ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        paras.add(Long.toString(jobId));
        
        ArrayList<ServiceTBean> services = new ArrayList<ServiceTBean>();
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = null;
        // A null relationType throws NullPointerException here, before the try block, so it
        // reaches the caller instead of becoming a null return.
        switch (relationType) {
        	case anterior: {
        		// The anterior template takes three values: job id, job id, service id.
        		paras.add(Long.toString(serviceId));
        		cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceByARelationOpr"), paras);
        		break;
        	}
        	case subsequence: {
        		paras.add(Long.toString(serviceId));
        		cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceBySURelationOpr"), paras);
        		paras.add(Long.toString(serviceId));
        		break;
        	}
        	// The similar template takes seven values in order: job id four times, the service id,
        	// then job id twice more.
        	case similar: {
        		paras.add(Long.toString(jobId));
        		paras.add(Long.toString(jobId));
        		paras.add(Long.toString(serviceId));
        		paras.add(Long.toString(jobId));
        		paras.add(Long.toString(jobId));
        		cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("query", "getServiceBySIRelationOpr"), paras);
        		break;
        	}
        }
        ServiceTBean serviceBean;
        try {
        	cmd = conn.createStatement();
        	result = cmd.executeQuery(cmdText);
        	// Rows are mapped with the same eight columns as the other service lookups. An
        	// ArrayList keeps them in the order the database returns them.
        	while (result.next()) {
        		serviceBean = new ServiceTBean();
        		serviceBean.setId(result.getLong(1));
        		serviceBean.setName(result.getString(2));
        		serviceBean.setDescription(result.getString(3));
        		serviceBean.setUrl(result.getString(4));
        		serviceBean.setAdditionalInfo(result.getString(5));
        		serviceBean.setWsdlUrl(result.getString(6));
        		serviceBean.setWsdlPath(result.getString(7));
        		serviceBean.setJobId(jobId);
        		serviceBean.setBusinessId(result.getLong(8));
        		services.add(serviceBean);
        	}
        	return services;
        } catch (SQLException sqle) {
        	System.err.println(sqle.getMessage());
        	sqle.printStackTrace(System.err);
        	return null;
        } catch(Exception e) {
        	System.err.println(e.getMessage());
        	e.printStackTrace(System.err);
        	return null;
        } finally {
        	try {
        		cmd.close();
        	} catch (SQLException e) {
        		System.err.println(e.getMessage());
        		e.printStackTrace(System.err);
        	}
        }
    }
		
    /**
     * Sample run: builds an instance on the most recently loaded job, then prints the names of the
     * services that contain one fixed operation id.
     */
    public static void main(String[] args) {
    	IQueryImpl query = new IQueryImpl();
    	List<ServiceTBean> list = query.getServiceByOperationId(11549);
    	for (ServiceTBean bean: list)
    		System.out.println(bean.getName());	
	}
}
