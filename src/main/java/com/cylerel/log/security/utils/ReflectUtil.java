/*
 * Wraps two reflection lookups: a class by its fully qualified name, and a method declared on a
 * class by name and parameter types. Their checked exceptions become SecurityException or
 * SecurityLogException, with the cause attached.
 */
package com.cylerel.log.security.utils;

import com.cylerel.log.security.exception.SecurityLogException;

import java.lang.reflect.Method;

/**
 * @Description：TODO(反射工具类)　 
 */
public class ReflectUtil {
	
	/**
	 * 
	 * @Description：TODO(根据类的全路径获取class) 
	 * @param className
	 * @return
	 * @throws SecurityException 
	 */
	public static Class<?> getClazz(String className) throws  SecurityException {
		Class<?> clazz = null;
		try {
			// Class.forName uses this class's loader and initializes the class it loads.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			// java.lang.SecurityException is unchecked, so callers are not forced to catch it.
			throw new SecurityException("\u7eeb\u8bb3\u7b09\u701b\u6a3a\u6e6a\u951b\ufffd", e);
		}
		
		return clazz;
	}
	
	/**
	 * 
	 * @Description：TODO(获取类的方法) 
	 * @param clazz
	 * @param methodName
	 * @param classNames
	 * @return
	 * @throws SecurityLogException 
	 */
	public static Method getMethod(Class<?> clazz, String methodName, Class<?>... classNames) throws SecurityLogException{
		Method method = null;
		try {
			// getDeclaredMethod finds methods of any access level declared on clazz itself, not
			// inherited ones. classNames must match the parameter types exactly and in order.
			method = clazz.getDeclaredMethod(methodName, classNames);
		} catch (NoSuchMethodException e) {
			throw new SecurityLogException("\u93c2\u89c4\u7876\u6d93\u5d85\u74e8\u9366\ue7d2\u7d12" , e);
		} catch (SecurityException e) {
			throw new SecurityLogException("\u9359\u5d85\u76a0\u93c2\u89c4\u7876\u9351\u6d2a\u654a\u951b\ufffd", e);
		}
		
		return method;
	}
	

}
