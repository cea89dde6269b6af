/*
 * Keeps the Spring ApplicationContext in a static field for code that Spring does not manage. It
 * also links the queue listener to the context's lifecycle: when the context is set, it reads
 * securitylogServer.properties and starts the listener if usemq is "true", and on destroy it stops
 * the listener.
 */
package com.cylerel.log.security.utils;

import com.cylerel.log.security.mq.EventConfigUtil;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 获取spring上下文工具类
 * 					   
 * @Description：TODO(获取spring上下文工具类) 
 */
public class SpringContextUtil implements ApplicationContextAware, DisposableBean{

	/**
	 * Stays null until Spring calls setApplicationContext, so a getBean call made before that
	 * throws NullPointerException.
	 */
	private static ApplicationContext applicationContext;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		// The field is assigned first, so getBean already works while initListener runs.
		SpringContextUtil.applicationContext = applicationContext;
		
		initListener();
	}

	/**
	 * 
	 * @Description：TODO(获取spring上下文) 
	 * @return
	 */
	public static ApplicationContext getApplicationContext(){
		return applicationContext;
	}
	
	/**
	 * 
	 * @Description：TODO(从spring上下文中获取bean) 
	 * @param name
	 * @return
	 * @throws BeansException
	 */
	public static Object getBean(String name) throws BeansException{
		return applicationContext.getBean(name);
	}
	
	private void initListener() {
		Map<Object, Object> configer = ConfigerUtil.getConfiger("/securitylogServer.properties");
		String useMQ = (String)configer.get("usemq");//是否通过rabbitMQ保存日志，为true时启动消息队列监听
    	
    	// The match is exact and case-sensitive; a missing usemq key gives null, and then no
    	// listener is started.
    	if("true".equals(useMQ)){
			EventConfigUtil.getCustomer().startListener();//启动mq监听
    	}
	}
	
	/**
	 * stopListener is called here whatever usemq was set to.
	 */
	@Override
	public void destroy() {
		// Runs when the Spring context is closed.
		EventConfigUtil.getCustomer().stopListener();//关闭mq监听
	}
}
