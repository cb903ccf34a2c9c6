package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxCalendar;

import javax.swing.JComponent;

/**
 * Renderer glue for painting calendar values in an LxJCalendar.
 */
public interface LxiJCalendarRenderer
{
    /** 
     * Return a component that can be used to paint a calendar value into the 
     * given calendar cell.
     * @param table The calendar component to paint the calendar value in.
     * @param value The calendar value that will be painted.
     * @param isSelected The selection state of the cell containing the calendar 
     *   value.
     * @param hasFocus If true, the cell has the focus.
     * @param rowIndex The row index.
     * @param columnIndex The column index.
     * @return The component associated with the corresponding renderer.
     */
    public abstract JComponent getCalendarCellRendererComponent(
		LxJCalendar table,
        LxCalendar value, 
        boolean isSelected,
        boolean hasFocus,
        int rowIndex, 
        int columnIndex );
}
