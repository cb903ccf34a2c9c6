package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.swing.table.LxFormattedTableModel;

/**
 * A custom table model for this LxEventReactDatabaseCustomizer.
 * Column 0 of the table data is skipped; each remaining column
 * shows either a string or the enabled state of an action group.
 */
class LxEventReactTableModel extends LxFormattedTableModel {
    private final LxEventReactDatabaseCustomizer customizer;

    LxEventReactTableModel(LxEventReactDatabaseCustomizer customizer) {
        this.customizer = customizer;
    }

    public int getColumnCount() {
        // The first row of table data is not a visible column, so a table data array with n rows
        // gives n - 1 columns.
        return customizer.m_tableData.length - 1;
    }

    /**
     * The row count is the length of table data array 0. Every other array must be at least that
     * long, and m_tableData must not be empty.
     */
    public int getRowCount() {
        return customizer.m_tableData[0].length;
    }

    /**
     * No cell is editable; enable states change only through the popup menus.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public String getColumnName(int column) {
        return LxEventReactDatabaseCustomizer.s_columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        // Shift past the skipped first data column; view column 0 reads from table data column 1.
        ++column;

        // Table data is held column first, as m_tableData[column][row].
        Object objectForTable = customizer.m_tableData[column][row];

        if(objectForTable instanceof String)
            return objectForTable;

        if(objectForTable instanceof LxEsmSummaryConfig) {
            // Action-class index is one less than the shifted data column, which is the view
            // column as passed in.
            return new Boolean(((LxEsmSummaryConfig)objectForTable)
                    .isEsmActionGroupEnabled(customizer.getActionClassName(column - 1)));
        }

        // Any other cell type fails the assertion and shows as null.
        LxDebug.ASSERT(false);
        return null;
    }
}
