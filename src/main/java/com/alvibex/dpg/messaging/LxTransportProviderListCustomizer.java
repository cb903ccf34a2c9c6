/*
 * Customizes a table of transport providers for one address class. New rows come from a dialog
 * that offers the provider classes the address book allows for the bean's address class. A delete
 * is refused while any address book entry of that class still uses the selected provider, and a
 * message names those entries.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableTableCustomizer;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxChooseDescriptiveClassDialog;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.utility.LxStringUtility;

import java.text.MessageFormat;
import java.util.Vector;

public class LxTransportProviderListCustomizer extends LxBaseExternalizableTableCustomizer {
	public LxTransportProviderListCustomizer() {
		super(LxAddressBookResources.rb.getString(24), LxAddressBookResources.rb.getString(21));
	}

	protected LxiExternalizable createNewElement() {
		return (LxiTransportProvider) LxChooseDescriptiveClassDialog.selectInstance(LxGuiUtility.getFrame(this), LxAddressBookResources.rb.getString(20), getBean().getAddressBook().getTransportProviderClasses(getBean().getAddressClass()), null);
	}

	protected boolean onDelete() {
		LxiAddressBookEntry[] addrs = getBean().getAddressBook().getEntries(getBean().getAddressClass());
		if (getSelectedItem() instanceof LxiTransportProvider) {
			LxiTransportProvider txProvider = (LxiTransportProvider) getSelectedItem();
			Vector addrNames = new Vector();
			for (int i=0; i < addrs.length; i++) {
				// Matching is by reference, not equals, so only entries holding this very provider
				// instance count. Each entry must be an LxBaseAddress, or the cast throws
				// ClassCastException.
				if (addrs[i].getTransportProvider() == txProvider) addrNames.addElement(((LxBaseAddress) addrs[i]).getName());
			}
			if (addrNames.size() > 0) {
				String msg = MessageFormat.format(LxAddressBookResources.rb.getString(13), new Object[] {txProvider.getName(), LxStringUtility.toString(addrNames)});
				LxJOptionPane.showMessageDialogMLL(this, msg, LxBasicGuiResources.rb.getString(27), 2);
				return false;
			} else {
				return super.onDelete();
			}
		}
		// A selection that is not a transport provider, including no selection, is never deleted.
		return false;
	}

	public final LxTransportProviderList getBean() {
		return (LxTransportProviderList) getObject();
	}
}
