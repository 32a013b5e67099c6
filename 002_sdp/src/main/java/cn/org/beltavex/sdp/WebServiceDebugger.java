/*
 * Sets up per-user, per-service debug logging for a web service and writes messages to it. The
 * constructor takes the service name from its caller's class, reads the user name from that
 * service's calling log, and rewrites webapps/DebugLog/log4j.properties so a file appender points
 * at <user><service>.log. It then reloads log4j from that file. Each new instance rewrites and
 * reloads the shared configuration, so construction must come before out().
 */
package cn.org.beltavex.sdp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

//需要几个信息：
//用户名--根据日志信息获得--tomcat容器的此包下创建一个文件夹，用于存放配置文件
//服务名--当前的类名--类的名称
//日志级别--debug/info/warn/error/fatal
//日志信息
public class WebServiceDebugger {
	public static int DEBUG=0;
	public static int INFO=1;
	public static int WARN=2;
	public static int ERROR=3;
	public static int FATAL=4;
	
	private String serviceName;
	Logger log=Logger.getLogger(WebServiceDebugger.class.getName());
	public  WebServiceDebugger(){
		//获得服务名，调用发布该服务package的类名
		StackTraceElement ste=new Throwable().getStackTrace()[1];
		String[] sn=ste.getClassName().split("\\.");
		serviceName=sn[sn.length-1];
		//找到这个log4j.properties要放的位置
		//工作目录最后一级的bin替换为webapps，放在webapps/DebugLog中
		File logDir=new File(System.getProperty("user.dir").replaceAll("([/\\\\])bin$", "$1webapps")+"/DebugLog");
		//如果没有这个文件夹，则创建
		if(!logDir.exists()){
			logDir.mkdirs();
		}	
		//需要写的log4j.properties的位置，
		//log4j.appender.FILE.File和这里的保持一致
		String userLogPath=logDir.toString().replace("\\", "/")+"/"+getUserID()+serviceName+".log";
		// A null user name from getUserID is concatenated as the text "null", giving a file such
		// as nullFooService.log.
		try {
			OutputStreamWriter out=null;
			File  file=new File(logDir.toString().replace("\\", "/")+"/log4j.properties");
			//重置log4j.properties
			out = new OutputStreamWriter(new FileOutputStream(file));  
			// The file is overwritten, not appended, and this class's logger is set to INFO, so
			// debug() output falls below the threshold.
			out.write("log4j.logger.cn.org.beltavex.sdp.WebServiceDebugger=INFO,FILE"+System.getProperty("line.separator")
					+"log4j.appender.FILE=org.apache.log4j.FileAppender"+System.getProperty("line.separator")
					+"log4j.appender.FILE.File="+userLogPath+System.getProperty("line.separator")
					+"log4j.appender.FILE.layout=org.apache.log4j.PatternLayout"+System.getProperty("line.separator")
					+"log4j.appender.FILE.layout.ConversionPattern=%d  [%t] %-5p %c %x - %m%n"+System.getProperty("line.separator"));
			out.close();
		} catch (FileNotFoundException e) {	
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The properties are loaded only after they are written, so the appender opens the path
		// just built.
		PropertyConfigurator.configure(logDir.toString().replace("\\", "/")+"/log4j.properties");
	}
	public void out(int level,Object message){
		// DEBUG is a separate if, and the else-if chain begins at INFO; a level outside 0–4 logs
		// nothing.
		if(level==DEBUG)
			log.debug(message);
		if(level==INFO)
			log.info(message);
		else if(level==WARN)
			log.warn(message);
		else if(level==ERROR)
			log.error(message);
		else if(level==FATAL)
			log.fatal(message);
	}
	//从web服务调用日志中读取这个调用当前服务的用户的用户名
	private String getUserID(){
		//调用日志在工作目录下log文件夹中的WSCallingLog文件夹中。
		File file = new File(System.getProperty("user.dir").replace("\\", "/")+"/log/WSCallingLog/"+serviceName+".txt");
		System.out.println("地址："+System.getProperty("user.dir").replace("\\", "/")+"/log/WSCallingLog/"+serviceName+".txt");
		BufferedReader reader = null;
		String userName=null;
		try {
		    reader = new BufferedReader(new FileReader(file));
			String temp = reader.readLine();
		    while (temp!= null) {			 
		    	// Every matching line overwrites userName, so the last "用户名：" line in the file
		    	// decides the result.
		    	if(temp.startsWith("用户名：")){
		    		int index=temp.indexOf("用户名：")+"用户名：".length();
		    		userName=temp.substring(index);
		    	}		        
		    	temp = reader.readLine();
		    	
		    }
		   
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		   try {
			if(reader!=null)
				reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		// Stays null if the file is missing or has no matching line.
		return userName;
	}
	public static void main(String[] args){
		WebServiceDebugger log=new WebServiceDebugger();
		log.out(WebServiceDebugger.INFO, "test");
	}
}
