package com.alvibex.dpg.app.mainViewer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer of the Boolean columns of the device table; a null value (a device
 * without properties) shows an unchecked box.
 */
class LxDeviceTableCheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
    private final LxDeviceListDialog.DeviceTable table;

    /**
     * @param enabled whether the check boxes are drawn enabled; the table cannot be edited
     */
    LxDeviceTableCheckBoxRenderer(LxDeviceListDialog.DeviceTable table, boolean enabled)
    {
        this.table = table;
        setHorizontalAlignment(SwingConstants.CENTER);
        setEnabled(enabled);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean hasFocus, int row, int column)
    {
        // One instance paints every cell, so the colours are set again on each call to follow that
        // cell's selection.
        setForeground(selected ? table.getSelectionForeground() : table.getForeground());
        setBackground(selected ? table.getSelectionBackground() : table.getBackground());
        // Boolean.TRUE.equals treats null and any non-Boolean value as unchecked, so a device
        // without properties paints a cleared box instead of failing.
        setSelected(Boolean.TRUE.equals(value));
        return this;
    }
}
