/*
 * Describes LxHostDefFile to bean tools by pairing it with LxHostDefFileCustomizer as its
 * customizer. Both classes are looked up by name on first use and cached in static fields.
 */
package com.alvibex.dpg.app;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxHostDefFileBeanInfo extends SimpleBeanInfo
{
    // cached class lookups
    static Class hostDefFileClass;
    static Class hostDefFileCustomizerClass;
    static Class classForName(String param) {
        try {
            return Class.forName(param);
        } catch (java.lang.ClassNotFoundException ex) {
            // Turns the checked ClassNotFoundException into an unchecked error, so
            // getBeanDescriptor needs no throws clause and a missing class fails at once.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
         }
    }


    public BeanDescriptor getBeanDescriptor()
    {
        Class beanCls;
        Class custCls;
        if (hostDefFileClass == null) {
            hostDefFileClass = classForName("com.alvibex.dpg.app.LxHostDefFile");
        }
        beanCls = hostDefFileClass;
        if (hostDefFileCustomizerClass == null) {
            hostDefFileCustomizerClass = classForName("com.alvibex.dpg.app.LxHostDefFileCustomizer");
        }
        custCls = hostDefFileCustomizerClass;

        BeanDescriptor beanDescriptor = new BeanDescriptor (beanCls  , custCls );

        return beanDescriptor;

    }

}
