/*
 * Gives each log without an id a random UUID string, then hands a single log or a whole array to
 * SecurityLogMapper for insertion.
 */
package com.cylerel.log.security.service.Impl;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;
import com.cylerel.log.security.mybatis.mappers.SecurityLogMapper;
import com.cylerel.log.security.service.ISecurityLogService;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description：TODO(安全相关日志服务实现类)　
 */
@Service
public class SecurityLogServiceImpl implements ISecurityLogService {
	
	@Autowired
	private SecurityLogMapper securityLogMapper;

	@Override
	public void saveLog(SecurityLog securityLog) throws SecurityLogException {
		// isEmpty treats null and "" alike; an id that is already set is kept.
		if(StringUtils.isEmpty(securityLog.getId())){
			securityLog.setId(UUID.randomUUID().toString());
		}
		securityLogMapper.insert(securityLog);
		
	}

	@Override
	public void batchSaveLog(SecurityLog[] securityLog)
			throws SecurityLogException {
		// A null or empty array returns early, so the mapper never gets an empty batch.
		if(securityLog == null || securityLog.length < 1){
			return;
		}
		// Ids are set on the caller's own objects before the single batchInsert call.
		for(SecurityLog sl : securityLog){
			if(StringUtils.isEmpty(sl.getId())){
				sl.setId(UUID.randomUUID().toString());
			}
		}
		securityLogMapper.batchInsert(securityLog);
	}

}
