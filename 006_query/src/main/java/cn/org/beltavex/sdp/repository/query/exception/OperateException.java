/*
 * Checked exception with an optional message, built with or without text.
 */
package cn.org.beltavex.sdp.repository.query.exception;

public class OperateException extends Exception {
	public OperateException() {
		super();
	}

	public OperateException(String s) {
		super(s);
	}
}
