/*
 * Defines the device action type: its display name and description come from the resource bundle,
 * it is never repeatable, and both init and doAction do nothing.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;

/**
 * Device (control/display) action.
 * 
 */
public class LxDeviceAction extends LxBaseAction {
    public static final String SIMPLE_NAME = "Device";

    public String getClassDisplayName() {
        return LxEventReactMgrResources.rb.getString(62);
    }

    public String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb.getString(63);
    }

    /**
     * Device (control/display) actions should never repeat.
     * @return <code>false</code>
     */
    public boolean isActionRepeatable() {
        return false;
    }

    public void init() {
        // no-op
    }

    protected void doAction(LxEvent event) throws Exception {
        // no-op
    }
}
