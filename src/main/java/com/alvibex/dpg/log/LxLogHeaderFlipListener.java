package com.alvibex.dpg.log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Reverses the order of the event table.  To be used with the header of the customizer's log table.  Each click on
 * the header of column 2 reverses the order of the list.
 */
class LxLogHeaderFlipListener extends MouseAdapter
{
  private final LxLogMgrDataCustomizer customizer;

  LxLogHeaderFlipListener(final LxLogMgrDataCustomizer customizer) {
    super();
    this.customizer = customizer;
  }

  /**
   * Reverses the order of the table of events.  It also retains the selected row, if any was selected.
   */
  public void mouseClicked(final MouseEvent me) {
    // Turns the click position into a column index; the result is -1 when the click is past the
    // last column.
    final int column = customizer.m_logTable.getColumnModel().getColumnIndexAtX(me.getX());
    // Only the third column, index 2, reverses the rows.
    if (2 == column) {
      // The selection is read before the rows are reversed, because afterwards the index would
      // point at a different event.
      final int selectedIndex = customizer.m_logTable.getSelectedRow();
      customizer.m_tableModel.flipOrder(); // reverse the order of the table
      // getSelectedRow gives -1 when nothing is selected, and then no selection is restored.
      if (selectedIndex > -1) {
        // Maps the old row index to its place in the reversed order; for example, with 10 rows row
        // 2 would become row 7.
        final int flippedIndex = customizer.m_tableModel.flipRow(selectedIndex);
        // A one-row interval replaces the whole selection. getSelectedRow reports the first
        // selected row, so of a multi-row selection only that row survives the flip.
        customizer.m_logTable.setRowSelectionInterval(flippedIndex, flippedIndex);
      }
      customizer.m_logTable.repaint();
      // The header is repainted as well, so whatever it shows for the reversed order is refreshed.
      customizer.m_logTable.getTableHeader().repaint();
    }
  }
}
