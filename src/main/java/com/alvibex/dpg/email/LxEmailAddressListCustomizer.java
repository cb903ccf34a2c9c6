/*
 * Full table editor for an email address list, built on a dual table customizer. The given address
 * book is its master table and the email address class is its element type. New addresses and
 * addresses opened for editing are both bound to that master table before use, so they refer to
 * the same address book the editor shows.
 */
package com.alvibex.dpg.email;

import com.alvibex.dpg.beans.LxBaseDualExternalizableTableCustomizer;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

/**
 *
 * Dual table customizer for LxEmailAddressList.
 */

public class LxEmailAddressListCustomizer extends LxBaseDualExternalizableTableCustomizer
{
    public LxEmailAddressListCustomizer(LxAddressBook addressBook)
    {
        super(LxAddressBookResources.rb.getString(3),
                LxEventReactMgrResources.rb.getString(70),
                LxEventReactMgrResources.rb.getString(71),
                addressBook, emailAddressClass == null ? (emailAddressClass = loadClass("com.alvibex.dpg.email.LxEmailAddress")) : emailAddressClass);
    }

    protected LxiExternalizable createNewElement()
    {
        LxEmailAddress address = new LxEmailAddress();
        // The cast relies on the master table being the address book passed to the constructor.
        address.setAddressBook((LxAddressBook) getMasterTable());
        return address;
    }

    @Override
    protected void initElementForEdit(LxiExternalizable element)
    {
        ((LxEmailAddress) element).setAddressBook((LxAddressBook) getMasterTable());
    }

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
