/*
 * Replaces each char the given pattern matches with a space and splits the result on whitespace,
 * turning every input string into separate tokens in a new list.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunctuationProcessor implements IPreProcessor{
	private Pattern pattern;
	private static final String REPLACEMENT = " ";
	
	public PunctuationProcessor(Pattern pat){
		this.pattern = pat;
	}

	public List<String> process(List<String> source) {
		// Null or empty input is returned unchanged; null elements are skipped in the loop.
		if(source == null || source.size() == 0){
			return source;
		}
		
		List<String> destination = new ArrayList<String>();
		
		String result = null;
	
	    String[] words = null;
	    
	    Matcher matcher =  null;
	    
	    for(String tmp : source){
	    	if(tmp == null){
	    		continue;
	    	}
	    	
	      matcher = pattern.matcher(tmp);

	      matcher.matches();

	      // With the pipeline's pattern, "get_user-name()" becomes "get user name  " and splits
	      // into get, user, name.
	      result = matcher.replaceAll(REPLACEMENT);

	      // The split is on runs of whitespace (spaces, tabs, line breaks); a leading run leaves an
	      // empty string, which is dropped below.
	      words = result.split("\\s+");

	      for(int i = 0; i < words.length; i++){
	    	  if(words[i].length() != 0){
	    		  destination.add(words[i]);
	    	  }
	      }
	    }
	    
	    return destination;
		
	}

}
