/*
 * Holds the editable settings of the shutdown action as bean properties and moves them to and from
 * configuration. Each setter fires a property change under the same key constants that
 * LxShutdownAction reads. Per-event defaults come from the first entry event id of the
 * configuration: five ids turn shutdown on, and some get shorter OS delays. readConfigProperties
 * fills the fields from one property set with those defaults as fallback, while
 * writeConfigProperties puts a value into the shared set only when it differs from the local set
 * (or, for delays, when default configurations are being built) and removes it otherwise.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.eventReact.LxEventReactDatabase;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

public class LxShutdownActionBean extends LxBaseActionBean {

	// -----------------------------------------------------------------------
    // Private data
	private boolean 	m_osSdEnabled;
	/**
	 * Mirrors of the action's settings; the delays are in seconds and stay 0 or false until reset
	 * or read from configuration.
	 */
	private int			m_osSdDelay; // seconds
	private boolean		m_deviceSdEnabled;
	private int			m_deviceSdDelay; // seconds
	private boolean		m_deviceRebootEnabled;

    private LxiAction 	m_scheduledAction = null;

    // -----------------------------------------------------------------------
    public final String getClassDisplayName() {
        // Same resource strings as the action's display name and description, so both show the
        // same text.
        return LxEventReactMgrResources.rb.getString(25);
    }

    // ---------------------------------------------------------------------
    public final String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb.getString(26);
    }

    // ---------------------------------------------------------------------
    static Class shutdownActionBeanClass;
    /**
     * Both Class objects are loaded once and cached in static fields; loadClass turns a missing
     * class into NoClassDefFoundError.
     */
    static Class shutdownActionCustomizerClass;
    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(
        		shutdownActionBeanClass == null ?
        		(
        				shutdownActionBeanClass = loadClass("com.alvibex.dpg.action.LxShutdownActionBean")
        		)
                        : shutdownActionBeanClass
        ,
                            shutdownActionCustomizerClass == null ? (shutdownActionCustomizerClass =
                                  loadClass("com.alvibex.dpg.action.LxShutdownActionCustomizer"))
                             : shutdownActionCustomizerClass);
    }    
    
    // -----------------------------------------------------------------------
    final String getCountDownActionMsg() {
		// Builds the same countdown message as the action, formatting the product name string into
		// the message.
		String msg = LxEventReactMgrResources.rb.getString(27);
		String pn  = LxProductResources.rb.getString(6);
		return (MessageFormat.format(msg, new Object[] { pn }));
	}

    // -----------------------------------------------------------------------
    public final void setOsSdEnabled(final boolean v) {
        // Old and new values are boxed so the change event carries both, under the action's key
        // name, e.g. "osSdEnabled".
        Boolean oldValue = new Boolean(m_osSdEnabled);
        m_osSdEnabled = v;
        firePropertyChange(LxShutdownAction.P_OS_SHUTDOWN_ENABLED, oldValue, new Boolean(m_osSdEnabled));
    }

    // -----------------------------------------------------------------------
    public final boolean isOsSdEnabled() {
        return (m_osSdEnabled);
    }

    // -----------------------------------------------------------------------
    public final void setOsSdDelay(final int v) {
        Integer oldValue = new Integer(m_osSdDelay);
        m_osSdDelay = v;
        firePropertyChange(LxShutdownAction.P_OS_SHUTDOWN_DELAY, oldValue, new Integer(m_osSdDelay));
    }

    // -----------------------------------------------------------------------
    public final int getOsSdDelay() {
        return (m_osSdDelay);
    }

    // -----------------------------------------------------------------------
    public final void setDeviceSdEnabled(final boolean v) {
        Boolean oldValue = new Boolean(m_deviceSdEnabled);
        m_deviceSdEnabled = v;
        firePropertyChange(LxShutdownAction.P_DEVICE_SHUTDOWN_ENABLED, oldValue, new Boolean(m_deviceSdEnabled));
    }

    // -----------------------------------------------------------------------
    public final boolean isDeviceSdEnabled() {
        return (m_deviceSdEnabled);
    }

    // -----------------------------------------------------------------------
    final boolean isDeviceSdDelaySupported() {
        // Asks the event-react database whether the monitored device supports a shutdown delay;
        // the device shutdown default depends on it.
        LxEventReactDatabase db = getEsmSumCfg().getEventReactDb();

        return (db.getDeviceCmdsSupported().isDeviceShutdownDelaySupported());
    }

    // -----------------------------------------------------------------------
    public final void setDeviceSdDelay(final int v) {
        Integer oldValue = new Integer(m_deviceSdDelay);
        m_deviceSdDelay = v;
        firePropertyChange(LxShutdownAction.P_DEVICE_SHUTDOWN_DELAY, oldValue, new Integer(m_deviceSdDelay));
    }

    // -----------------------------------------------------------------------
    public final int getDeviceSdDelay() {
        return (m_deviceSdDelay);
    }

    // -----------------------------------------------------------------------
    public final void setDeviceRebootEnabled(final boolean v) {
        Boolean oldValue = new Boolean(m_deviceRebootEnabled);
        m_deviceRebootEnabled = v;
        firePropertyChange(LxShutdownAction.P_DEVICE_REBOOT_ENABLED, oldValue, new Boolean(m_deviceRebootEnabled));
    }

    // -----------------------------------------------------------------------
    public final boolean isDeviceRebootEnabled() {
        return (m_deviceRebootEnabled);
    }

    // -----------------------------------------------------------------------
    final boolean isDeviceRebootSupported() {
        LxEventReactDatabase db = getEsmSumCfg().getEventReactDb();

        return (db.getDeviceCmdsSupported().isDeviceRebootSupported());
    }

    // -----------------------------------------------------------------------
    public boolean isActionRepeatable() {
        return (false);
    }

	// -----------------------------------------------------------------------
	public boolean isActionGroupDelayable() {
		return (false);
	}

	// -----------------------------------------------------------------------
	final boolean isDefaultOsSdEnabled(final int dpgEventId) {
		// The same five event ids, 5, 23, 13, 16 and 70, enable the OS shutdown, the device steps
		// and the action group by default; any other id gets false.
		switch (dpgEventId) {
			case 5 :
			case 23 :
			case 13 :
			case 16 :
			case 70 :
				return (true);
		}

		return (false);
	}

	// -----------------------------------------------------------------------
	final int getDefaultOsSdDelay(final int dpgEventId) {
		// Worked values: event 13, 16 or 70 gives 30 seconds, 23 gives 60, and every other id,
		// including 5, keeps 300.
		int delay = LxShutdownAction.DEFAULT_OS_SHUTDOWN_DELAY;

		if (dpgEventId == 13 ||
		    dpgEventId == 16 ||
		    dpgEventId == 70) {
			delay = LxShutdownAction.DEFAULT_OS_SHUTDOWN_30SEC_DELAY;
		} else if (dpgEventId == 23) {
			delay = LxShutdownAction.DEFAULT_OS_SHUTDOWN_60SEC_DELAY;
		}

		return (delay);
	}

	// -----------------------------------------------------------------------
	final boolean isDefaultDeviceSdEnabled(final int dpgEventId) {
        // Device shutdown defaults to off when the delay isn't supported or the device type is
        // 119, whatever the event id.
        if (!isDeviceSdDelaySupported())
        	return (false);

        LxEventReactDatabase er_db = getEsmSumCfg().getEventReactDb();

        if (er_db.getDeviceType() == 119)
        	return (false);

        switch (dpgEventId) {
			case 5 :
			case 23 :
			case 13 :
			case 16 :
			case 70 :
				return (true);
		}

		return (false);
	}

	// -----------------------------------------------------------------------
	final boolean isDefaultDeviceRebootEnabled(final int dpgEventId) {
        // Same gating as the device shutdown default, but checked against reboot support.
        if (!isDeviceRebootSupported())
        	return (false);

        LxEventReactDatabase er_db = getEsmSumCfg().getEventReactDb();

        if (er_db.getDeviceType() == 119)
        	return (false);

        switch (dpgEventId) {
			case 5 :
			case 23 :
			case 13 :
			case 16 :
			case 70 :
				return (true);
		}

		return (false);
	}

	// -----------------------------------------------------------------------
	public void resetToDefaults(final int dpgEventId) {
		// The group is first reset to no delay and disabled, then enabled only for the five listed
		// ids.
		getActionGroup().setDelay(0);
		getActionGroup().setEnabled(false);

		// Enable the action group for select events
		switch (dpgEventId) {
			case 5 :
			case 23 :
			case 13 :
			case 16 :
			case 70 :
				getActionGroup().setEnabled(true);
				break;
		}

		setOsSdEnabled(isDefaultOsSdEnabled(dpgEventId));
		setOsSdDelay(getDefaultOsSdDelay(dpgEventId));
		setDeviceSdEnabled(isDefaultDeviceSdEnabled(dpgEventId));
		// The device delay default is the fixed 120 seconds for every event, unlike the OS delay.
		setDeviceSdDelay(LxShutdownAction.DEFAULT_DEVICE_SHUTDOWN_DELAY);
		setDeviceRebootEnabled(isDefaultDeviceRebootEnabled(dpgEventId));

		// The base class reset runs after these fields are set.
		super.resetToDefaults(dpgEventId);
	}

	// -----------------------------------------------------------------------
	final void setScheduledAction(LxiAction action) {
		m_scheduledAction = action;
	}

	// -----------------------------------------------------------------------
	final LxiAction getScheduledAction() {
		return (m_scheduledAction);
	}

	// -----------------------------------------------------------------------
	public void writeConfigProperties(LxProperties sharedProps,
									  LxProperties localProps) throws LxConfigPropertiesException {
		super.writeConfigProperties(sharedProps, localProps);

		// When default configurations are being created, both delays are written even if they
		// equal the local value.
		boolean rebuildCfg = getEsmSumCfg().getEventReactDb().isCreatingDefEsmCfgs();
		// Per-event defaults come from the first entry event id; an empty id array would throw
		// here.
		int dpgEventId = getEsmSumCfg().getEntryEvtIds()[0];
		int deviceType = 0;
		String productId = "";

		// Store the Workstation Shutdown enabled value only if it differs
		// from the local value.
		String nameKey = getNameSubKey(LxShutdownAction.P_OS_SHUTDOWN_ENABLED);
		// The local value falls back to false when absent, so for event 5 with no local key and
		// the bean enabled, the key is stored as true.
		boolean sysOsSdEnabled = localProps.getBoolean(nameKey,
						LxShutdownAction.DEFAULT_OS_SHUTDOWN_ENABLED.toString());

		// The enabled flags are kept in shared properties only when they differ from local ones; a
		// matching value is removed so the local value applies. A value that differs from the
		// per-event default is kept as well, since a missing key reads back as that default.
		if (isOsSdEnabled() != sysOsSdEnabled || isOsSdEnabled() != isDefaultOsSdEnabled(dpgEventId)) {
			sharedProps.putBoolean(nameKey, isOsSdEnabled());
		} else {
			sharedProps.remove(nameKey);
		}

		// Store the Workstation Shutdown delay value if it differs from the
		// local value or the default configurations are being created.
		nameKey = getNameSubKey(LxShutdownAction.P_OS_SHUTDOWN_DELAY);

		// Example: event 13 with no local key reads 30; a bean delay of 30 removes the shared key
		// unless rebuilding, while 45 stores 45.
		int sysOsSdDelay = localProps.getInt(nameKey,
											 getDefaultOsSdDelay(dpgEventId));

		if (getOsSdDelay() != sysOsSdDelay || rebuildCfg) {
			sharedProps.putInteger(nameKey, getOsSdDelay());
		} else {
			sharedProps.remove(nameKey);
		}

		// Store the device Shutdown enabled value only if it differs
		// from the local value.
		nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_SHUTDOWN_ENABLED);
		// Unlike the OS flag, this compares only with the local value, read with a false fallback;
		// a matching value is removed from the shared set.
		boolean sysDeviceSdEnabled = localProps.getBoolean(nameKey,
						LxShutdownAction.DEFAULT_DEVICE_SHUTDOWN_ENABLED.toString());

		if (isDeviceSdEnabled() != sysDeviceSdEnabled) {
			sharedProps.putBoolean(nameKey, isDeviceSdEnabled());
		} else {
			sharedProps.remove(nameKey);
		}

		// Store the device Shutdown delay value if it differs from the
		// local value or the default configurations are being created.
		nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_SHUTDOWN_DELAY);

		int sysDeviceSdDelay =
				localProps.getInt(nameKey, LxShutdownAction.DEFAULT_DEVICE_SHUTDOWN_DELAY);

		// The local fallback here is the fixed 120 seconds, so a bean still at its reset default
		// removes the key unless rebuilding.
		if (getDeviceSdDelay() != sysDeviceSdDelay || rebuildCfg) {
			sharedProps.putInteger(nameKey, getDeviceSdDelay());
		} else {
			sharedProps.remove(nameKey);
		}

		// Store the Device Reboot enabled value only if it differs
		// from the local value.
		nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_REBOOT_ENABLED);
		boolean sysDeviceRebootEnabled = localProps.getBoolean(nameKey,
						LxShutdownAction.DEFAULT_DEVICE_REBOOT_ENABLED.toString());

		// Same rule as the device shutdown flag: stored only when it differs from the local value
		// read with a false fallback.
		if (isDeviceRebootEnabled() != sysDeviceRebootEnabled) {
			sharedProps.putBoolean(nameKey, isDeviceRebootEnabled());
		} else {
			sharedProps.remove(nameKey);
		}
	}

	// -----------------------------------------------------------------------
	public void readConfigProperties(LxProperties config)
			throws LxConfigPropertiesException,
			   PropertyVetoException{
		// Base settings are read first; each field is then set through its setter, so a property
		// change fires for every value read.
		super.readConfigProperties(config);

		int dpgEventId = getEsmSumCfg().getEntryEvtIds()[0];
		int deviceType = 0;

        String nameKey = getNameSubKey(LxShutdownAction.P_OS_SHUTDOWN_ENABLED);
        // A missing key falls back to the per-event default, e.g. true for event 5, given as a
        // string because getBoolean takes its default that way.
        boolean osSdEnabled = config.getBoolean(nameKey,
        				new Boolean(isDefaultOsSdEnabled(dpgEventId)).toString());

        setOsSdEnabled(osSdEnabled);

        nameKey = getNameSubKey(LxShutdownAction.P_OS_SHUTDOWN_DELAY);
        int osSdDelay = config.getInt(nameKey, getDefaultOsSdDelay(dpgEventId));

        setOsSdDelay(osSdDelay);

        nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_SHUTDOWN_ENABLED);
        // The device defaults also depend on device support and type, through
        // isDefaultDeviceSdEnabled and isDefaultDeviceRebootEnabled.
        boolean deviceSdEnabled = config.getBoolean(nameKey,
        			new Boolean(isDefaultDeviceSdEnabled(dpgEventId)).toString());

        setDeviceSdEnabled(deviceSdEnabled);

        nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_SHUTDOWN_DELAY);
        // The device delay falls back to 120 seconds regardless of the event.
        int deviceSdDelay = config.getInt(nameKey,
        						LxShutdownAction.DEFAULT_DEVICE_SHUTDOWN_DELAY);

        setDeviceSdDelay(deviceSdDelay);

        nameKey = getNameSubKey(LxShutdownAction.P_DEVICE_REBOOT_ENABLED);
        boolean deviceRebootEnabled = config.getBoolean(nameKey,
        			new Boolean(isDefaultDeviceRebootEnabled(dpgEventId)).toString());

        setDeviceRebootEnabled(deviceRebootEnabled);
	}

    // -----------------------------------------------------------------------
    static Class loadClass(String className) {
    	try {
    		// Loads the class by name; a ClassNotFoundException is rethrown as
    		// NoClassDefFoundError carrying its message.
    		return Class.forName(className);
    	} catch (ClassNotFoundException cause) {
    		throw new NoClassDefFoundError(cause.getMessage());
    	}
    }    
}
