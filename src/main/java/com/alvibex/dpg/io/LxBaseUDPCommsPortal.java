package com.alvibex.dpg.io;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A network peer reached over UDP. The portal's name is the peer's host name or address.
 */
public class LxBaseUDPCommsPortal implements LxiHostCommsPortal
{
	private String m_name;
	private InetAddress m_address;

	/**
	 * Resolves the peer; an unknown host throws UnknownHostException. The name is kept even then,
	 * so the channel can retry it later.
	 */
	public void open(String name) throws IOException
	{
		m_name = name;
		m_address = InetAddress.getByName(name);
	}

	/**
	 * Nothing to release, because open only resolves an address and holds no socket.
	 */
	public void close()
	{
	}

	public String getName()
	{
		return m_name;
	}

	public int getType()
	{
		return 2;
	}

	protected InetAddress getAddress()
	{
		// After a failed open, getName returns the new name while this still holds the previously
		// resolved address, or null if none resolved.
		return m_address;
	}
}
