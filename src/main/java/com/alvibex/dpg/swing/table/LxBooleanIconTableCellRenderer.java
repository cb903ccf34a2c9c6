package com.alvibex.dpg.swing.table;

import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Draws boolean table cell data as an icon image.  If enabled
 * FALSE values are drawn as an empty string instead of using an
 * 'X' icon image.
 */
public class LxBooleanIconTableCellRenderer extends DefaultTableCellRenderer {
	private static final Boolean TRUE		= new Boolean(true);

	private boolean m_displaySelectionWithoutFocus = false;

	private boolean m_isDrawX = true;

	private Integer m_previousAlignment = null;

	private static final Icon X_ICON =
		LxImageUtility.createClassIcon(LxBooleanIconTableCellRenderer.class, "X", 2);
	private static final Icon CHECK_ICON =
		LxImageUtility.createClassIcon(LxBooleanIconTableCellRenderer.class, "check", 2);

	public LxBooleanIconTableCellRenderer() {
		super();
	}

	/**
	 * Returns the Boolean FALSE icon.
	 *
	 * @return	the Boolean FALSE icon
	 */
	public static Icon getXIcon() { return(X_ICON); }

	/**
	 * Returns the Boolean TRUE icon.
	 *
	 * @return	the Boolean TRUE icon
	 */
	public static Icon getCheckIcon() { return(CHECK_ICON); }

	/**
	 * Constructor that allows specifying whether a Boolean FALSE value
	 * should be drawn as an 'X' or an empty string.  Optional,
	 * default is true.
	 *
	 * @param isDrawX	if true, draw Boolean FALSE values as an 'X'
	 */
	public LxBooleanIconTableCellRenderer(boolean isDrawX) {
		super();

		m_isDrawX = isDrawX;
	}

	/**
	 * Constructor that allows specifying whether a Boolean FALSE value
	 * should be drawn as an 'X' or an empty string.  It also allows
	 * specifying whether an unfocused selected cell should be drawn with
	 * the selection color.  Optional, default is true for isDrawX and
	 * false for displaySelectionWithoutFocus.<p>
	 *
	 * When setting <tt>displaySelectionWithoutFocus</tt> to true,
	 * a cell whose row and column are both selected is drawn as if
	 * it had the focus.
	 *
	 * @param isDrawX							if true, draw Boolean FALSE values as an 'X'
	 * @param displaySelectionWithoutFocus	if true, draw the cell with selection color when unfocused
	 */
	public LxBooleanIconTableCellRenderer(
			boolean isDrawX, boolean displaySelectionWithoutFocus) {
		super();

		m_isDrawX = isDrawX;
		m_displaySelectionWithoutFocus = displaySelectionWithoutFocus;
	}

	/**
	 * Returns the appropriate renderer component for running in
	 * a JTable.  If the Boolean FALSE value is isDrawX, an X icon
	 * is used, otherwise an empty string is used.
	 *
	 * @return the component used for drawing the cell
	 */
	@Override
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		boolean alignmentSet = false;

		// A cell in both a selected row and a selected column is treated as focused, so it gets
		// the focus look even when the table lacks focus.
		if (m_displaySelectionWithoutFocus && table.isRowSelected(row) &&
				table.isColumnSelected(column))
			hasFocus = true;

		// The superclass is given an empty string so no Boolean text leaks into the label; text is
		// set below only for non-Boolean values.
		JLabel label = (JLabel) super.getTableCellRendererComponent(
			table, "", isSelected, hasFocus, row, column);
		// The same label is reused for every cell, so an alignment forced for the previous cell is
		// undone here before this cell is styled.
		if (null != m_previousAlignment) {
			label.setHorizontalAlignment(m_previousAlignment.intValue());
			m_previousAlignment = null;
		}
		// Cleared each time because the shared label would otherwise keep the icon of the last
		// Boolean cell.
		label.setIcon(null);
		if (value instanceof Boolean) {
			if (m_isDrawX || TRUE.equals(value)) {
				label.setIcon(TRUE.equals(value) ?
					CHECK_ICON : X_ICON);

				// The current alignment is saved so the next call can restore it before centring
				// the icon.
				m_previousAlignment = new Integer(label.getHorizontalAlignment());
				label.setHorizontalAlignment(SwingConstants.CENTER);
				alignmentSet = true;
			} else
				label.setText("");		// don't display false value
		} else
			label.setText(getText(value));

		TableModel model = table.getModel();
		if (model instanceof LxiFormattedTableModel) {
			int alignment = ((LxiFormattedTableModel) model).getHorizontalAlignment(row, column);
			// Model alignment applies only when no icon centring was done, so Boolean icons stay
			// centred even if the column has an alignment set.
			if (alignment != LxiFormattedTableModel.DEFAULT && !alignmentSet) {
				m_previousAlignment = new Integer(label.getHorizontalAlignment());
				label.setHorizontalAlignment(alignment);
				alignmentSet = true;
			}
		}

		return(label);							// return 'this' object
	}

	/**
	 * Returns the string/label name of the value object.
	 *
	 * @return	the string/label name of the value object
	 */
	protected String getText(Object value) {
		String str;

		// Null renders as an empty string; named objects show their name rather than toString.
		if (value instanceof LxiNamedObject)
			str = ((LxiNamedObject) value).getName();
		else if (null != value)						// use toString method
			str = value.toString();
		else
			str = "";

		return(str);
	}
}
