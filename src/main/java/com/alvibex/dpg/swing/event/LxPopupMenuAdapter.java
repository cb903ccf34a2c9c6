package com.alvibex.dpg.swing.event;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This class is used as an adapter for the <tt>PopupMenuListener</tt>
 * interface.
 * Subclasses should override <b>only</b> those methods relevant
 * to their interests.
 *
 */
public class LxPopupMenuAdapter implements PopupMenuListener {
	/**
	 * Empty bodies let a subclass override just the notification it cares about.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {}
	
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {}
}
