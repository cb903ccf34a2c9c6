package com.alvibex.dpg.rs232;

import java.io.IOException;

/**
 * @see LxSerialPort
 * @see LxCommPortIdentifier
 * @see java.io.IOException
 */
public class LxNoSuchPortException
extends IOException
{
	LxNoSuchPortException()
	{
		// Only package code can create this exception without a message.
		super();
	}
	public LxNoSuchPortException(String s)
	{
		super(s);
	}
}
