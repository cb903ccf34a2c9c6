package com.alvibex.dpg.log;

import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A simple renderer that does not display cell borders.
 */
class LxLogBorderlessCellRenderer extends DefaultTableCellRenderer
{
  private final LxLogMgrDataCustomizer.EventTable table;

  /**
   * The renderer never has a border, because even the focus border that DefaultTableCellRenderer
   * sets passes through setBorder.
   */
  LxLogBorderlessCellRenderer(final LxLogMgrDataCustomizer.EventTable table) {
    super();
    this.table = table;
  }

  /**
   * Does nothing, so borders that the table sets on the cell are never drawn.
   */
  public void setBorder(final Border border) {
    // Ignores every border
  }
}
