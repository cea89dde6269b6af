/*
 * Controls one consumer task shared by all instances: startListener creates and starts it only if
 * none exists, and stopListener stops and discards it so that a later start builds a new one.
 */
package com.cylerel.log.security.mq;

import java.util.concurrent.ExecutorService;

public class CustomerRabbitmqImpl implements ICustomer{
	private ExecutorService servicePool;
	// 监听在各个实例间共享：启动只做一次，停止时能找到已启动的监听
	private static CustomerRabbitmqTask task;
	private static boolean isStart;
	/**
	 * 开始接受日志
	 */
	public void startListener() {
		if (task == null) {
			task = new CustomerRabbitmqTask();
			task.startListener();
		}
		isStart = true;
	}

	/**
	 * 停止接受日志
	 */
	public void stopListener() {
		isStart = false;
		if(servicePool!=null){
			servicePool.shutdown();
		}
		if (task != null) {
			task.stopListener();
			task = null;
		}
	}

	/**
	 * 是否启动监听
	 */
	public boolean isStart() {
		return isStart;
	}

}
