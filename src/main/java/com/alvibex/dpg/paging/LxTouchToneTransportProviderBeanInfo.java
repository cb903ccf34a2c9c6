/*
 * Supplies the bean descriptor that pairs LxTouchToneTransportProvider with its customizer class.
 * Both classes are loaded by name on first use and then cached in static fields.
 */
package com.alvibex.dpg.paging;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Description: BeanInfo for the touch tone transport provider.</p>
 */

public class LxTouchToneTransportProviderBeanInfo extends SimpleBeanInfo {
    
    public BeanDescriptor getBeanDescriptor() {
    	// A fresh descriptor is built on each call, but the two Class lookups happen only while
    	// their cache fields are still null.
    	return new BeanDescriptor(transportProviderClass == null ? 
    	    (transportProviderClass =
    	        loadClass("com.alvibex.dpg.paging.LxTouchToneTransportProvider")) : 
    	            transportProviderClass,
    	            customizerClass == null ? 
    	                (customizerClass =
                             loadClass("com.alvibex.dpg.paging.LxTouchToneTransportProviderCustomizer"))
                             : customizerClass);
    }

    static Class transportProviderClass;

    static Class customizerClass;

    /**
     * A missing class is reported as NoClassDefFoundError, an unchecked error, so
     * getBeanDescriptor declares no exception.
     */
    static Class loadClass(String className) {

        Class clazz = null;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }

        return clazz;
    }
}
