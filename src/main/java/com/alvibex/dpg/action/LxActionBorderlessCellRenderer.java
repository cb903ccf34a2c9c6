package com.alvibex.dpg.action;

import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that ignores any border set on it.
 */
class LxActionBorderlessCellRenderer extends DefaultTableCellRenderer {
    private final LxDisplayActionDialog.ActionTable table;

    /**
     * Because setBorder does nothing, the focus and no-focus borders the superclass sets on each
     * cell never show.
     */
    LxActionBorderlessCellRenderer(final LxDisplayActionDialog.ActionTable table) {
        super();
        this.table = table;
    }

    /**
     * Any border is discarded, so rendered cells never draw one.
     */
    public void setBorder(final Border b) { /* nop */ }
}
