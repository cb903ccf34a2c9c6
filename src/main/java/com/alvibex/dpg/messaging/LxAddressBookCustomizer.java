/*
 * Edits an LxAddressBook through the table customizer base and supplies default titles from
 * resources. The New button is enabled only while the book lists at least one known address class.
 * New entries come from a dialog that is given the enclosing frame and the book, and each entry is
 * linked back to the book before it is returned.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableTableCustomizer;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

import java.awt.Frame;

public class LxAddressBookCustomizer  extends LxBaseExternalizableTableCustomizer {

   /** Instantiate a LxAddressBookCustomizer */
   public LxAddressBookCustomizer() {
       // Address book resources 14 and 4 supply the window title and the add-entry title.
       this( LxAddressBookResources.rb.getString(14),
             LxAddressBookResources.rb.getString(4));
   }

   /** Instantiate a LxAddressBookCustomizer */
   public LxAddressBookCustomizer(String ucTitleString, String ucAddAddressEntryTitleString) {
      super( ucTitleString, ucAddAddressEntryTitleString);
   }

	/** Returns whether the new add button should be active */
	protected boolean isNewEnabled() {
 		// An empty known-class array (length 0) leaves New disabled, because no address type could
 		// be offered.
 		return ((LxAddressBook)getObject()).getKnownAddressClasses().length > 0;
	}

	/** Returns a new instance of an address entry */
	protected LxiExternalizable createNewElement() {
      final Frame frame = LxGuiUtility.getFrame(this);
      final LxAddressBook addressBook = (LxAddressBook)getObject();

      // The result is cast to LxBaseAddress next, so the dialog must return that type. Setting the
      // book link here matches what readConfiguration does for loaded entries.
      final LxiAddressBookEntry entry = LxNewAddressBookEntryGui.getNewAddressBookEntry( frame, addressBook );
      ((LxBaseAddress)entry).setAddressBook(addressBook);
      return entry;
	}

}
