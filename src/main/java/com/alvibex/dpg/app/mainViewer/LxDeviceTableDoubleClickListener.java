package com.alvibex.dpg.app.mainViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the properties of a device when its row in the device table is double-clicked, as the
 * edit button would.
 */
class LxDeviceTableDoubleClickListener extends MouseAdapter
{
    private final LxDeviceListDialog owner;

    LxDeviceTableDoubleClickListener(LxDeviceListDialog owner)
    {
        this.owner = owner;
    }

    /**
     * A quick third click arrives with a count of 3, so only the second click opens the dialog.
     */
    public void mouseClicked(MouseEvent e)
    {
        // Only a double-click while editing is allowed (the edit button is enabled) opens it.
        if (e.getClickCount() == 2 && owner.m_editButton.isEnabled())
            owner.showDevEditDialog(owner.getSelectedGuiDev());
    }
}
