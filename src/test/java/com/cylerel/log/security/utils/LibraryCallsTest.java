/*
 * Tests that pin down helper behaviour without a server. ReflectUtil must load classes and look up
 * methods. EventConfigUtil must read settings with defaults. ConfigerPath must name the three
 * configuration files.
 */
package com.cylerel.log.security.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylerel.log.security.exception.SecurityLogException;
import com.cylerel.log.security.fortable.ConfigerPath;
import com.cylerel.log.security.mq.EventConfigUtil;

import org.junit.Test;

public class LibraryCallsTest {

	@Test
	public void reflectUtilFindsClassesAndOnlyDeclaredMethods() throws Exception {
		Class<?> clazz = ReflectUtil.getClazz("com.cylerel.log.security.utils.ConfigerUtil");
		// Looks up a method by name and parameter types.
		assertEquals("getAllProperties", ReflectUtil.getMethod(clazz, "getAllProperties", String.class).getName());
		try {
			ReflectUtil.getClazz("com.cylerel.log.security.NoSuchClass");
			fail();
		} catch (SecurityException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
		try {
			// hashCode is inherited from Object and not declared by ConfigerUtil, so the lookup
			// must fail with a SecurityLogException.
			ReflectUtil.getMethod(clazz, "hashCode");
			fail();
		} catch (SecurityLogException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}

	@Test
	public void getPropertieFallsBackToDefaultsAndRefusesUnknownKeys() {
		// With no configured value, the address falls back to localhost:5672 and the consumer
		// count to 1.
		assertEquals("localhost:5672", EventConfigUtil.getPropertie(EventConfigUtil.MQ_ADDRESS));
		assertEquals("1", EventConfigUtil.getPropertie(EventConfigUtil.MQ_CUSTOMER_NUM));
		try {
			EventConfigUtil.getPropertie(EventConfigUtil.MQ_HOST);
			fail();
		} catch (SecurityException e) {
			// For a key with neither a value nor a default, the exception message is the key
			// itself.
			assertEquals(EventConfigUtil.MQ_HOST, e.getMessage());
		}
	}

	@Test
	public void configerPathLocatesTheThreeFiles() {
		ConfigerPath path = new ConfigerPath();
		// Only the file-name endings are checked, so the directory part may differ between
		// environments.
		assertTrue(path.getDbconfigpath().endsWith("/securitylogdb.properties"));
		assertTrue(path.getHbmpath().endsWith("/SecurityLog.hbm.xml"));
		assertTrue(path.getCfgpath().endsWith("/hibernate.cfg.xml"));
	}
}
