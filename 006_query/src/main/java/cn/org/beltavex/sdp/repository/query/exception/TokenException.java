/*
 * Checked exception with an optional message, built with or without text.
 */
package cn.org.beltavex.sdp.repository.query.exception;

/**
 * 存储单词表类的异常类
 */
public class TokenException extends Exception {
	public TokenException() {
		super();
	}

	public TokenException(String s) {
		super(s);
	}
}
