package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.device.LxDeviceProps;

import javax.swing.SwingUtilities;

/**
 * Adds a device on the workstation's subscription work queue, then hands the result back to the
 * adding dialog on the Swing thread.
 */
class LxAddDeviceTask implements Runnable
{
    private final LxDeviceListDialog.DevAddingDialog dialog;
    private final LxDeviceProps props;

    LxAddDeviceTask(LxDeviceListDialog.DevAddingDialog dialog, LxDeviceProps props)
    {
        this.dialog = dialog;
        this.props = props;
    }

    public void run()
    {
        // This call runs on the subscription work queue thread. The result is held in a final
        // local so the Runnable posted to the Swing thread can read it.
        final int result = dialog.owner.m_guiWs.addDevice(props);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The controls were disabled for the call; a failed add leaves the dialog open.
                dialog.setComponentStates(true);
                // Controls are re-enabled before the result is handled, so they are usable again
                // whether the dialog closes or stays open to show an error.
                dialog.handleAddResult(result);
            }
        });
    }
}
