/*
 * Adapts the feature base table into a four-column table whose second column holds one bar gauge
 * per row. A gauge list is kept parallel to the base model's rows. addFeature appends one entry
 * (possibly null) per feature, removeAllFeatures clears the list, and updateFeatureForRow pushes
 * each numeric feature value into that row's gauge. getValueAt defers to the base model first and
 * falls back to the gauge list or the unit only when the base returns null.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Feature table model with an additional bar gauge column showing
 * each feature's value graphically.
 */
public class LxFeatureGraphTableModel extends LxFeatureBaseTableModel {

	/**
	 * One gauge per table row, indexed by row number; an entry is null when its gauge could not be
	 * built, so code that uses an entry checks for null first.
	 */
	private Vector m_gauges;

	private static final int		NAME_COL				= 0;
	private static final int		GRAPH_COL			= 1;
	private static final int		VALUE_COL			= 2;
	private static final int		UNITS_COL			= 3;

	private static final String	s_nameColHdr		= LxEclipseResources.rb.getString(5);
	private static final String	s_graphColHdr	= LxEclipseResources.rb.getString(13);
	private static final String	s_valueColHdr		= LxEclipseResources.rb.getString(6);
	private static final String	s_unitsColHdr		= LxEclipseResources.rb.getString(7);

	/**
	 * The order must match the column constants, because getColumnName indexes this array by
	 * column number and getColumnCount returns its length.
	 */
	private static final String[] s_columnHeaders = { s_nameColHdr, s_graphColHdr, s_valueColHdr, s_unitsColHdr };


	public LxFeatureGraphTableModel() {

		super(0, VALUE_COL);

		m_gauges = new Vector();
	}

  //--------------------------------------------------------------------------------------

  public synchronized int addFeature(LxFeatureId featureId, boolean notifyInsert) {
  	// The base class is told not to notify, so the single insert event fires only after the gauge
  	// list holds its entry for this row.
  	final int row = super.addFeature(featureId, false);

  	//-- now add to the gauge array at the same row
  	try {
  		final LxFeatureBarGauge gauge = new LxFeatureBarGauge(featureId);
			m_gauges.addElement(gauge);
		} catch (LxFeatureException e) {

			LxLogMgr.logError("Unable to create bar graph for Feature.  " + e.getDescription() + "  " + e,
					"LxFeatureGraphTableModel.addFeature", null, e);

			// Storing null keeps the gauge list aligned with the base rows; skipping the entry
			// would shift every later row onto the wrong gauge.
			m_gauges.addElement(null);
		}

  	if (notifyInsert)
  		fireTableRowsInserted(row, row);

  	return row;
  }


  //--------------------------------------------------------------------------------------

  public synchronized int removeAllFeatures(boolean notifyInsert) {

  	final int numRows = super.removeAllFeatures(false);

  	m_gauges.removeAllElements();

  	if (notifyInsert)
  		fireTableDataChanged();

  	return numRows;
  }


  //--------------------------------------------------------------------------------------

  protected void updateFeatureForRow(LxFeature feature, int row) {

		super.updateFeatureForRow(feature, row);

		// This relies on the gauge list having an entry at every base row index.
		final LxFeatureBarGauge gauge = (LxFeatureBarGauge) m_gauges.elementAt(row);

		if (null == gauge) return;

		// A stale feature clears its gauge and returns without firing a cell update for the graph
		// column.
		if (feature.isStale()) {
			//-- the feature is now stale, clear the gauge and return
			gauge.reset();
			return;
		}

		//-- get the feature's value and determine which type its is so
		//-- we can update the bar gauge...
		final Serializable value = feature.getFeatureValue();

		// Only Double, Integer and Float values reach the gauge; any other type leaves the gauge
		// unchanged, yet the graph cell is still refreshed below.
		if (value instanceof Double)
			gauge.setValue(((Double)value).doubleValue());
		else if (value instanceof Integer)
			gauge.setValue(((Integer)value).intValue());
		else if (value instanceof Float)
			gauge.setValue(((Float)value).floatValue());

		fireTableCellUpdated(row, GRAPH_COL);
  }


  //--------------------------------------------------------------------------------------
  /**
   * resets all gauges, then the features of the base table
   */
  public synchronized void resetAllFeatures() {

  	LxFeatureBarGauge gauge = null;

  	// Null entries from failed gauge creation are skipped.
  	for (int i = 0 ; i < m_gauges.size() ; i++) {
  		gauge = (LxFeatureBarGauge) m_gauges.elementAt(i);

  		if (null != gauge) gauge.reset();
  	}

  	//-- now call the base table to reset its items..
  	super.resetAllFeatures();
  }


  //--------------------------------------------------------------------------------------
  //-- TableModel Functions
  //--------------------------------------------------------------------------------------

	public int getColumnCount() { return s_columnHeaders.length; }

	public String getColumnName(int column) { return s_columnHeaders[column]; }

	//----------------------------------------------------------------------------------------

	static Class barGaugeClass;

	public Class getColumnClass(int col) {

		switch (col) {

	  	// On the first call the gauge class is loaded by name and cached in the static field;
	  	// later calls return the cached Class.
	  	case GRAPH_COL : return barGaugeClass == null ? (barGaugeClass = classForName("com.alvibex.dpg.eclipse.LxFeatureBarGauge")) : barGaugeClass;
	  	default : return super.getColumnClass(col);
		}
	}

  //----------------------------------------------------------------------------------------

	public Object getValueAt(int row, int col) {

		// Any column the base model fills comes back non-null and takes priority; only columns it
		// leaves null are resolved here.
		final Object value = super.getValueAt(row, col);

		if (null != value)
			return value;

		final LxFeatureDefinition feature;

		try {
			// The lookup runs before the switch, so if it throws, even the graph column yields the
			// empty string instead of its gauge.
			feature = LxFeatureFactory.getFeatureDefinition(getFeatureIdAt(row));

			switch (col) {

				case GRAPH_COL : return (LxFeatureBarGauge) m_gauges.elementAt(row);
				case UNITS_COL : return feature.getUnit();
				default :  return "";
			}
		} catch (Exception e) {
		}

		return "";
	}

  //----------------------------------------------------------------------------------------
  //-- classForName method required for : getColumnClass
  //----------------------------------------------------------------------------------------

  static Class classForName(String name) {
  	try {
  		return Class.forName(name);
  	}
		catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error, so getColumnClass need not declare
			// it.
			throw new NoClassDefFoundError(e.getMessage());
		}
  }
}
