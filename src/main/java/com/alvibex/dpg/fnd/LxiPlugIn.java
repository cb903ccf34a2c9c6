package com.alvibex.dpg.fnd;

import com.alvibex.dpg.storedInfo.LxiExternalizable;

/** Interface for plug-in's to service packages.
 */
public abstract interface LxiPlugIn extends LxiExternalizable {

	/** Initialize the plug-in.
	 * @exception IllegalStateException when plug-in already initialized
	 * @exception Exception when other errors occur
	 */
	public void initPlugIn()
		throws IllegalStateException, Exception;

	/** Re-initialize the plug-in.
	 * @exception IllegalStateException when plug-in already initialized
	 * @exception Exception when other errors occur
	 */
	public void reInitPlugIn()
		throws IllegalStateException, Exception;

	/** Starts plug-in operation.
	 * @exception IllegalStateException when plug-in is not initialized
	 */
	public void startPlugIn() throws IllegalStateException;

	/** Stops plug-in operation.
	 * @exception SecurityException when plug-in misbehaves
	 * @exception IllegalStateException when plug-in is not initialized
	 */
	public void stopPlugIn() throws SecurityException, IllegalStateException;

	/** Gets plug-in's runstate.
	 * @return The plug-in's runstate
	 */
	public LxPlugInState getPlugInState();
	
}
