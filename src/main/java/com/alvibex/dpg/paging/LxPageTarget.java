package com.alvibex.dpg.paging;

import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.messaging.LxBaseAddress;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Contains information necessary to page an intended recipient
 * of a communication.
 */
public class LxPageTarget extends LxBaseAddress {
	/**
	 * Fixed so that serialized page targets stay readable after compatible changes to the class.
	 */
	static final long serialVersionUID = 5908652384054450435L;

	/**
	 * Pager type constant for alphanumeric pagers.
	 */
	public static final int ALPHANUMERIC_PAGER = 0;
	
	/**
	 * Pager type constant for numeric pagers.
	 */
	public static final int NUMERIC_PAGER = 1;
	
	/**
	 * The pager type; must be one of the constants defined 
	 * in this class.
	 */
	private int pagerType = ALPHANUMERIC_PAGER;
	
	/**
	 * Default constructor.
	 */
	public LxPageTarget() {
		return;
	}

	/**
	 * Accessor method.
	 * 
	 * @return the pager type; will be one of the constants
	 * defined in this class.
	 */
	public int getPagerType() {
		return pagerType;
	}
	
	/**
	 * The name of the JavaBean property this object publishes to
	 * indicate the pager type.
	 */
	public static final String PAGER_TYPE_PROPNAME = "pagerType";
	
	/**
	 * Mutator method; sets the value of the property to be managed.
	 * 
	 * @param e the new value.
	 */
	public void setPagerType(int e) throws PropertyVetoException {
		int old = pagerType;

		// Listeners may veto first; if they do, the exception leaves pagerType unchanged and no
		// change event is fired.
		fireVetoableChange(PAGER_TYPE_PROPNAME, new Integer(old), new Integer(e));
		// No range check is made here, so callers must pass ALPHANUMERIC_PAGER or NUMERIC_PAGER;
		// the customizer uses this value as a combo box index.
		pagerType = e;
		firePropertyChange(PAGER_TYPE_PROPNAME, new Integer(old), new Integer(e));
	}
	
	/**
	 * Returns the display name of this class.
	 * 
	 * @return the display name of this class.
	 */
	public String getClassDisplayName() {
		return LxAddressBookResources.rb.getString(26);
	}

	/**
	 * Returns a description of this class.
	 * 
	 * @return a description of this class.
	 */
	public String getClassDisplayDescription() {
		return LxAddressBookResources.rb.getString(27);
	}
	
	/**
	 * Returns an error message which is to be used when 
	 * indicating that an entry is the same as an existing entry.
	 *
	 * @return the error message.
	 */
	public String getDuplicateEntryErrorMsg() {
		return LxAddressBookResources.rb.getString(88); 
	}

    public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException {
    	super.writeConfiguration(writer);

		// Stored after the base address fields; readConfiguration reads them back in the same
		// order.
		writer.setValue(PAGER_TYPE_PROPNAME, pagerType);
    }

    public void readConfiguration(LxiStoredInfoReader reader) throws ObjectStreamException {
    	super.readConfiguration(reader);

    	// The base class reads first, mirroring writeConfiguration.
    	pagerType = reader.getIntValue(PAGER_TYPE_PROPNAME);
    }
}
