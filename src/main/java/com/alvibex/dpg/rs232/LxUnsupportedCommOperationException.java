/*
 * Signals that a serial port cannot be configured as requested; getDeviceType reports it as
 * ERROR_PORT_UNCONFIGURABLE.
 */
package com.alvibex.dpg.rs232;

import java.io.IOException;

/**
 * @see LxSerialPort
 */
public class LxUnsupportedCommOperationException
extends IOException
{
	public LxUnsupportedCommOperationException()
	{
		super();
	}
	public LxUnsupportedCommOperationException(String s)
	{
		super(s);
	}
}
