/*
 * Works out which device commands (alarm silence, shutdown, delayed shutdown, reboot) a device
 * supports. setCmdsSupported clears the four flags, sets defaults by vendor id, then overrides
 * them from a feature list when one is given; the getters and equals only read the flags.
 */
package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.io.Serializable;
import java.util.Vector;

public class LxDeviceCmdsSupported implements Serializable {

	static final long serialVersionUID = 2279542080839205638L;

	private boolean m_silenceAlarmSupported;
	private boolean m_deviceShutdownSupported;
	private boolean m_deviceShutdownDelaySupported;
	private boolean m_deviceRebootSupported;

	public LxDeviceCmdsSupported() {

	}	

	public LxDeviceCmdsSupported(int devVendorId) {
		// Passing null features leaves only the per-id defaults.
		setCmdsSupported( devVendorId, null );	
	}	
	public final boolean isSilenceAlarmSupported() {
		return m_silenceAlarmSupported;
	}
	public final boolean isDeviceShutdownSupported() {
		return m_deviceShutdownSupported;
	}
	public final boolean isDeviceShutdownDelaySupported() {
		return m_deviceShutdownDelaySupported;
	}
	public final boolean isDeviceRebootSupported() {
		return m_deviceRebootSupported;
	}
	/**
	 * Overloads rather than overrides Object.equals; a null argument gives false.
	 */
	protected boolean equals(LxDeviceCmdsSupported deviceCmdsSupported)
	{
		if ((deviceCmdsSupported != null) &&
			(deviceCmdsSupported.isSilenceAlarmSupported() == m_silenceAlarmSupported) &&
			(deviceCmdsSupported.isDeviceShutdownSupported() == m_deviceShutdownSupported) &&
			(deviceCmdsSupported.isDeviceShutdownDelaySupported() == m_deviceShutdownDelaySupported) &&
			(deviceCmdsSupported.isDeviceRebootSupported() == m_deviceRebootSupported)){
			
			return true;
		}
		return false;
	}
	protected final void setCmdsSupported( int devVendorId, Vector vFeatures )	
	{
		// Clearing first means ids 0 and 120, and any id not in the switch, end with all flags
		// false.
		m_silenceAlarmSupported = false;
		m_deviceShutdownSupported = false;
		m_deviceShutdownDelaySupported = false;
		m_deviceRebootSupported = false;

		switch ( devVendorId ) {
		// Returning here skips the feature check, so features never change the result for these
		// ids.
		case 0: return;
		case 120: return;

		case 3 :
			m_deviceShutdownSupported = true;
			break;
		case 4: 
		case 5:
		case 119:
			m_silenceAlarmSupported = true;
			m_deviceShutdownSupported = true;
			m_deviceShutdownDelaySupported = true;
			m_deviceRebootSupported = true;
			break;
		}
		
		if( vFeatures == null )
			return;
		
		// Vector.copyInto throws ArrayStoreException if an element is not an LxFeature.
		LxFeature[] features = new LxFeature[ vFeatures.size() ];
		vFeatures.copyInto( features );
		m_silenceAlarmSupported = isFeatureSupported( LxFeatureId.D_AUDIBLE_ALARM_SILENCE, features );
		m_deviceShutdownSupported = isFeatureSupported( LxFeatureId.D_OUT_CONTROL_OFF, features ) ||
																isFeatureSupported( LxFeatureId.D_OUT_CONTROL_OFF_COUNTDOWN, features );
		// Id 3 keeps the delay flag false, since its case never sets it. Example: id 4 with only
		// D_OUT_CONTROL_OFF gives shutdown and delay true, silence and reboot false.
		if( devVendorId != 3 )
			m_deviceShutdownDelaySupported = m_deviceShutdownSupported;
		m_deviceRebootSupported = isFeatureSupported( LxFeatureId.D_OUT_REBOOT, features ) ||
														 ( isFeatureSupported( LxFeatureId.D_OUT_CONTROL_OFF_COUNTDOWN, features ) && 
														   isFeatureSupported( LxFeatureId.D_OUT_CONTROL_ON_COUNTDOWN, features )	);
	}
	// checks whether or not the specified array of features contains the specified feature id
	private boolean isFeatureSupported( LxFeatureId featureId, LxFeature[] features ) {
		// Linear scan stopping at the first match; an empty array gives false.
		for( int i = 0; i < features.length; i++ )
			if( features[i].getFeatureId().equals( featureId ) )
				return true;
		return false;
	}
}
