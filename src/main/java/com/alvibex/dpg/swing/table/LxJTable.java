package com.alvibex.dpg.swing.table;

import com.alvibex.dpg.debug.LxDebug;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * LxJTable extends the JTable class with functions useful for
 * GUI applications.
 *
 * @see	javax.swing.JTable
 */
public class LxJTable extends JTable {
	public LxJTable(TableModel model) {
		super(model);
		LxDebug.ASSERT(null != model);
	}

	/**
	 * Returns the width of the specified column header.
	 *
	 * @param column	the column index
	 * @return			the width of the column header
	 */
	public int getHeaderWidth(int column) {
		TableColumnModel tableColumnModel = getColumnModel();
		LxDebug.ASSERT(null != tableColumnModel);

		TableColumn tableColumn = tableColumnModel.getColumn(column);
		LxDebug.ASSERT(null != tableColumn);

		TableCellRenderer renderer = tableColumn.getHeaderRenderer();
		if (null == renderer)
			renderer = getTableHeader().getDefaultRenderer();

		Component comp = renderer.getTableCellRendererComponent(this,
			tableColumn.getHeaderValue(), false, false, 0, 0);

		int headerWidth = comp.getPreferredSize().width;

		// One extra pixel so header text is not clipped when the width is used to size the column.
		headerWidth++;		// add a little padding

		return(headerWidth);
   	}

	/**
	 * Returns the true pixel width of the widest element in the
	 * given column.
	 *
	 * @param column	the column index
	 * @return the	 true pixel width of the widest element
	 */
	public int getMaxElementWidth(int column) {
		TableModel model = getModel();
		LxDebug.ASSERT(null != model);
		// Only the upper bound is checked; a negative column is not caught here.
		LxDebug.ASSERT(column < model.getColumnCount());

		int rows = model.getRowCount();
		Object[] elements = new Object[rows];
		for (int row = 0; row < rows; ++row)
			elements[row] = model.getValueAt(row, column);

		return(getMaxElementWidth(elements, column));
	}

	/**
	 * Returns the true pixel width of the widest element.
	 *
	 * @param elements	the array of elements
	 * @param column	the column index
	 * @return the	 true pixel width of the widest element
	 */
	public int getMaxElementWidth(Object[] elements, int column) {
		LxDebug.ASSERT(null != elements);

		// Null elements are skipped, so a column of all nulls or no rows yields 0.
		int maxWidth = 0;
		for (int i = 0; i < elements.length; ++i)
			if (null != elements[i])
				maxWidth = Math.max(maxWidth, getCellRenderer(i, column).
					getTableCellRendererComponent(this, elements[i], false,
					false, i, column).getPreferredSize().width);

		return(maxWidth);
   	}
}
