/*
 * Loads the statements file into the shared SqlStatementManager once. A flag of true means not yet
 * loaded: a successful init clears it, and close resets it so the next init reloads.
 */
package cn.org.beltavex.sdp.repository.cleavage.config;

public class SqlManagerConf {
	private SqlManagerConf(){
		
	}
	public static void init(){
		//只初始化一次
		if(flag==true){
			try {
				SqlStatementManager sqlMgr = SqlStatementManager.singleInstance();
				sqlMgr.initialize(Constants.LOCAL_SQL_MANAGE_PATH);
				flag =false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void close(){
		if(flag==false)
			flag=true;
	}

	private static boolean flag = true;
}
