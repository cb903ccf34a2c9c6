/*
 * Two-column table model whose name and value headers come from the localized resource bundle, and
 * which turns null cell values into empty strings.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.i18n.LxEclipseResources;

public class LxStateFeatureTableModel extends LxFeatureBaseTableModel
{
	public LxStateFeatureTableModel()
	{
		// Hands column indices 0 and 1 to the base model; they are compile-time constants, so
		// using them above their declarations is valid.
		super(NAME_COL, VALUE_COL);
	}

	static private final int NAME_COL = 0;
	static private final int VALUE_COL = NAME_COL + 1;

	static private final String s_nameColHdr = LxEclipseResources.rb.getString(5);
	static private final String s_valueColHdr = LxEclipseResources.rb.getString(11);

	static private final String[] s_columnHeaders =
		new String[]
				   {
							   s_nameColHdr,
							   s_valueColHdr
				   };

	public int getColumnCount()
	{
		return s_columnHeaders.length;
	}

	public String getColumnName(int col)
	{
		return s_columnHeaders[col];
	}

	// Use a null data value to mean "empty string"

	public Object getValueAt(int row, int col)
	{
		// Non-null values pass through unchanged, so only a missing value becomes "".
		Object value = super.getValueAt(row, col);

		if (null != value)
			return value;

		return "";
	}
}
