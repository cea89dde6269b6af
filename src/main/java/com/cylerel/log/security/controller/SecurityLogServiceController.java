/*
 * Receives a batch of security logs over HTTP and stores them. The "log" request parameter carries
 * a URL-encoded JSON array. savelog decodes it, binds each element to a SecurityLog and passes the
 * whole array to the injected service in one batchSaveLog call. The response body is a one-line
 * JSON object whose result flag tells the caller whether the batch was stored.
 */
package com.cylerel.log.security.controller;

import com.cylerel.log.security.entities.SecurityLog;
import com.cylerel.log.security.service.ISecurityLogService;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/securitylog")
public class SecurityLogServiceController {
    private static Logger LOGGER = LoggerFactory.getLogger(SecurityLogServiceController.class);
    @Autowired
    private ISecurityLogService securityLogService;

    @RequestMapping("/savelog")
    public void  savelog(HttpServletRequest request,HttpServletResponse response) throws IOException{
        String parameter = request.getParameter("log");
        String log = null;
        String result = null;
        try{
             // A missing "log" parameter makes decode throw, so the request ends in the catch
             // block and the response is result false.
             log = URLDecoder.decode(parameter, "UTF-8");
             JSONArray json = JSONArray.fromObject(log);
             SecurityLog[] logs = (SecurityLog[])JSONArray.toArray(json, SecurityLog.class);
             securityLogService.batchSaveLog(logs);
             result = "{\"result\":true}";
        }catch(Exception e){
              // A null log means decoding itself failed, so only the exception is logged;
              // otherwise the decoded payload is logged with it to show which batch failed.
              if (null == log) {
                  LOGGER.error(e.getMessage(), e);
             }else {
                  LOGGER.error(log, e);
          }
             result = "{\"result\":false}";
        }
        response.getWriter().println(result);
    }

    public void setSecurityLogService(ISecurityLogService securityLogService) {
        this.securityLogService = securityLogService;
    }
}
