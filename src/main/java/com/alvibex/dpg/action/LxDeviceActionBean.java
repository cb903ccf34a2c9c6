package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxEventReactMgrResources;

/**
 * Device (control/display)
 * 
 */
public abstract class LxDeviceActionBean extends LxBaseActionBean {
    public String getClassDisplayName() {
        return LxEventReactMgrResources.rb.getString(62);
    }

    public String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb.getString(63);
    }

    /**
     * Revert to default properties; delegates to the superclass.
     * @param flags passed on to the superclass
     */
    public void resetToDefaults(final int flags) {
        super.resetToDefaults(flags);
    }

    /**
     * Device (control/display) actions should never repeat.
     * @return <code>false</code>
     */
    public boolean isActionRepeatable() {
        // Always false, matching LxDeviceAction.
        return false;
    }

}
