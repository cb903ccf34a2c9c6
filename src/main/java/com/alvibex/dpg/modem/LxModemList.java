package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A persistent collection of modems that notifies changes
 */
public class LxModemList extends LxBaseExternalizableTable {
	final public static String MODEMS_PROPNAME = "modems";
	final public static String ENABLED_PROPNAME = "enabled";
	final public static String TARGET_PLATFORM_PROPNAME = "targetPlatform";
	final public static String TARGET_PLATFORM_GROUP_PROPNAME = "targetPlatformGrp";

	private transient Vector m_lockedModems;
	private int m_targetPlatform;
	private int m_targetPlatformGroup;
	private boolean m_isEnabled;

	/**
	<b>CONSTRUCTS A DEFAULT MODEM LIST</b>
	*/
	public LxModemList() {
		super(LxModem.class, "modems"); // __NON_RESOURCE__
	}

	/**
	 True if modems can be accessed
	 */
	public final boolean isEnabled() {
		return m_isEnabled;
	}

	public final int getTargetPlatform() {return m_targetPlatform;}
	public final void resetPlatform() {
		m_targetPlatform = LxPlatform.getTargetPlatform();
		m_targetPlatformGroup = LxPlatform.getTargetPlatformGroup();
	}

	/**
	 * Internal modem platform
	 @see LxPlatform
	 */
	public final int getTargetPlatformGroup() {return m_targetPlatformGroup;}
	/** True if modems can be accessed */
	public final void setEnabled(boolean isEnabled) {
		Boolean oldValue = new Boolean(m_isEnabled);
		m_isEnabled = isEnabled;
		firePropertyChange(ENABLED_PROPNAME, oldValue, new Boolean(m_isEnabled));
	}

	public LxModem get(String name) {
		return (LxModem)getImpl(name);
	}

	/**
	<b>RETURNS THE NEXT MODEM AVAILABLE</b>
	<p>
	<!-- _METHOD_NOTES_START_ -->
	<u>NOTE</u>: If no more elements, blocks until a modem is released.
	*<!-- _METHOD_NOTES_END_ -->
	*/
	public LxModem nextAvailableModem() throws InterruptedException, FileNotFoundException {

		// If no modems configured throw exception so calling code can prompt for configuration
		if (getModems().length == 0) {
			// Thrown before blocking so callers can prompt for configuration instead of waiting
			// forever on an empty list.
			throw new FileNotFoundException(LxAddressBookResources.rb.getString(73));
		}

		if (!isEnabled()) {
			throw new FileNotFoundException(LxAddressBookResources.rb.getString(74));
		}


		// Every wait and notify on the locked-modem Vector happens while holding it, as
		// Object.wait requires.
		synchronized(getLockedModems()) {
			while(true) {
				Enumeration iter = elements();
				while(iter.hasMoreElements()) {
					// If found one available
					LxModem modem = (LxModem)iter.nextElement();
					// A modem is free when it is in the table but not in the locked Vector;
					// claiming it adds it there until releaseModem.
					if (getLockedModems().indexOf(modem) == -1) {
						getLockedModems().addElement(modem);
						return modem;
					}
				}

				// Starvation. No more ports!
				getLockedModems().wait(); // Will wake when there is
				// a notify on locked modems
			}
		}
	}

	/** To call when finished with a modem */
	public void releaseModem(LxModem modem) {
		synchronized(getLockedModems()) {
			// Free up the modem
			getLockedModems().removeElement(modem);
			// One release frees one modem, so waking a single waiter is enough.
			getLockedModems().notify(); // Notify the next thread
		}
	}

	/**
	<b>ADDS THE MODEM</b>
	*/
	public void put(LxModem modem) throws PropertyVetoException {
		synchronized(getLockedModems()) {
			putImpl(modem);
			getLockedModems().notify();
		}
    }

	/**
	<b>PUTS ALL THE ENTRIES</b>
	*/
	public synchronized void setModems(LxModem[] modems) throws PropertyVetoException {
		synchronized(getLockedModems()) {
			putAllImpl(modems);
			// Many modems may have been added at once, so every waiter is woken.
			getLockedModems().notifyAll();
		}
	}

	/**
	<b>GETS ALL THE ENTRIES</b>
	*/
	public synchronized LxModem[] getModems() {
		return (LxModem[])getAllImpl();
	}

	/**
	<b>REMOVES THE MODEM</b>
	*/
	public void remove(LxModem modem) throws PropertyVetoException {
		removeImpl(modem);
	}

	/**
	<b>RETURNS THE LOCKED MODEMS</b>
	<p>
	<!-- _METHOD_NOTES_START_ -->
	Modems in use.
	*<!-- _METHOD_NOTES_END_ -->
	*/
	protected final Vector getLockedModems() {
		// Created lazily because the field is transient and is null after deserialization.
		if (m_lockedModems == null) {
			m_lockedModems = new Vector(2); // Set up small
		}

		return m_lockedModems;
	}


	//====================== PERSISTENCE =====================================


	/**
	<b>WRITES THE PERSISTENT INFORMATION</b>
	*/
	public synchronized void writeConfiguration(LxiStoredInfoWriter storage) throws IOException {
		super.writeConfiguration(storage);
		storage.setValue(ENABLED_PROPNAME, isEnabled() ? 1 : 0);
		storage.setValue(TARGET_PLATFORM_PROPNAME, getTargetPlatform());
		storage.setValue(TARGET_PLATFORM_GROUP_PROPNAME, getTargetPlatformGroup());
	}

	/**
	<b>READS THE PERSISTENT INFORMATION</b>
	*/
	public synchronized void readConfiguration(LxiStoredInfoReader storage)throws ObjectStreamException, PropertyVetoException {
		// The enabled flag goes through setEnabled so listeners hear about it; platform values are
		// set directly without an event.
		super.readConfiguration(storage);

		setEnabled(storage.getIntValue(ENABLED_PROPNAME) != 0);
		m_targetPlatform = storage.getIntValue(TARGET_PLATFORM_PROPNAME);
		m_targetPlatformGroup = storage.getIntValue(TARGET_PLATFORM_GROUP_PROPNAME);
	}
}//class: LxModemList
