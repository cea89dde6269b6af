/*
 * Loads a properties resource through this class and copies its entries into a new HashMap that
 * callers read by key. A read failure is logged and turned into a ConfigerException with the file
 * name appended.
 */
package com.cylerel.log.security.utils;

import com.cylerel.log.security.exception.ConfigerException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安全日志配置参数工具类
 * 					   
 * @Description：TODO(安全日志配置参数工具类) 
 */
public class ConfigerUtil {
	
	private static Logger logger = LoggerFactory.getLogger(ConfigerUtil.class);
	/**
	 * 
	 * @Description：TODO(获取配置文件内容) 
	 * @param fileName
	 * 			文件名称，如：securitylogServer.properties
	 * @return
	 */
	public static Map<Object,Object> getConfiger(String fileName){
		
		// The file is read again on every call; nothing is cached.
		return getAllProperties(fileName);
	}
	
	private static Map<Object,Object> getAllProperties(String fileName){
		Map<Object,Object> values = new HashMap<Object,Object>();
		InputStream in = null;
		
		try {
			/**
			 * 从类路径读取配置文件，可在web项目部署后在classes目录下访问
			 */
			in = ConfigerUtil.class.getResourceAsStream(fileName);
			// getResourceAsStream resolves a name starting with '/' from the classpath root,
			// otherwise relative to this package. A missing resource leaves in null, and load
			// fails with an error that is not an IOException, so the catch below does not handle
			// it.
			Properties props = new Properties();
			props.load(in);
			
			Set<Map.Entry<Object, Object>> entrySet = props.entrySet();
			for(Map.Entry<Object, Object> entry : entrySet){
				values.put(entry.getKey(), entry.getValue());
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			throw new ConfigerException("\u95b0\u5d87\u7586\u93c2\u56e6\u6b22\u5a0c\u2103\u6e41\u93b5\u60e7\u57cc\u951b\ufffd"+fileName);
		}finally{
			try {
				// in is still null if the lookup failed. Close errors are only logged, so they
				// never replace the returned map or an exception already thrown.
				if(in != null)
				in.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		return values;
	}
}
