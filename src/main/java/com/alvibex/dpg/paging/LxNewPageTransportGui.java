package com.alvibex.dpg.paging;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.swing.LxChooseDescriptiveClassDialog;

import java.awt.Component;

/**
 * Provides a GUI which allows the user to select a new paging
 * transport provider.
 */
public final class LxNewPageTransportGui {
	/**
	 * Allows the user to create a new paging transport provider.
	 * 
	 * @param parent the "parent" GUI component of the dialog.
	 * 
	 * @return the configured transport provider, or
	 * <code>null</code> if none was chosen.
	 */
	public static LxiTransportProvider getNewNewPageTransport(Component parent) {
		// The dialog is parented to the frame found from this component, so a null parent is
		// rejected before that lookup.
		LxDebug.ASSERT(parent != null);

		// The TAP provider is offered first and passed again as the default choice; the result is
		// null when the user cancels.
		return ((LxiTransportProvider) LxChooseDescriptiveClassDialog.selectInstance(
				LxGuiUtility.getFrame(parent),
				LxAddressBookResources.rb.getString(25),
				new Class[] {tapTransportProviderClass != null ? tapTransportProviderClass : ( tapTransportProviderClass = loadClass("com.alvibex.dpg.paging.LxTAPTransportProvider")),touchToneTransportProviderClass != null ? touchToneTransportProviderClass : ( touchToneTransportProviderClass = loadClass("com.alvibex.dpg.paging.LxTouchToneTransportProvider"))}, 
				tapTransportProviderClass != null ? tapTransportProviderClass : ( tapTransportProviderClass = loadClass("com.alvibex.dpg.paging.LxTAPTransportProvider"))));
	}
	/**
	 * Class literals are cached lazily in these fields; a racing first call only loads the same
	 * class twice.
	 */
	static Class tapTransportProviderClass;
	static Class touchToneTransportProviderClass;
	/**
	 * Turns a missing class into a NoClassDefFoundError, so a class absent at run time fails as an
	 * unchecked error rather than a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
