package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.swing.table.LxBooleanIconTableCellRenderer;
import com.alvibex.dpg.swing.table.LxJTable;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * LxEventReactDatabaseCustomizer table:
 * o  Column 0 (the event column) is given special treatment.
 * o  The checkboxes for all other columns are sized to be as narrow
 *    as possible while maintaining a minimum column width based on
 *    the column header's width.  These are specified as fixed
 *    widths (not resizable).
 * o  If an action group is unlicensed, the tooltip for its column
 *    says so.
 */
class LxEventReactTable extends LxJTable {
    private final LxEventReactDatabaseCustomizer customizer;

    LxEventReactTable(LxEventReactDatabaseCustomizer customizer, TableModel model) {
        super(model);
        this.customizer = customizer;

        // Columns 1..n get equal min and max widths below, so automatic resizing can only change
        // the width of column 0.
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        TableColumnModel colModel = super.getColumnModel();

        // Column 0 (event listing column) gets special treatment
        TableColumn eventColumn = colModel.getColumn(0);

        // Event column prefers its widest entry but may shrink to the header width, not below.
        int colWidth = getMaxElementWidth(0);
        eventColumn.setPreferredWidth(colWidth);
        // setResizable(false) only stops the user from dragging. Automatic resizing can still move
        // column 0 anywhere from this minimum upward.
        eventColumn.setMinWidth(getHeaderWidth(0));
        eventColumn.setResizable(false);

        // Make col's 1..n all be as small as possible while
        // retaining enough space to show the column's header
        Icon checkIcon = LxBooleanIconTableCellRenderer.getCheckIcon();
        // Two extra pixels around the check icon; a column is never narrower than this or than its
        // header.
        int checkWidth = 2 + checkIcon.getIconWidth();
        int columnCount = customizer.m_dataModel.getColumnCount();

        // Starts at 1 because column 0 was sized above; the count comes from the data model, which
        // skips the first data column.
        for(int col=1; col < columnCount; col++) {
            TableColumn column = colModel.getColumn(col);

            // Preferred, max and min are all set to this width so these columns stay fixed.
            colWidth = Math.max(checkWidth, getHeaderWidth(col));

            column.setPreferredWidth(colWidth);
            column.setMaxWidth(colWidth);
            column.setMinWidth(colWidth);
            column.setResizable(false);
        }
    }

    /**
     * Header tooltips name only unlicensed action columns. Every other spot returns null, which
     * shows no tip.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(super.getColumnModel()) {
            public String getToolTipText(MouseEvent event) {
                String tipText = null;
                int column = super.columnAtPoint(event.getPoint());
                // columnAtPoint gives -1 outside any column, and the event column has no licensing
                // tip, so only columns above 0 are checked.
                if(column > 0) {
                    // s_actionLicensedColumns is indexed by view column and must have an entry for
                    // every column the table shows.
                    if(!LxEventReactDatabaseCustomizer.s_actionLicensedColumns[column])
                        tipText = LxEventReactDatabaseCustomizer.UNLIC_EVENT_ACTIONS_DISABLED_I18N;
                }

                return tipText;
            }
        };
    }

    /**
     * Cell tooltips show the full event text where column 0 would cut it off, or the unlicensed
     * notice over an unlicensed action column.
     */
    public String getToolTipText(MouseEvent event) {
        String tipText = null;
        int column = super.columnAtPoint(event.getPoint());

        if(0 == column) {
            int row = super.rowAtPoint(event.getPoint());
            if(-1 < row) {
                // Event cell text is shown as a tooltip only when it would be cut off in its
                // column.
                String toolTipRowContents = super.getValueAt(row, column).toString();

                TableColumn tableColumn = super.getColumnModel().getColumn(column);

                TableCellRenderer renderer = tableColumn.getHeaderRenderer();
                if(renderer == null)
                    renderer = super.getTableHeader().getDefaultRenderer();
                Component c = renderer.getTableCellRendererComponent(this, toolTipRowContents,
                        false, false, row, column);

                // Width is measured with the header renderer for the same column; one pixel is
                // taken off before comparing to the actual width.
                int width = c.getMinimumSize().width -1;
                if(width > tableColumn.getWidth())
                    tipText = toolTipRowContents;
            }
        } else if(!LxEventReactDatabaseCustomizer.s_actionLicensedColumns[column]) {
            tipText = LxEventReactDatabaseCustomizer.UNLIC_EVENT_ACTIONS_DISABLED_I18N;
        }

        return(tipText);
    }
}
