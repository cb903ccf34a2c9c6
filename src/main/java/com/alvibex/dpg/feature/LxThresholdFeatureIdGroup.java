/*
 * Defines a fixed set of named threshold groups, each pairing a below and an above feature
 * identifier with a direction. Each private constructor call appends the new instance to a static
 * doubly linked list and bumps the count, so the predefined constants form the list in declaration
 * order: BAT_TIME_REMAIN, then BAT_CAPACITY. elements() walks that list forward from first(), and
 * getByName() scans it.
 */
package com.alvibex.dpg.feature;

import java.util.Enumeration;

/**
* LxThresholdFeatureIdGroup pairs the feature identifiers reported when a
* threshold is crossed and when it is cleared.  The predefined groups form a
* linked list that can be enumerated with elements().
*/

public final class LxThresholdFeatureIdGroup {

	// *** Constants ***
	
	public static final int FALLING = 0;
	public static final int RISING = 1;
	
	
	// *** Static Members ***
	private static int s_upperBound = 0;
	
	/**
	 * These static fields must stay declared above the predefined groups, because Java runs static
	 * initializers in textual order; placed after, their initializers would reset the list once
	 * the groups had linked themselves in.
	 */
	private static LxThresholdFeatureIdGroup s_first = null;
	private static LxThresholdFeatureIdGroup s_last = null;
	
	// *** Predefined Threshold Feature Groups ***
	
	public static final LxThresholdFeatureIdGroup BAT_TIME_REMAIN =
		new LxThresholdFeatureIdGroup("D_BatTimeRemain", FALLING, 
			LxFeatureId.D_BAT_TIME_LTE_N_MIN, 
			LxFeatureId.D_BAT_TIME_LTE_N_MIN_CLEARED);
			
	public static final LxThresholdFeatureIdGroup BAT_CAPACITY =
		new LxThresholdFeatureIdGroup("D_BatCapacity", FALLING, 
			LxFeatureId.D_BAT_CAPACITY_LTE_N, 
			LxFeatureId.D_BAT_CAPACITY_LTE_N_CLEARED);
			
	// *** Static Methods ***
	
	public static Enumeration elements() { 
		
		Enumeration itor = new Enumeration() {

			private LxThresholdFeatureIdGroup curr = LxThresholdFeatureIdGroup.first();
			
			public boolean hasMoreElements() {	return curr != null; }
			
			public Object nextElement() {
				LxThresholdFeatureIdGroup retData = curr;
				// There is no null check here, so calling nextElement() after hasMoreElements()
				// returns false throws NullPointerException.
				curr = curr.next();

				return retData;
			}
		};
		
		return itor;
	}
	
	public static LxThresholdFeatureIdGroup getByName(String name) {
		
		Enumeration lfgEnum = LxThresholdFeatureIdGroup.elements();
		LxThresholdFeatureIdGroup lfg = null;
		
		while (lfgEnum.hasMoreElements()) {
			lfg = (LxThresholdFeatureIdGroup)lfgEnum.nextElement();
			// The match is exact and case-sensitive, and the first match wins; a null name matches
			// nothing, so null is returned.
			if (lfg.getName().equals(name)) {
				return lfg;
			}
		}
		
		return null;
	}
	
	// *** Concrete Methods ***
	
	public final String toString() {
  		
		return getName() + "[" + 
			getBelowFid() + "," + getAboveFid() + 
		"]";
		
	}	
	
	public final LxFeatureId getAboveFid() { return m_aboveFid; }
	
	public final LxFeatureId getBelowFid() { return m_belowFid; }
	
	public final int getDirection() { return m_direction; }
	
	
	public final String getName() { return m_name; } 
	
	public static final int size() { return s_upperBound; }
	
	public static final LxThresholdFeatureIdGroup first() { return s_first; }
	
	public static final LxThresholdFeatureIdGroup last() { return s_last; }
	
	public final LxThresholdFeatureIdGroup prev() { return m_prev; }
	
	public final LxThresholdFeatureIdGroup next() { return m_next; }
	

	// *** Constructors Section ***
	private LxThresholdFeatureIdGroup(String name, int direction,
		LxFeatureId belowFid, LxFeatureId aboveFid) {
		
		m_name = name;
		m_direction = direction;
		
		m_belowFid = belowFid;
		m_aboveFid = aboveFid;
		
		// With BAT_TIME_REMAIN alone, the count is 1 and first and last are both that group;
		// BAT_CAPACITY then gets it as prev and becomes last, giving a count of 2.
		s_upperBound++;
		if (s_first == null) s_first = this;
		if (s_last != null) {
			m_prev = s_last;
			s_last.m_next = this;
		}
		s_last = this;
	}
	
	// *** Linked-List Section ***
	
	private LxThresholdFeatureIdGroup m_prev;
	private LxThresholdFeatureIdGroup m_next;
	
	// *** Members ***
	
	private String m_name;
	private int m_direction;
	
	private LxFeatureId m_belowFid;
	private LxFeatureId m_aboveFid;
	

}
