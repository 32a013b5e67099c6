/*
 * Reduces each token to its English stem with one Snowball stemmer and returns the stems in a new
 * list, dropping any stem of one char or less.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tartarus.snowball.ext.EnglishStemmer;

public class StemProcessor implements IPreProcessor{
	
	/**
	 * Keeps the current word as internal state, so setCurrent, stem and getCurrent must run in
	 * that order for each token.
	 */
	private EnglishStemmer stemmer;
	
	public StemProcessor(){
		stemmer = new EnglishStemmer();
	}
	
	public List<String> process(List<String> source) {
		if(source == null || source.size() == 0){
			return source;
		}
		
		List<String> result = new ArrayList<String>();
		
		Iterator<String> iter = source.iterator();
		
		String tmp = null;
		while(iter.hasNext()){
			tmp = iter.next();
			stemmer.setCurrent(tmp);
			stemmer.stem();
			tmp = stemmer.getCurrent();
			
			// Only stems longer than one char are kept, so single-letter tokens never reach later
			// steps.
			if(tmp.length() > 1){
				result.add(tmp);
			}
		}
		
		return result;
	}

}
