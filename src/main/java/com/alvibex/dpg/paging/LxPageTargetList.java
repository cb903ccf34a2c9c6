package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxMultipleCustomizerBeanDescriptor;
import com.alvibex.dpg.beans.LxiBeanDescriptor;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.BeanDescriptor;

/**
 * Stores a list of <code>LxPageTarget</code>s;
 * provides an <code>LxiBeanDescriptor</code> which allows 
 * the caller to obtain a customizer to edit
 * the list.
 */
public class LxPageTargetList extends LxAddressBookEntryList implements LxiBeanDescriptor {
	/**
	 * Creates a new, empty list of page targets.
	 */
	public LxPageTargetList() {
		// The null book is passed straight on to the superclass constructor.
		this(null);
	}
	
	/**
	 * Creates a new list of page targets.
	 * 
	 * @param book the value passed on to the superclass constructor.
	 */
	public LxPageTargetList(String book) {
		super(book);
		return;
	}
	
	/**
	 * Offers two customizers for the list, a full one and a small one, through a
	 * multiple-customizer descriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return (new LxMultipleCustomizerBeanDescriptor((pageTargetListClass != null ? pageTargetListClass : ( pageTargetListClass = loadClass("com.alvibex.dpg.paging.LxPageTargetList"))), (pageTargetListCustomizerClass != null ? pageTargetListCustomizerClass : ( pageTargetListCustomizerClass = loadClass("com.alvibex.dpg.paging.LxPageTargetListCustomizer"))),
				(pageTargetListSmallCustomizerClass != null ? pageTargetListSmallCustomizerClass : ( pageTargetListSmallCustomizerClass = loadClass("com.alvibex.dpg.paging.LxPageTargetListSmallCustomizer")))));
	}
	static Class pageTargetListClass;
	static Class pageTargetListCustomizerClass;
	static Class pageTargetListSmallCustomizerClass;
	/**
	 * Used only by getPageTargets to filter elements by type.
	 */
	static Class pageTargetClass;
	
	/**
	 * Returns the <code>LxAddressBook</code> which this list belongs to.
	 * 
	 * @return the <code>LxAddressBook</code> which this list belongs to.
	 */
	public LxAddressBook getAddressBook() {
		// Always returns the master address book's book, not the value given to the constructor.
		return (LxMasterAddressBookPlugIn.getAddressBook());
	}

	/**
	 * Returns this collection as an array of targets.
	 * 
	 * @return this collection as an array of targets.  Any items
	 * in the array which are not subclasses of <code>LxPageTarget</code>
	 * will be discarded.
	 */
	public LxPageTarget[] getPageTargets() {
		// Elements that are not LxPageTarget instances are left out, so the array may be shorter
		// than the list; an empty list gives an empty array.
		return ((LxPageTarget[]) LxCollectionUtility.toFilteredArray((pageTargetClass != null ? pageTargetClass : ( pageTargetClass = loadClass("com.alvibex.dpg.paging.LxPageTarget"))), elements()));
	}
	/**
	 * Turns a missing class into a NoClassDefFoundError, so a class absent at run time fails as an
	 * unchecked error.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
