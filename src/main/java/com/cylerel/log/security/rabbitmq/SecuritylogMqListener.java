/*
 * Receives queue messages whose UTF-8 body is a JSON object, turns each into a SecurityLog bean
 * and saves it through SecurityLogService. A failed save is logged and rethrown unchecked, so the
 * failure leaves onMessage.
 */
package com.cylerel.log.security.rabbitmq;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.exception.SecurityLogException;
import com.cylerel.log.security.service.SecurityLogService;

import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 监听安全日志MQ队列操作类
 */
@Service
public class SecuritylogMqListener implements MessageListener{

	private static Logger logger = LoggerFactory.getLogger(SecuritylogMqListener.class);
	
	public static int num=0;
	
	@Autowired
	private SecurityLogService service;
	

	@Override
	public void onMessage(Message message) {
		String securityStr=new String(message.getBody(), StandardCharsets.UTF_8);
		
		JSONObject jsonObj = JSONObject.fromObject(securityStr);
		
		// JSONObject.toBean fills SecurityLog properties whose names match the JSON keys.
		SecurityLog securitylog=(SecurityLog)JSONObject.toBean(jsonObj, SecurityLog.class);
		
		try {
			service.saveLog(securitylog);
			
			logger.debug("save success,securitylog="+securityStr);
		
		} catch (SecurityLogException e) {
			logger.error(e.getMessage(),e);
			// Only the message text goes into the RuntimeException; the full cause was logged just
			// above.
			throw new RuntimeException(e.getMessage());
		}
		
		
	}
	
	
}
