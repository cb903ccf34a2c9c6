/*
 * Holds the settings of one SNMP target: host name, community string, request and trap UDP ports,
 * the id of the monitored device and an on/off flag. Each instance gets a default name from a
 * shared static counter, and that name prefixes every key it exchanges with LxDeviceProps. The
 * settings travel two ways: writeConfiguration and readConfiguration use fixed keys in stored
 * info, while getProperties and setProperties use the name-prefixed keys.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

public class LxSnmpEntity extends LxBaseExternalizable {

    private String m_hostName;
    private String m_monitoredDevice;
    private String m_communityStr;
    private int m_trapPort;
    private int m_requestPort;
    private boolean m_active;

    private static final String s_nameRoot = "Snmp";
    /**
     * Shared by all instances; each constructor call takes the current value and then increments
     * it.
     */
    private static int s_nameCounter = 0;

    /**
     * The first entity built gets the name Snmp0, the next Snmp1, and so on; a vetoed name is only
     * logged.
     */
    public LxSnmpEntity() {
        try {
            setName(s_nameRoot + s_nameCounter++);
        }
        catch (PropertyVetoException e) {
            LxLogMgr.logError("Error instantiating LxSnmpEntity", "LxSnmpEntity constructor", null, e);
        }
    }

    public void activate(boolean isOn) {
        m_active = isOn;
    }

    public boolean isActivated() {
        return m_active;
    }

    public void writeConfiguration(LxiStoredInfoWriter out) throws IOException {
        out.setValue("deviceId", getDeviceId());
        out.setValue("hostName", getHostName());
        out.setValue("communityStr", getCommunityString());
        out.setValue("requestPort", getRequestPort());
        out.setValue("trapPort", getTrapPort());
        // The flag is stored as the text true or false, which readConfiguration compares against.
        out.setValue("active", new Boolean(isActivated()).toString());
    }

    public void readConfiguration(LxiStoredInfoReader in) throws ObjectStreamException, PropertyVetoException {
        setDeviceId(in.getStringValue("deviceId"));
        setHostName(in.getStringValue("hostName"));
        setCommunityString(in.getStringValue("communityStr"));
        setRequestPort(in.getIntValue("requestPort"));
        setTrapPort(in.getIntValue("trapPort"));
        // Only the exact text true turns the entity on; any other stored text turns it off.
        if (in.getStringValue("active").equals("true")) {
            activate(true);
        }
        else {
            activate(false);
        }
    }

    public void getProperties(LxDeviceProps props) {
        // Keys look like Snmp0.trapPort, so several entities can share one property set.
        String namePrefix = getName() + ".";
        try {
            props.putInteger(namePrefix + "trapPort", getTrapPort());
            props.putBoolean(namePrefix + "active", new Boolean(isActivated()));
            props.put(namePrefix + "deviceId", getDeviceId());
            props.put(namePrefix + "hostName", getHostName());
            props.put(namePrefix + "communityStr", getCommunityString());
            props.putInteger(namePrefix + "requestPort", getRequestPort());
        }
        catch (NullPointerException e) {
            // A NullPointerException from any put is logged and stops the copy, so keys after the
            // failing one are not written.
            LxLogMgr.logError("Error reading LxSnmpEntity properties", "LxSnmpEntity getProperties", null, e);
        }
    }

    public final String getDeviceId() {
        return m_monitoredDevice;
    }

    public final String getCommunityString() {
        return m_communityStr;
    }

    public final String getHostName() {
        return m_hostName;
    }

    public final int getRequestPort() {
        return m_requestPort;
    }

    public final int getTrapPort() {
        return m_trapPort;
    }

    public static String getRootName() {
        return s_nameRoot;
    }

    /**
     * Missing ports fall back to the SNMP default constants, and a missing active flag keeps the
     * current state; the three string settings are taken as stored, with no default.
     */
    public void setProperties(LxDeviceProps props) {
        String namePrefix = getName() + ".";

        setDeviceId((String) props.get(namePrefix + "deviceId"));
        setHostName((String) props.get(namePrefix + "hostName"));
        setCommunityString((String) props.get(namePrefix + "communityStr"));
        setRequestPort(props.getInt(namePrefix + "requestPort", LxDeviceProps.SNMP_DEFAULT_REQPORT));
        setTrapPort(props.getInt(namePrefix + "trapPort", LxDeviceProps.SNMP_DEFAULT_TRAPPORT));
        activate(props.getBoolean(namePrefix + "active", new Boolean(isActivated()).toString()));
    }

    public final synchronized void setDeviceId(String id) {
        m_monitoredDevice = id;
    }

    public final synchronized void setCommunityString(String community) {
        m_communityStr = community;
    }

    public final synchronized void setHostName(String host) {
        m_hostName = host;
    }

    public final synchronized void setRequestPort(int udpPort) {
        m_requestPort = udpPort;
    }

    public final synchronized void setTrapPort(int udpPort) {
        m_trapPort = udpPort;
    }
}
