package com.cylerel.log.security.mq;

import java.util.concurrent.ExecutorService;

public class CustomerRabbitmqImpl implements ICustomer{
	private ExecutorService servicePool;
	private boolean isStart;
	/**
	 * 开始接受日志
	 */
	public void startListener() {
		CustomerRabbitmqTask task = new CustomerRabbitmqTask();
		task.startListener();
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
	}

	/**
	 * 是否启动监听
	 */
	public boolean isStart() {
		return isStart;
	}

}
