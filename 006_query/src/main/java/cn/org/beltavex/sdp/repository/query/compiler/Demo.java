/*
 * An interactive console loop that reads a query expression and a result category from standard
 * input, then lexes, parses and evaluates the expression and prints the matching records. Each
 * round passes one Token from Lexer to Parser, which fills an OpMap. An Expression evaluates that
 * map against the query and class storage services built once at startup. Each result element is
 * read as a UBean, and the category picks which two properties are printed.
 */
package cn.org.beltavex.sdp.repository.query.compiler;

import cn.org.beltavex.sdp.repository.classstorage.crust.impl.ClassStorageImpl;
import cn.org.beltavex.sdp.repository.cleavage.query.impl.IQueryImpl;
import cn.org.beltavex.sdp.repository.crust.impl.RepositoryConf;
import cn.org.beltavex.sdp.repository.query.common.UBean;
import cn.org.beltavex.sdp.repository.query.exception.OperateException;
import cn.org.beltavex.sdp.repository.query.exception.ParserException;
import cn.org.beltavex.sdp.repository.query.exception.TokenException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class Demo {
	
	/**
	 * Command-line arguments are ignored; everything comes from standard input.
	 */
	public static void main(String args[]) {
		/*Test demo interact*/
		/** Query Service */
		IQueryImpl query = new IQueryImpl(1L);
		// Run once, before any expression is evaluated, so every round shares the same initialised
		// repository setup.
		RepositoryConf.managerInit();
	
		/** Class Storage Service */
		ClassStorageImpl classStorage = new ClassStorageImpl(7L);
		
		BufferedReader in = null;
		String input = null;
		String kind = null;
		
		in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("==input expression==(input exit for quit)");
		try {
			input = in.readLine();
		} catch (Exception err) {
			System.err.println(err);
		}
		
		System.out.println("==input category==(class,method,parameter,service,operation,message,keywordService,keywordOperation)");
		try {
			kind = in.readLine();
		} catch (Exception err) {
			System.err.println(err);
		}
		// The first expression and category are read before the loop and later ones at its end.
		// Typing exit, in any case, as the expression ends the session, and so does the end of input.
		// One reader serves every prompt, so lines given as a whole (a pipe) are read in turn.
		while(input != null && kind != null && !input.equalsIgnoreCase("exit")){
			
			// A fresh Token, OpMap and Expression are built each round, so nothing from one
			// expression carries into the next.
			Token t = new Token();
			Lexer lexer = new Lexer(t);
			try {
				// Lexing fills t, which the parser then reads and turns into map. Each failure is
				// printed; a failed lexer leaves no token to parse, and a failed parse leaves an
				// empty map, which evaluates to Null.
				lexer.tokenize(input);
			} catch (TokenException e) {					
				System.err.println(e);
			}		
			OpMap map = new OpMap();
			Parser parser = new Parser(t,map);
			try {
				parser.init();
			} catch (ParserException e) {
				System.err.println(e);
				// This discards any entries the parser added before it failed.
				map = new OpMap();
			}
			
			// The same query and classStorage instances are passed to every round's Expression.
			Expression e=new Expression(map,query,classStorage);
			List list=null;
			try {
				// If operate throws, the error is printed and list stays null, so this round
				// prints Null.
				list = e.operate();
			} catch (OperateException ex) {
				System.err.println(ex);
			}
			// Categories are matched ignoring case, for example CLASS and class both match. An
			// unmatched category prints nothing for a non-null list. An empty list prints only the
			// closing line.
			if(list==null){
				System.out.println("Null");
			}else if(kind.equalsIgnoreCase("class")){
				UBean temp=null;
				// Each element is cast to UBean. A different element type throws a
				// ClassCastException, which no handler here catches, so main ends.
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("Class (id) "+ temp.getLongProperty("ClassId")+", (name) "+temp.getStringProperty("ClassName"));
				}
				System.out.println("That's all classes!");
			}else if(kind.equalsIgnoreCase("method")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("Method (id) "+temp.getLongProperty("MethodId")+", (name) "+temp.getStringProperty("MethodName"));
				}
				System.out.println("That's all methods!");
			}else if(kind.equalsIgnoreCase("parameter")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					// Parameters print their type rather than a name.
					System.out.println("parameter (id) "+temp.getLongProperty("ParameterId")+", (type) "+temp.getStringProperty("ParameterType"));
				}
				System.out.println("That's all parameter!");
				
			}else if(kind.equalsIgnoreCase("service")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					// Service, operation, message and both keyword categories all read the generic
					// Id and Name properties, unlike class, method and parameter.
					System.out.println("service (id) "+temp.getLongProperty("Id")+", (name) "+temp.getStringProperty("Name"));
				}
				System.out.println("That's all services!");
				
			}else if(kind.equalsIgnoreCase("operation")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("Operation (id) "+temp.getLongProperty("Id")+", (name) "+temp.getStringProperty("Name"));
				}
				System.out.println("That's all operations!");
				
			}else if(kind.equalsIgnoreCase("message")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("Message (id) "+temp.getLongProperty("Id")+", (name) "+temp.getStringProperty("Name"));
				}
				System.out.println("That's all messages!");
			}else if(kind.equalsIgnoreCase("keywordService")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("service (id) "+temp.getLongProperty("Id")+", (name) "+temp.getStringProperty("Name"));
				}
				System.out.println("That's all keyword services!");
				
			}else if(kind.equalsIgnoreCase("keywordOperation")){
				UBean temp=null;
				for(int i=0;i!= list.size();i++){
					temp=(UBean)list.get(i);
					System.out.println("Operation (id) "+temp.getLongProperty("Id")+", (name) "+temp.getStringProperty("Name"));
				}
				System.out.println("That's all keyword operations!");
				
			}
			System.out.println("==input expression==(input exit for quit)");
			try {
				// If this read throws, input keeps the previous expression, so that expression
				// runs again.
				input = in.readLine();
			} catch (Exception err) {
				System.err.println(err);
			}
			// The exit check comes before the category prompt, so quitting never asks for a
			// category.
			if(input == null || input.equalsIgnoreCase("exit"))
				break;
			
			System.out.println("==input category==(class,method,parameter,service,operation,message,keywordService,keywordOperation)");
			try {
				// A null category (end of input) stops the loop at its condition. A failed read
				// keeps the previous category.
				kind = in.readLine();
			} catch (Exception err) {
				System.err.println(err);
			}
		}
	}

}
