/*
 * Customizer for email address beans that hands the SMTP transport provider class to the base
 * address customizer twice: once as the sole element of a class array and once as a separate
 * argument.
 */
package com.alvibex.dpg.email;

import com.alvibex.dpg.messaging.LxBaseAddressCustomizer;

public class LxEmailAddressCustomizer extends LxBaseAddressCustomizer
{
    public LxEmailAddressCustomizer()
    {
        // The first conditional loads the class and caches it, so the second one finds the field
        // set and reuses the same Class object.
        super(new Class[] {smtpTransportProviderClass == null ? (smtpTransportProviderClass = loadClass("com.alvibex.dpg.email.LxSMTPTransportProvider")) : smtpTransportProviderClass}, smtpTransportProviderClass == null ? (smtpTransportProviderClass = loadClass("com.alvibex.dpg.email.LxSMTPTransportProvider")) : smtpTransportProviderClass);
    }

    static Class smtpTransportProviderClass = null;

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
