package com.alvibex.dpg.device;

import com.alvibex.dpg.log.LxLogMgr;

/**
 * <p>Title: LxBooleanData - describes a boolean model</p>
 * <p>Description: Represents a boolean value
 * </p>
 */
public class LxBooleanData
	implements LxiDeviceData {
	// Internal Data Members
	protected Boolean m_value;
	/**
	 * Shared instances that each hold a Boolean; setValue on either one changes it for every
	 * caller that uses it.
	 */
	public static final LxBooleanData FALSE = new LxBooleanData(new Boolean(false));
	public static final LxBooleanData TRUE = new LxBooleanData(new Boolean(true));

	/**
	 * constructor
	 */
	public LxBooleanData() {
	}

	/**
	 * Constructor
	 * @param value
	 */
	public LxBooleanData(Boolean value) {
		m_value = value;
	}

	// Interface Methods
	public boolean equals(LxiDeviceData deviceData) {
		boolean result = false;

		// A null value never equals anything, not even another instance whose value is also null.
		if (m_value != null) {
			if (deviceData != null) {
				result = getValue().equals(deviceData.getValue());
			}
		}

		return result;
	}

	public Object getValue() {
		return m_value;
	}

	public void setValue(Object value) {
		try {
			m_value = (Boolean) value;
		}
		catch(ClassCastException e) {
			// A value that is not a Boolean is logged and ignored, so the previous value stays in
			// place.
			LxLogMgr.logError("ERROR setting value", "LxBooleanData.setValue", null, e);
		}
	}
}
