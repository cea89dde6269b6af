/*
 * Reads RabbitMQ client settings from securitylogMQConfig.properties, loading the file once on
 * first lookup and caching it in the singleton's volatile field under double-checked locking.
 * getPropertie uses a built-in default for a blank or absent key and throws when neither exists.
 * getCustomer and getProducer use it to look up a class name and create a fresh instance of that
 * class on each call.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.utils.ConfigerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventConfigUtil {
	public static final String MQ_HOST="mq.host";
	public static final String MQ_PORT="mq.port";
	public static final String MQ_USERNAME="mq.username";
	public static final String MQ_PASSWORD="mq.password";
	public static final String MQ_DURABLE="mq.durable";
	public static final String MQ_CUSTOMER_NUM="mq.customerNum";	
	public static final String MQ_ADDRESS="mq.address";	
	public static final String MSG_CUSTOMER="msg.customer";
	public static final String MSG_PRODUCER="msg.producer";
	public static final String MSG_CLUSTER_CODE="msg.clusterCode";	

	private static Map<String,String> defaultMap = new HashMap<String,String>();
	static{
		defaultMap.put(MQ_DURABLE, "true");
		defaultMap.put(MQ_CUSTOMER_NUM, "1");
		defaultMap.put(MSG_CUSTOMER, "com.cylerel.log.security.mq.CustomerRabbitmqImpl");
		defaultMap.put(MSG_PRODUCER, "com.cylerel.log.security.mq.ProducerRabbitmqImpl");	
		defaultMap.put(MSG_CLUSTER_CODE, "SERURITYLOG");	
	}
	/**
	 * Example: without mq.customerNum in the file the default "1" is returned; without mq.address,
	 * which has no default, an unchecked java.lang.SecurityException carrying the key is thrown.
	 */
	public static String getPropertie(String key )throws SecurityException{
		Properties properties = eventUtil.getConfig();
		String value = properties.getProperty(key);
		if(StringUtils.isBlank(value)){
			value = defaultMap.get(key); 
			if(StringUtils.isBlank(value)){
				throw new SecurityException(key + "");
			}else{
				return value;
			}
		}
		return value;
	}
	
	public static ICustomer getCustomer() throws SecurityException{
		return (ICustomer)getInstance(EventConfigUtil.getPropertie(EventConfigUtil.MSG_CUSTOMER));
	}
	
	public static IProducer getProducer() throws SecurityException{
		return (IProducer)getInstance(EventConfigUtil.getPropertie(EventConfigUtil.MSG_PRODUCER));
	}
	

	private static Object getInstance(String className)throws SecurityException{
		try{
			// The class needs a public no-argument constructor; any failure to load or build it is
			// rethrown as SecurityException with the cause attached.
			return Class.forName(className).newInstance();
		}catch(Exception e){
			throw new SecurityException(e.getMessage(),e);
		}

	}
	
	private EventConfigUtil() {
	}
	private static EventConfigUtil eventUtil = new EventConfigUtil();
	private Log logger = LogFactory.getLog(EventConfigUtil.class);
	private volatile Properties prop;
	private Properties getConfig()
	{
		if(prop == null)
		{
			synchronized (eventUtil) {
				if(prop == null)
				{
					Properties config = new Properties();
					try (InputStream in = ConfigerUtil.class.getResourceAsStream("/securitylogMQConfig.properties")) {
						config.load(in);
					} catch (IOException e) {
						// A read error is only logged, and the empty or partial Properties is
						// still cached, so later lookups fall back to defaults and the file is
						// never reloaded.
						logger.error(e);
					}
					prop = config;
				}
			}
		}

		return prop;
		
	}
}
