/*
 * Entry list of email addresses that describes itself as a bean with both a full and a small
 * customizer. It resolves its address book to the master address book and extracts its email
 * entries as a typed array. Each referenced class is loaded by name on first use and cached in a
 * static field. An unknown class name becomes NoClassDefFoundError.
 */
package com.alvibex.dpg.email;

import com.alvibex.dpg.beans.LxMultipleCustomizerBeanDescriptor;
import com.alvibex.dpg.beans.LxiBeanDescriptor;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.BeanDescriptor;

/**
 *
 * Represents a list of email addresses with their corresponding list name.
 */

public class LxEmailAddressList extends LxAddressBookEntryList implements LxiBeanDescriptor
{
    public LxEmailAddressList()
    {
        this(null);
    }

    public LxEmailAddressList(String name)
    {
        super(name);
    }

    public BeanDescriptor getBeanDescriptor()
    {
        if (emailAddressListClass == null)
        {
            emailAddressListClass = loadClass("com.alvibex.dpg.email.LxEmailAddressList");
        }
        if (emailAddressListCustomizerClass == null)
        {
            emailAddressListCustomizerClass = loadClass("com.alvibex.dpg.email.LxEmailAddressListCustomizer");
        }
        if (emailAddressListSmallCustomizerClass == null)
        {
            emailAddressListSmallCustomizerClass = loadClass("com.alvibex.dpg.email.LxEmailAddressListSmallCustomizer");
        }
        // Bundles the bean class with both customizer classes, the full table customizer first and
        // the small one second.
        return (new LxMultipleCustomizerBeanDescriptor(emailAddressListClass, emailAddressListCustomizerClass, emailAddressListSmallCustomizerClass));
    }

    /* returns the master address book
     */
    @Override
    public LxAddressBook getAddressBook()
    {
        // The result never depends on this list's name or contents, since the static plug-in
        // lookup takes no arguments.
        return (LxMasterAddressBookPlugIn.getAddressBook());
    }

    public LxEmailAddress[] getEmailAddresses()
    {
        // Passes the email address class and the list's elements to the filtering helper. The cast
        // to the typed array relies on that helper returning an array of exactly that element
        // type.
        return ((LxEmailAddress[]) LxCollectionUtility.toFilteredArray(emailAddressClass == null ? (emailAddressClass = loadClass("com.alvibex.dpg.email.LxEmailAddress")) : emailAddressClass, elements()));
    }

    static Class emailAddressListClass = null;
    static Class emailAddressListCustomizerClass = null;
    static Class emailAddressListSmallCustomizerClass = null;
    static Class emailAddressClass = null;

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
