/*
 * Publishes a log as RabbitMQ message bytes. Each call opens its own channel from
 * AbstractRabbitmq, publishes once and closes the channel. Every I/O or timeout failure, including
 * one from close, reaches the caller as a SecurityLogException.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.MessageProperties;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.SerializationUtils;

/**
 * 将安全日志序列化后发送到队列 securityLog，由 CustomerRabbitmqTask 接收保存
 */
public class ProducerRabbitmqImpl extends AbstractRabbitmq implements IProducer {

	public void sendLog(SecurityLog log) throws SecurityLogException {
		final String queueName = "securityLog";
		try {
			Channel channel = getChannel(queueName);
			try {
				// The empty exchange name is RabbitMQ's default exchange, which routes by queue
				// name. PERSISTENT_BASIC marks the message to be written to disk by the broker.
				channel.basicPublish("", queueName, MessageProperties.PERSISTENT_BASIC, SerializationUtils.serialize(log));
			} finally {
				// Closing in finally frees the channel even when publish throws.
				channel.close();
			}
		} catch (IOException e) {
			// IOException and TimeoutException are wrapped the same way, keeping the original as
			// cause.
			throw new SecurityLogException(e.getMessage(), e);
		} catch (TimeoutException e) {
			throw new SecurityLogException(e.getMessage(), e);
		}
	}
}
