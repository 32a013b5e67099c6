/*
 * Evaluates one query expression held as a string in three stages. Lexer fills a Token from the
 * text, Parser reads that Token and fills an OpMap, and Expression evaluates the OpMap against an
 * IQueryImpl and a ClassStorageImpl to produce the result list. The stages share the Token and
 * OpMap objects, so they must run in this order. Each compile call creates new ones, so one
 * Compiler can be compiled more than once. The jobId overload scopes both data sources to that job
 * and calls RepositoryConf.managerInit before creating ClassStorageImpl. main runs sample
 * expressions in class, service and keyword form.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.classstorage.crust.impl.ClassStorageImpl;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.query.common.UBean;
import cn.org.beltavex.sdp.repository.query.exception.OperateException;
import cn.org.beltavex.sdp.repository.query.exception.ParserException;
import cn.org.beltavex.sdp.repository.query.exception.TokenException;

import java.util.List;

public class Compiler
{
	/**
	 * The raw expression, kept unchanged; it is only lexed and parsed when compile is called.
	 */
	private String expr;
	
	public Compiler(String inputString)
	{
		super();
		this.expr = inputString;
	}
	
	/**
	 * Uses the no-argument IQueryImpl and ClassStorageImpl and does not call
	 * RepositoryConf.managerInit. Returns null when tokenizing or parsing fails, and also when
	 * evaluation throws OperateException. Only these three checked exceptions are caught, so other
	 * exceptions propagate to the caller.
	 */
	public List compile()
	{
		IQueryImpl query = new IQueryImpl();
		ClassStorageImpl classStorage = new ClassStorageImpl();
		
		// Token is filled by tokenize and then read by the Parser, which is why the lexer must
		// succeed first.
		Token token = new Token();
		Lexer lexer = new Lexer(token);
		try
		{
			lexer.tokenize(this.expr);
		}
		catch (TokenException e)
		{
			// Errors from each stage are printed and end the compilation with null, so no later
			// stage runs on whatever the earlier stage left in token or opmap.
			System.err.println(e);
			return null;
		}
		
		// OpMap starts empty; parser.init fills it, and Expression reads it only after that.
		OpMap opmap = new OpMap();
		Parser parser = new Parser(token, opmap);
		try
		{
			parser.init();
		}
		catch (ParserException e)
		{
			System.err.println(e);
			return null;
		}
		
		Expression expression = new Expression(opmap, query, classStorage);
		// Stays null if operate throws, so a null return can mean failure (here or in an earlier
		// stage) as well as no evaluation result.
		List result = null;
		try
		{
			result = expression.operate();
		}
		catch (OperateException e)
		{
			System.err.println(e);
		}
		
		return result;
	}
	
	/**
	 * Same pipeline as compile(), with jobId passed to both data sources. managerInit runs after
	 * IQueryImpl is built and before ClassStorageImpl, outside any try block, so an unchecked
	 * exception from it is not caught here and no lexing takes place.
	 */
	public List compile(long jobId)
	{
		IQueryImpl query = new IQueryImpl(jobId);
		RepositoryConf.managerInit();
		ClassStorageImpl classStorage = new ClassStorageImpl(jobId);
		
		Token token = new Token();
		Lexer lexer = new Lexer(token);
		try
		{
			lexer.tokenize(this.expr);
		}
		catch (TokenException e)
		{
			System.err.println(e);
			return null;
		}
				
		OpMap opmap = new OpMap();
		Parser parser = new Parser(token, opmap);
		try
		{
			parser.init();
		}
		catch (ParserException e)
		{
			System.err.println(e);
			return null;
		}
				
		Expression expression = new Expression(opmap, query, classStorage);
		List result = null;
		try
		{
			result = expression.operate();
		}
		catch (OperateException e)
		{
			System.err.println(e);
		}
		
		return result;
	}
	/**
	 * Runs the sample expressions one after another, each with its own Compiler; the class-mode
	 * samples use job 7 and the service and keyword samples use job 1. A null result prints NULL;
	 * otherwise each element is cast to UBean, so a non-UBean element would throw
	 * ClassCastException.
	 */
	public static void main(final String[] args)
	{
		// 类测试
		
		String mappingUrlExample = "/class/*";
		
		Compiler cTmp1 = new Compiler(mappingUrlExample);
		
		// Reused by every loop below; it is reassigned before each print.
		UBean uBean = null;
	
		List result = cTmp1.compile(7);
 
		if (result != null)
		{
			for (int i = 0; i != result.size(); ++i)
			{
				uBean = (UBean)result.get(i);
				// ClassId and ClassName are the keys the UBean class-bean constructor fills. The
				// other loops likewise read the keys set for the kind of bean they expect, such as
				// MethodId for methods and ParameterId for parameters.
				System.out.println("Class (id) " + uBean.getLongProperty("ClassId") + ", (name) "
						+ uBean.getStringProperty("ClassName"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
	
		System.out.println("That's all classes!");
	
		// 方法测试
		
		String mappingUrlExample1 = "/class/AntClassLoader/*";
		
		Compiler cTmp1b = new Compiler(mappingUrlExample1);
		
		List result1 = cTmp1b.compile(7);
 
		if (result1 != null)
		{
			for (int i = 0; i != result1.size(); ++i)
			{
				uBean = (UBean)result1.get(i);
				System.out.println("Method (id) " + uBean.getLongProperty("MethodId") + ", (name) "
						+ uBean.getStringProperty("MethodName"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all methods!");
		
		// 类间关系测试（继承）
		
		String mappingUrlExample2 = "/class/AntClassLoader/extend::*";
		
		// The extend::, aggregation:: and dependency:: samples all read their results as class
		// beans, matching the class-level relation axes in Constants.
		Compiler cTmp2 = new Compiler(mappingUrlExample2);
		
		List result2 = cTmp2.compile(7);
 
		if (result2 != null)
		{
			for (int i = 0; i != result2.size(); ++i)
			{
				uBean = (UBean)result2.get(i);
				System.out.println("Class (id) " + uBean.getLongProperty("ClassId") + ", (name) "
						+ uBean.getStringProperty("ClassName"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all extend!");
		
		//类间关系测试（组合）
		String mappingUrlExample3 = "/class/AntClassLoader/aggregation::*";
		
		Compiler cTmp3 = new Compiler(mappingUrlExample3);
		
		List result3 = cTmp3.compile(7);
 
		if (result3 != null)
		{
			for (int i = 0; i != result3.size(); ++i)
			{
				uBean = (UBean)result3.get(i);
				System.out.println("Class (id) " + uBean.getLongProperty("ClassId") + ", (name) "
						+ uBean.getStringProperty("ClassName"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all aggregation!");
		
		//类间关系测试（依赖）
		String mappingUrlExample4 = "/class/AntClassLoader/dependency::*";
		
		Compiler cTmp4 = new Compiler(mappingUrlExample4);
		
		List result4 = cTmp4.compile(7);
 
		if (result4 != null)
		{
			for (int i = 0; i != result4.size(); ++i)
			{
				uBean = (UBean)result4.get(i);
				System.out.println("Class (id) " + uBean.getLongProperty("ClassId") + ", (name) "
						+ uBean.getStringProperty("ClassName"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all dependency!");
		
		//方法参数测试
		String mappingUrlExample5 = "/class/AntClassLoader/setProject/*";
		
		// With a method segment after the class, the results are read as parameter beans by
		// ParameterId and ParameterType.
		Compiler cTmp5 = new Compiler(mappingUrlExample5);
		
		List result5 = cTmp5.compile(7);
 
		if (result5 != null)
		{
			for (int i = 0; i != result5.size(); ++i)
			{
				uBean = (UBean)result5.get(i);
				System.out.println("parameter (id) " + uBean.getLongProperty("ParameterId") + ", (type) "
						+ uBean.getStringProperty("ParameterType"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all parameter!");
		
		// An example with single operator only: get all services.
	
		String mappingUrlExample11 = "/service/*";
		
		Compiler cTmp11 = new Compiler(mappingUrlExample11);
		
		// Service-mode samples switch to job 1; the int literal widens to the long parameter of
		// compile.
		List result11 = cTmp11.compile(1);
 
		if (result11 != null)
		{
			for (int i = 0; i != result11.size(); ++i)
			{
				uBean = (UBean)result11.get(i);
				// Id and Name are filled by the service, operation and message constructors alike,
				// so the same keys serve the operation and message samples below.
				System.out.println("service (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all services!");
 
		// An example with more operators: get all operations for which service.
		String mappingUrlExample12 = "/service/RealTimeCompanyEarnings/*";
		
		Compiler cTmp12 = new Compiler(mappingUrlExample12);
		
		List result12 = cTmp12.compile(1);
 
		if (result12 != null)
		{
			for (int i = 0; i != result12.size(); ++i)
			{
				uBean = (UBean)result12.get(i);
				System.out.println("Operation (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all operations!");
 
		// An example with more operators: get all messages for which operation.
		String mappingUrlExample16 = "/service/RealTimeCompanyEarnings/CalendarInformationByTicker/*";
		
		Compiler cTmp16 = new Compiler(mappingUrlExample16);
		
		List result16 = cTmp16.compile(1);
 
		if (result16 != null)
		{
			for (int i = 0; i != result16.size(); ++i)
			{
				uBean = (UBean)result16.get(i);
				System.out.println("Message (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all messages!");
	
		// k模式： 查询所有服务
	
		String mappingUrlExample17 = "/keyword/*";
		
		// Keyword mode: with one segment the results are read as services, and with a second
		// segment as operations, matching the keyword level constants.
		Compiler cTmp17 = new Compiler(mappingUrlExample17);
		
		List result17 = cTmp17.compile(1);
 
		if (result17 != null)
		{
			for (int i = 0; i != result17.size(); ++i)
			{
				uBean = (UBean)result17.get(i);
				System.out.println("service (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all keyword services!");
	
		// k模式： 查询所有服务的所有操作
	
		String mappingUrlExample18 = "/keyword/*/*";
		
		Compiler cTmp18 = new Compiler(mappingUrlExample18);
		
		List result18 = cTmp18.compile(1);
 
		if (result18 != null)
		{
			for (int i = 0; i != result18.size(); ++i)
			{
				uBean = (UBean)result18.get(i);
				System.out.println("Operation (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's all keyword operations!");
	
		// k模式： 查询关于关键字real的所有服务
	
		String mappingUrlExample19 = "/keyword/real";
		
		Compiler cTmp19 = new Compiler(mappingUrlExample19);
		
		List result19 = cTmp19.compile(1);
 
		if (result19 != null)
		{
			for (int i = 0; i != result19.size(); ++i)
			{
				uBean = (UBean)result19.get(i);
				System.out.println("service (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's specific keyword services!");
	
	
		// k模式： 查询所有服务的关于calendar的操作
	
		String mappingUrlExample20 = "/keyword/*/calendar";
		
		// Two segments follow keyword here, so per the keyword level constants the results are
		// read as operations by Id and Name.
		Compiler cTmp20 = new Compiler(mappingUrlExample20);
		
		List result20 = cTmp20.compile(1);
 
		if (result20 != null)
		{
			for (int i = 0; i != result20.size(); ++i)
			{
				uBean = (UBean)result20.get(i);
				System.out.println("Operation (id) " + uBean.getLongProperty("Id") + ", (name) "
						+ uBean.getStringProperty("Name"));
			}
		}
		else
		{
			System.out.println("NULL");
		}
 
		System.out.println("That's specific keyword operations!");
	

	}

}
