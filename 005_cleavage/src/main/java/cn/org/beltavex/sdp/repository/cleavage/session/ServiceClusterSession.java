/*
 * Maps rows of the service-cluster table to ServiceClusterTBean objects for a job. Each method
 * fetches a named SQL template from the SqlStatementManager singleton, fills it with string
 * parameters through SqlHelper.getFinalSql, and runs it on the connection given to setConnection.
 * The Statement and ResultSet live in instance fields shared by every method, so calls must not
 * overlap, and setConnection must be called before any query. Failures are printed to standard
 * error or silently swallowed, and callers see them as false or null rather than as exceptions.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceClusterTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Operations for table "service_cluster"
 * 
 * non-thread safe
 */
public class ServiceClusterSession extends AbstractDBSession {

    public ServiceClusterSession() {
    }

    @Override
    public boolean clear(long jobId) {
	// The single jobId parameter fills the "clearOpr" template. True only when at least one row
	// was affected, so clearing a job that has no rows returns false even though the statement
	// ran.
	ArrayList<String> paras = new ArrayList<String>();
	paras.add(Long.toString(jobId));
	SqlStatementManager manager = SqlStatementManager.singleInstance();
	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
		"serviceClusterTable", "clearOpr"), paras);
	try {
	    cmd = conn.createStatement();
	    int result = cmd.executeUpdate(cmdText);
	    if (result != 0)
		return true;

	} catch (SQLException sqle) {
	    System.err.println(sqle.getMessage());
	    sqle.printStackTrace(System.err);
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	    e.printStackTrace(System.err);
	} finally {
	    try {
		// Closes the statement whether the update succeeded or failed; errors while closing are
		// ignored.
		cmd.close();
	    } catch (SQLException e) {
	    }
	}
	return false;
    }

    /*
     * Delete the ServiceClusterTBean instance
     */
    @Override
    public boolean delete(Object object_serviceCluster) {
	if (!assertValid(object_serviceCluster))
	    return false;

	ServiceClusterTBean bean = (ServiceClusterTBean) object_serviceCluster;

	// Parameter order is jobId, serviceId, clusterId, and it must match the placeholder order of
	// the "deleteOpr" template.
	ArrayList<String> paras = new ArrayList<String>();
	paras.add(Long.toString(bean.getJobId()));
	paras.add(Long.toString(bean.getserviceId()));
	paras.add(Long.toString(bean.getclusterId()));

	SqlStatementManager manager = SqlStatementManager.singleInstance();
	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
		"serviceClusterTable", "deleteOpr"), paras);
	try {
	    cmd = conn.createStatement();
	    int result = cmd.executeUpdate(cmdText);
	    if (result != 0)
		return true;
	} catch (SQLException sqle) {
	    System.err.println(sqle.getMessage());
	    sqle.printStackTrace(System.err);
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	    e.printStackTrace(System.err);
	} finally {
	    try {
		cmd.close();
	    } catch (SQLException e) {
	    }
	}
	return false;
    }

    /**
     * Obtain the ServiceClusterTBean obj with corresponding parameters
     * 
     * @param parameters
     *            {@code String[3] } String parameters[0] is the jobId, String
     *            parameter[1] is the service id and string parameter[2] is the
     *            cluster id
     */
    @Override
    public Object get(Object[] parameters) {
	ServiceClusterTBean serviceClusterBean = null;

	// Anything other than exactly three String values returns null before any SQL runs; for
	// example, passing Long ids yields null.
	if (parameters == null || parameters.length != 3
		|| !(parameters[0] instanceof String)
		|| !(parameters[1] instanceof String)
		|| !(parameters[2] instanceof String))
	    return null;

	ArrayList<String> paras = new ArrayList<String>();
	paras.add((String) parameters[0]);
	paras.add((String) parameters[1]);
	paras.add((String) parameters[2]);
	SqlStatementManager manager = SqlStatementManager.singleInstance();
	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
		"serviceClusterTable", "getOpr"), paras);
	try {

	    cmd = conn.createStatement();
	    result = cmd.executeQuery(cmdText);
	    // Only the first matching row is read. Columns are taken by position (service id, cluster
	    // id, isCore), so the "getOpr" template must select them in that order.
	    if (result.next()) {
		serviceClusterBean = new ServiceClusterTBean();
		// The query does not return a row id, so the id is set to 0.
		serviceClusterBean.setId(0);
		serviceClusterBean.setserviceId(result.getLong(1));
		serviceClusterBean.setclusterId(result.getLong(2));
		serviceClusterBean.setIsCore(result.getInt(3));
		// The job id comes from parameters[0] rather than the result. A non-numeric string throws
		// NumberFormatException, which the generic handler turns into a null return.
		serviceClusterBean.setJobId(Long.parseLong((String) parameters[0]));
	    }

	} catch (SQLException sqle) {
	    System.err.println(sqle.getMessage());
	    sqle.printStackTrace(System.err);
	    return null;
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	    e.printStackTrace(System.err);
	    return null;
	} finally {
	    try {
		cmd.close();
		result.close();
	    } catch (SQLException e) {
	    }
	}
	// Null here means no row matched.
	return serviceClusterBean;
    }

    /*
     * Return the List<ServiceClusterTbean> obj with the corresponding jobId
     * 
     * @param jobId
     * @return List<ServiceClusterTbean>
     */
    @Override
    public List getAll(long jobId) {
	SqlStatementManager manager = SqlStatementManager.singleInstance();
	List<String> paras = new LinkedList<String>();
	paras.add(Long.toString(jobId));
	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
		"serviceClusterTable", "getAllOpr"), paras);

	// No matching rows gives an empty list, while null is returned only when an exception
	// occurred, so callers can tell the two apart.
	List<ServiceClusterTBean> serviceClusters = new LinkedList<ServiceClusterTBean>();
	try {
	    cmd = conn.createStatement();
	    result = cmd.executeQuery(cmdText);

	    while (result.next()) {
		ServiceClusterTBean serviceClusterBean = new ServiceClusterTBean();
		serviceClusterBean.setId(0);
		serviceClusterBean.setserviceId(result.getLong(1));
		serviceClusterBean.setclusterId(result.getLong(2));
		serviceClusterBean.setIsCore(result.getInt(3));
		serviceClusterBean.setJobId(jobId);
		serviceClusters.add(serviceClusterBean);
	    }
	    return serviceClusters;

	} catch (SQLException sqle) {
	    System.err.println(sqle.getMessage());
	    sqle.printStackTrace(System.err);
	    return null;
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	    e.printStackTrace(System.err);
	    return null;
	} finally {
	    try {
		cmd.close();
		result.close();
	    } catch (SQLException e) {
	    }
	}
    }

    @Override
    public Connection getConnection() {
	return conn;
    }

    @Override
    public boolean save(Object object_serviceCluster) {
	if (!assertValid(object_serviceCluster))
	    return false;

	ServiceClusterTBean bean = (ServiceClusterTBean) object_serviceCluster;

	ArrayList<String> paras = new ArrayList<String>();
	paras.add(Long.toString(bean.getJobId()));
	paras.add(Long.toString(bean.getserviceId()));
	paras.add(Long.toString(bean.getclusterId()));
	// Four parameters in the order jobId, serviceId, clusterId, isCore fill the "saveOpr"
	// template.
	paras.add(Integer.toString(bean.getIsCore()));
	
	SqlStatementManager manager = SqlStatementManager.singleInstance();
	String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement(
		"serviceClusterTable", "saveOpr"), paras);
	try {
	    cmd = conn.createStatement();
	    int result = cmd.executeUpdate(cmdText);
	    // The statement is closed before get runs, because get reassigns the shared cmd field and
	    // the statement would otherwise be lost. The finally block checks isClosed so it is not
	    // closed twice.
	    cmd.close();
	    if (result != 0) {
		// A String array is used so the entries pass get's instanceof String checks.
		Object[] parameters = new String[3];
		parameters[0] = Long.toString(bean.getJobId());
		parameters[1] = Long.toString(bean.getserviceId());
		parameters[2] = Long.toString(bean.getclusterId());
		// The row is read back by its three keys and its id is copied onto the caller's bean.
		bean.setId(((ServiceClusterTBean) get(parameters)).getId());
		return true;
	    }
	} catch (SQLException sqle) {
	    return false;
	} catch (Exception e) {
	    return false;
	} finally {
	    try {
		if (!cmd.isClosed())
		    cmd.close();
	    } catch (SQLException e) {
	    }
	}
	return false;
    }

    @Override
    public void setConnection(Connection conn) {
	// Stores the connection in the inherited conn field, which every query method uses.
	this.conn = conn;
    }

    @Override
    public boolean update(Object object_serviceCluster) {
	return false;
    }

    /**
     * Rejecting null and other types here lets save and delete cast without risk of
     * ClassCastException.
     */
    private boolean assertValid(Object object_serviceCluster) {
	if (object_serviceCluster == null
		|| !(object_serviceCluster instanceof ServiceClusterTBean))
	    return false;
	else
	    return true;
    }

    /**
     * Reused by each call; a method overwrites whatever a previous call left here.
     */
    private Statement cmd = null;
    private ResultSet result = null;
}
