package com.alvibex.dpg.fnd;

/** A callback interface for listening to plugIn Closing events.
 */
public abstract interface LxiGuiPlugInClosingListener {
	/** Callback method that is called when a plug-in is closing.
	 * @param plugIn The plugIn that is closing.
	 */
	public void guiPlugInClosingCb(LxiGuiPlugIn plugIn);
}
