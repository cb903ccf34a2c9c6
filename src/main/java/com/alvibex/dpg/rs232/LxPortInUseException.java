package com.alvibex.dpg.rs232;

import java.io.IOException;

/**
 * @see LxSerialPort
 * @see LxCommPortIdentifier
 * @see java.io.IOException
 */
public class LxPortInUseException
extends IOException
{
	LxPortInUseException()
	{
		// Only package code can create this exception without a message.
		super();
	}

	public LxPortInUseException(String s)
	{
		super(s);
	}
}
