package com.alvibex.dpg.io;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpSession;
import com.alvibex.dpg.comm.snmp.LxiSnmpAlertListener;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * An SNMP agent on the network. Requests go to the agent's request port with this portal's
 * community; traps from the agent arriving on the trap port go to the trap listeners. The one
 * session is kept across close and reopen; closing only stops listening for traps.
 */
public class LxSnmpCommsPortal extends LxBaseUDPCommsPortal
{
	private String m_community;
	private int m_requestPort;
	private int m_trapPort;
	private LxSnmpSession m_session;
	private volatile boolean m_open;
	private final Vector m_trapListeners = new Vector();

	public synchronized void open(String name) throws IOException
	{
		if (m_open && name.equals(getName()))
			return;
		// Cleared before super.open so that, if the open fails, the portal stays closed and send
		// refuses requests.
		m_open = false;
		super.open(name);
		InetAddress agent = getAddress();
		if (null == m_session)
		{
			// The request port and community are taken from the fields only here; later changes
			// reach the session through the setters. Trap listeners added before the first open
			// are handed over now.
			m_session = new LxSnmpSession(agent, 0, 0, agent, 0, m_requestPort, m_community);
			for (int i = 0; i < m_trapListeners.size(); i++)
				m_session.addAlertListener((LxiSnmpAlertListener)m_trapListeners.elementAt(i));
		}
		else
		{
			m_session.setAlertTarget(agent);
			m_session.setRequestTarget(agent);
		}
		m_session.setAlertListenPort(m_trapPort);
		m_open = true;
	}

	public synchronized void close()
	{
		if (m_open)
			m_session.setAlertListenPort(0);
		m_open = false;
	}

	public synchronized void setCommunityString(String community)
	{
		m_community = community;
		if (null != m_session)
			m_session.setCommunity(community);
	}

	public synchronized void setRequestPort(int port)
	{
		m_requestPort = port;
		if (null != m_session)
			m_session.setRequestSendPort(port);
	}

	public synchronized void setTrapPort(int port)
	{
		m_trapPort = port;
		if (m_open)
			m_session.setAlertListenPort(port);
	}

	public synchronized void addTrapListener(LxiSnmpAlertListener listener)
	{
		if (!m_trapListeners.contains(listener))
			m_trapListeners.addElement(listener);
		if (null != m_session)
			m_session.addAlertListener(listener);
	}

	/**
	 * Sends an SNMPv1 GET for the one OID.
	 * @return the response, or null if there was none
	 */
	public LxSnmpMessage read(String oid, int timeout, int retries)
	{
		try
		{
			LxSnmpMessage request = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			request.addVarbind(new LxSnmpOid(oid), null);
			return read(request, timeout, retries);
		}
		catch (LxSnmpException ex)
		{
			// A malformed OID is logged and gives null, the same as no answer.
			LxLogMgr.logError("ERROR: Unable to build a GET for " + oid, "LxSnmpCommsPortal.read", null, ex);
			return null;
		}
	}

	/**
	 * @return the response, or null if there was none
	 */
	public LxSnmpMessage read(LxSnmpMessage request, int timeout, int retries)
	{
		try
		{
			return send(request, timeout, retries);
		}
		catch (IOException ex)
		{
			LxLogMgr.logError("ERROR: SNMP request to " + getName() + " failed", "LxSnmpCommsPortal.read", null, ex);
			return null;
		}
	}

	/**
	 * @return the response, or null if there was none
	 */
	public LxSnmpMessage write(LxSnmpMessage request, int timeout, int retries) throws IOException
	{
		// Unlike read, failures here reach the caller as IOException.
		return send(request, timeout, retries);
	}

	/**
	 * The drivers pass their transaction timeout scaled by 100 (see LxSnmpV1Driver), so dividing
	 * by 100 gives the configured milliseconds the session waits for the first try.
	 */
	private LxSnmpMessage send(LxSnmpMessage request, int timeout, int retries) throws IOException
	{
		LxSnmpSession session = m_session;
		// m_open is volatile and the session is read once, so send needs no lock.
		if (!m_open || (null == session))
			throw new IOException("SNMP portal " + getName() + " is not open");
		try
		{
			// e.g. a timeout of 3000 gives 30. Anything below 200, or a negative value, gives 1.
			return (LxSnmpMessage)session.sendAndWait(request, Math.max(1, timeout / 100), retries, false);
		}
		catch (LxSnmpException ex)
		{
			IOException iox = new IOException("SNMP request to " + getName() + " failed");
			iox.initCause(ex);
			throw iox;
		}
	}
}
