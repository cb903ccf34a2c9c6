/*
 * Renders log table cells like DefaultTableCellRenderer but always reports them as unfocused, so
 * the focused cell shows no focus border or colors.
 */
package com.alvibex.dpg.log;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A simple renderer that never renders a cell as focused.
 */
class LxLogUnfocusedCellRenderer extends DefaultTableCellRenderer
{
  private final LxLogMgrDataCustomizer.EventTable table;

  LxLogUnfocusedCellRenderer(final LxLogMgrDataCustomizer.EventTable table) {
    super();
    this.table = table;
  }

  /**
   * Ignores the hasFocus argument and forwards false, while selection, value, row and column pass
   * through unchanged.
   */
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected,
                                                 final boolean hasFocus, final int row, final int column) {
    // Always render without focus
    return super.getTableCellRendererComponent(table, value, selected, false, row, column);
  }
}
