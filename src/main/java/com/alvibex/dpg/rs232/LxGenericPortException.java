package com.alvibex.dpg.rs232;

import java.io.IOException;

/**
 * @see LxSerialPort
 * @see LxCommPortIdentifier
 * @see java.io.IOException
 */
public class LxGenericPortException
extends IOException
{
	LxGenericPortException()
	{
		// Only package code can create this exception without a message.
		super();
	}
	LxGenericPortException(String s)
	{
		super(s);
	}
}
