/*
 * Single-method callback that asks an implementer to reload the display it currently shows.
 */
package com.alvibex.dpg.eclipse;

public interface LxiRightPaneDisplayMgr
{
	public void reloadCurrentDisplay();
}
