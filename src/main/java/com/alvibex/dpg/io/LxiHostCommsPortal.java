package com.alvibex.dpg.io;

import java.io.IOException;

/**
 * A resource on this host (a serial port, a network peer) through which a device protocol
 * driver talks to its device. The portal's name is the port name or the host address.
 */
public interface LxiHostCommsPortal
{
	/**
	 * Opens the named resource; opening the one already open does nothing.
	 */
	public void open(String name) throws IOException;

	/**
	 * Closing a portal that is not open does nothing in LxSerialCommsPortal and LxSnmpCommsPortal.
	 */
	public void close();

	public String getName();

	/**
	 * @return 1 for a serial port, 2 for a network (UDP) peer
	 */
	public int getType();
}
