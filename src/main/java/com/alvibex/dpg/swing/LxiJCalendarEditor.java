package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxCalendar;

import javax.swing.JComponent;

/**
 * Editor glue for editing calendar values in an LxJCalendar.
 * Implementations of this interface that support editing will need
 * to implement these methods.
 */
public interface LxiJCalendarEditor
{
    /** 
     * Do whatever is necessary to return a component that can be used to edit 
     * the indicated calendar value.
     * @param table The calendar component being edited.
     * @param value The calendar value that will be edited.
     * @param isSelected The selection state of the cell containing the calendar 
     *   value.
     * @param rowIndex The row index.
     * @param columnIndex The column index.
     * @return The component that will be used to edit the value.
     */
    public abstract JComponent getCalendarCellEditorComponent(
		LxJCalendar table,
        LxCalendar value, 
        boolean isSelected, 
        int rowIndex, 
        int columnIndex );
    
    /** 
     * Prepare to stop cell editing.
     * @return True if the editor can stop editing.
     */
    public abstract boolean stopCellEditing();
}
