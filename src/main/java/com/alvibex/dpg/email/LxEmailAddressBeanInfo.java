/*
 * Supplies the JavaBeans descriptor that pairs the email address bean class with its customizer
 * class. Both classes are resolved by name on the first request and cached in static fields for
 * later calls. A class that cannot be found surfaces as NoClassDefFoundError.
 */
package com.alvibex.dpg.email;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxEmailAddressBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        if (emailAddressClass == null)
        {
            emailAddressClass = loadClass("com.alvibex.dpg.email.LxEmailAddress");
        }
        if (emailAddressCustomizerClass == null)
        {
            emailAddressCustomizerClass = loadClass("com.alvibex.dpg.email.LxEmailAddressCustomizer");
        }

        return (new BeanDescriptor(emailAddressClass, emailAddressCustomizerClass));

    }

    static Class emailAddressClass = null;
    static Class emailAddressCustomizerClass = null;

    static Class loadClass(String classname)
    {
        try
        {
            return(Class.forName(classname));
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
