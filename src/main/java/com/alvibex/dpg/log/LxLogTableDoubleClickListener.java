package com.alvibex.dpg.log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Launches the action associated with a given event.  To be used with an LxLogMgrDataCustomizer's table.
 */

class LxLogTableDoubleClickListener extends MouseAdapter
{
  private final LxLogMgrDataCustomizer customizer;

  LxLogTableDoubleClickListener(final LxLogMgrDataCustomizer customizer) {
    super();
    this.customizer = customizer;
  }

  /**
   * If the mouse button is double clicked, launches the action dialog of the log table.
   *
   * @param me The mouse event.
   */
  public void mouseClicked(final MouseEvent me) {
    // Single clicks are ignored, so that they only change the selection.
    if (me.getClickCount() == 2) {
      // Works on the table's selected row, not on the point of the click.
      customizer.m_logTable.launchActionDialog();
    }
  }
}
