package com.alvibex.dpg.swing.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Adapter for a table's column model and selection model: a change of the column selection or of
 * the row selection both come to columnOrListSelectionChanged; other column events are ignored.
 */
public abstract class LxTableColumnModelAdapter implements TableColumnModelListener, ListSelectionListener {
	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnMarginChanged(ChangeEvent e) {
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
		// Both sources end in one handler. Check e.getSource() where column and row changes must
		// be told apart.
		columnOrListSelectionChanged(e);
	}

	public void valueChanged(ListSelectionEvent e) {
		columnOrListSelectionChanged(e);
	}

	/**
	 * Each source delivers events only if this adapter was registered with it.
	 */
	public abstract void columnOrListSelectionChanged(ListSelectionEvent e);
}
