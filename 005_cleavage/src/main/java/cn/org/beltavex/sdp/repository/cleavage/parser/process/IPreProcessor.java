/*
 * Common contract for one text step: token list in, processed list out.
 */
package cn.org.beltavex.sdp.repository.cleavage.parser.process;

import java.util.List;

public interface IPreProcessor {
	public List<String> process(List<String> source);
}
