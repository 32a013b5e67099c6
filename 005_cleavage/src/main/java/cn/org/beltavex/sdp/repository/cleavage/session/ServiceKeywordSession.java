/*
 * Keeps per-job links between keywords and services, each with a quantity, in the statements
 * stored under "serviceKeywordTable". Each method builds its SQL from a named statement and string
 * parameters through SqlHelper.getFinalSql and runs it on conn, sharing the cmd and result fields.
 * save inserts a row and then re-reads it with get to copy the stored id back into the bean, and
 * save(Object, boolean) chooses between update and save depending on whether get finds the row.
 * getServicesByKeyword chains three lookups, always with job id 1: keyword text to keyword bean
 * through KeywordSession, keyword id to link rows through getByKeywordId, and each service id to a
 * ServiceTBean through ServiceSession.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.cleavage.entity.ServiceKeywordTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.entity.ServiceTBean;
import cn.org.beltavex.sdp.repository.session.ServiceSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <b>Overview</b>
 * <p> Keyword list session</p>
 * 
 */
public class ServiceKeywordSession extends AbstractDBSession {

    @Override
    public boolean clear(long jobId) {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(jobId));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "clearOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }
        return false;
    }

    @Override
    public boolean delete(Object o) {
        if (assertValid(o) == false)
            return false;
        ServiceKeywordTBean bean = (ServiceKeywordTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getKeywordId()));
        paras.add(Long.toString(bean.getServiceId()));

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "deleteOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }
        return false;
    }

    @Override
    public Object get(Object[] parameters) {
        if (parameters == null || 
                parameters.length != 3 || 
                !((parameters[0] instanceof String) && 
                  (parameters[1] instanceof String) && 
                  (parameters[2] instanceof String))) {
            return null;
        }

        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        paras.add((String)parameters[2]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "getOpr"), 
                paras);
        ServiceKeywordTBean serviceKeywordBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            // Only the first row is used. Columns by position are 1 id, 2 keyword id, 3 service
            // id, 4 quantity. The job id comes from the first argument.
            if (result.next()) {
                serviceKeywordBean = new ServiceKeywordTBean();
                serviceKeywordBean.setId(result.getLong(1));
                serviceKeywordBean.setKeywordId(result.getLong(2));
                serviceKeywordBean.setServiceId(result.getLong(3));
                serviceKeywordBean.setQuantity(result.getLong(4));
                serviceKeywordBean.setJobId(Long.parseLong((String)parameters[0]));
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return serviceKeywordBean;
    }

    /**
     * Takes the job id and the keyword id as Strings and returns every link row for that keyword.
     * It returns an empty list when there are none, and null on bad arguments or failure.
     */
    public List getByKeywordId(Object[] parameters) {
        if (parameters == null || 
                parameters.length != 2 || 
                !((parameters[0] instanceof String) && 
                  (parameters[1] instanceof String))) {
            return null;
        }
        ArrayList<String> paras = new ArrayList<String>();
        paras.add((String)parameters[0]);
        paras.add((String)parameters[1]);
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "getByKeywordIdOpr"), 
                paras);
        // Prints the final SQL to standard output on every call.
        System.out.println(cmdText);

        List<ServiceKeywordTBean> serviceKeywords = new LinkedList<ServiceKeywordTBean>();
        ServiceKeywordTBean serviceKeywordBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while (result.next()) {
                serviceKeywordBean = new ServiceKeywordTBean();
                serviceKeywordBean.setId(result.getLong(1));
                // The keyword id and the job id are taken from the arguments rather than the row,
                // so column 2 is skipped.
                serviceKeywordBean.setKeywordId(Long.parseLong((String)parameters[1]));
                serviceKeywordBean.setServiceId(result.getLong(3));
                serviceKeywordBean.setQuantity(result.getLong(4));
                serviceKeywordBean.setJobId(Long.parseLong((String)parameters[0]));
                serviceKeywords.add(serviceKeywordBean);
            } 
            return serviceKeywords;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return null;
    }

    /**
     * Re-initializes the pool, the repository manager and the SQL configuration on every call
     * before opening sessions. It returns null when the keyword is unknown. Otherwise it returns
     * one entry per link row, in the order getByKeywordId yields them. For example, "findbook" is
     * resolved to its keyword bean with id k, then the links of job 1 with keyword k are listed,
     * and each linked service id is fetched as a ServiceTBean.
     */
    public List getServicesByKeyword(String keyword) {
        RepositoryConf.poolInit();
        RepositoryConf.managerInit();
        SqlManagerConf.init();

        List<ServiceTBean> services = null;
        try {
            KeywordSession ks = 
                    (KeywordSession) SessionFactory.openSession(SessionType.Keyword);
            Object[] paras = new String[2];
            paras[0] = (new Long(1)).toString();
            paras[1] = keyword;

            // The keyword lookup runs twice, once to test for a match and once more below to fetch
            // the bean. The keyword session is closed on both paths.
            if (ks.getByValue(paras)==null)
            {
                System.out.println("No such keyword");
                ks.close();
                return null;
            }
            KeywordTBean kb = (KeywordTBean)ks.getByValue(paras);
            ks.close();

            Object[] paras1 = new String[2];
            paras1[0] = (new Long(1)).toString();
            paras1[1] = (new Long(kb.getId())).toString();
            List<ServiceKeywordTBean> skbs = 
                    (List<ServiceKeywordTBean>)this.getByKeywordId(paras1);

            // services is set before skbs is used. If getByKeywordId returned null, the size call
            // below throws, the catch runs, and an empty list is returned instead of null.
            services = new ArrayList<ServiceTBean>();
            System.out.println("debug : there are " + skbs.size() + " services have keyword("+ keyword +")");

            // Opens a service session from the repository-level SessionFactory and SessionType,
            // which belong to a different package from the ones used for the keyword session
            // above.
            ServiceSession ss = 
                    (ServiceSession) cn.org.beltavex.sdp.repository.session.SessionFactory.
                    openSession(cn.org.beltavex.sdp.repository.session.SessionType.Service);

            Iterator iter = skbs.iterator();
            while (iter.hasNext()) {
                ServiceKeywordTBean serviceKeywordTBean = (ServiceKeywordTBean) iter.next();
                long sid = serviceKeywordTBean.getServiceId();
                Object[] paras2= new String[2];
                paras2[0]=(new Long(1)).toString();
                paras2[1]=(new Long(sid)).toString();
                // Each link's service id is looked up with job id "1", and whatever getById
                // returns is added to the list.
                ServiceTBean sb = (ServiceTBean)ss.getById(paras2);
                services.add(sb);
            }
            // The service session is closed only on the normal path; an exception thrown inside
            // the loop skips this line.
            ss.close();
            return services;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return services;
    }

    @Override
    public List getAll(long jobId) {
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        List<String> paras = new LinkedList<String>();
        paras.add(Long.toString(jobId));
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "getAllOpr"), 
                paras);
        System.out.println(cmdText);

        List<ServiceKeywordTBean> serviceKeywords = new LinkedList<ServiceKeywordTBean>();
        ServiceKeywordTBean serviceKeywordBean = null;
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery(cmdText);

            while (result.next()) {
                serviceKeywordBean = new ServiceKeywordTBean();
                serviceKeywordBean.setId(result.getLong(1));
                serviceKeywordBean.setKeywordId(result.getLong(2));
                serviceKeywordBean.setServiceId(result.getLong(3));
                serviceKeywordBean.setQuantity(result.getLong(4));
                serviceKeywordBean.setJobId(jobId);
                serviceKeywords.add(serviceKeywordBean);
            } 
            return serviceKeywords;
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
                result.close();
            } catch (SQLException sqle) {
            }
        }

        return null;
    }

    @Override
    public Connection getConnection() {
        return conn;
    }

    @Override
    public boolean save(Object o) {
        if (assertValid(o) == false)
            return false;

        ServiceKeywordTBean bean = (ServiceKeywordTBean) o;
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getKeywordId()));
        paras.add(Long.toString(bean.getServiceId()));
        paras.add(Long.toString(bean.getQuantity()));
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "saveOpr"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) == 0) {
                return false;
            }
            // The insert statement is closed here because the get call below assigns a new
            // Statement to cmd. Without this close, the insert statement would no longer be
            // reachable through cmd.
            cmd.close();
            Object[] parameters = new String[3];
            parameters[0] = Long.toString(bean.getJobId());
            parameters[1] = Long.toString(bean.getKeywordId());
            parameters[2] = Long.toString(bean.getServiceId());

            // The id copy depends on get finding the new row by job, keyword and service. If the
            // row is not found, the getId call throws, the generic catch runs, and the method
            // returns false.
            ServiceKeywordTBean serviceKeywordTmp =(ServiceKeywordTBean) get(parameters);

            bean.setId(serviceKeywordTmp.getId());
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
            return false;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            return false;
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }

        return true;
    }

    /**
     * Checks for an existing row by job id, keyword id and service id. If one exists it calls
     * update, otherwise save, and it returns that call's result.
     */
    public boolean save(Object o, boolean autoIncrease) {
        if (assertValid(o) == false)
            return false;

        ServiceKeywordTBean bean = (ServiceKeywordTBean) o;

        Object[] parameters = new String[3];
        parameters[0] = Long.toString(bean.getJobId());
        parameters[1] = Long.toString(bean.getKeywordId());
        parameters[2] = Long.toString(bean.getServiceId());
        ServiceKeywordTBean tmp = (ServiceKeywordTBean) this.get(parameters);
        if (tmp != null) {
            if (update(o) == false) 
                return false;
            return true;
        }

        if (save(o) == false) {
            return false;
        }
        return true;
    }

    @Override
    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    @Override
    public boolean update(Object o) {
        if (assertValid(o) == false)
            return false;
        ServiceKeywordTBean bean = (ServiceKeywordTBean) o;

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(Long.toString(bean.getJobId()));
        paras.add(Long.toString(bean.getKeywordId()));
        paras.add(Long.toString(bean.getServiceId()));
        String cmdText = SqlHelper.getFinalSql(manager.getSqlStatement("serviceKeywordTable", "updateServiceKeyword"), 
                paras);

        try {
            cmd = conn.createStatement();

            if (cmd.executeUpdate(cmdText) != 0) {
                return true;
            } 
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
            sqle.printStackTrace(System.err);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        } finally {
            try {
                cmd.close();
            } catch (SQLException sqle) {
            }
        }
        return false;

    }

    private boolean assertValid(Object o) {
        // Accepts only a non-null ServiceKeywordTBean, so the casts in delete, save and update
        // cannot fail.
        if (o == null || !(o instanceof ServiceKeywordTBean))
            return false;
        return true;
    }

    /**
     * Statement and result set shared by all methods and replaced on each call, so one instance
     * should not serve concurrent calls.
     */
    private Statement cmd = null;
    private ResultSet result = null;

    /**
     * Initializes the pool, the SQL configuration and the repository manager, opens a
     * keyword-to-service session, and prints how many services are linked to the keyword
     * "findbook". Nothing is printed when the lookup returns null.
     */
    public static void main(String[] args) {
        RepositoryConf.poolInit();
        SqlManagerConf.init();
        RepositoryConf.managerInit();

        try {
            ServiceKeywordSession session = 
                    (ServiceKeywordSession) SessionFactory.openSession(SessionType.ServiceKeyword);
            String keyword = "findbook";
            List<ServiceTBean> ss = session.getServicesByKeyword(keyword);
            if (ss != null) {
                System.out.println(ss.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
