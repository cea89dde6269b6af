/*
 * Starts the RabbitMQ log consumer when the web application starts and stops it on shutdown. This
 * happens only when securitylogServer.properties sets usemq to exactly "true"; hasListener makes
 * shutdown stop only what startup started.
 */
package com.cylerel.log.security.listener;

import com.cylerel.log.security.mq.EventConfigUtil;
import com.cylerel.log.security.utils.ConfigerUtil;

import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SecurityLogReceiveListener implements ServletContextListener {
	// 是否已启动监听，已启动则在服务关闭时停止监听
	private boolean hasListener = false;

	public void contextDestroyed(ServletContextEvent event) {
		if (hasListener) {
			// getCustomer builds a new customer object here; with CustomerRabbitmqImpl the running
			// task is held in a static field, so this fresh instance can still stop it.
			EventConfigUtil.getCustomer().stopListener();
		}
	}

	public void contextInitialized(ServletContextEvent event) {

		Map<Object, Object> configer = ConfigerUtil.getConfiger("/securitylogServer.properties");
		String useMQ = (String)configer.get("usemq");
		if ("true".equals(useMQ)) {
			hasListener = true;
			EventConfigUtil.getCustomer().startListener();
		}
	}

}
