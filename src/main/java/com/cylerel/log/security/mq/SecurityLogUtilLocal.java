/*
 * Hands one log to a SaveLogThread on a new thread per call and returns without waiting.
 */
package com.cylerel.log.security.mq;

import com.cylerel.log.security.entities.SecurityLog;

public class SecurityLogUtilLocal {
	
    public static void saveLog(SecurityLog log){
    	new Thread(new SaveLogThread(log)).start();
   }
}
