package com.alvibex.dpg.swing.table;

import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

/**
 * Abstract class which must be re-implemented to create a TableModel which
 * has table cell formatting.
 *
 * @see LxiFormattedTableModel
 */
public abstract class LxFormattedTableModel
	extends AbstractTableModel implements LxiFormattedTableModel {
    /**
     * Maps column index to alignment; created lazily, so a model with no alignments never
     * allocates it.
     */
    private Hashtable m_alignments;

	public LxFormattedTableModel() { super(); }

	/**
	 * Sets the table cell horizontal alignment with the given alignment value.
	 *
	 * @param column		the table model column index
	 * @param alignment		the alignment enumerated value
	 */
    public void setColumnHorizontalAlignment(int column, int alignment) {
        if (m_alignments == null) {
            m_alignments = new Hashtable(5);
        }
        m_alignments.put(new Integer(column),
            new Integer(alignment));
    }

	/**
	 * Returns the table cell horizontal alignment.
	 *
	 * @param row		the table model row index
	 * @param column	the table model column index
	 */
	public int getHorizontalAlignment(int row, int column) {
		// Alignment is per column only; the row argument is ignored, and unset columns report
		// DEFAULT.
		if (m_alignments != null) {
            Integer colInt = (Integer)m_alignments.get(
                new Integer(column));
            if (colInt != null) {
                return(colInt.intValue());
            }
        }
        return(DEFAULT);
    }
}
