/*
 * Holds four operating-system shutdown flags under the publish name in PUBNAME; each can be read
 * from anywhere but changed only from this package, and the object is serializable.
 */
package com.alvibex.dpg.eventReact;

import java.io.Serializable;

/**
 * User-visible event reactor manager options.
 */
public class LxEventReactOptions implements Serializable {
    public static final String PUBNAME = "ermOptions";

    /**
     * A new instance therefore enables countdown, cancel, pause and powerdown until a setter turns
     * one off.
     */
    private boolean m_osShutdownShowCountdown = true;
    private boolean m_osShutdownCancelable = true;
    private boolean m_osShutdownPauseable = true;
    private boolean m_osShutdownPowerdown = true;

    /**
     * The constructor is package-private, so only this package creates instances.
     */
    LxEventReactOptions() {

    }

    public final boolean isOsShutdownShowCountdown() {
        return m_osShutdownShowCountdown;
    }

    final void setOsShutdownShowCountdown(boolean val) {
        m_osShutdownShowCountdown = val;
    }

    public final boolean isOsShutdownCancelable() {
        return m_osShutdownCancelable;
    }

    final void setOsShutdownCancelable(boolean val) {
        m_osShutdownCancelable = val;
    }

    public final boolean isOsShutdownPauseable() {
        return m_osShutdownPauseable;
    }

    final void setOsShutdownPauseable(boolean val) {
        m_osShutdownPauseable = val;
    }

    public final boolean isOsShutdownPowerdown() {
        return m_osShutdownPowerdown;
    }

    final void setOsShutdownPowerdown(boolean val) {
        m_osShutdownPowerdown = val;
    }
}
