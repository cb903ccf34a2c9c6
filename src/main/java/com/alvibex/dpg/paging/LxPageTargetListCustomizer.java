package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseDualExternalizableTableCustomizer;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

/**
 * Customizer for an <code>LxPageTargetList</code>; 
 * implemented by extending 
 * <code>LxBaseDualExternalizableTableCustomizer</code>.
 */
public class LxPageTargetListCustomizer extends LxBaseDualExternalizableTableCustomizer {
	/**
	 * Creates a new <code>LxPageTargetList</code>
	 * Customizer.
	 * 
	 * @param book the address book that the current page 
	 * target is associated with
	 */
	public LxPageTargetListCustomizer(LxAddressBook book) {
		// The table holds LxPageTarget elements, labelled from the resource bundles.
		super(LxAddressBookResources.rb.getString(33), 
			LxEventReactMgrResources.rb.getString(79), 
			LxEventReactMgrResources.rb.getString(80), 
			book, (pageTargetClass != null ? pageTargetClass : ( pageTargetClass = loadClass("com.alvibex.dpg.paging.LxPageTarget"))));
		return;	
	}
	static Class pageTargetClass;
	
	/**
	 * Creates a new page target bound to the master address book.
	 * 
	 * @return the new page target.
	 */
	protected LxiExternalizable createNewElement() {
		LxPageTarget assoc = new LxPageTarget();
		// New targets are bound to the master table, so their transport provider choices come from
		// the same address book.
		assoc.setAddressBook((LxAddressBook) getMasterTable());
		return (assoc);
	}
	
	/**
	 * Initializes a page target which is about to be edited.
	 */
	protected void initElementForEdit(LxiExternalizable element) {
		LxPageTarget assoc = (LxPageTarget) element;
		// Rebinds an existing target before editing, so the customizer reads providers from the
		// master table.
		assoc.setAddressBook((LxAddressBook) getMasterTable());
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
