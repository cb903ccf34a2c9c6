package com.alvibex.dpg.eventReact;

import java.io.Serializable;

/**
 * This class contains serializable network device info for a single
 * member of a multi-device monitoring system.
 */
public class LxEventReactDeviceInfo implements Serializable {
    private String m_devName;           // management service name
    private String m_devDisplayName;
    private String m_devHostName;       // management host name
    private String m_ermDbPubName;      // ERM DB publish name

    /**
     * Fixed serial version keeps serialized device info readable while fields are unchanged.
     */
    static final long serialVersionUID = -5190161325972309669L;

    /**
     * Unused no-argument form; instances are built only through the four-field constructor.
     */
    private LxEventReactDeviceInfo() {

    }

    /**
     * Values are stored as given; none are checked, so any may be null.
     */
    public LxEventReactDeviceInfo(String devName, String devDisplayName,
                                  String devHostName, String ermDbPubName) {
        m_devName = devName;
        m_devDisplayName = devDisplayName;
        m_devHostName = devHostName;
        m_ermDbPubName = ermDbPubName;
    }

    public String getDeviceName() {
        return m_devName;
    }

    public String getDeviceDisplayName() {
        return m_devDisplayName;
    }

    public String getDeviceHostName() {
        return m_devHostName;
    }

    public String getDbPubName() {
        return m_ermDbPubName;
    }
}
