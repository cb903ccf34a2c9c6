package com.alvibex.dpg.utility;

import javax.swing.Icon;

/**
 * Indicates whether this object has something to say about it's state
 * (for example, is abnormal, corrupt, or has some other notable abstraction).
 */
public interface LxiStatusObject
{
	/**
	 * PropertyChangeEvent sent when the object's status changes
	 */
	public static final String STATUS_PROPNAME = "status";
	
	/**
	 * @return The current status of the object
	 */
	public int getStatus();
	
	/**
	 * Is the specified value inside acceptable parameters?  Acceptable excludes
	 * good.
	 * 
	 * @param value The value to test
	 * @return True if the value normal
	 */
	public boolean isStatusNormal(final int value);
	
	/**
	 * Is the specified value inside good parameters?  Good excludes acceptable.
	 * 
	 * @param value The value to test
	 * @return True if the value is good
	 */
	public boolean isStatusGood(final int value);
	
	/**
	 * Gets an icon used to visually describe this object's state.  Multiple icons
	 * may be available on a per state basis.
	 * 
	 * @param value The state that we want to associate an icon with.
	 * @return An icon describing the specified status, null if the icon was not
	 *         able to be found.
	 */
	public Icon getStatusIcon(final int value);
	
	/**
	 * returns the status label, may be internationalized.
	 * 
	 * @return String
	 */
	public String getStatusLabelText();
	
	/**
	 * returns the internationalized status value of this object
	 * 
	 * @return String
	 */
	public String getStatusValueText() ;
}
