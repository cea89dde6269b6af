package com.cylerel.log.security.service;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;

/**
 * 安全日志 服务层接口
 * 					   
 * @Description：TODO(安全日志 服务层接口) 
 */
public interface ISecurityLogService {
	
	/**
	 * 
	 * @Description：TODO(保存安全日志) 
	 * @param securityLog
	 */
	public void saveLog(SecurityLog securityLog) throws SecurityLogException;
	
	/**
	 * 
	 * @Description：TODO(批量保存安全日志) 
	 * @param securityLog
	 */
	public void batchSaveLog(SecurityLog[] securityLog) throws SecurityLogException;
	
}
