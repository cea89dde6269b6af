/*
 * Serializable holder for one security log record: an id, user name, IP, content and time. Getters
 * and setters store and return values as given, with no checks. Being Serializable lets
 * ProducerRabbitmqImpl turn it into bytes for RabbitMQ.
 */
package com.cylerel.log.security.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description：安全日志实体，对应表 security_log
 */
public class SecurityLog implements Serializable {

	/**
	 * A fixed serialVersionUID keeps bytes already queued readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userName;
	private String ip;
	private String content;
	/**
	 * The setter keeps the caller's Date object itself, so later changes to that Date show here
	 * too.
	 */
	private Date logTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
}
