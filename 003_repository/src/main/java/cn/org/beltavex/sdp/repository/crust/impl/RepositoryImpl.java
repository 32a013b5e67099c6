/*
 * Stores and reads metadata records (business entities, projects, services, Java sources, jars,
 * classes and jobs) through one session per operation. Each public method opens a session of the
 * matching type from SessionFactory, copies arguments into an entity bean or copies bean fields
 * into a flat String array, and closes the session in a finally block. Failures are printed to
 * standard error and turned into -1, false or a zero-length array instead of being thrown.
 * Business-entity and project calls work on the job id held in this instance, while class, jar,
 * Java and service calls take the job id as an argument. Adding a job also runs six per-job table
 * statements over a pooled JDBC connection.
 */
package cn.org.beltavex.sdp.repository.crust.impl;

import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.crust.IRepository;
import cn.org.beltavex.sdp.repository.entity.BusinessTBean;
import cn.org.beltavex.sdp.repository.entity.ClassTBean;
import cn.org.beltavex.sdp.repository.entity.JarTBean;
import cn.org.beltavex.sdp.repository.entity.JavaTBean;
import cn.org.beltavex.sdp.repository.entity.JobTBean;
import cn.org.beltavex.sdp.repository.entity.ProjectTBean;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.pool.ConnectionPool;
import cn.org.beltavex.sdp.repository.session.BusinessEntitySession;
import cn.org.beltavex.sdp.repository.session.ClassSession;
import cn.org.beltavex.sdp.repository.session.JarSession;
import cn.org.beltavex.sdp.repository.session.JavaSession;
import cn.org.beltavex.sdp.repository.session.JobSession;
import cn.org.beltavex.sdp.repository.session.ProjectSession;
import cn.org.beltavex.sdp.repository.session.ServiceSession;
import cn.org.beltavex.sdp.repository.session.SessionFactory;
import cn.org.beltavex.sdp.repository.session.SessionType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RepositoryImpl implements IRepository{

	/**
	 * Runs in a fixed sequence: configuration, then the tables that belong to no job, then the job
	 * lookup. Worked cases for jobId: a last job with id 7 gives 7; getLastJob throwing, or
	 * returning null so that getJobId throws NullPointerException, gives 1; opening the session
	 * failing with a checked exception leaves the field's initial -1.
	 */
	public RepositoryImpl(){
		//初始化
		RepositoryConf.init();
		// the job table is among the tables that belong to no job
		RegistryImpl.createTableIgnoreJob();
		//获取系统中最后一个Job的ID作为当前Job，若无法获取ID，则将1作为当前Job
		JobSession jobSession = null;
		try {
			jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
			// Only RuntimeException is caught here, so a missing last job falls back to 1 while a
			// failure to open the session reaches the outer catch.
			try{
				JobTBean job = (JobTBean) jobSession.getLastJob();
				this.jobId = job.getJobId();
			}
			catch(RuntimeException e){
				this.jobId = 1;
			}
		} catch (Exception e) {
			// The error is only printed; the constructor still completes and jobId keeps whatever
			// value it already had.
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
		finally{
			// The session is null when openSession itself failed, so close is only called on a
			// session that was opened.
			if(jobSession != null){
				jobSession.close();
			}
		}
	}
	
	/**
	 * Changes which job the business-entity and project methods read and write. No tables are
	 * created and the job's existence is not checked.
	 */
	public void setJobId(long jobId) {
		this.jobId=jobId;
	}
	
	/**
	 * Fetches the createFileOpr statement for each of six tables, combines it with the job id and
	 * runs all six over one pooled connection. Returns true only when every executeUpdate
	 * succeeds; the first failure returns false, and statements that ran before it are not undone
	 * here.
	 */
	private boolean createTableWithJob(long jobID){
		SqlStatementManager manager = SqlStatementManager.singleInstance();
		// Each list holds the job id as many times as that table's template is given it: once for
		// business and project, twice for service, Java, jar and class. With jobID 5 the service
		// list is ["5","5"].
		ArrayList<String> businessParams = new ArrayList<String>(1);
		businessParams.add(Long.toString(jobID));
		ArrayList<String> projectParams = new ArrayList<String>(1);
		projectParams.add(Long.toString(jobID));
		ArrayList<String> serviceParams = new ArrayList<String>(2);
		serviceParams.add(Long.toString(jobID));
		serviceParams.add(Long.toString(jobID));
		ArrayList<String> javaParams = new ArrayList<String>(2);
		javaParams.add(Long.toString(jobID));
		javaParams.add(Long.toString(jobID));
		ArrayList<String> jarParams = new ArrayList<String>(2);
		jarParams.add(Long.toString(jobID));
		jarParams.add(Long.toString(jobID));
		ArrayList<String> classParams = new ArrayList<String>(2);
		classParams.add(Long.toString(jobID));
		classParams.add(Long.toString(jobID));
		String businessSql = SqlHelper.getFinalSql(manager.getSqlStatement("businessEntityTable", "createFileOpr"),businessParams);
		String projectSql = SqlHelper.getFinalSql(manager.getSqlStatement("projectTable", "createFileOpr"),projectParams);
		String serviceSql = SqlHelper.getFinalSql(manager.getSqlStatement("serviceTable", "createFileOpr"),serviceParams);
		String javaSql = SqlHelper.getFinalSql(manager.getSqlStatement("javaTable", "createFileOpr"),javaParams);
		String jarSql = SqlHelper.getFinalSql(manager.getSqlStatement("jarTable", "createFileOpr"),jarParams);
		String classSql = SqlHelper.getFinalSql(manager.getSqlStatement("classTable", "createFileOpr"),classParams);
		// The connection and statement are kept in the instance fields so that the finally block
		// can close them.
		try{
			ConnectionPool pool = ConnectionPool.singleInstance();
			this.conn = pool.getConnection();
			this.cmd = this.conn.createStatement();
			// Statements run in this order: business, project, service, Java, jar, class.
			this.cmd.executeUpdate(businessSql);
			this.cmd.executeUpdate(projectSql);
			this.cmd.executeUpdate(serviceSql);
			this.cmd.executeUpdate(javaSql);
			this.cmd.executeUpdate(jarSql);
			this.cmd.executeUpdate(classSql);
		}
		catch(SQLException sqle){
			System.err.println(sqle.getMessage());
			sqle.printStackTrace(System.err);
			return false;
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			// Runs on success and failure alike and closes the statement before the connection.
			// Errors while closing are only printed, so they never change the value already
			// returned.
			try{
				if(this.cmd != null){
					this.cmd.close();
				}
				if(this.conn != null){
					this.conn.close();
				}
			}
			catch(SQLException sqle){
				System.err.println(sqle.getMessage());
				sqle.printStackTrace(System.err);
			}
		}
		return true;
	}

	/**
	 * The bean carries only the current job id and the url; which rows match is decided by the
	 * session. Returns the session's result, or false when any exception is thrown.
	 */
	@Override
	public boolean deleteBusinessEntityInfo(String url) {
		BusinessEntitySession businessSession = null;
		boolean bool = false;
		try {
			businessSession = (BusinessEntitySession) SessionFactory.openSession(SessionType.BusinessEntity);
			BusinessTBean business = new BusinessTBean();
			business.setJobId(this.jobId);
			business.setUrl(url);
			bool = businessSession.delete(business);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return bool;
	}

	/**
	 * Flattens every business entity of the current job into groups of four: name, url,
	 * description, domain. With three entities the array has 12 entries, and the second entity's
	 * url is at index 5. No entities gives a zero-length array, the same as a failure.
	 */
	@Override
	public String[] getAllBusinessEntityInfo() {
		BusinessEntitySession businessSession = null;
		String[] info = null;
		try {
			businessSession = (BusinessEntitySession) SessionFactory.openSession(SessionType.BusinessEntity);
			List<BusinessTBean> businesses = businessSession.getAll(this.jobId);
			int i = 0;
			info = new String[4 * businesses.size()];
			for(BusinessTBean b : businesses){
				info[i]=b.getName();
				info[i+1]=b.getUrl();
				info[i+2]=b.getDescription();
				info[i+3]=b.getDomain();
				i=i+4;
			}
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return info;
	}

	/**
	 * The lookup key is the current job id as a decimal string followed by the url. On success the
	 * result has exactly four entries in the same order as getAllBusinessEntityInfo. If get
	 * returns null, the getter call throws NullPointerException, which is caught, and the result
	 * is empty.
	 */
	@Override
	public String[] getBusinessEntityInfo(String url) {
		BusinessEntitySession businessSession = null;
		String[] info = null;
		try {
			businessSession = (BusinessEntitySession) SessionFactory.openSession(SessionType.BusinessEntity);
			BusinessTBean business = (BusinessTBean) businessSession.get(new String[]{Long.toString(this.jobId),url});
			info = new String[4];
			info[0] = business.getName();
			info[1] = business.getUrl();
			info[2] = business.getDescription();
			info[3] = business.getDomain();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return info;
	}

	/**
	 * Stores the entity under the current job id and returns the id read from the bean after save.
	 * Any exception gives -1.
	 */
	@Override
	public long registerBusinessEntityInfo(String name, String url,
			String description, String domain) {
		BusinessEntitySession businessSession = null;
		long id = -1;
		try {
			businessSession = (BusinessEntitySession) SessionFactory.openSession(SessionType.BusinessEntity);
			BusinessTBean business = new BusinessTBean();
			business.setJobId(this.jobId);
			business.setName(name);
			business.setUrl(url);
			business.setDescription(description);
			business.setDomain(domain);
			businessSession.save(business);
			id = business.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(businessSession != null){
				businessSession.close();
			}
		}
		return id;
	}

	/**
	 * The job id comes from the argument, not from the current job, so a class can be stored under
	 * any job. Returns the bean's id after save, or -1 on any exception.
	 */
	@Override
	public long addClassInfo(String name, String path, String url,
			String description, String version, long projectID, long jobID) {
		ClassSession classSession = null;
		long id = -1;
		try {
			classSession = (ClassSession) SessionFactory.openSession(SessionType.Class);
			ClassTBean c = new ClassTBean();
			c.setName(name);
			c.setPath(path);
			c.setUrl(url);
			c.setDescription(description);
			c.setVersion(version);
			c.setJobId(jobID);
			c.setProjectId(projectID);
			classSession.save(c);
			id = c.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(classSession != null){
				classSession.close();
			}
		}
		return id;
	}

	/**
	 * Matches by url and the given job id, not the current one. Any exception gives false.
	 */
	@Override
	public boolean deleteClassInfo(String url, long jobID) {
		ClassSession classSession = null;
		boolean bool = false;
		try {
			classSession = (ClassSession) SessionFactory.openSession(SessionType.Class);
			ClassTBean c = new ClassTBean();
			c.setUrl(url);
			c.setJobId(jobID);
			bool = classSession.delete(c);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(classSession != null){
				classSession.close();
			}
		}
		return bool;
	}

	/**
	 * Groups of seven per class: name, path, url, description, version, project id, job id, with
	 * both ids as decimal strings. With two classes the array has 14 entries; the second starts at
	 * index 7 and its project id is at index 12.
	 */
	@Override
	public String[] getAllClassInfo(long jobID) {
		ClassSession classSession = null;
		String[] info = null;
		try {
			classSession = (ClassSession) SessionFactory.openSession(SessionType.Class);
			List<ClassTBean> classes = classSession.getAll(jobID);
			info = new String[classes.size()*7];
			int i = 0;
			for(ClassTBean c : classes){
				info[i]=c.getName();
				info[i+1]=c.getPath();
				info[i+2]=c.getUrl();
				info[i+3]=c.getDescription();
				info[i+4]=c.getVersion();
				info[i+5]=Long.toString(c.getProjectId());
				info[i+6]=Long.toString(c.getJobId());
				i=i+7;
			}
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(classSession != null){
				classSession.close();
			}
		}
		return info;
	}

	/**
	 * Key order is job id, then url. A found class gives seven entries in the same layout as one
	 * group of getAllClassInfo; a missing one or any exception gives an empty array.
	 */
	@Override
	public String[] getClassInfo(String url, long jobID) {
		ClassSession classSession = null;
		String[] info = null;
		try {
			classSession = (ClassSession) SessionFactory.openSession(SessionType.Class);
			ClassTBean c = (ClassTBean) classSession.get(new String[]{Long.toString(jobID),url});
			info = new String[7];
			info[0] = c.getName();
			info[1] = c.getPath();
			info[2] = c.getUrl();
			info[3] = c.getDescription();
			info[4] = c.getVersion();
			info[5] = Long.toString(c.getProjectId());
			info[6] = Long.toString(c.getJobId());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(classSession != null){
				classSession.close();
			}
		}
		return info;
	}

	/**
	 * Same steps as addClassInfo, on the jar session and bean. The job id is taken from the
	 * argument, and -1 signals failure.
	 */
	@Override
	public long addJarInfo(String name, String path, String url,
			String description, String version, long projectID, long jobID) {
		JarSession jarSession = null;
		long id = -1;
		try {
			jarSession = (JarSession) SessionFactory.openSession(SessionType.Jar);
			JarTBean j = new JarTBean();
			j.setName(name);
			j.setPath(path);
			j.setUrl(url);
			j.setDescription(description);
			j.setVersion(version);
			j.setJobId(jobID);
			j.setProjectId(projectID);
			jarSession.save(j);
			id = j.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(jarSession != null){
				jarSession.close();
			}
		}
		return id;
	}

	/**
	 * Matches by url and the given job id; false on any exception.
	 */
	@Override
	public boolean deleteJarInfo(String url, long jobID) {
		JarSession jarSession = null;
		boolean bool = false;
		try {
			jarSession = (JarSession) SessionFactory.openSession(SessionType.Jar);
			JarTBean jar = new JarTBean();
			jar.setUrl(url);
			jar.setJobId(jobID);
			bool = jarSession.delete(jar);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(jarSession != null){
				jarSession.close();
			}
		}
		return bool;
	}

	/**
	 * Same seven-entry groups as getAllClassInfo: name, path, url, description, version, project
	 * id, job id.
	 */
	@Override
	public String[] getAllJarInfo(long jobID) {
		JarSession jarSession = null;
		String[] info = null;
		try {
			jarSession = (JarSession) SessionFactory.openSession(SessionType.Jar);
			List<JarTBean> jars = jarSession.getAll(jobID);
			info = new String[jars.size()*7];
			int i = 0;
			for(JarTBean b : jars){
				info[i]=b.getName();
				info[i+1]=b.getPath();
				info[i+2]=b.getUrl();
				info[i+3]=b.getDescription();
				info[i+4]=b.getVersion();
				info[i+5]=Long.toString(b.getProjectId());
				info[i+6]=Long.toString(b.getJobId());
				i=i+7;
			}
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(jarSession != null){
				jarSession.close();
			}
		}
		return info;
	}

	/**
	 * Key order is job id, then url; seven entries on success, empty on a missing jar or any
	 * exception.
	 */
	@Override
	public String[] getJarInfo(String url, long jobID) {
		JarSession jarSession = null;
		String[] info = null;
		try {
			jarSession = (JarSession) SessionFactory.openSession(SessionType.Jar);
			JarTBean j = (JarTBean) jarSession.get(new String[]{Long.toString(jobID),url});
			info = new String[7];
			info[0] = j.getName();
			info[1] = j.getPath();
			info[2] = j.getUrl();
			info[3] = j.getDescription();
			info[4] = j.getVersion();
			info[5] = Long.toString(j.getProjectId());
			info[6] = Long.toString(j.getJobId());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(jarSession != null){
				jarSession.close();
			}
		}
		return info;
	}

	/**
	 * Same steps as addClassInfo, on the Java session and bean; returns the saved id or -1.
	 */
	@Override
	public long addJavaInfo(String name, String path, String url,
			String description, String version, long projectID, long jobID) {
		JavaSession javaSession = null;
		long id = -1;
		try {
			javaSession = (JavaSession) SessionFactory.openSession(SessionType.Java);
			JavaTBean j = new JavaTBean();
			j.setName(name);
			j.setPath(path);
			j.setUrl(url);
			j.setDescription(description);
			j.setVersion(version);
			j.setJobId(jobID);
			j.setProjectId(projectID);
			javaSession.save(j);
			id = j.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(javaSession != null){
				javaSession.close();
			}
		}
		return id;
	}

	/**
	 * Matches by url and the given job id; false on any exception.
	 */
	@Override
	public boolean deleteJavaInfo(String url, long jobID) {
		JavaSession javaSession = null;
		boolean bool = false;
		try {
			javaSession = (JavaSession) SessionFactory.openSession(SessionType.Java);
			JavaTBean j = new JavaTBean();
			j.setUrl(url);
			j.setJobId(jobID);
			bool = javaSession.delete(j);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(javaSession != null){
				javaSession.close();
			}
		}
		return bool;
	}

	/**
	 * Groups of seven per Java record in the same field order as classes and jars, so one index
	 * calculation (record * 7 + field) serves all three.
	 */
	@Override
	public String[] getAllJavaInfo(long jobID) {
		JavaSession javaSession = null;
		String[] info = null;
		try {
			javaSession = (JavaSession) SessionFactory.openSession(SessionType.Java);
			List<JavaTBean> javas = javaSession.getAll(jobID);
			info = new String[javas.size()*7];
			int i = 0;
			for(JavaTBean b : javas){
				info[i]=b.getName();
				info[i+1]=b.getPath();
				info[i+2]=b.getUrl();
				info[i+3]=b.getDescription();
				info[i+4]=b.getVersion();
				info[i+5]=Long.toString(b.getProjectId());
				info[i+6]=Long.toString(b.getJobId());
				i=i+7;
			}
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(javaSession != null){
				javaSession.close();
			}
		}
		return info;
	}

	/**
	 * Key order is job id, then url; seven entries on success, empty otherwise.
	 */
	@Override
	public String[] getJavaInfo(String url, long jobID) {
		JavaSession javaSession = null;
		String[] info = null;
		try {
			javaSession = (JavaSession) SessionFactory.openSession(SessionType.Java);
			JavaTBean j = (JavaTBean) javaSession.get(new String[]{Long.toString(jobID),url});
			info = new String[7];
			info[0] = j.getName();
			info[1] = j.getPath();
			info[2] = j.getUrl();
			info[3] = j.getDescription();
			info[4] = j.getVersion();
			info[5] = Long.toString(j.getProjectId());
			info[6] = Long.toString(j.getJobId());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(javaSession != null){
				javaSession.close();
			}
		}
		return info;
	}

	/**
	 * Unlike the class, jar and Java adds, the job id comes from this instance, so setJobId
	 * decides which job the project joins. Returns the saved id or -1.
	 */
	@Override
	public long addProjectInfo(String name, String url, String owner,
			String description) {
		ProjectSession projectSession = null;
		long id = -1;
		try {
			projectSession = (ProjectSession) SessionFactory.openSession(SessionType.Project);
			ProjectTBean project = new ProjectTBean();
			project.setJobId(this.jobId);
			project.setName(name);
			project.setUrl(url);
			project.setDescription(description);
			project.setOwner(owner);
			projectSession.save(project);
			id = project.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(projectSession != null){
				projectSession.close();
			}
		}
		return id;
	}

	/**
	 * Deletes by url within the current job only; false on any exception.
	 */
	@Override
	public boolean deleteProjectInfo(String url) {
		ProjectSession projectSession = null;
		boolean bool = false;
		try {
			projectSession = (ProjectSession) SessionFactory.openSession(SessionType.Project);
			ProjectTBean project = new ProjectTBean();
			project.setJobId(this.jobId);
			project.setUrl(url);
			bool = projectSession.delete(project);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(projectSession != null){
				projectSession.close();
			}
		}
		return bool;
	}

	/**
	 * Groups of five: id, name, url, owner, description. The id comes first here, which business
	 * entities do not include. With three projects the array has 15 entries, and the third
	 * project's id is at index 10.
	 */
	@Override
	public String[] getAllProjectInfo() {
		ProjectSession projectSession = null;
		String[] info = null;
		try {
			projectSession = (ProjectSession) SessionFactory.openSession(SessionType.Project);
			List<ProjectTBean> projects = projectSession.getAll(this.jobId);
			info = new String[projects.size() * 5];
			int i = 0;
			for(ProjectTBean p : projects){
				info[i]=Long.toString(p.getId());
				info[i+1]=p.getName();
				info[i+2]=p.getUrl();
				info[i+3]=p.getOwner();
				info[i+4]=p.getDescription();
				i=i+5;
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(projectSession != null){
				projectSession.close();
			}
		}
		return info;
	}

	/**
	 * Key order is the current job id, then url. The five entries follow the getAllProjectInfo
	 * layout, id first.
	 */
	@Override
	public String[] getProjectInfo(String url) {
		ProjectSession projectSession = null;
		String[] info = null;
		try {
			projectSession = (ProjectSession) SessionFactory.openSession(SessionType.Project);
			ProjectTBean project = (ProjectTBean) projectSession.get(new String[]{Long.toString(this.jobId),url});
			info = new String[5];
			info[0] = Long.toString(project.getId());
			info[1] = project.getName();
			info[2] = project.getUrl();
			info[3] = project.getOwner();
			info[4] = project.getDescription();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(projectSession != null){
				projectSession.close();
			}
		}
		return info;
	}

	/**
	 * Saves the job row, then creates that job's six tables. The returned flag is the result of
	 * the save. The new job does not become the current job; business and project calls keep their
	 * old job id until setJobId is called or a new instance is built.
	 */
	@Override
	public boolean addJobInfo(long jobID, String startTime, String endTime,
			String description) {
		JobSession jobSession = null;
		boolean bool = false;
		try {
			jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
			JobTBean job = new JobTBean();
			job.setJobId(jobID);
			job.setStartTime(startTime);
			job.setEndTime(endTime);
			job.setDescription(description);
			bool =jobSession.save(job);
			// Runs whenever save returns without throwing, including when it returns false. Its
			// return value is not used here.
			createTableWithJob(jobID);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(jobSession != null){
				jobSession.close();
			}
		}
		return bool;
	}

	/**
	 * The bean carries only the job id. The current job id of this instance is left unchanged even
	 * when it equals jobID.
	 */
	@Override
	public boolean deleteJobInfo(long jobID) {
		JobSession jobSession = null;
		boolean bool = false;
		try {
			jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
			JobTBean job = new JobTBean();
			job.setJobId(jobID);
			bool = jobSession.delete(job);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(jobSession != null){
				jobSession.close();
			}
		}
		return bool;
	}

	/**
	 * Lists every job, not only the current one, in groups of four: job id, start time, end time,
	 * description. With two jobs, the second job's end time is at index 6.
	 */
	@Override
	public String[] getAllJobInfo() {
		JobSession jobSession = null;
		String[] info = null;
		try {
			jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
			List<JobTBean> jobs = jobSession.getAll();
			info = new String[jobs.size()*4];
			int i = 0;
			for(JobTBean b : jobs){
				info[i]=Long.toString(b.getJobId());
				info[i+1]=b.getStartTime();
				info[i+2]=b.getEndTime();
				info[i+3]=b.getDescription();
				i=i+4;
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(jobSession != null){
				jobSession.close();
			}
		}
		return info;
	}

	/**
	 * The key has a single element, the job id as a decimal string. Four entries on success, empty
	 * on a missing job or any exception.
	 */
	@Override
	public String[] getJobInfo(long jobID) {
		JobSession jobSession = null;
		String[] info = null;
		try {
			jobSession = (JobSession) SessionFactory.openSession(SessionType.Job);
			JobTBean job = (JobTBean) jobSession.get(new String[]{Long.toString(jobID)});
			info = new String[4];
			info[0] = Long.toString(job.getJobId());
			info[1] = job.getStartTime();
			info[2] = job.getEndTime();
			info[3] = job.getDescription();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(jobSession != null){
				jobSession.close();
			}
		}
		return info;
	}

	/**
	 * The business id is stored on the service alongside the given job id; neither id is checked
	 * here. Returns the saved id or -1.
	 */
	@Override
	public long addServiceInfo(String name, String url, String description,
			String additionalInfo, String wsdlUrl, String wsdlPath,
			long businessID,long jobID) {
		ServiceSession serviceSession = null;
		long id = -1;
		try {
			serviceSession = (ServiceSession) SessionFactory.openSession(SessionType.Service);
			ServiceTBean s = new ServiceTBean();
			s.setName(name);
			s.setDescription(description);
			s.setUrl(url);
			s.setAdditionalInfo(additionalInfo);
			s.setWsdlPath(wsdlPath);
			s.setWsdlUrl(wsdlUrl);
			s.setJobId(jobID);
			s.setBusinessId(businessID);
			serviceSession.save(s);
			id = s.getId();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return -1;
		}
		finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return id;
	}

	/**
	 * Matches by url and the given job id; false on any exception.
	 */
	@Override
	public boolean deleteServiceInfo(String url, long jobID) {
		ServiceSession serviceSession = null;
		boolean bool = false;
		try {
			serviceSession = (ServiceSession) SessionFactory.openSession(SessionType.Service);
			ServiceTBean s = new ServiceTBean();
			s.setJobId(jobID);
			s.setUrl(url);
			bool = serviceSession.delete(s);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return false;
		}
		finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return bool;
	}

	/**
	 * Groups of seven: name, url, description, additional info, WSDL url, WSDL path, job id. The
	 * business id stored by addServiceInfo is not part of the output.
	 */
	@Override
	public String[] getAllServiceInfo(long jobID) {
		ServiceSession serviceSession = null;
		String[] info = null;
		try {
			serviceSession = (ServiceSession) SessionFactory.openSession(SessionType.Service);
			List<ServiceTBean> services = serviceSession.getAll(jobID);
			int i = 0;
			info = new String[services.size()*7];
			for(ServiceTBean s : services){
				info[i]=s.getName();
				info[i+1]=s.getUrl();
				info[i+2]=s.getDescription();
				info[i+3]=s.getAdditionalInfo();
				info[i+4]=s.getWsdlUrl();
				info[i+5]=s.getWsdlPath();
				info[i+6]=Long.toString(s.getJobId());
				i=i+7;
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		} catch(OutOfMemoryError o){
			System.err.println(o.getMessage());
			o.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return info;
	}

	/**
	 * Key order is job id, then url; seven entries in the getAllServiceInfo layout on success,
	 * empty otherwise.
	 */
	@Override
	public String[] getServiceInfo(String url, long jobID) {
		ServiceSession serviceSession = null;
		String[] info = null;
		try {
			serviceSession = (ServiceSession) SessionFactory.openSession(SessionType.Service);
			ServiceTBean s = (ServiceTBean) serviceSession.get(new String[]{Long.toString(jobID),url});
			info = new String[7];
			info[0] = s.getName();
			info[1] = s.getUrl();
			info[2] = s.getDescription();
			info[3] = s.getAdditionalInfo();
			info[4] = s.getWsdlUrl();
			info[5] = s.getWsdlPath();
			info[6] = Long.toString(s.getJobId());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
			return new String[]{};
		}
		finally{
			if(serviceSession != null){
				serviceSession.close();
			}
		}
		return info;
	}
	
	/**
	 * Building the instance runs the full constructor sequence, then every job is printed one
	 * field per line, four lines per job.
	 */
	public static void main(String[] args){
		RepositoryImpl r = new RepositoryImpl();
		String[] s = r.getAllJobInfo();
		int l = s.length;
		for(int i=0;i<l;i++){
			System.out.println(s[i]);
		}
	}
	
	/**
	 * Stays -1 until the constructor sets it. It is read by the business-entity and project
	 * methods and by nothing else.
	 */
	private long jobId = -1;
	/**
	 * Only createTableWithJob uses these two fields; it closes them in its finally block but does
	 * not reset them to null.
	 */
	private Statement cmd = null;
	private Connection conn = null;
}
