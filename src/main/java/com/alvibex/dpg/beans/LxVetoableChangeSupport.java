package com.alvibex.dpg.beans;

import java.beans.VetoableChangeSupport;

/**
 *  LxVetoableChangeSupport is a delegate for sending vetoable change events on behalf of a
 *  source object, the veto counterpart of LxPropertyChangeSupport. On a veto the listeners
 *  already told are sent the reverting event and the PropertyVetoException is rethrown.
 */
public class LxVetoableChangeSupport extends VetoableChangeSupport
{
	static final long serialVersionUID = -4046424839924632839L;

	/**
	 * The source bean is given as the source of every vetoable change event this support object
	 * fires.
	 */
	public LxVetoableChangeSupport(Object sourceBean)
	{
		super(sourceBean);
	}
}
