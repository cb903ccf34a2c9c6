package com.alvibex.dpg.eventReact;

import java.io.Serializable;

/**
 * This is the event reactor database list for a workstation: its
 * database publish name and the info for each device in its group.
 */
public class LxEventReactDatabaseList implements Serializable {
    private String m_workstationDatabasePubName;
    private LxEventReactDeviceInfo[] m_deviceInfoArray;

    /**
     * Fixed serial version so serialized lists stay readable while fields are unchanged.
     */
    static final long serialVersionUID = 5055470334863002034L;

    /**
     * Package-private; fields are filled by the setters in this package.
     */
    LxEventReactDatabaseList() {

    }

    /**
     * Gets the publish name for the workstation that this group
     * of devices make up.
     */
    public String getWorkstationDatabasePubName() {
        return m_workstationDatabasePubName;
    }

    void setWorkstationDatabasePubName(String m_workstationDatabasePubName) {
        this.m_workstationDatabasePubName = m_workstationDatabasePubName;
    }

    /**
     * Gets the info for each device that makes up this workstation.
     */
    public LxEventReactDeviceInfo[] getDeviceInfoArray() {
        // Returns the stored array itself, so callers share it; it is null until set.
        return m_deviceInfoArray;
    }

    /**
     * The array is kept as given, not copied.
     */
    void setDeviceInfoArray(LxEventReactDeviceInfo[] m_deviceInfoArray) {
        this.m_deviceInfoArray = m_deviceInfoArray;
    }
}
