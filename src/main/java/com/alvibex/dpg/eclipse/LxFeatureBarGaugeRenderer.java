/*
 * Renders LxFeatureBarGauge cells in a JTable with one reused horizontal bar gauge: each call
 * copies the cell gauge's range, tick, caption, label style, units, value and color onto itself
 * and returns itself. For any other cell value it returns itself without copying, so it shows
 * whatever was copied last.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.graph.LxHorizontalBarGauge;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class LxFeatureBarGaugeRenderer extends LxHorizontalBarGauge implements TableCellRenderer 
{
	public LxFeatureBarGaugeRenderer() 
	{
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus,
												   int row, int column) 
	{
		if (value instanceof LxFeatureBarGauge)
		{
			LxFeatureBarGauge fbGauge = (LxFeatureBarGauge)value;
			this.setMinimum(fbGauge.getGauge().getMinimum());
			this.setMaximum(fbGauge.getGauge().getMaximum());
			this.setTick(fbGauge.getGauge().getTick());
			this.setCaption(fbGauge.getGauge().getCaption());
			this.setIntegerLabels(fbGauge.getGauge().isIntegerLabels());
			this.setUnits(fbGauge.getGauge().getUnits());
			this.setValue(fbGauge.getGauge().getValue());
			this.setValueColor(fbGauge.getGauge().getValueColor());
			
			// grow the row height as needed
			int nHeight = fbGauge.getGauge().getMinimumSize().height;
			// Only ever grows, so the tallest gauge seen sets the height for every row.
			if (nHeight > table.getRowHeight())
				table.setRowHeight(nHeight);
		}
		return this;
	}
}
