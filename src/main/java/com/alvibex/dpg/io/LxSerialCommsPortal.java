package com.alvibex.dpg.io;

import com.alvibex.dpg.rs232.LxCommPortIdentifier;
import com.alvibex.dpg.rs232.LxSerialPort;

import java.io.IOException;
import java.io.InputStream;

/**
 * A serial port on this host, opened with the ESP defaults (2400 baud, 8N1). Reads never block:
 * they return -1 when nothing is waiting. The stream and the line methods act on whichever port
 * is open at the time, so a driver keeps its stream across a close and reopen of the portal.
 */
public class LxSerialCommsPortal implements LxiHostCommsPortal
{
	private String m_name;
	/**
	 * Volatile because the stream and line methods read it without the lock.
	 */
	private volatile LxSerialPort m_port;

	private final InputStream m_inputStream = new InputStream()
	{
		public int read() throws IOException
		{
			return port().getInputStream().read();
		}

		// LxSerialInputStream skips (reads away) the bytes before an offset, so the data is read
		// into its own array and copied to the offset here.
		public int read(byte[] buffer, int offset, int length) throws IOException
		{
			// A new array is made on each call, and count bytes are copied to buffer starting at
			// offset.
			byte[] chunk = new byte[length];
			int count = port().getInputStream().read(chunk);
			if (count > 0)
				System.arraycopy(chunk, 0, buffer, offset, count);
			return count;
		}
	};

	public synchronized void open(String name) throws IOException
	{
		// Reopening the same name while it is open does nothing. Another name closes the current
		// port first.
		if ((null != m_port) && name.equals(m_name))
			return;
		close();
		// The name is kept even when the open fails, so the channel can retry it later.
		m_name = name;
		m_port = LxCommPortIdentifier.getPortIdentifier(name).openPort(getClass().getName(), 0);
	}

	public synchronized void close()
	{
		if (null != m_port)
		{
			m_port.closePort();
			m_port = null;
		}
	}

	public String getName()
	{
		return m_name;
	}

	public int getType()
	{
		return 1;
	}

	public InputStream getInputStream() throws IOException
	{
		// Only checks that a port is open now. The stream returned reads from whichever port is
		// open later.
		port();
		return m_inputStream;
	}

	/**
	 * @return the number of bytes read, or -1 if none were waiting
	 */
	public int read(byte[] buffer) throws IOException
	{
		return port().getInputStream().read(buffer);
	}

	public void write(byte[] bytes) throws IOException
	{
		port().getOutputStream().write(bytes);
	}

	public void setDTR(boolean on) throws IOException
	{
		port().setDTR(on);
	}

	public void setRTS(boolean on) throws IOException
	{
		port().setRTS(on);
	}

	public boolean isCD() throws IOException
	{
		return port().isCD();
	}

	private LxSerialPort port() throws IOException
	{
		// Read once, so a close on another thread cannot make it null between the check and the
		// use.
		LxSerialPort port = m_port;
		if (null == port)
			throw new IOException("Serial port " + m_name + " is not open");
		return port;
	}
}
