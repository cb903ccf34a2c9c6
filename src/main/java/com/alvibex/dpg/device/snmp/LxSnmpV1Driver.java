/*
 * The driver holds SNMP v1 connection settings (community string, request and trap ports, retries,
 * timeout, and poll, status and discovery intervals) and pushes them onto an attached
 * LxSnmpCommsPortal, through which every read and write goes. init attaches the portal, and
 * release detaches it. While a portal is attached, readTransaction and writeTransaction send
 * requests with the stored retries and the scaled timeout, and they return null on a missing or
 * error response. connect locks the driver, reads the device's sysObjectId, and returns that OID
 * string only when LxSnmpV1Idl maps it to an extension class. Settings are copied to and from
 * stored configuration and LxDeviceProps under the same keys, and the static name counter keeps
 * instance names distinct across restored instances.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageStatus;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.io.LxSnmpCommsPortal;
import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Enumeration;

public class LxSnmpV1Driver extends LxBaseExternalizable implements
                                                                            LxiDeviceProtocolDriver
{
        // default discovery, poll and status rates for snmp devices
        public static final int DISCOVERY_RATE = 12;
        public static final int POLL_RATE = 30;
        public static final int STATUS_RATE = 30;

        /**
         * Passed unchanged as the retry count to every portal read and write; it defaults to 2
         * when absent from configuration or properties.
         */
        protected int m_retries; // SNMP 'read' retries
        /**
         * Holds the value given to setTransactionTimeout times 100, so 1000 becomes 100000;
         * transactions hand the portal this scaled value cast to int, while getTransactionTimeout
         * divides it back.
         */
        protected long m_timeOut; // transaction timeout, stored scaled by 100

        // interval at which to issue a unit discovery request
        protected int m_discoveryCheckInterval;

        protected int m_pollInterval; // SNMP polling period
        protected int m_statusInterval; // SNMP status period

        // Attribute used for locking
        protected volatile boolean m_isUnlocked = true; // 'lock'- boolean

        // Instance name counter- used for naming protocoldriver instances
        protected int m_nameCount;

        /**
         * Shared by all instances: the constructor takes its current value as the instance number
         * and increments it, and readConfiguration raises it past any restored number so later
         * instances get unused names.
         */
        protected static int s_nameCounter = 0;
        private static final String s_nameRoot = "Snmp";


        protected String m_communityStr;
        protected int m_requestPort;
        protected int m_trapPort;

        /**
         * Null until init receives a portal and null again after release; every transaction and
         * setter checks it, so with no portal, reads and writes return null and setters only store
         * locally.
         */
        protected LxSnmpCommsPortal m_hostCommsPortal;


        // Tracking variable for reporting error message threshholds
        private int m_currentErrorCount = 0;

        // Constant definition for error count logging 
        public static final int ERROR_COUNT_LOG_INCREMENT = 3600;


        public LxSnmpV1Driver()
        {
                super();

                try
                {
                        // Record the number before the post-increment on the next line so
                        // m_nameCount matches the name's suffix; for example, counter 3 gives name
                        // Snmp3, m_nameCount 3 and a counter of 4 afterwards.
                        m_nameCount = s_nameCounter;
                        setName(s_nameRoot + s_nameCounter++);
                }
                catch (PropertyVetoException pve)
                {
                        // The counter has already advanced at this point, because the name
                        // argument is built before setName runs and vetoes it.
                        LxLogMgr.logError("Error instantiating LxSnmpV1Driver",
                                "LxSnmpV1Driver constructor", null, pve);
                }
        }



        public LxiDeviceClient createClient()
        {
                // Each call returns a new LxSnmpV1Client, which receives no traps until it is
                // passed to registerTrapListener.
                LxiDeviceClient client = new LxSnmpV1Client();
                return client;
        }


        


        public void init(LxiHostCommsPortal commsPortal)
        {
                // A null portal leaves the driver as it was, including any portal attached
                // earlier.
                if (commsPortal != null)
                {
                        // The portal must be an LxSnmpCommsPortal; any other implementation throws
                        // ClassCastException here.
                        LxSnmpCommsPortal hostCommsPortal = (LxSnmpCommsPortal) commsPortal;

                        // Push the stored settings before attaching, so the portal already carries
                        // the community string and both ports when transactions start.
                        hostCommsPortal.setCommunityString(getCommunityString());

                        hostCommsPortal.setRequestPort(getRequestPort());

                        hostCommsPortal.setTrapPort(getTrapPort());

                        this.m_hostCommsPortal = hostCommsPortal;
                }
        }



        public void registerTrapListener(LxSnmpV1Client client)
        {
                // With no attached portal, the client is quietly not registered.
                if (this.m_hostCommsPortal != null)
                {
                        this.m_hostCommsPortal.addTrapListener(client);
                }
        }




        public String connect()
        {
                //- Return value is string representation of deviceId
                String MIBObjectId;
                String retval = null;

                //Lock port & send GetRequest
                lock();
                // Holding the lock keeps other lock() callers from starting their own exchange
                // until this read finishes; readTransaction gives null for no response or for a
                // status other than NO_ERROR.
                LxSnmpMessage in = readTransaction(LxSnmpV1Idl.OID_sysObjectId);
                unlock();

                //Is a MIB extension available for the device?
                if (null == LxSnmpV1Idl.getMibExtensions( in))
                {
                        LxSnmpV1Idl.getMibExtensions(LxSnmpV1Idl.UNKNOWN_DEVICE);
                }
                else
                {
                        //Success!  Extract the MIB object id for the device.
                        for (Enumeration e = in.getVarbinds().elements(); e.hasMoreElements(); )
                        {
                                // Scan every varbind for the sysObjectId entry; if several match,
                                // the last one with an OID value wins.
                                LxSnmpVarbind vb = (LxSnmpVarbind) e.nextElement();
                                //If current varbind is the one we'ar interested in,
                                if ((vb.getOid().toNumberForm())
                                        .equals(LxSnmpV1Idl.OID_sysObjectId))
                                {
                                        LxiSnmpJniNativeApiConversion jniObj = vb.getValue();
                                        // A value that is not an OID leaves retval null, even
                                        // though an extension was found for the message.
                                        if (jniObj instanceof LxSnmpOid)
                                        {
                                                MIBObjectId = ((LxSnmpOid) jniObj).toNumberForm();
                                                retval = MIBObjectId;
                                        }
                                }
                        }
                }

                // Null for no response, an error status, an unmapped object id or a failed
                // extension instantiation; otherwise the dotted number form of the device's object
                // id.
                return retval;
        }





        public boolean isInited()
        {
                boolean result = false;
                if (this.m_hostCommsPortal != null)
                {
                        // An attached portal is not enough: it must also report a non-null name.
                        result = this.m_hostCommsPortal.getName() != null;
                }
                return result;
        }





        public void setDiscoveryCheckTime(int inInterval)
        {  
                m_discoveryCheckInterval = inInterval;
        }


        public void setPollInterval(int inInterval)
        {
                m_pollInterval = inInterval;
        }


        public void setStatusInterval(int inInterval)
        {
                m_statusInterval = inInterval;
        }


        public void setMaxRetries(int inNumTries)
        {
                m_retries = inNumTries;
        }


        /**
         * The product is computed in long; for example, 1000 is stored as 100000.
         */
        public void setTransactionTimeout(long inTimeout)
        {
                // The timeout is stored internally scaled by 100

                m_timeOut = inTimeout * 100;
        }



        /**
         * Spins with Thread.yield until the flag is set, then claims it. Because the method is
         * synchronized, only one waiter spins at a time while the others block on the monitor.
         * unlock is not synchronized, so it can set the flag while a waiter holds the monitor.
         * Callers must pair each lock with an unlock, as connect does.
         */
        public synchronized void lock()
        {
                while (m_isUnlocked == false)
                        Thread.yield();
                // The flag is volatile, so a write by unlock on another thread becomes visible to
                // this spinning loop.
                m_isUnlocked = false;
        }



        /**
         * Also called by release; calling it without a prior lock just leaves the flag set.
         */
        public void unlock()
        {
                // Clear locked condition by setting the flag
                m_isUnlocked = true;
        }



        public LxSnmpMessage readTransaction(String oid)
        {
                LxSnmpMessage out = null;
                if (oid != null && this.m_hostCommsPortal != null)
                {
                        // Narrow the scaled timeout to int for the portal call; for example,
                        // setTransactionTimeout(1000) passes 100000.
                        int inUseTime = (int) m_timeOut;
                        LxSnmpMessage msg = this.m_hostCommsPortal.read(oid, inUseTime, this.m_retries);
                        // isResponseError counts and logs the failure, so a null or error reply
                        // turns into null here instead of being returned.
                        if (!this.isResponseError(msg)) {
                                out = msg;
                        }
                }
                                
                return out; 
        }



        /**
         * Works like the OID overload, but sends a request message built by the caller.
         */
        public LxSnmpMessage readTransaction(LxSnmpMessage request)
        {
                LxSnmpMessage out = null;

                if (request != null && this.m_hostCommsPortal != null)
                {
                        int inUseTime = (int) m_timeOut;
                        LxSnmpMessage msg = this.m_hostCommsPortal.read(request, inUseTime,
                                this.m_retries);
                        
                        if (!this.isResponseError(msg)) {
                                out = msg;
                        }
                        
                }

                return out; 
        }


        /**
         * Sends a set request through the portal's write; an IOException from it is logged and,
         * like a missing or error response, gives null.
         */
        public LxSnmpMessage writeTransaction(LxSnmpMessage request)
        {
                LxSnmpMessage out = null;
                if (request != null && this.m_hostCommsPortal != null)
                {
                        try
                        {
                                int inUseTime = (int) m_timeOut;
                                LxSnmpMessage inMsg = this.m_hostCommsPortal.write(request, inUseTime, this.m_retries);
                                if (!this.isResponseError(inMsg)) {
                                        out = inMsg;
                                }
                        }
                        catch (IOException ex)
                        {
                                LxLogMgr.logError("Error creating Snmp SetRequest",
                                        "LxSnmpV1Driver writeTransaction", null, ex);
                        }
                }
                return out;
        }



        /**
         * After this, transactions return null and setters no longer reach a portal until init is
         * called again; the unlock frees any lock still held.
         */
        public void release()
        {
                this.unlock();
                this.m_hostCommsPortal = null;
        }





        /**
         * The timeout is written unscaled, so readConfiguration can pass it straight back to
         * setTransactionTimeout; these keys must match the ones read there.
         */
        public void writeConfiguration(LxiStoredInfoWriter writer)
                throws IOException
        {
                writer.setValue("nameCount", m_nameCount);

                writer.setValue("communityStr", this.getCommunityString());
                writer.setValue("requestPort", this.getRequestPort());
                writer.setValue("trapPort", this.getTrapPort());
                writer.setValue("retries", this.getMaxRetries());
                writer.setValue("timeout", this.getTransactionTimeout());
                writer.setValue("pRate", this.getPollInterval());
                writer.setValue("sRate", this.getStatusInterval());
                writer.setValue("discover", this.getDiscoveryCheckTime());
        }



        public void readConfiguration(LxiStoredInfoReader reader)
                throws ObjectStreamException, PropertyVetoException
        {
                int nameinst;
                try
                {
                        // A missing nameCount throws LxMissingConfigurationException, which leaves
                        // the number the constructor assigned.
                        nameinst = reader.getIntValue("nameCount");
                        this.m_nameCount = nameinst;
                        // Keep the shared counter above every restored number; for example,
                        // restoring 5 while the counter is 3 sets it to 6, so the next new driver
                        // is named Snmp6.
                        if (nameinst >= s_nameCounter) {
                                s_nameCounter = nameinst + 1;
                        }
                } 
                catch (LxMissingConfigurationException exc)
                {
                        nameinst = 0; // Does nothing
                }

                
                this.setCommunityString(reader.getStringValue("communityStr"));                
                this.setRequestPort(reader.getIntValue("requestPort"));                
                this.setTrapPort(reader.getIntValue("trapPort"));                
                // Defaults apply when a key is absent: 2 retries, timeout 1000, poll and status
                // 30, and discovery DISCOVERY_RATE; the community string and the ports are read
                // without defaults.
                this.setMaxRetries(reader.getIntValue("retries", 2));
                this.setTransactionTimeout(reader.getIntValue("timeout", 1000));
                this.setPollInterval(reader.getIntValue("pRate",30));
                this.setStatusInterval(reader.getIntValue("sRate",30));
                this.setDiscoveryCheckTime(reader.getIntValue("discover", DISCOVERY_RATE));

                // Older configurations get at least the default timeout
                if (getPFVersion() < 2 && LxSnmpV1Idl.DEFAULT_RECV_TIMEOUT > getTransactionTimeout())
                {
                        // For example, a configuration below version 2 with timeout 500 is raised
                        // to 1000 (stored as 100000), while version 2 or later keeps 500.
                        setTransactionTimeout(LxSnmpV1Idl.DEFAULT_RECV_TIMEOUT);
                }

                try // Mark the configuration version as current
                {
                        // This must come after the timeout upgrade, since that check reads the old
                        // version; a veto is logged and the version is left unchanged.
                        setPFVersion(2);

                }
                catch (PropertyVetoException e)
                {
                        LxLogMgr.logError("Error reading configuration", "LxSnmpV1Driver.readConfiguration", null, e);
                }
        }





        /**
         * Uses the same keys as the stored configuration, with the timeout unscaled.
         */
        public void getProperties(LxDeviceProps props)
        {
                props.put("communityStr", this.getCommunityString());
                props.putInteger("requestPort", this.getRequestPort());
                props.putInteger("trapPort", this.getTrapPort());
                props.putInteger("retries", this.getMaxRetries());
                props.putInteger("timeout", this.getTransactionTimeout());
                props.putInteger("pRate", this.getPollInterval());
                props.putInteger("sRate", this.getStatusInterval());
                props.putInteger("discover", this.getDiscoveryCheckTime());
        }



        public final String getCommunityString() {
                return this.m_communityStr;
        }

        public final int getRequestPort() {
                return this.m_requestPort;
        }

        public final int getTrapPort() {
                return this.m_trapPort;
        }




        /**
         * Missing ports default to 161 and 162; each setter forwards to an attached portal, so the
         * new values reach it at once.
         */
        public void setProperties(LxDeviceProps props)
        {
                this.setCommunityString((String) props.get("communityStr"));
                this.setRequestPort(props.getInt("requestPort", 161));
                this.setTrapPort(props.getInt("trapPort", 162));
                
                this.setMaxRetries(props.getInt("retries", 2));
                this.setTransactionTimeout(props.getInt("timeout", 1000));
                this.setPollInterval(props.getInt("pRate", 30));
                this.setStatusInterval(props.getInt("sRate", 30));
                this.setDiscoveryCheckTime(props.getInt("discover", DISCOVERY_RATE));
        }


        /**
         * Stores the value and forwards it if a portal is attached; with no portal, init pushes
         * the stored value later.
         */
        public final synchronized void setCommunityString(String str)
        {
                this.m_communityStr = str;
                if (this.m_hostCommsPortal != null)
                {
                        this.m_hostCommsPortal.setCommunityString(this.m_communityStr);
                }
        }


        public final synchronized void setRequestPort(int port)
        {
                this.m_requestPort = port;
                if (this.m_hostCommsPortal != null)
                {
                        this.m_hostCommsPortal.setRequestPort(this.m_requestPort);
                }
        }


        public final synchronized void setTrapPort(int port)
        {
                this.m_trapPort = port;
                if (this.m_hostCommsPortal != null)
                {
                        this.m_hostCommsPortal.setTrapPort(this.m_trapPort);
                }
        }



        /*****************************************************************************
         * This method returns the interval of discovery checks performed by this
         * driver.
         * @return the discovery check interval
         ******************************************************************************/
        public int getDiscoveryCheckTime()
        {
                return m_discoveryCheckInterval;
        }


        public int getPollInterval()
        {
                return m_pollInterval;
        }


        public int getStatusInterval()
        {
                return m_statusInterval;
        }


        public int getMaxRetries()
        {
                return m_retries;
        }


        /**
         * Integer division undoes the scaling; for example, a stored 100000 returns 1000.
         */
        public int getTransactionTimeout()
        {
                // Undo the internal scaling by 100
                return (int) (m_timeOut / 100);
        }



        /**************************************************************************************
         * This utility method encapsulates common error checking for SNMP response
         * messages and emits error messages if necessary.
         * 
         **************************************************************************************/
        private boolean isResponseError(LxSnmpMessage msg)
        {
                // Returns true for a null message or for any status other than NO_ERROR. Null
                // replies are counted and logged only on the first and second consecutive failure
                // and on the 3600th, which also resets the count, so a device that never answers
                // logs at 1, 2 and 3600, then at 1 and 2 again.
                boolean flag = false;
                //Null response?
                if (null == msg)
                {
                        //Yes.  If not at cap, increment error counter.  If at cap,
                        // reset.
                        if (m_currentErrorCount < 65535)
                        {
                                m_currentErrorCount++;
                        }
                        else
                        {
                                m_currentErrorCount = 1;
                        }

                        //How about the magnitude of error messages so far?
                        if ((ERROR_COUNT_LOG_INCREMENT <= m_currentErrorCount)
                                || (2 >= m_currentErrorCount))
                        {
                                LxLogMgr.logError("ERROR: expected SNMP GetResponse, got null "
                                        + m_currentErrorCount + " time(s).",
                                        "LxSnmpV1Driver.isResponseError");
                                if (ERROR_COUNT_LOG_INCREMENT <= m_currentErrorCount)
                                {
                                        m_currentErrorCount = 0;
                                }
                        }
                        flag = true;
                }
                //Not null. Response form device, check for errors.
                else if (msg.getStatus() != LxSnmpMessageStatus.NO_ERROR)
                {
                        //Reset the error counter and emit the error message.
                        m_currentErrorCount = 0;
                        // A device reply ends the run of null replies; NO_SUCH_NAME is still
                        // treated as an error but is not logged.
                        if (msg.getStatus() != LxSnmpMessageStatus.NO_SUCH_NAME)
                        {
                                LxLogMgr.logError("ERROR: SNMP GetResponse status " + msg.getStatus(),
                                        "LxSnmpV1Driver.isResponseError");
                        }
                        flag = true;
                }

                return flag;
        }
}
