/*
 * Repaints the header and flips the model's sort order when a click lands on the first column
 * header; clicks over any other column do nothing. The table, its model and the owning dialog are
 * captured at construction.
 */
package com.alvibex.dpg.action;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Provides listener for table's header mouse clicks.
 */
class LxActionHeaderFlipListener extends MouseAdapter {
    private final LxDisplayActionDialog.ActionTable table;
    private final LxDisplayActionDialog.ActionTableModel model;
    private final LxDisplayActionDialog dialog;

    LxActionHeaderFlipListener(final LxDisplayActionDialog dialog,
                              final LxDisplayActionDialog.ActionTable table,
                              final LxDisplayActionDialog.ActionTableModel model) {
        super();
        this.dialog = dialog;
        this.table = table;
        this.model = model;
    }
    
    public void mouseClicked(final MouseEvent me) {
        // getColumnIndexAtX maps the click's x pixel to a column index and gives -1 outside every
        // column, so only column 0 matches.
        if (0 == table.getColumnModel().getColumnIndexAtX(me.getX())) {
            // flip the sort order when the first column header is clicked
            table.getTableHeader().repaint();
            model.flipOrder();
            // Repainting the table after the flip redraws the rows in the new order.
            table.repaint();
        }
    }
}
