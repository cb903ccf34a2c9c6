package com.alvibex.dpg.beans;

import java.beans.PropertyVetoException;

/**
 * A bean whose proposed property values can be checked by its vetoable change listeners before
 * they are set.
 */
public interface LxiValidatingBean extends LxiConstrainable
{
	/**
	 * Call before a value is set; a PropertyVetoException means a listener rejected newValue.
	 */
	public void fireVetoableChange(String propName, Object oldValue, Object newValue)
		throws PropertyVetoException;
}
