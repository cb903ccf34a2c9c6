/*
 * Gives bean introspection for LxPageTarget a descriptor pairing it with LxPageTargetCustomizer;
 * both classes are looked up by name on first use and kept in static fields, and a failed lookup
 * becomes a NoClassDefFoundError.
 */
package com.alvibex.dpg.paging;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Provides a <code>BeanInfo</code> for 
 * <code>LxPageTarget</code>; allows 
 * the associated customizer to be located.
 */
public class LxPageTargetBeanInfo extends SimpleBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		return (new BeanDescriptor((pageTargetClass != null ? pageTargetClass : ( pageTargetClass = loadClass("com.alvibex.dpg.paging.LxPageTarget"))), (pageTargetCustomizerClass != null ? pageTargetCustomizerClass : ( pageTargetCustomizerClass = loadClass("com.alvibex.dpg.paging.LxPageTargetCustomizer")))));
	}
	static Class pageTargetClass;
	static Class pageTargetCustomizerClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
