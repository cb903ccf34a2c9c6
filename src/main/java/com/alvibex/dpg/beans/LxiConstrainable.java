package com.alvibex.dpg.beans;

import java.beans.VetoableChangeListener;

/**
 * An observable object whose property changes may also be vetoed by listeners.
 */
public interface LxiConstrainable extends LxiObservable
{
	/**
	 * Vetoable listeners are kept apart from the plain property change listeners of LxiObservable.
	 */
	public void addVetoableChangeListener(VetoableChangeListener l);

	public void removeVetoableChangeListener(VetoableChangeListener l);
}
