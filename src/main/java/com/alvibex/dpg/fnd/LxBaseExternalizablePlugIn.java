package com.alvibex.dpg.fnd;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;

/**
 * Partial  base class  for server side LxPlugins.
 * Subclasses must implement startPlugIn, stopPlugIn,
 * and initPlugIn.
 * 
 */
public abstract class LxBaseExternalizablePlugIn extends LxBaseExternalizableBean implements LxiPlugIn {

    /** Startup Flag */
    private transient LxPlugInState m_state = LxPlugInState.CONSTRUCTED;

    /** Object  used to block on start/stop and get/set operations */
    private transient Object m_stateTransitionLock = new Object();

    /**
     * Marks this plug-in as started.
     */
    public void startPlugIn() throws IllegalStateException {
        synchronized (m_stateTransitionLock) {
            m_state = LxPlugInState.STARTED;
        }
    }

    /**
     * Marks this plug-in as stopped.
     */
    public void stopPlugIn() {
        synchronized (m_stateTransitionLock) {
            m_state = LxPlugInState.STOPPED;
        }
    }

    /**
     * Marks this plug-in as initialized.
     */
    public void initPlugIn() throws Exception {
        synchronized (m_stateTransitionLock) {
            m_state = LxPlugInState.INITIALIZED;
        }
    }

    /**
     * Call stopPlugIn, initPlugIn, and startPlugIn atomically.
     * @see #stopPlugIn
     * @see #initPlugIn
     * @see #startPlugIn
     */
    public void reInitPlugIn() throws Exception {
        // Java monitors are reentrant, so the nested locks taken by the three calls do not block.
        // Holding the lock keeps other transitions from interleaving. Overrides are the ones
        // called, and if initPlugIn throws, startPlugIn is skipped.
        synchronized (m_stateTransitionLock) {
            stopPlugIn();
            initPlugIn();
            startPlugIn();
        }
    }

    /**
     * setPlugInState accepts the current state of this instance.  It is used
     * by subclasses to set internal state for itself.
     */
    public final void setPlugInState(LxPlugInState state) {
        m_state = state;
    }

    /**
     * getPlugInState returns the current state of this instance.  It is used
     * by subclasses to determine internal state for itself.
     */
    public final LxPlugInState getPlugInState() {
        // m_state is transient, so it is null after deserialization and reads back as CONSTRUCTED.
        if (m_state == null) {
            m_state = LxPlugInState.CONSTRUCTED;
        }

        return m_state;
    }

    /** @return an object appropriate for synchronizing between start/stop and getState */
    protected final Object getStateTransitionLock() {
        if (m_stateTransitionLock == null) {
            // The lock is transient, so it may be missing after deserialization.
            m_stateTransitionLock = new Object();
        }

        return m_stateTransitionLock;
    }
}
