/*
 * Lays out the device action customizer on a grid-bag layout with the base name editor and type
 * label, followed by a placeholder label naming this class.
 */
package com.alvibex.dpg.action;

import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * Customizer panel for device (control/display) actions.
 * 
 */
public class LxDeviceActionCustomizer extends LxBaseActionCustomizer {
    /* (non-Javadoc)
     * @see com.alvibex.dpg.action.LxBaseActionCustomizer#initialize()
     */
    protected void initialize() {
        super.initialize();
        setLayout(new GridBagLayout());
        addNameEditor(this);
        addTypeLabel(this);
        add(new JLabel("<html><b>TODO:</b> Implement <code>"
                + getClass().getName()));
    }
}
