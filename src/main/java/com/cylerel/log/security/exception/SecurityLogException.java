/*
 * Checked exception that keeps the message and the original cause together.
 */
package com.cylerel.log.security.exception;

/**
 * @Description：安全日志异常
 */
public class SecurityLogException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecurityLogException(String message, Throwable cause) {
		super(message, cause);
	}
}
