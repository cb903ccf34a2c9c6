package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxyBaseDisplayPanel;

import java.beans.PropertyChangeEvent;

/**
 * This class is the base class for device display panels.
 *
 */
public abstract class LxGuiDeviceBaseDisplayPanel extends LxGuiActiveObjectProxyBaseDisplayPanel

{
    
    protected LxGuiDevice getBean()
    {
    	// The cast assumes the panel was bound to an LxGuiDevice; any other object throws
    	// ClassCastException.
    	return (LxGuiDevice)getObject();
    }
    
    /**
     * Handles any actual property change event.  
     * 
     * @param evt The actual change event
     */
    protected void propertyChangeImpl(PropertyChangeEvent evt)
    {
        // Null events are dropped here, before the base class sees them.
        if(null == evt)
            return;

        super.propertyChangeImpl(evt);
    }

}
