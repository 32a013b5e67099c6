/*
 * Checked exception with an optional message, built with or without text.
 */
package cn.org.beltavex.sdp.repository.query.exception;

/**
 * 语法引擎类的异常类
 */
public class ParserException extends Exception {
	public ParserException() {
		super();
	}

	public ParserException(String s) {
		super(s);
	}
}
