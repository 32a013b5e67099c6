/*
 * Reads and writes message rows for a job through JDBC, using SQL templates that
 * SqlStatementManager holds under the messageTable key. Numeric values (job, service, type and row
 * ids) go into the statement text through SqlHelper.getFinalSql, while name, description and
 * content are bound as prepared-statement parameters. Row columns 1 to 6 become id, name,
 * description, service id, type id and content, and the job id comes from the caller. save inserts
 * a row and then reads it back by (job id, name) through get to learn its id, which update later
 * uses to choose the row. Errors are printed to stderr and returned as false or null.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlManagerConf;
import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.MessageTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * conn must be set before use. cmd and result are shared by every method of an instance, so calls
 * on one session must not overlap.
 */
public class MessageSession extends AbstractDBSession {
    private Statement cmd = null;
    private ResultSet result = null;

    /**
     * Runs clearOpr for the job and returns true only if at least one row was affected, so an
     * already empty job reports false, just as a failure does.
     */
    public boolean clear( long jobId )
    {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString( jobId ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement("messageTable", "clearOpr"), paras );

        try {
            cmd = conn.createStatement();
            int r = cmd.executeUpdate( cmdText );
            if (r == 0) return false;
            else return true;
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return false;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return false;
        }
        finally {
        	try { cmd.close(); } catch (SQLException e) { }
        }

    }

    /**
     * Deletes by job id and name: the job id is written into the deleteOpr text and the name is
     * bound to the first placeholder. The bean's id plays no part. Returns false for an invalid
     * argument, for zero affected rows and on any exception.
     */
    public boolean delete( Object o )
    {
        if ( !assertValid( o ) ) {
            return false;
        }
        MessageTBean bean = (MessageTBean) o;
        ArrayList<String> paras = new ArrayList<String>();

        paras.add( Long.toString( bean.getJobId() ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "messageTable", "deleteOpr" ), paras );

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, bean.getName() );
            int r = prepared.executeUpdate();
            if (r == 0) return false;
            else return true;
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return false;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return false;
        } finally {
            try { cmd.close(); } catch (SQLException e) { }
        }
    }

    /**
     * Finds a message by name. parameters must be two Strings: the job id, which is placed in the
     * getOpr text and parsed back into the bean, and the name, which is bound to the first
     * placeholder. Returns null for a bad shape, no match, a non-numeric job id or an SQL error.
     * When several rows match, only the first is used.
     */
    public Object get( Object[] parameters )
    {
        if ( parameters == null ||
                parameters.length != 2 ||
                ! ( parameters[0] instanceof String ) ||
                ! ( parameters[1] instanceof String ) ) {

            return null;
        }

        ArrayList<String> paras = new ArrayList<String>();
        paras.add( (String)parameters[0] );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "messageTable", "getOpr" ), paras );
        MessageTBean messageBean = null;

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, (String)parameters[1] );
            result = prepared.executeQuery();
            if ( result.next() ) {
                messageBean = new MessageTBean();
                messageBean.setId( result.getLong( 1 ) );
                messageBean.setName( result.getString( 2 ) );
                messageBean.setDescription( result.getString( 3 ) );
                messageBean.setServiceId( result.getLong( 4 ) );
                messageBean.setTypeId( result.getLong( 5 ) );
                messageBean.setContent( result.getString( 6 ) );

                messageBean.setJobId( Long.parseLong( (String) parameters[0] ) );
                return messageBean;
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return null;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return null;
        } finally {
            // Closing the statement also closes its result set, so the second close has no further
            // effect.
            try { cmd.close(); result.close(); } catch (SQLException e) { }
        }
    }
    
    /**
     * Finds a message by job id and row id through the getOpr_message template, with both numbers
     * written into the statement text. Returns the first matching row or null. The bean's job id
     * is the argument itself, not a column.
     */
    public Object get( long jobid,long id )
    {
    	ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString(jobid) );
        paras.add( Long.toString(id) );
        	
        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement("messageTable", "getOpr_message"), paras );
        MessageTBean messageBean = null;
        
        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery( cmdText );
            if ( result.next() ) {
                messageBean = new MessageTBean();
                messageBean.setId( result.getLong( 1 ) );
                messageBean.setName( result.getString( 2 ) );
                messageBean.setDescription( result.getString( 3 ) );
                messageBean.setServiceId( result.getLong( 4 ) );
                messageBean.setTypeId( result.getLong( 5 ) );
                messageBean.setContent( result.getString( 6 ) );

                messageBean.setJobId(jobid);
                return messageBean;
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return null;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return null;
        } finally {
            try { cmd.close(); result.close(); } catch (SQLException e) { }
        }
    }

    /**
     * Lists all getAllOpr rows for the job in result order. An empty list means no rows; null
     * means the query failed.
     */
    public List getAll( long jobId )
    {
        SqlStatementManager manager = SqlStatementManager.singleInstance();

        List<String> paras = new LinkedList<String>();
        paras.add( Long.toString( jobId ) );
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "messageTable", "getAllOpr" ), paras );

        List<MessageTBean> messages = new LinkedList<MessageTBean>();
        MessageTBean messageBean = null;

        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery( cmdText );
            while ( result.next() ) {

                messageBean = new MessageTBean();
                messageBean.setId( result.getLong( 1 ) );
                messageBean.setName( result.getString( 2 ) );
                messageBean.setDescription( result.getString( 3 ) );
                messageBean.setServiceId( result.getLong( 4 ) );
                messageBean.setTypeId( result.getLong( 5 ) );
                messageBean.setContent( result.getString( 6 ) );

                messageBean.setJobId( jobId );
                messages.add( messageBean );
            }
            return messages;
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return null;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return null;
        } finally {
            try { cmd.close(); result.close(); } catch (SQLException e) { }
        }
    }

    public Connection getConnection()
    {
        return conn;
    }

    /**
     * Inserts a message. Job, service and type ids go into the saveOpr text, and name, description
     * and content are bound in that order to placeholders 1 to 3. After a non-zero row count it
     * reads the row back by (job id, name) and copies its id into the bean, which update and
     * get(long, long) then rely on.
     */
    public boolean save( Object o )
    {
        if ( !assertValid( o ) ) {
            return false;
        }
        MessageTBean bean = (MessageTBean) o;
        ArrayList<String> paras = new ArrayList<String>();

        paras.add( Long.toString( bean.getJobId() ) );
        paras.add( Long.toString( bean.getServiceId() ) );
        paras.add( Long.toString( bean.getTypeId() ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "messageTable", "saveOpr" ), paras );

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, bean.getName() );
            prepared.setString( 2, bean.getDescription() );
            prepared.setString( 3, bean.getContent() );
            int r = prepared.executeUpdate();
            // Closed before the lookup, because get assigns its own statement to cmd and this one
            // would otherwise stay open.
            cmd.close();
            if ( r == 0 ) {
                return false;
            } else {
                // For job 3 and name "user's", get receives {"3", "user's"}. With duplicate names
                // in a job, the id comes from whichever matching row the query returns first.
                Object[] parameters = new String[2];
                parameters[0] = Long.toString( bean.getJobId() );
                parameters[1] = bean.getName();

                // A failed lookup returns null, so getId throws NullPointerException; the catch
                // below prints it and save returns false.
                bean.setId( ( (MessageTBean) this.get( parameters ) ).getId() );
            }
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return false;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return false;
        } finally {
        	try { 
        		// cmd may already be closed, either by the explicit close above or inside get, so
        		// it is checked first.
        		if (!cmd.isClosed()) 
        			cmd.close(); 
        	} catch (SQLException e) { }
        }
        return true;
    }

    public void setConnection(Connection conn)
    {
        this.conn = conn;
    }

    /**
     * Rewrites the row whose id is bean.getId(). Job, service, type and row ids go into the
     * updateOpr text, and name, description and content are bound to placeholders 1 to 3. The bean
     * needs the id that save filled in, and true means at least one row changed.
     */
    public boolean update( Object o )
    {
        if ( !assertValid( o ) ) {
            return false;
        }
        MessageTBean bean = (MessageTBean) o;

        ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString( bean.getJobId() ) );
        paras.add( Long.toString( bean.getServiceId() ) );
        paras.add( Long.toString( bean.getTypeId() ) );
        paras.add( Long.toString( bean.getId() ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "messageTable", "updateOpr" ), paras );

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, bean.getName() );
            prepared.setString( 2, bean.getDescription() );
            prepared.setString( 3, bean.getContent() );
            int r = prepared.executeUpdate();
            // No close here; the finally block closes the prepared statement on both paths.
            if ( r == 0 ) {
                return false;
            }
        } catch (SQLException sqle) {
            System.err.println( sqle.getMessage() );
            sqle.printStackTrace( System.err );
            return false;
        } catch (Exception e) {
            System.err.println( e.getMessage() );
            e.printStackTrace( System.err );
            return false;
        } finally {
        	try { 
        		if ( !cmd.isClosed() )
        			cmd.close(); 
        	} catch (SQLException e) { }
        }
        return true;
    }

    /**
     * Null and any non-MessageTBean object fail the instanceof check, so save, delete and update
     * return false for them before any SQL is built.
     */
    private boolean assertValid( Object o ) {
        if ( o == null || !( o instanceof MessageTBean ) ) {
            return false;
        }

        return true;
    }
    
    /**
     * Manual run. It sets up the connection pool, the SQL configuration and the statement manager
     * before SessionFactory opens a Message session. It then reads message 1 of job 1, prints the
     * descriptions of every job 1 message and passes the first message to save.
     */
    public static void main(String[] args) {
    	RepositoryConf.poolInit();
	    
    	SqlManagerConf.init();	    
	    SqlStatementManager.singleInstance();
       
		try {
			MessageSession ms=(MessageSession)SessionFactory.openSession(SessionType.Message);
			
			// If no such row exists, o is null and the next line throws NullPointerException,
			// which the catch prints.
			MessageTBean o =(MessageTBean) ms.get(1,1);
			System.out.println(o.getContent());
			
			List l = ms.getAll(1);
			int i,count = l.size();
			for(i=0;i<count;i++){
				MessageTBean m = (MessageTBean) l.get(i);
				System.out.println(m.getDescription());
			}
			
			if(ms.save(o)) System.out.println("save ok!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
  	}
}
