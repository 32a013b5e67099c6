/*
 * Exercises BusinessEntitySession against an HSQLDB database. A table for job 1 is created once
 * before all tests and dropped afterwards, and the session opened then is shared by the save, get,
 * getAll, clear and delete tests. Each test builds beans from the fixed name, URL, description and
 * domain fields and checks what a later read returns. A separate test wraps a connection that
 * records the statements it creates, to check that save closes both of its statements.
 */
package cn.org.beltavex.sdp.repository.session;

import cn.org.beltavex.sdp.repository.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.entity.BusinessTBean;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BusinessEntitySessionTest
{

    @BeforeClass
    public static void setUpBeforeClass()
    {
        try
        {
            // Loading the driver class registers it with JDBC. The SQL templates must be loaded
            // before any session call, because every session method looks its statement up in
            // SqlStatementManager.
            Class.forName("org.hsqldb.jdbcDriver");
            SqlStatementManager.singleInstance().initialize("conf/sql-statements.xml");
            SessionTest.creatTable(SessionType.BusinessEntity, jobId);

            businessSession = (BusinessEntitySession)TestSessionFactory.openSession(SessionType.BusinessEntity);
        }
        catch (Exception e)
        {
            Assert.fail(e.getMessage());
        }     
    }

    
    @AfterClass
    public static void tearDownAfterClass()
    {
        try
        {
            // Failures here are only printed, so teardown problems do not fail the run.
            SessionTest.dropTable(SessionType.BusinessEntity, jobId);            
            businessSession.close();
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }
    }

    
    @Test
    public void testGetAndSave()
    {
        try
        {
            businessBean = new BusinessTBean();
            result = null;
            businessBean.setName(name);
            businessBean.setUrl(url);
            businessBean.setDescription(description);
            businessBean.setDomain(domain);
            businessBean.setJobId(jobId);
            
            // save copies the id of the read-back row into businessBean; the assertion compares it
            // with the id get returns for the same job id and URL.
            businessSession.save(businessBean); 
            para = new String[2];
            // get accepts only Strings, so the job id is passed in text form.
            para[0] = (new String(Long.toString(jobId)));
            para[1] = new String(url);
            result = (BusinessTBean) businessSession.get((Object[])para);
            Assert.assertEquals(businessBean.getId(), result.getId());
        }
        catch (Exception e)
        {
            Assert.fail(e.getMessage());
        }
    }

    
    @Test
    public void testClear()
    {
        try
        {
            port = 8080;
            // Post-increment makes the URLs end in 8080 through 8085, six rows for the same job;
            // the loop stops when port reaches 8086.
            while (port <= 8085)
            {
                businessBean = new BusinessTBean();
                businessBean.setJobId(jobId);
                businessBean.setName(name);
                businessBean.setUrl(url + (port++));
                businessBean.setDescription(description);
                businessBean.setDomain(domain);
                businessSession.save(businessBean);
            }
            businessSession.clear(jobId);
            
            port = 8080;
            while (port <= 8085)
            {
                para = new String[1];
                para[0] = url + Integer.toString(port++);
                Assert.assertNull(businessSession.get((Object[])para));
            }
            
        }
        catch (Exception e)
        {
            Assert.fail(e.getMessage());
        }
    }

    
    @Test
    public void testGetAll()
    {
        try
        {
            // Clearing first removes rows that other tests left for job 1, so getAll sees only the
            // six saved here.
            businessSession.clear(jobId);
            port = 8080;
            while (port <= 8085)
            {
                businessBean = new BusinessTBean();
                businessBean.setJobId(jobId);
                businessBean.setName(name);
                businessBean.setUrl(url + (port++));
                businessBean.setDescription(description);
                businessBean.setDomain(domain);
                businessSession.save(businessBean);
            }
            
            port = 8080;
            List<BusinessTBean> businesses = (List<BusinessTBean>)businessSession.getAll(jobId);         
            // Relies on getAll returning rows in the order they were saved: the row at index n
            // must end in 8080 + n, so index 2 ends in 8082.
            for (BusinessTBean business: businesses)
            {
                Assert.assertEquals(business.getUrl(), url + Integer.toString(port++));
            }
        }
        catch (Exception e)
        {
            Assert.fail(e.getMessage());
        }
    }

    
    @Test
    public void testDelete()
    {
        try
        {
            businessBean = new BusinessTBean();
            result = new BusinessTBean();
            
            businessBean.setJobId(jobId);
            businessBean.setName(name);
            businessBean.setUrl(url);
            businessBean.setDescription(description);
            businessBean.setDomain(domain);            
            businessSession.save(businessBean); 
            
            para = new String[2];
            para[0] = Long.toString(jobId);
            para[1] = new String(url);
            
            result = (BusinessTBean) businessSession.get((Object[])para);
            Assert.assertEquals(businessBean.getId(), result.getId());
            
            // delete matches on the bean's job id and URL, the same pair used in para, so the
            // following get must find nothing.
            businessSession.delete(businessBean);
            result = (BusinessTBean) businessSession.get((Object[])para);
            Assert.assertNull(result);
        }
        catch (Exception e)
        {
            Assert.fail(e.getMessage());
        }     
    }
    
    /**
     * save closes the statement of its insert as well as that of the read-back of the id.
     */
    @Test
    public void testSaveClosesItsStatements() throws Exception
    {
        List<Statement> statements = new ArrayList<Statement>();
        // A fresh session on the recording connection rather than the shared one, so only this
        // save's statements are counted.
        BusinessEntitySession session = new BusinessEntitySession();
        session.setConnection(SessionTest.recordStatements(statements));
        businessBean = new BusinessTBean();
        businessBean.setName(name);
        businessBean.setUrl(url + "closed");
        businessBean.setDescription(description);
        businessBean.setDomain(domain);
        businessBean.setJobId(jobId);
        Assert.assertTrue(session.save(businessBean));
        // Two statements: the insert made by save and the one get opens to read the id back.
        Assert.assertEquals(2, statements.size());
        for (Statement statement : statements)
        {
            Assert.assertTrue(statement.isClosed());
        }
        // Removes the inserted row, then closes the recording connection through the session.
        session.delete(businessBean);
        session.close();
    }

    /**
     * Static because the class-level setup and teardown use it; every test works on job 1.
     */
    private static long jobId = 1; 
    private int port;
    private String[] para = null;  
    private String name = new String("demo@Sample");
    private String url = new String("http://www.sample-lab.example/");
    private String description = new String("Sample Research Lab");
    private String domain = new String("Education");
    
    private BusinessTBean result = null;
    private BusinessTBean businessBean = null;
    /**
     * Opened once in setUpBeforeClass and shared by every test except testSaveClosesItsStatements.
     */
    private static BusinessEntitySession businessSession = null;
}
