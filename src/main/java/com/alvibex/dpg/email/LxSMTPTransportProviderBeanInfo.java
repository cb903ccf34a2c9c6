/*
 * Builds the bean descriptor that pairs the SMTP transport provider with its customizer. Both
 * classes are loaded by name on first use and cached in static fields for later calls.
 */
package com.alvibex.dpg.email;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public
class LxSMTPTransportProviderBeanInfo extends SimpleBeanInfo
{
    static Class providerClass = null;
    static Class customizerClass = null;

    public
    BeanDescriptor getBeanDescriptor()
    {        
        Class thisProviderClass = (null == providerClass) ? (providerClass = loadClass( "com.alvibex.dpg.email.LxSMTPTransportProvider")) : providerClass;
        Class thisCustomizerClass = (null == customizerClass) ? (customizerClass = loadClass( "com.alvibex.dpg.email.LxSMTPTransportProviderCustomizer")) : customizerClass;

        return new BeanDescriptor( thisProviderClass, thisCustomizerClass);
    }

    static 
    Class loadClass( String className)
    {
        try
        {
            return Class.forName( className);
        }
        catch( ClassNotFoundException ex)
        {
            // A missing class is turned into an Error, so callers never see a checked exception.
            throw new NoClassDefFoundError( ex.getMessage());
        }
    }
}
