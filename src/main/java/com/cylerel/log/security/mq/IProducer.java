/*
 * Contract for handing one security log on for storage; failures arrive as the checked
 * SecurityLogException.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;

/**
 * @Description：日志消息的发送者
 */
public interface IProducer {

	public void sendLog(SecurityLog log) throws SecurityLogException;
}
