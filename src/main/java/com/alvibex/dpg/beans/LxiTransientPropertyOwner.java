package com.alvibex.dpg.beans;

/**
 * An object that holds named properties that are never persisted.
 */
public interface LxiTransientPropertyOwner
{
	/**
	 * Properties held here are never persisted, so they do not outlive the owning object.
	 */
	public Object getTransientProperty(String propertyKey);

	/** A null value removes the property. */
	public void setTransientProperty(String propertyKey, Object newValue);
}
