package com.alvibex.dpg.rs232;

import java.io.IOException;
import java.io.InputStream;

/**
 * An LxSerialInputStream is a byte stream that only
 * supports the reading of data
 *
 * @see LxSerialPort
 */
public class LxSerialInputStream
extends InputStream
{
	static
	{
		// Each stream class loads the native library itself, so it can be used without loading
		// LxSerialPort first.
		System.loadLibrary("Lx232");
	}

	private native short read(short deviceID);

	/**
	 * Attempts to read up to numberOfBytes bytes into buffer.
	 *
	 * @param buffer an array of bytes to be written into
	 */
	private native short readBlock(short deviceID, byte[] buffer, char numberOfBytes );

	/**
	 * Returns the number of bytes that can be returned from an
	 * immediate call to <I>read</I> without blocking
	 */
	public int available() throws IOException
	{
		// Always reports 1 byte for an open port; it does not query the device.
		if( m_device.getDeviceID() <= 0 )
			throw new IOException();

		// Device ID 0 is treated as closed here, while close() only rejects negative IDs.
		return( 1 );
	}

	/**
	 * Throws an IOException if the port is already closed
	 *
	 * @throws IOException
	 */
	public void close() throws IOException
	{
		// The stream does not close the port; only closePort does that.
		if( m_device.getDeviceID() < 0 )
			throw new IOException();
	}

	/**
	 * Reads a single byte from the input stream
	 *
	 * @exception IOException if the port is not open
	 */
	public int read() throws IOException
	{
		int input = -1;

		short deviceID = m_device.getDeviceID();
		if( deviceID > 0 )
			input = read( deviceID );
		else
			throw new IOException();

		return( input );
	}

	/**
	 * @see #read()
	 */
	public int read(byte[] buffer) throws IOException
	{
		int input = -1;

		short deviceID = m_device.getDeviceID();
		if( deviceID > 0 )
			input = readBlock( deviceID, buffer, (char)buffer.length );
		else
			throw new IOException();

		return( input );
	}


	/**
	 * Reads up to the given number of bytes from the port; the data
	 * is stored in the buffer starting at the given offset
	 *
	 * @see #read()
	 */
	public int read(byte[] buffer, int offset, int bytes) throws IOException
	{
		int input = -1;
		byte[] throwAwayBuffer;

		// readBlock stores from index 0, so for a nonzero offset the data is read into a
		// temporary buffer and copied to the offset.
		throwAwayBuffer = new byte[bytes];
		short deviceID = m_device.getDeviceID();
		if( deviceID > 0 )
		{
			if( 0 == offset )
				input = readBlock( deviceID, buffer, (char)bytes );
			else
			{
				input = readBlock( deviceID, throwAwayBuffer, (char)bytes );
				if( input > 0 )
					System.arraycopy( throwAwayBuffer, 0, buffer, offset, input );
			}
		}
		else
			throw new IOException();

		return( input );
	}



	/**
	 * Constructor
	 */
	LxSerialInputStream( LxSerialPort device )
	{
		m_device = device;
	}


	/**
	 * The serial port that owns this input stream
	 */
	private LxSerialPort m_device;

}
