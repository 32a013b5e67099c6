/*
 * Reads and writes keyword rows for a job through JDBC. It uses SQL templates that
 * SqlStatementManager looks up by table key and operation name. Each method builds its statement
 * text with SqlHelper.getFinalSql from numeric ids, binds free text as a prepared-statement
 * parameter and runs it on the inherited conn. Columns 1 to 3 of a row become id, value and
 * description, and the job id comes from the caller rather than the row. Failures come back as
 * false or null instead of being thrown. save depends on getByValue to learn the id the database
 * gave the new row.
 */
package cn.org.beltavex.sdp.repository.cleavage.session;

import cn.org.beltavex.sdp.repository.cleavage.config.SqlStatementManager;
import cn.org.beltavex.sdp.repository.cleavage.entity.KeywordTBean;
import cn.org.beltavex.sdp.repository.config.SqlHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * conn must be non-null before any query method runs, as the tests ensure with setConnection;
 * every method overwrites the shared cmd and result fields, so calls on one instance must not
 * overlap.
 */
public class KeywordSession extends AbstractDBSession {

    /**
     * Reassigned by each method and closed in its finally block; save calls getByValue part way
     * through, which replaces this field, so save closes its own statement before that call.
     */
    private Statement cmd = null;
    private ResultSet result = null;

    /**
     * Runs the clearOpr template with the job id as its only parameter. Returns true only when at
     * least one row was affected, so clearing a job that already has no keywords gives false, the
     * same answer as an SQLException.
     */
    public boolean clear( long jobId )
    {
        ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString( jobId ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "clearOpr" ), paras );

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
        } finally {
            // Runs on success and on failure; a close error is ignored so it cannot replace the
            // value already being returned.
            try { cmd.close(); } catch (SQLException e) { }
        }
    }

    /**
     * Removes the keyword matching the bean's job id and value: the job id goes into the deleteOpr
     * text and the value is bound to the first placeholder. The bean's id plays no part. Returns
     * false for a null or non-KeywordTBean argument, for zero affected rows and on any exception.
     */
    public boolean delete( Object o )
    {
        if ( !assertValid( o ) ) {
            return false;
        }

        KeywordTBean bean = (KeywordTBean) o;

        ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString( bean.getJobId() ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "deleteOpr" ), paras );

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, bean.getValue() );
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
     * Looks up one keyword by job id and value. parameters must be exactly two Strings: [0] is the
     * job id, written into the getOprByValue text and parsed back into the bean, and [1] is the
     * value, bound to the first placeholder. Any other shape returns null without touching the
     * database, as do no match and errors.
     */
    public Object getByValue( Object[] parameters )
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
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "getOprByValue" ), paras );

        KeywordTBean keywordBean = null;

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, (String)parameters[1] );
            result = prepared.executeQuery();
            // Only the first row is read; any further matching rows are ignored.
            if ( result.next() ) {

                keywordBean = new KeywordTBean();
                keywordBean.setId( result.getLong( 1 ) );
                keywordBean.setValue( result.getString( 2 ) );
                keywordBean.setDescription( result.getString( 3 ) );

                // The job id is not read from the row. A non-numeric parameters[0], for example
                // "x1", makes parseLong throw NumberFormatException after the query has run, and
                // the generic catch turns that into null.
                keywordBean.setJobId( Long.parseLong( (String) parameters[0] ) );

                return keywordBean;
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
            // Under JDBC, closing a statement also closes its result set, so the following
            // result.close() acts on an already closed object and has no effect.
            try { cmd.close(); result.close(); } catch (SQLException e) { }
        }
    }

    /**
     * Looks up one keyword with both strings handed to the getOpr template and nothing bound, so
     * both end up in the statement text; the tests pass {"1", "1"} for job 1. The shape check,
     * first-row rule and column mapping are the same as in getByValue.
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
        paras.add( (String)parameters[1] );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "getOpr" ), paras );

        KeywordTBean keywordBean = null;

        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery( cmdText );
            if ( result.next() ) {

                keywordBean = new KeywordTBean();
                keywordBean.setId( result.getLong( 1 ) );
                keywordBean.setValue( result.getString( 2 ) );
                keywordBean.setDescription( result.getString( 3 ) );

                keywordBean.setJobId( Long.parseLong( (String) parameters[0] ) );

                return keywordBean;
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
     * Collects every row of the getAllOpr query into a new list, tagging each bean with the given
     * jobId. No rows gives an empty list, while an exception gives null, so callers can tell the
     * two cases apart.
     */
    public List getAll( long jobId )
    {
        SqlStatementManager manager = SqlStatementManager.singleInstance();

        List<String> paras = new LinkedList<String>();
        paras.add( Long.toString( jobId ) );
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "getAllOpr" ), paras );

        List<KeywordTBean> keywords = new LinkedList<KeywordTBean>();
        KeywordTBean keywordBean = null;

        try {
            cmd = conn.createStatement();
            result = cmd.executeQuery( cmdText );
            while ( result.next() ) {

                keywordBean = new KeywordTBean();
                keywordBean.setId( result.getLong( 1 ) );
                keywordBean.setValue( result.getString( 2 ) );
                keywordBean.setDescription( result.getString( 3 ) );

                keywordBean.setJobId( jobId );

                keywords.add( keywordBean );
            }
            return keywords;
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
     * Inserts the bean's value and description for its job, then fills bean.id by reading the row
     * back through getByValue on (job id, value). Returns true only when both steps succeed.
     * Unlike the other methods, exceptions here are not printed.
     */
    public boolean save( Object o )
    {
        if ( !assertValid( o ) ) {
            return false;
        }

        KeywordTBean bean = (KeywordTBean) o;

        ArrayList<String> paras = new ArrayList<String>();
        paras.add( Long.toString( bean.getJobId() ) );

        SqlStatementManager manager = SqlStatementManager.singleInstance();
        String cmdText = SqlHelper.getFinalSql( manager.getSqlStatement( "keywordTable", "saveOpr" ), paras );

        try {
            PreparedStatement prepared = conn.prepareStatement( cmdText );
            cmd = prepared;
            prepared.setString( 1, bean.getValue() );
            prepared.setString( 2, bean.getDescription() );
            int r = prepared.executeUpdate();
            // Closed here because the getByValue call below assigns its own statement to cmd and
            // closes that one instead.
            cmd.close();
            if (r == 0) return false;
            else {
                // A String[] passes getByValue's instanceof String checks; job 1 and value "bb"
                // give {"1", "bb"}.
                Object[] parameters = new String[2];
                parameters[0] = Long.toString( bean.getJobId() );
                parameters[1] = bean.getValue();
                // If the read-back finds no row, getByValue returns null and getId throws
                // NullPointerException. The catch below handles it, so save returns false after
                // the insert has already run.
                bean.setId( ( (KeywordTBean) this.getByValue( parameters ) ).getId() );
            }
        } catch (SQLException sqle) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            try { 
            	// cmd may already be closed, either by the explicit close above or inside
            	// getByValue, so it is checked before closing.
            	if ( !cmd.isClosed() )
            		cmd.close();
            } catch (SQLException e) { }
        }
        return true;
    }

    public void setConnection( Connection conn )
    {
        this.conn = conn;
    }

    /**
     * Always returns false without touching the database.
     */
    public boolean update( Object o ) {
        return false;
    }

    /**
     * Guards save and delete; null also fails the instanceof test, so both methods return false
     * for null before any SQL is built.
     */
    private boolean assertValid( Object o ) {
        if ( o == null || !( o instanceof KeywordTBean ) ) {
            return false;
        }
        return true;
    }
}
