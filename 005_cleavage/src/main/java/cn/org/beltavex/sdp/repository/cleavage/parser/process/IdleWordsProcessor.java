/*
 * Removes stop words from a token list in place, checking each token against a table built once
 * from the constructor's list.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class IdleWordsProcessor implements IPreProcessor{
	
	/**
	 * Each word maps to itself and only keys are read, so matching is exact and case-sensitive;
	 * Hashtable rejects a null entry.
	 */
	private Hashtable<String, String> stopWords;
	
	public IdleWordsProcessor(List<String> stopWords){
		this.stopWords = new Hashtable<String, String>();
		
		Iterator<String> iter = stopWords.iterator();
		
		String tmp = null;
		
		while(iter.hasNext()){
			tmp = iter.next();
			this.stopWords.put(tmp, tmp);
		}
	}

	public List<String> process(List<String> source) {
		if(source == null || source.size() == 0){
			return source;
		}
		
		Iterator<String> iter = source.iterator();
		String tmp = null;
		while(iter.hasNext()){
			tmp = iter.next();
			
			if(stopWords.containsKey(tmp)){
				// Removing through the iterator changes the caller's own list, which is then
				// returned.
				iter.remove();
			}
		}
		
		return source;
	}

}
