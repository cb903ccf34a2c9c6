/*
 * Draws the device table's text cells with the default label renderer, but always passes false for
 * hasFocus, so a focused cell looks like any other.
 */
package com.alvibex.dpg.app.mainViewer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text renderer of the device table; cells never show the focus border.
 */
class LxDeviceTableTextRenderer extends DefaultTableCellRenderer
{
    private final LxDeviceListDialog.DeviceTable table;

    LxDeviceTableTextRenderer(LxDeviceListDialog.DeviceTable table)
    {
        this.table = table;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean hasFocus, int row, int column)
    {
        return super.getTableCellRendererComponent(table, value, selected, false, row, column);
    }
}
