package install;

import com.alvibex.dpg.device.LxDeviceProps;

/**
 * Next button action of the UPS communications screen: the serial port chosen before is kept,
 * with the defaults of the chosen protocol (5 serial, 3 contact closure). Goes on to the password.
 */
class LxUpsCommsNext implements LxiButtonAction {

    private LxScreenUpsComms m_navItem;

    public LxUpsCommsNext(LxScreenUpsComms item) {
        m_navItem = item;
    }

    public boolean perform() {
        // Serial signalling gives protocol 5; otherwise contact closure, protocol 3.
        int protocol = m_navItem.getUpsSerialCommsRB().isSelected() ? 5 : 3;
        LxInstallLog.log("UPS protocol selected: " + protocol);

        LxDeviceProps devProps = LxDeviceProps.getDefaultPropsFor(protocol);
        // Only the port name carries over; every other property set earlier is replaced by the
        // protocol defaults.
        devProps.put(LxDeviceProps.COMMS_PORTAL_PROPNAME,
                     LxInstallConf.getDeviceProps().get(LxDeviceProps.COMMS_PORTAL_PROPNAME));
        LxInstallConf.setDeviceProps(devProps);

        m_navItem.setNextScreenAndPrev(LxInstall.getScrnPassword());
        return true;
    }
}
