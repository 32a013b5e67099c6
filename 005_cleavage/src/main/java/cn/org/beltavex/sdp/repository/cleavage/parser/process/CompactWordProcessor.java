/*
 * Splits each token at camel-case boundaries into lowercase pieces and collects them, in order,
 * into a new list. process walks the input, and split scans one word with a buffer that is emitted
 * at each boundary.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompactWordProcessor implements IPreProcessor{
	
	/**
	 * 将从分词处理器拿到的列表中每一个字符串中的大写字母分解开，
	 * 并把每个字符串都变为全小写字母的字符串充入新的列表并传回调用程序
	 * 
	 * @param source 调用者传入的list，是从分词处理器传来的
	 * 
	 * @return 仅包含小写字母的字符串的列表
	 */
	public List<String> process(List<String> source){
		// A null input yields null rather than an empty list.
		if(source == null){
			return null;
		}
		
		List<String> result = new ArrayList<String>();
		
		Iterator<String> iter = source.iterator();
		
		String tmp = null;
		
		List<String> tmpResult = null;
		
		while(iter.hasNext()){
			tmp = iter.next();
			tmpResult = split(tmp);
			
			// split returns null for null or empty tokens, so those add nothing.
			if(tmpResult != null){
				result.addAll(tmpResult);
			}
		}
		
		return result;
	}
	
	/**
	 * 将从分词处理器拿到的每个字符串拆成小写字母字符串
	 */
	private List<String> split(String word){
		if(word == null || word.length() == 0){
			return null;
		}
		
		List<String> result = new ArrayList<String>();
		
		StringBuffer buf = new StringBuffer();
		
		String tmp = null;
		
		char c = '\0';
		
		char n = '\0';
		
		char b = '\0';
		
		int len = word.length();
		
		for(int i = 0; i < len; i++){
			c = word.charAt(i);
			
			// Boundaries are tested only at a capital with a char after it; a trailing capital
			// just joins the current piece, so "getA" gives "geta".
			if(c >= 'A' && c <= 'Z' && i < len - 1){
				n = word.charAt(i + 1);
				
				if(n >= 'a' && n <= 'z'){
					tmp = buf.toString().toLowerCase();
					
					if(tmp.length() != 0){
						result.add(tmp);
					}
					
					buf.delete(0, buf.capacity());
				}
				else{
					// Inside a run of capitals, a split happens only where a lowercase char comes
					// before, so "parseXML" emits "parse" at 'X' and keeps "XML" together.
					if(i > 1){
						b = word.charAt(i - 1);
						
						if(b >= 'a' && b <= 'z'){
							tmp = buf.toString().toLowerCase();
							
							if(tmp.length() != 0){
								result.add(tmp);
							}
							
							buf.delete(0, buf.capacity());
						}
					}
				}
			}
			
			// Appended after any flush, so a boundary capital opens the new piece.
			buf.append(c);
		}
		
		// The buffer holds at least the last char here; "parseXMLFile" ends as parse, xml, file.
		if(buf.capacity() != 0){
			result.add(buf.toString().toLowerCase());
		}
		
		return result;
	}
}
