/*
 * Runs an SNMP proxy agent that answers Get and GetNext requests on its service port from a
 * pluggable MIB object, and forwards traps built from device data to a list of target clients.
 * init needs a MIB already set through readConfiguration or setProxyMib, because it calls the
 * MIB's init and then opens the session. start registers this object as request listener, starts
 * the daemon sender thread once and queues a warm-start trap. processDeviceData and start push
 * trap batches onto m_trapList, and the sender thread drains it. Both sides hold the queue's
 * monitor while pushing, checking and waiting.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGenericTrapType;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpGetNextMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageStatus;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpResponseMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpSession;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpRequestListener;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxManagedDevice;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxQueue;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
* Class which encapsulates all the data that comprises a proxy agent.
*/
public class LxProxyAgent extends LxBaseExternalizable implements LxiSnmpRequestListener
{
	// Information that configures the agent.
	private int m_trapRepetitions = 3;
	/**
	 * Pause in milliseconds after each send round. With three repetitions, each batch holds the
	 * sender thread for about three seconds before the next batch is taken.
	 */
	private int m_trapDelay = 1000; //msecs
	private LxSnmpSession m_commSession;
	/**
	 * Holds LxSnmpEntity objects. Order matters, because a licence cap sends traps only to the
	 * first entries.
	 */
	private Vector m_m1TargetClients;
	/**
	 * Each entry is a Vector of LxSnmpTrapMessage that forms one batch. The queue's monitor also
	 * serves as the wait/notify signal for the sender thread.
	 */
	private LxQueue m_trapList = new LxQueue();
	private LxiProxyAgentMib m_proxyMib;
	private String m_publicReadOnlyCommunity;
	private int m_servicePort; // UDP port to service the requests on.

	/**
	* The thread which is used to pull traps off of <if>m_trapList</if>. This
	* thread is daemonized.
	*/
	final Thread m_trapIterator = new LxThread(
			new Runnable()
			{
				// Sends every trap in the batch to each activated client within the licensed
				// count. It sets the override host, community and trap port on the shared message
				// before each send. A host that cannot be resolved is logged and skipped without
				// stopping the other clients.
				void sendTraps(Vector traps)
				{
					if(null == m_m1TargetClients)
					{
						return;
					}
					for(int t=0; t < traps.size(); t++)
					{
						LxSnmpTrapMessage mesg = (LxSnmpTrapMessage)traps.elementAt(t);

						// A cap of -1 means unlimited, so all targets get the trap. For example, a
						// cap of 2 with 5 targets logs a warning and uses only indices 0 and 1. A
						// cap of 5 or more with 5 targets uses all 5.
						int trapClientMax = LxLicensedCapabilityUtils.getMaxM1Targets();
						if(trapClientMax == -1)
						{
							trapClientMax = m_m1TargetClients.size();
						}
						else if(trapClientMax < m_m1TargetClients.size())
						{
							LxLogMgr.log("WARNING: Not all targets are licensed, setting to " + trapClientMax,
									"LxProxyAgent.trapIterator.sendTraps");
						}
						else 
						{
							trapClientMax = m_m1TargetClients.size();
						}

						for(int i = 0; i < trapClientMax; i++)
						{
							LxSnmpEntity client = (LxSnmpEntity)m_m1TargetClients.elementAt(i);
							if(client.isActivated())
							{
								try {
									// sends the trap to each licensed, activated m1 client
									mesg.setOverrideTarget(InetAddress.getByName(client.getHostName()));
									mesg.setOverrideCommunity(client.getCommunityString());
									mesg.setOverridePort(client.getTrapPort());
									m_commSession.send(mesg);
								}
								catch(java.net.UnknownHostException uhe)
								{
									LxLogMgr.logError("Error, Unknown host", "LxProxyAgent.trapIterator.sendTraps", null, uhe);
								}
								catch(LxSnmpException e)
								{
									LxLogMgr.logError("Error sending trap to update alarm condition", "LxProxyAgent.trapIterator.sendTraps", null, e);
								}
							}
						}//for
					}
				}

				public void run()
				{
					Vector traps = null;
					while(true)
					{
						try {
							// Takes a batch still held from the wait branch, or else pops one. The
							// batch is sent m_trapRepetitions times and then cleared so the next
							// pop happens.
							while(traps != null || (traps = (Vector)m_trapList.pop()) != null)
							{
								int i = 0;
								// The post-increment runs the body exactly m_trapRepetitions
								// times: i = 0, 1 and 2 for the value 3.
								while(i++ < m_trapRepetitions)
								{
									sendTraps(traps);

									try
									{
										// Give the agents some time to process the trap.
										Thread.currentThread().sleep(m_trapDelay);
									}
									catch(InterruptedException e)
									{
									}
								}
								traps = null;
							}
							if(null == traps)
							{
								// Popping and waiting under the same lock that producers hold for
								// push and notifyAll means a batch pushed between the two steps
								// cannot be missed. A batch popped here is sent on the next loop
								// pass.
								synchronized(m_trapList)
								{
									traps = (Vector)m_trapList.pop();
									if(null == traps)
									{
										m_trapList.wait();
									}
								}
							}
						}
						catch(ClassCastException ignore) {traps = null;}
						catch(InterruptedException ignore) {}
					}//while(true)
				}
			}, "Proxy Agent Trap Sender");


	public LxProxyAgent()
	{
		// A thread can only be marked daemon before it starts, so this is set in the constructor
		// ahead of any start call.
		m_trapIterator.setDaemon(true);
	}

	/**
	 * Calls the MIB's init first, then closes any earlier session and opens a new one bound to
	 * m_servicePort with the read community. setProperties relies on this order for its restart.
	 */
	public synchronized void init()
		throws LxSnmpException, UnknownHostException
	{
		m_proxyMib.init();

		// A restart replaces the session, so the previous one is closed first.
		if(null != m_commSession)
		{
			m_commSession.close();
		}

		// Instantiate the proxy agent request port.
		m_commSession = new LxSnmpSession(null, 0, 0,null, m_servicePort, 0,
																													m_publicReadOnlyCommunity);
	}

	/**
	 * The isAlive check lets start be called again after stop and init without starting the thread
	 * twice, which would throw.
	 */
	public synchronized void start()
	{
		// Begin listening for SNMP requests.
		m_commSession.addRequestListener(this);

		// Start the trap builder thread.
		if(!m_trapIterator.isAlive())
		{
			m_trapIterator.start();
		}

		// Generate the device warmstart.
		try
		{
			Vector traps = new Vector();

			traps.addElement(new LxSnmpTrapMessage(
										new LxSnmpOid(".1.3.6.1.4.1.476.1.1.2.1"),
										LxSnmpGenericTrapType.WARM_START, 0));
			synchronized(m_trapList)
			{
				// Flushing drops any batches still queued, so after a start or restart the
				// warm-start trap is the next batch sent.
				m_trapList.flush();
				m_trapList.push(traps);
				m_trapList.notifyAll();
			}
		}
		catch (LxSnmpException e)
		{
			LxLogMgr.logError("Error, sending warm start trap", "LxProxyAgent.start", null, e);
		}
	}

	public synchronized void stop()
	{
		m_commSession.removeRequestListener(this);
	}

	/**
	* Method which returns a hashtable of properties which describe a proxy agent.
	*/
	public LxDeviceProps getProperties(String name)
	{
		// Stays null, and "m1Clients" is left out, when no client list has been set.
		StringBuffer clients = null;

		LxDeviceProps props = new LxDeviceProps();

		props.put("servicePort", String.valueOf(getServicePort()));
		props.put("readCommunity", getReadCommunity());
		props.putInteger("m1Licenses", LxLicensedCapabilityUtils.getMaxM1Targets() );
		if(null != m_m1TargetClients)
		{
			clients = new StringBuffer();
			for(int i = 0; i < m_m1TargetClients.size(); i++)
			{
				LxSnmpEntity client = (LxSnmpEntity)m_m1TargetClients.elementAt(i);
				// Builds a comma-separated name list, for example "a,b". Each client also writes
				// its own keys into the same props.
				clients.append((i > 0? "," : "") + client.getName());
				client.getProperties(props);
			}
			props.put("m1Clients", clients.toString());
		}
		return props;
	}

	public void setProperties(LxDeviceProps elements)
	{
		// Update the existing m1 clients, then add a new client for every name in
		// "m1Clients" that is not yet known, built from the properties prefixed with its name.

		for(int i = 0; i < m_m1TargetClients.size(); i++ )
		{
			((LxSnmpEntity)m_m1TargetClients.elementAt(i)).setProperties(elements);
		}

		String value = (String)elements.get("m1Clients");

		// New clients go into a copy, so the name lookup below searches only the clients present
		// before this call.
		Vector newTargets = (Vector)m_m1TargetClients.clone();
		Vector clients = LxStringUtility.toVector(value);
		for(int i = 0; i < clients.size(); i++)
		{
			String name = (String)clients.elementAt(i);
			LxSnmpEntity client = null;

			// client is reset to null after each mismatch, so it is non-null after the loop only
			// when a name matched.
			for(int j = 0;j < m_m1TargetClients.size(); j++)
			{
				client = (LxSnmpEntity)m_m1TargetClients.elementAt(j);

				if(client.getName().equals(name))
				{
					break;
				}
				client = null;
			}

			if( null == client )
			{
				LxSnmpEntity newClient=null;
				newClient = new LxSnmpEntity();
				// Keys are the client name followed by "." and the field. A missing port defaults
				// to 161 for requests and 162 for traps, and "active" defaults to "true".
				newClient.setDeviceId((String)elements.get(name + "." + "deviceId"));
				newClient.setHostName((String)elements.get(name + "." + "hostName"));
				newClient.setCommunityString((String)elements.get(name + "." + "communityStr"));
				newClient.setRequestPort(elements.getInt(name + "." + "requestPort", 161));
				newClient.setTrapPort(elements.getInt(name + "." + "trapPort", 162));
				newClient.activate(elements.getBoolean(name + "." + "active", "true"));
				newTargets.addElement(newClient);
			}
		}

		// newTargets only grows, so names dropped from "m1Clients" keep their existing clients,
		// and the list is replaced only when a name was added.
		if(newTargets.size() != m_m1TargetClients.size())
		{
			setM1TargetClients((LxSnmpEntity[])LxCollectionUtility.toArray(LxSnmpEntity.class, newTargets));
		}

		// Update the read community and service port.
		boolean restart = false;
		value = (String)elements.get("readCommunity");
		if(value != null)
		{
			restart = setReadCommunity(value);
		}

		// The |= restarts when either the community or the port changed. A missing "servicePort"
		// keeps the current port and counts as no change.
		restart |= setServicePort(elements.getInt("servicePort", getServicePort()));

		// If necessary, restart the proxy agent.
		if(restart)
		{
			try
			{
				// stop unregisters from the old session, init closes it and opens one on the new
				// port or community, and start re-registers and queues a warm-start trap.
				stop();
				init();
				start();
			}
			catch(Exception e)
			{
				LxLogMgr.logError("", "LxProxyAgent.setProperties", null, e);
			}
		}
	}

	public void writeConfiguration(LxiStoredInfoWriter writer)
		throws IOException
	{
		// The MIB is stored as its class and rebuilt through its no-argument constructor when read
		// back in setProxyMib.
		writer.setValue("m1Clients", getM1TargetClients());
		writer.setValue("mib", getProxyMib().getClass());
		writer.setValue("readCommunity", getReadCommunity());
		writer.setValue("servicePort", getServicePort());
	}

	public void readConfiguration(LxiStoredInfoReader reader)
		throws ObjectStreamException
	{
		// Each key is optional, and a missing one leaves the current value unchanged.
		try
		{
			this.setServicePort(reader.getIntValue("servicePort"));
		}
		catch (LxMissingConfigurationException ignore) {}

		try
		{
			this.setReadCommunity(reader.getStringValue("readCommunity"));
		}
		catch (LxMissingConfigurationException ignore) {}
		try
		{
			this.setProxyMib(reader.getClassValue("mib"));
		}
		catch (LxMissingConfigurationException ignore) {}
		try
		{
			this.setM1TargetClients((LxSnmpEntity[])reader.getValues("m1Clients"));
		}
		catch (LxMissingConfigurationException ignore) {}
	}

	public void requestListenerCb(LxSnmpMessage mesg)
	{
		// The response message of this request.
		LxSnmpResponseMessage response;
		LxSnmpMessageStatus status = null;
		int errorIndex = 0;

		// The response's varbind list is walked and changed in place: GetNext swaps in successor
		// varbinds and Get fills in values.
		response = new LxSnmpResponseMessage(mesg.getSession(), mesg.getVersion(), mesg);
		if(mesg instanceof LxSnmpGetNextMessage)
		{
			int v = 0;
			Vector varbinds = response.getVarbinds();
			Enumeration vb = varbinds.elements();

			while(vb.hasMoreElements())
			{
				LxSnmpVarbind curVarbind = (LxSnmpVarbind)vb.nextElement();
				// Get the oid of the varbind for debug output.
				String oid = curVarbind.getOid().toString();
				LxSnmpVarbind newVarbind;

				// The MIB supplies the next varbind after the requested OID. Failing to set its
				// value ends the walk with NO_SUCH_NAME at position v.
				newVarbind = m_proxyMib.getNextVarbind(curVarbind);
				if(!m_proxyMib.setVarbindValue(newVarbind))
				{
					status = LxSnmpMessageStatus.NO_SUCH_NAME;
					errorIndex = v;
					LxLogMgr.logError(new StringBuffer().append("Error, NoSuchName for ").append(oid).
							append(" in ").append(mesg).toString(),
							getName());
					break;
				}
				varbinds.setElementAt(newVarbind, v++);
			}
		}
		else if(mesg instanceof LxSnmpGetMessage)
		{
			int v = 0;
			Vector varbinds = response.getVarbinds();
			Enumeration vb = varbinds.elements();

			while(vb.hasMoreElements())
			{
				LxSnmpVarbind curVarbind = (LxSnmpVarbind)vb.nextElement();

				if(!m_proxyMib.setVarbindValue(curVarbind))
				{
					status = LxSnmpMessageStatus.NO_SUCH_NAME;
					errorIndex = v;
					String oid = curVarbind.getOid().toString();
					LxLogMgr.logError(new StringBuffer().append("Error, NoSuchName for ").append(oid).
							append(" in ").append(mesg).toString(),
							getName());
					break;
				}
				v++;
			}
		}
		else
		{
			// Any other request type gets GEN_ERR with errorIndex 0, which is reported as 1.
			status = LxSnmpMessageStatus.GEN_ERR;
			LxLogMgr.logError(new StringBuffer().append("Error, received unsupported request ").
					append(mesg).toString(), getName());
		}

		if(status != null)
		{
			// An error occurred during processing; need to regenerate the response.
			if(errorIndex > 0)
			{
				// When the failure is past the first varbind, a fresh response is built so
				// varbinds already changed are not returned. A failure at the first varbind reuses
				// the response, since nothing before it changed.
				response = new LxSnmpResponseMessage(mesg.getSession(), mesg.getVersion(), mesg);
			}
			response.setStatus(status);
			// SNMP error indexes start at 1, so a failure at the third varbind (v = 2) reports
			// index 3.
			response.setErrorIndex(errorIndex + 1);
		}

		try
		{
			mesg.getSession().send(response);
		}
		catch (LxSnmpException se)
		{
			LxLogMgr.logError("Error sending getResponse", getName(), null, se);
		}
	}

	public void processDeviceData(LxDeviceDataId dataId, LxiDeviceData value,
		LxManagedDevice device)
	{
		// Only devices marked as event sources produce traps.
		if(device.isEventSource() == false)
			return;
		// The MIB turns one data change into a batch, which is queued as a single entry and sent
		// as a unit. A null result only writes a debug line.
		Vector traps = m_proxyMib.processData(dataId, value, device);
		if(traps != null)
		{
			synchronized(m_trapList)
			{
				m_trapList.push(traps);
				m_trapList.notifyAll();
			}
		}
		else
		{
			LxDebug.out(new StringBuffer().append("No traps from ").append(getName()).
					append(" for ").append(dataId).toString());
		}
	}

	// Property mutator/accessor section.
	public final LxSnmpEntity[] getM1TargetClients()
	{
		return (LxSnmpEntity[])LxCollectionUtility.toArray(LxSnmpEntity.class, m_m1TargetClients);
	}

	final LxiProxyAgentMib getProxyMib(){ return m_proxyMib; }

	final String getReadCommunity(){ return m_publicReadOnlyCommunity; }

	final int getServicePort(){ return m_servicePort; }

	/**
	 * Replaces the whole list, which is how setProperties and readConfiguration install clients.
	 */
	public final synchronized void setM1TargetClients(LxSnmpEntity[] clients)
	{ m_m1TargetClients = LxCollectionUtility.toVector(clients); }

    /**
     * The three vectors are read in parallel by index, so reqports and commstrings need at least
     * as many entries as hostnames. Each host gets one cold-start trap on a new session. The names
     * whose lookup or send threw are returned.
     */
    public Vector testTargetClients (Vector hostnames, Vector reqports, Vector commstrings)
    {
    	Vector err = new Vector ();

    	for (int i = 0; i < hostnames.size (); i++)
    	{
    		String name = (String) hostnames.elementAt (i);
    		Integer iport = (Integer) reqports.elementAt (i);
    		String comm = (String) commstrings.elementAt (i);

    		try
    		{
               LxSnmpSession sesh = new LxSnmpSession ();
               LxSnmpTrapMessage trap = new LxSnmpTrapMessage (
		                  new LxSnmpOid (".1.3.6.1.4.1.476.1.1.2.1"),
		                  LxSnmpGenericTrapType.COLD_START, 0);
			   trap.setOverrideTarget(InetAddress.getByName (name));
			   trap.setOverrideCommunity(comm);
			   trap.setOverridePort(iport.intValue ());
			   sesh.send (trap);
    		}
    		catch (Exception e)
    		{
    			err.addElement(name);
    			LxLogMgr.logError ("Error, invalid hostname or IP address " + name,
    									 "LxDeviceFeatureMgr.testTargetClients", null, e);
    		}
    	}

    	return err;
    }

	final synchronized void setProxyMib(Class mibClass)
	{
		try
		{
			// A null class leaves the current MIB in place, and a failed instantiation is logged
			// with the old MIB kept.
			if(mibClass != null)
				m_proxyMib =  (LxiProxyAgentMib)mibClass.newInstance();
		}
		catch(InstantiationException e)
		{
			LxLogMgr.logError("Error instantiating devProtocol", "LxProxyAgent.setProxy", null, e);
		}
		catch(IllegalAccessException e)
		{
			LxLogMgr.logError("Access error", "LxProxyAgent.setProxy", null, e);
		}
	}


    /**
	* Method which will change the public read only community string in the agent if
	* a new name is passed in.
	*/
	public final synchronized boolean setReadCommunity(String community)
	{
		// Returns whether the value changed, which setProperties uses to decide on a restart.
		if(community.equals(m_publicReadOnlyCommunity))
			return false;
		m_publicReadOnlyCommunity = community;
		return true;
	}

	/**
	 * Returns true only when the port differs, and setProperties combines this with the community
	 * result.
	 */
	public final synchronized boolean setServicePort(int port)
	{
		if(port != m_servicePort)
		{
			m_servicePort = port;
			return true;
		}
		return false;
	}
}
