package com.alvibex.dpg.swing.event;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Adapter for the <tt>AncestorListener</tt> interface; every method does nothing.
 */
public abstract class LxAncestorAdapter implements AncestorListener {
	/**
	 * The empty bodies let a subclass override only the events it needs.
	 */
	public void ancestorAdded(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	public void ancestorMoved(AncestorEvent event) {
	}
}
