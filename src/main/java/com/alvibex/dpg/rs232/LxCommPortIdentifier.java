package com.alvibex.dpg.rs232;

import java.util.Hashtable;

/**
 * This class represents the comm ports on the host machine
 *
 * @see LxSerialPort
 */
public class LxCommPortIdentifier
{
	/**
	 * Records the current owner of each opened port, keyed by port name
	 */
	private static Hashtable s_ownerList;

	/**
	 * Contains this port's name
	 */
	private String m_name;


	static
	{
		// The owner table is shared by every identifier, so ownership is tracked per port name
		// rather than per instance.
		s_ownerList = new Hashtable(2);
	}

	/**
	 * Retrieves the name of the current owner of the port as reported when it was opened
	 */
	public String getCurrentOwner()
	{
		// Null when the port has not been opened through openPort or has since been released.
		return (String)s_ownerList.get(m_name);
	}

	/**
	 * Returns a comm port identifier for the given comm port name
	 *
	 * @param portName the name of the port to lookup
	 * @return a comm port identifier for the given comm port name
	 * @exception LxNoSuchPortException
	 * @exception LxPortInUseException
	 * @exception LxGenericPortException
	 */
	public static LxCommPortIdentifier getPortIdentifier(String portName)
		throws LxNoSuchPortException, LxPortInUseException, LxGenericPortException
	{
		LxCommPortIdentifier pid = null;
		// Throws before any identifier is built, so an identifier only exists for a name the
		// native check accepted.
		LxSerialPort.chkPort( portName );			// check for no such port (throws)
		pid = new LxCommPortIdentifier( portName );

		return pid;
	}// public static LxCommPortIdentifier getPortIdentifier(String portName)


	/**
	 * Returns the name of the associated comm port
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns <CODE>true</CODE> if this port is currently in use
	 */
	public boolean isCurrentlyOwned()
	{
		return (s_ownerList.get(m_name) != null);
	}

	/**
	 * Opens an LxSerialPort.
	 *
	 * The given timeout is ignored.
	 *
	 * @param owner a string representing the name of the program requesting ownership
	 * @param timeout the number of milliseconds the open request can hang (ignored)
	 * @exception LxPortInUseException if port is currently in use
	 */
	public synchronized LxSerialPort openPort(String owner, int timeout)
		throws LxPortInUseException
	{
		LxSerialPort port;

		// The port is created closed (device ID -1) and only gets a device ID from the native
		// open.
		port = new LxSerialPort( this );
		port.openPort();				// throws LxPortInUseException

		// Ownership is recorded only after a successful open; an exception from openPort leaves
		// the table unchanged.
		s_ownerList.put( m_name, owner );

		return port;
	}// public synchronized LxSerialPort openPort()


	/**
	 * Removes port ownership
	 */
	void releasePortOwnership()
	{
		// Called from LxSerialPort.closePort so the name is free again for isCurrentlyOwned.
		s_ownerList.remove( m_name );
	}


	/**
	 * Constructor
	 */
	private LxCommPortIdentifier(String name)
	{
		m_name = name;
	}

}
