/*
 * Contract for a receiver of log messages whose listening can be started, stopped and queried.
 */
package com.cylerel.log.security.mq;

/**
 * @Description：日志消息的接收者
 */
public interface ICustomer {

	public void startListener();

	public void stopListener();

	public boolean isStart();
}
