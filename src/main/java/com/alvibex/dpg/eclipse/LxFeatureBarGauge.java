package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.graph.LxHorizontalBarGauge;

import java.awt.Color;

/**
 * Wraps a horizontal bar gauge whose displayed range grows to cover every value seen since the
 * last reset.
 */
public class LxFeatureBarGauge
{
	// construction
	public LxFeatureBarGauge(LxFeatureId featureId)
		throws LxFeatureException
	{
		// get the feature definition
		m_featureDef = LxFeatureFactory.getFeatureDefinition(featureId);
		// Features that are not graphable are rejected with code 6 before any gauge is built.
		if (!m_featureDef.isGraphable())
			throw new LxFeatureException(
				6,
				"LxFeatureBarGauge constructor: feature '" + 
					featureId.toString() + 
					"' is not graphable!");
					
		// create the gauge
		reset();
	}
	public void reset()
	{
		m_knownMin = 0d;
		// The range starts just above zero so the first positive value always widens it.
		m_knownMax = 1d / 100d;
		m_rangeMin = m_rangeMax = 0;
		
		// NaN never equals any value, including itself, so the first setValue always computes a
		// range.
		m_lastValue = Double.NaN;
		m_gauge = new LxHorizontalBarGauge();
		m_gauge.setIntegerLabels(true);
		m_gauge.setValueColor(Color.blue);
	}
	public void setValue(double value)
	{
		// A repeated value skips the range work entirely. A NaN value never matches and is always
		// reprocessed.
		if (value == m_lastValue)
			return;
		m_lastValue = value;
		
		// adjust the known range
		if (value < m_knownMin)
			m_knownMin = value;
		if (value > m_knownMax)
			m_knownMax = value;
		
		// reset the range max and tick
		int tick = 0;
		// The fixed steps apply only when the minimum seen is exactly 0 and the maximum seen is at
		// most the last step (640). Example: max 55 picks 80 with tick 20.
		int nArraySize = graphMaxs.length;
		// unit id 13 is a percentage: fixed 0..100 range
		if (m_featureDef.getUnitId() == 13)
		{
			m_rangeMax = 100d;
			tick = 25;
		}
		else if ((m_knownMin == 0d) && (m_knownMax <= graphMaxs[nArraySize-1]))
		{
			// this number fits into one of our pre-determined ranges
			// (there is no 'range min' calculation)
			for (int i = 0; i < nArraySize; i++)
			{
				if (m_knownMax <= graphMaxs[i])
				{
					m_rangeMax = graphMaxs[i];
					tick = (int) (m_rangeMax / 4);
					break;
				}
			}
		}
		// This is the fallback when no fixed step applied: the range is padded 10% on each side.
		// Example: min 10, max 110 gives a pad of 10, a range of 0..120 (10-10 = 0) and tick 25.
		// Example: min -5, max 45 gives -10..50 and tick 12.
		if (tick == 0)
		{
			// reset the range min and max
			double dDiff = m_knownMax - m_knownMin;
			double dPad = 0.1 * dDiff;
			m_rangeMin = m_knownMin - dPad;
			if ((m_knownMin >= 0d) && (m_rangeMin < 0d))
				m_rangeMin = 0d;
			m_rangeMax = m_knownMax + dPad;
			
			// reset the tick
			tick = (int)(dDiff / 4);
		}
		
		// set these
		m_gauge.setMinimum(m_rangeMin);
		m_gauge.setMaximum(m_rangeMax);
		m_gauge.setTick(tick);
		
		// set the value
		m_gauge.setValue(value);
	}
	
	public final LxHorizontalBarGauge getGauge()
	{
		return(m_gauge);
	}
	private static final double [] graphMaxs = 
	{
		12d, 40d, 80d, 160d, 320d, 640d
	};
	
	// members
	private LxFeatureDefinition m_featureDef = null;
	private LxHorizontalBarGauge m_gauge = null;
	private double m_knownMin;
	private double m_knownMax;
	private double m_rangeMin;
	private double m_rangeMax;
	private double m_lastValue;
}
