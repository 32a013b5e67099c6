/*
 * Subtype of Parser that adds no methods beyond parse().
 */
package cn.org.beltavex.sdp.repository.cleavage.parser;

public interface KeywordParser extends Parser {
}
