package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * The <code>LxFeatureBaseTableModel</code> class provides a one-size-fits-all 
 * base table model that implements the requirements associated with an
 * {@link LxFeature} based table.  For example, value transformations are
 * handled by this base class.   
 * <br>
 * Note: This class only provides a basic two-column implementation 
 * (name and value).  
 * Any table whose color or font attributes cannot be 
 * determined a priori must get and pass their cell rendering to the
 * display mechanism... otherwise the default Swing<sup>TM</sup> 
 * table coloring and font implementations will be honored.   
 *
 */
public abstract class LxFeatureBaseTableModel extends AbstractTableModel
{
	/*n!-----------------------------------------------------------------------------
	 * Constructs the table model.  The model is defined 
	 * to have feature names and values in columns as specified.
	 */
	public LxFeatureBaseTableModel(int nameCol, int valueCol)
	{
		// The subclass chooses which column indexes show the name and the value. Any other column
		// reads as null.
		super();
		m_nameCol = nameCol;
		m_valueCol = valueCol;
	}
	
	//----------------------------------------------------------------------------------------------
	/*
	 * Public methods
	 */
	/*!-----------------------------------------------------------------------------
	 * Adds the given {@link LxFeature} ID as a row of the table.
	 * Note that duplicate ID's are treated as separate
	 * rows to guarantee space for unique value data.
	 * 
	 * @param featureId the <code>LxFeature</code> to add to the table.
	 * @param bUpdateTable true to refresh the associated table data.
	 * 
	 * @return the index into the table 
	 */
	public synchronized int addFeature(LxFeatureId featureId, boolean bUpdateTable)
	{
		// allow duplicates; keeping each feature ID in this vector allows
		// extra data "space"-- collisions of sorts-- to show
		int nIdx = m_featureIdVec.size();
		m_featureIdVec.addElement(featureId);
		// A null entry means the ID is registered but has no data yet. containsKey tells it apart
		// from an unknown ID.
		if (!m_features.containsKey(featureId))
			m_features.put(featureId, null);
			
		// save the row association
		Vector rowV = (Vector) m_featureRows.get(featureId);
		if (null == rowV)
		{
			rowV = new Vector();
			m_featureRows.put(featureId, rowV);
		}
		// Every row index for an ID is recorded. Rows are only removed all at once, so the stored
		// indexes stay valid.
		rowV.addElement(new Integer(nIdx));
		if (bUpdateTable)
			fireTableRowsInserted(nIdx, nIdx);
		
		return nIdx;
	}/* addFeature(LxFeatureId, boolean) */
	
	/*!-----------------------------------------------------------------------------
	 * Removes all rows of this class.
	 * 
	 * @param bUpdateTable true to refresh the associated table.
	 * 
	 * @return the number of removed rows.
	 */
	public synchronized int removeAllFeatures(boolean bUpdateTable)
	{
		int nItemCount = m_featureIdVec.size();
		
		m_featureIdVec.removeAllElements();
		m_features.clear();
		m_featureRows.clear();
		
		if (bUpdateTable)
			fireTableDataChanged();
		return nItemCount;
	}
	
	/*!-----------------------------------------------------------------------------
	 * Used by clients to indicate that a specific {@link LxFeature} has been
	 * updated in the underlying feature space.  The stored feature is replaced
	 * and every row showing that feature is refreshed.
	 * The feature is ignored if there is no such feature in this table.
	 * 
	 * @param feature the <code>LxFeature</code> to update in the table.
	 */
	public void updateFeature(LxFeature feature)
	{
		if (null == feature)
			return;
		LxFeatureId featureId = feature.getFeatureId();
		if (!m_features.containsKey(featureId))
			return;	// not interested in what's not in our list

		// update the feature data
		m_features.put(featureId, feature);
				
		// get the associated rows	
		Vector rowV = (Vector) m_featureRows.get(featureId);
		if (null == rowV)
			return;	// no rows associated!
		
		// this feature applies to at least one row
		for (int i = 0; i < rowV.size(); ++i)
			updateFeatureForRow(feature, ((Integer) rowV.elementAt(i)).intValue());
	}/*updateFeature(LxFeature)*/
	
	protected void updateFeatureForRow(LxFeature feature, int nRowIdx)
	{
		// A stale feature is replaced with null, so its cell shows the no-data value.
		if (feature.isStale())
			m_features.put(feature.getFeatureId(), null);
		fireTableCellUpdated(nRowIdx, m_valueCol);
	}/*updateFeatureForRow(LxFeature, int)*/

	/*!-----------------------------------------------------------------------------
	 * Returns the {@link LxFeatureId} for the specified row (table row
	 * equates to displayed feature row).
	 */
	protected LxFeatureId getFeatureIdAt(int nRowIdx)
	{
		return (LxFeatureId) m_featureIdVec.elementAt(nRowIdx);
	}/*getFeatureIdAt(int)*/

	/*!-----------------------------------------------------------------------------
	 * Sets all features in the table to indicate no data at the next 
	 * refresh.
	 */
	public synchronized void resetAllFeatures()
	{
		Enumeration enumer = m_features.keys();
		LxFeature feature = null;
		while (enumer.hasMoreElements())
		{
			// reset the feature value
			LxFeatureId featureId = (LxFeatureId) enumer.nextElement();
			m_features.put(featureId, null);
		}
		fireTableDataChanged();
	
	}/*resetAllFeatures()*/
	
	/*!-----------------------------------------------------------------------------
	 * Returns the static number formatter for feature values.
	 */
	protected static DecimalFormat getNumberFormatter()
	{
		return s_numberFormat;
	}
	/*!-----------------------------------------------------------------------------
	 * Returns the feature stored for the given ID, or <code>null</code> if 
	 * there is no current data for it.
	 */
	protected LxFeature getFeature(LxFeatureId featureId)
	{
		return (LxFeature) m_features.get(featureId);
	}/*getFeature(LxFeatureId)*/


	/*!-----------------------------------------------------------------------------
	 * Returns the number of features in this model.
	 */
	public int getRowCount() 
	{
		return m_featureIdVec.size();
	}/*getRowCount()*/
	
	/*!-----------------------------------------------------------------------------
	 * Will never allow the cells in this implementation to be edited.  In particular,
	 * supports auto-updated features-- which should not accept user modifications.
	 */
	public boolean isCellEditable(int nRowIdx, int nColIdx)
	{
		return false;
	}/*isCellEditable(int, int)*/
	
	/*!-----------------------------------------------------------------------------
	 * Returns the feature's display name for the name column and its formatted 
	 * value (or the no-data value) for the value column; <code>null</code> otherwise.
	 */
	public Object getValueAt(int nRowIdx, int nColIdx) 
	{
		try 
		{
			LxFeatureId featureId = (LxFeatureId) m_featureIdVec.elementAt(nRowIdx);
			if (nColIdx == m_nameCol)
			{
				LxFeatureDefinition pDef = LxFeatureFactory.getFeatureDefinition(featureId);
				return pDef.getDisplayName();
			}
			else if (nColIdx == m_valueCol )
			{
				try 
				{
					// A feature with no data is null here; the resulting exception is caught below
					// and shows the no-data value.
					LxFeature feature = (LxFeature) m_features.get(featureId);
					if (feature.isStale())
						return LxEclipseUtility.getNoDataValue();
					Serializable val = feature.getFeatureValue();
	
					if (val instanceof Number)
						return s_numberFormat.format(val);
						
					// non-numeric values are shown as text
					return val.toString();
				} catch (Exception e) { return LxEclipseUtility.getNoDataValue(); }
			}
		} catch (Exception e) { }
		
		// Reached for columns other than name and value, or when the row lookup fails.
		return null;
	}/*getValueAt(int, int)*/

	
	// data members
	private int m_nameCol = -1;
	private int m_valueCol = -1;
	/*t!-----------------------------------------------------------------------------
	 * An array containing the {@link LxFeature}'s that are reflected in this table i.e 
	 * not all features that are being manipulated by the application serviced by 
	 * this table.
	 */	
	 private Vector 		m_featureIdVec = new Vector();
	/*t!-----------------------------------------------------------------------------
	 * The mapping of {@link LxFeature}'s to row index.
	 */
	private LxHashtable m_featureRows = new LxHashtable();
	/*t!-----------------------------------------------------------------------------
	 * A hashtable of {@link LxFeature}'s for the table.
	 */
	private LxHashtable	m_features = new LxHashtable();

	/**
	 * One formatter is shared by all table models. DecimalFormat itself is not synchronized.
	 */
	private static DecimalFormat s_numberFormat = new DecimalFormat();


}/*class LxFeatureBaseTableModel()*/
