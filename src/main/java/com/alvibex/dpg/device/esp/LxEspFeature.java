package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

/**
 * Binds an ESP object definition to the interface it is read from.
 */
public class LxEspFeature {

    protected LxEspInterface m_espInterface;
    protected LxEspObjectDef m_espObjectDef;

    public LxEspFeature(LxEspInterface espInterface,
                        LxEspObjectDef def) {

        m_espInterface = espInterface;
        m_espObjectDef = def;
    }

    /**
     * Reads the current value from the device interface on every call.
     */
    public LxiDeviceData getDeviceData() {
        return m_espObjectDef.getData(m_espInterface);
    }
}
