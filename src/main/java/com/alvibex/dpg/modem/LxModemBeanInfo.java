package com.alvibex.dpg.modem;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is the beaninfo for the LxModem.  The modem bean is self contained and uses it own customizer so no other beaninfo is
 * necessary
 */
public class LxModemBeanInfo extends SimpleBeanInfo {
	/**
	 * Filled lazily on first use; unsynchronized, so two threads may both perform the harmless
	 * lookup.
	 */
	static Class modemClass, modemCustomizerClass;

	public BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(modemClass != null ? modemClass : (modemClass = classForName("com.alvibex.dpg.modem.LxModem")), modemCustomizerClass != null ? modemCustomizerClass : (modemCustomizerClass = classForName("com.alvibex.dpg.modem.LxModemCustomizer")));
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			// Turns a missing class into an Error, so getBeanDescriptor needs no checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
