/*
 * Gives the locations of the log database properties, the SecurityLog mapping file and the
 * Hibernate configuration as URL strings, resolved through the system class loader on each getter
 * call.
 */
package com.cylerel.log.security.fortable;

public class ConfigerPath {

    private String hbmpath;
    private String cfgpath;
    public String getDbconfigpath() {

        // getSystemResource returns null when the file is not on the system classpath, and the
        // toString call then throws NullPointerException.
        return ClassLoader.getSystemResource("securitylogdb.properties").toString();
    }
    public void setDbconfigpath(String dbconfigpath) {
        this.dbconfigpath = dbconfigpath;
    }
    private String dbconfigpath;

    public String getHbmpath(){
        return  ClassLoader.getSystemResource("SecurityLog.hbm.xml").toString();
    }

    public void setHbmpath(String hbmpath){
        this.hbmpath = hbmpath;
    }

    public String getCfgpath(){
        return  ClassLoader.getSystemResource("hibernate.cfg.xml").toString();
    }

    public void setCfgpath(String cfgpath){
        this.cfgpath = cfgpath;
    }

}
