/*
 * Three-column feature table (name, value, units) built on the feature base table model, with no
 * gauge column. getValueAt returns whatever the base model supplies. When that is null, it fills
 * the units column from the feature's definition and gives an empty string for every other case or
 * on any lookup failure.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.i18n.LxEclipseResources;

public class LxFeatureTableModel extends LxFeatureBaseTableModel {


	private static final int		NAME_COL				= 0;
	private static final int		VALUE_COL			= 1;
	private static final int		UNITS_COL			= 2;

	private static final String	s_nameColHdr		= LxEclipseResources.rb.getString(5);
	private static final String	s_valueColHdr		= LxEclipseResources.rb.getString(6);
	private static final String	s_unitsColHdr		= LxEclipseResources.rb.getString(7);

	/**
	 * The order matches the column constants; getColumnName indexes this array by column number,
	 * so a column outside 0 to 2 throws an index exception.
	 */
	private static final String[] s_columnHeaders = { s_nameColHdr, s_valueColHdr, s_unitsColHdr };

	
	/********************************************************************************************************************
	 * Constructor
	 */
	public LxFeatureTableModel() {

		super(NAME_COL, VALUE_COL);
	}

  //--------------------------------------------------------------------------------------
  //-- TableModel Functions
  //--------------------------------------------------------------------------------------

	public int getColumnCount() { return s_columnHeaders.length; }

	//----------------------------------------------------------------------------------------

	public String getColumnName(int column) { return s_columnHeaders[column]; }

  //----------------------------------------------------------------------------------------

	public Object getValueAt(int row, int col) {

		// Columns the base model fills are returned as they are; only null results fall through to
		// the unit lookup.
		final Object initialValue = super.getValueAt(row, col);

		if (null != initialValue)
			return initialValue;

		final LxFeatureDefinition feature;

		try {
			// Any exception from the lookup or from getUnit is swallowed, and the cell shows an
			// empty string.
			feature = LxFeatureFactory.getFeatureDefinition(getFeatureIdAt(row));

			switch (col) {

				case UNITS_COL : return feature.getUnit();
				default : return "";
			}
		} catch (Exception e) {
		}

		return "";
	}
}
