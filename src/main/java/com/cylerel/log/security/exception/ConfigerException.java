/*
 * Unchecked exception carrying only a message, raised when configuration cannot be read.
 */
package com.cylerel.log.security.exception;

/**
 * @Description：读取配置文件异常
 */
public class ConfigerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigerException(String message) {
		super(message);
	}
}
