/*
 * Subclasses the Swing timer so instances are built from a delay and a listener.
 */
package com.alvibex.dpg.utility;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Wrapper class around the Swing timer.
 */
public final class LxTimer extends Timer
{
	public LxTimer(int delay, ActionListener listener)
	{
		super(delay, listener);
	}
	
	/**
	 * Each call builds a new, unstarted timer.
	 */
	public static LxTimer createTimer(int delay, ActionListener listener)
	{
		return new LxTimer(delay, listener);
	}
}
