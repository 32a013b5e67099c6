package cn.org.beltavex.sdp.repository.classstorage.config;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Substitute symbols in SQL statement stored in XML configuration file
 * with valid parameter
 *
 */
public class SqlHelper {
    private static final String TAG = "{}";

    /**
     * Replaces each {} in order with the next parameter, e.g. "id={}" with ["100"] gives "id=100".
     * Null or empty input is returned unchanged, and unfilled placeholders stay as {}.
     */
    public static String getFinalSql(String statement,
                                     List<String> paras) {
        String str; 
        if (statement == null || statement.length() == 0
            || paras == null || paras.size() == 0) return statement;

        StringBuffer buf = new StringBuffer(statement);
        int index = buf.indexOf(TAG);
        
        Iterator<String> iter = paras.iterator();
        while(iter.hasNext()){
        	str = iter.next();
        	
        	// A null parameter becomes an empty string.
        	if (null == str) { 
            	str = "";
            	}
        
        	// extra parameters are ignored once no placeholder is left
        	if (index == -1) {
        		continue;
        	}
        	buf.replace(index, index + TAG.length(), str);
        	index = buf.indexOf(TAG, index);
        }
        
        return buf.toString();
    }
}
