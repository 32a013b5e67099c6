/*
 * Loads SQL text from a configuration file and hands out statements with the current job id filled
 * in. The shared instance must be initialized with a file before getSqlStatement is called, and
 * setJobId changes the value put into every later statement.
 */
package cn.org.beltavex.sdp.repository.classstorage.config;

import java.util.ArrayList;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationLoader;

/**
 * Manage SQL statements which are configured in the xml file
 *
 */
public class SqlStatementManager {
    private long jobId = 0;
    private static SqlStatementManager manager = null;
    private Configuration config;

    public static SqlStatementManager singleInstance() {
        if (manager == null) {
            manager = new SqlStatementManager();
        }

        return manager;
    }

    private SqlStatementManager() {
    }

    public void initialize(String filename) throws Exception {
        this.config = ConfigurationLoader.loadFile("SqlStatements", filename);
    }
    
    
    /**
     * Only the first {} placeholder gets the job id; a key missing from the section yields null.
     */
    public String getSqlStatement(String tablename,String key) {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add(String.valueOf(jobId));      

        return SqlHelper.getFinalSql(config.getProperty(key,null,tablename), paras);
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }
}
