package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxiConstrainable;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

/**
 * Directory entry bound to one transport provider; a null duplicate message turns off duplicate
 * checking.
 */
public interface LxiAddressBookEntry extends LxiDescriptiveClass, LxiConstrainable, LxiExternalizable {
	public LxiTransportProvider getTransportProvider();

	public String getAddress();

	/** provide an error message which will be shown to the user if the
	 * directory entry is a duplicate.
	 * @return an error message to be shown to the user, NULL if you don't
	 * want to provide duplicate checking. */
	public String getDuplicateEntryErrorMsg();
}
