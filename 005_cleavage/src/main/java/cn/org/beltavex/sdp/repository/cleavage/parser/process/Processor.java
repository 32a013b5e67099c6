/*
 * Runs a token list through a fixed text-cleaning pipeline: punctuation split, stop-word removal,
 * English stemming, camel-case splitting with lowercasing, then stop-word removal again. The
 * constructor reads the stop words once from a file, one per non-empty line. The same
 * IdleWordsProcessor serves both removal passes.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class Processor {
	/**
	 * 数据预处理程序
	 * 
	 * 包含了分词、去停用词、词干提取、生成小写字母词列表、再次去停用词
	 * 
	 */
	
	private IdleWordsProcessor idleProcessor;
	
	private StemProcessor stemProcessor;
	
	private static final String FILE_NAME = "./conf/stopwords.txt";
	
	public Processor(){
		if(idleProcessor != null){
			return;
		}
		
		/**
		 * 在程序初始化过程中，读取配置文件中的停用词，
		 * 并把这些值用来构造去停用词处理器
		 */		
		BufferedReader fileIn = null;
		// no stopwords if the file cannot be read
		List<String> keys = new LinkedList<String>();
		try{
			// The relative path resolves against the working directory; lines are kept verbatim,
			// so a stop word matches only tokens spelled exactly the same.
			fileIn = new BufferedReader(new FileReader(FILE_NAME));
			
			String tmp = fileIn.readLine();
			while(tmp != null){
				if(tmp.length() != 0){
					keys.add(tmp);
				}
				
				tmp = fileIn.readLine();
			}
		}
		catch(IOException ioe){
			System.err.println(ioe.getMessage());
			ioe.printStackTrace(System.err);
		}
		finally{
			if(fileIn != null){
				try{
					fileIn.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		idleProcessor = new IdleWordsProcessor(keys);
		stemProcessor = new StemProcessor();
	}
	
	/**
	 * The order of steps matters: the first stop-word pass sees tokens before lowercasing, so it
	 * matches only exactly cased words. The second pass catches lowercase pieces that splitting
	 * produces. Stemming runs before splitting, so a camel-case token is stemmed whole, and any
	 * stem of one char is dropped before splitting.
	 */
	public List<String> process(List<String> source){
		List<String> result = null;
		
		//分词处理
		result = punctuationProcessor.process(source);
		
		//第一次去停用词
		result = idleProcessor.process(result);
		
		//词干提取
		result = stemProcessor.process(result);
		
		//将每个字符串中的大写字母分出来，并整理字符串到新的list
		result = compactProcessor.process(result);
	
		//再次去停用词
		result = idleProcessor.process(result);
		
		return result;
	}
	
	/**
	 * Field initializers run before the constructor body, so both steps exist before process is
	 * called; the pattern matches any char that is not an ASCII letter, digit or whitespace.
	 */
	private PunctuationProcessor punctuationProcessor 
		= new PunctuationProcessor(Pattern.compile("[^a-zA-Z0-9\\s]"));
	
	private CompactWordProcessor compactProcessor = new CompactWordProcessor();
}
