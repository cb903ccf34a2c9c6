package com.alvibex.dpg.email;

import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.messaging.LxBaseAddress;

/**
 *
 * Represents an email address for a specific person.  email address is the actual
 * destination email address.
 */

public class LxEmailAddress extends LxBaseAddress
{
    // Class display names needed for LxiInformation methods
    public String getClassDisplayName()
    {return (LxAddressBookResources.rb.getString(2));}

    /**
     * Display description comes from the address book resource bundle, so the text follows the
     * current locale.
     */
    public String getClassDisplayDescription()
    {return (LxAddressBookResources.rb.getString(1));}

    /**
     * Message shown when an address with the same entry already exists in the address book.
     */
    public String getDuplicateEntryErrorMsg()
    {return (LxAddressBookResources.rb.getString(87));}

/*============================================================================
VARIABLES
============================================================================*/
   // version identifier for serialization
    static final long serialVersionUID = 195811758652385489L;

}
