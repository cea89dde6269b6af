/*
 * Posts security logs to the /securitylog/savelog endpoint outside the caller's thread. The logs
 * become a JSON array that is URL-encoded as UTF-8 and sent through RestHttpRequestUtil as the
 * "log" parameter, the format the controller's savelog decodes. Any failure is logged and the
 * response is discarded.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.entities.SecurityLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveLogThread implements Runnable{

	private Logger logger = LoggerFactory.getLogger(SaveLogThread.class);
	private List<SecurityLog> logs  = new ArrayList<SecurityLog>() ;
	
	public SaveLogThread(SecurityLog log) {
		logs.add(log);
	}	
	
	public SaveLogThread(List<SecurityLog> logs) {
		this.logs = logs;
	}
	
	@Override
	public void run() {
		try{
			this.savelogtoserver(logs);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
    private Object savelogtoserver(List<SecurityLog> logs) throws Exception{
    	String url = "/securitylog/savelog";
    	Map<String,String> params = new HashMap<String,String>();
    	String log = URLEncoder.encode(JSONArray.fromObject(logs).toString(), "UTF-8");
		params.put("log", log);
		return RestHttpRequestUtil.doPost(url,params);
   }
}
