package cn.org.beltavex.sdp.repository.config;

import java.util.List;

public class SqlHelper {
	private static final String TAG = "{}";
	
	
	/**
	 * generate final sql statement to be executed.
	 * sample:
	 * 	String sql = "select {} from service where id={}";
	 *  LinkedList<String> paras = new LinkedList<String>();
	 *  paras.add("name");
	 *  paras.add("100");
	 *  
	 *  result: select name from service where id=100
	 */	
	public static String getFinalSql(String statement, List<String> paras) {
		if (statement == null || statement.length() == 0 || paras == null
				|| paras.size() == 0) {
			return statement;
		}

		StringBuffer buf = new StringBuffer(statement);
		int index = buf.indexOf(TAG);
		for (String para : paras) {
			if(index == -1){break;}
			
			buf.replace(index, index + TAG.length(), para);
			index = buf.indexOf(TAG, index);
		}

		return buf.toString();
	}
	
	
}
