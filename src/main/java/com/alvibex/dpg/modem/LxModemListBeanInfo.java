/*
 * Tells the JavaBeans introspector to edit LxModemList beans with LxModemListCustomizer.
 */
package com.alvibex.dpg.modem;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxModemListBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(LxModemList.class, LxModemListCustomizer.class);
	}
}
