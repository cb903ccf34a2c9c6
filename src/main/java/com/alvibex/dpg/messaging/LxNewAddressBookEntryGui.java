package com.alvibex.dpg.messaging;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.swing.LxChooseDescriptiveClassDialog;

import java.awt.Window;

/**
 * Static utility class provides a gui for adding a new address book entry to a given
 * address book.
 */
public final class LxNewAddressBookEntryGui
{

//--- Static provider methods
    public static LxiAddressBookEntry getNewAddressBookEntry(Window parentFrame,
        LxAddressBook outerAddressBook)
    {
      // The assertion catches a missing book before the dialog is built from its known address
      // classes.
      LxDebug.ASSERT(outerAddressBook != null);
      
      // The dialog may return null when nothing is chosen; the result is passed through unchecked.
      LxiAddressBookEntry newEntry = (LxiAddressBookEntry)
        LxChooseDescriptiveClassDialog.selectInstance(LxGuiUtility.getFrame(parentFrame),
            LxAddressBookResources.rb.getString(23),
            outerAddressBook.getKnownAddressClasses());

      return newEntry;
    }


} // class
