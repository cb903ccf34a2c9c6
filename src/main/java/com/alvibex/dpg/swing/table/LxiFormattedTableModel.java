package com.alvibex.dpg.swing.table;

import javax.swing.table.TableModel;

/**
 * Defines the set of methods to query a table model's formatting.
 */
public interface LxiFormattedTableModel extends TableModel {
	/**
	 * Integer.MAX_VALUE cannot clash with a SwingConstants alignment, so it serves as the "not
	 * set" marker.
	 */
	public static final int DEFAULT				= Integer.MAX_VALUE;

	/**
	 * Returns the table cell horizontal alignment.
	 *
	 * @param row		the row index
	 * @param column	the column index
	 * @return			the horizontal alignment, or DEFAULT if none is set
	 */ 
	public int getHorizontalAlignment(int row, int column);
}
