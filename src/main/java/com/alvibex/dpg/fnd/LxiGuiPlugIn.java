package com.alvibex.dpg.fnd;

/** Interface to be implemented by any GUI PlugIn.
 */
public abstract interface LxiGuiPlugIn extends LxiPlugIn {

	/** Add a GuiPlugIn closing listener.
	 * @param closeLst The GuiPlugIn closing listener to be added.
	 */
	public void addGuiPlugInClosingListener(LxiGuiPlugInClosingListener closeLst);
	
	/** Remove a GuiPlugIn closing listener.
	 * @param closeLst The GuiPlugIn closing listener to be removed.
	 */
	public void removeGuiPlugInClosingListener(LxiGuiPlugInClosingListener closeLst);
}
