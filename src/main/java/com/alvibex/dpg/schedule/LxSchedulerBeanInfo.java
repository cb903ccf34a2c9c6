/*
 * Names LxScheduledTaskListCustomizer as the customizer in the bean descriptor. Both classes are
 * loaded by name on first request and kept in static fields.
 */
package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Provides the BeanInfo for the scheduler.
 */
public class LxSchedulerBeanInfo extends SimpleBeanInfo {
	static Class beanInfoClass;
	static Class customizerClass;

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(
				beanInfoClass == null ? ((beanInfoClass = loadClass("com.alvibex.dpg.schedule.LxSchedulerBeanInfo")))
				    : beanInfoClass, customizerClass == null ? ((customizerClass = loadClass("com.alvibex.dpg.schedule.LxScheduledTaskListCustomizer")))
				    : customizerClass);
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
