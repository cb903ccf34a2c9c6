package com.alvibex.dpg.beans;

import java.beans.PropertyChangeListener;

/**
 * An object that sends bound property change events to registered listeners.
 */
public interface LxiObservable
{
	/**
	 * Registered listeners receive the bound property change events this object sends.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l);

	public void removePropertyChangeListener(PropertyChangeListener l);
}
