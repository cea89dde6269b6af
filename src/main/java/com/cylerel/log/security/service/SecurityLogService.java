/*
 * Passes both save calls unchanged to the injected ISecurityLogService. The queue listener depends
 * on this class rather than on that interface.
 */
package com.cylerel.log.security.service;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 安全日志 
 * 					   
 * @Description：TODO(安全日志服务类) 
 */
@Service
public class SecurityLogService {
	
	/**
	 * Spring fills this by type with an ISecurityLogService implementation such as
	 * SecurityLogServiceImpl.
	 */
	@Autowired
	private ISecurityLogService  securityLogService ;
	
	/**
	 * 
	 * @Description：保存安全日志
	 * @param securityLog
	 */
	public void saveLog(SecurityLog securityLog) throws SecurityLogException{
		// SecurityLogException from the implementation passes straight through.
		securityLogService.saveLog(securityLog);
	}
	
	/**
	 * 
	 * @Description：TODO(批量保存安全日志) 
	 * @param securityLog
	 */
	public void batchSaveLog(SecurityLog[] securityLog) throws SecurityLogException{
		securityLogService.batchSaveLog(securityLog);
	}
	
}
