package com.cylerel.log.security.mybatis.mappers;

import com.cylerel.log.security.entities.SecurityLog;

/**
 * @Description：TODO(安全日志接口层) 
 */
public interface SecurityLogMapper {
	
	/**
	 * 
	 * @Description：TODO(保存安全日志系统) 
	 * @param securityLog
	 */
	public void insert(SecurityLog securityLog);
	
	/**
	 * 
	 * @Description：TODO(批量保存安全日志系统) 
	 * @param securityLog 
	 */
	public void batchInsert(SecurityLog[] securityLog);
	
	
}
