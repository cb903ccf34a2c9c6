/*
 * Orders any two objects by the natural String order of their toString() values, and getInstance()
 * hands out one lazily created shared instance.
 */
package com.alvibex.dpg.utility;

//==================================================================================================
// This class is used as a simple string comparator
//==================================================================================================
public final class LxSimpleStringComparator
	implements LxiComparator
{
	/**
	 * Stays null until the first getInstance() call creates it; later calls return that same
	 * object.
	 */
	private static LxSimpleStringComparator s_instance = null;

	//-------------------------------------------------------------------------------------------------
	// compare
	// compares two strings
	//-------------------------------------------------------------------------------------------------
	public int compare(Object o1, Object o2)
	{
		int i = 0;
			
		// Both arguments must be non-null because toString() is called on each; non-String objects
		// are compared by their text.
		String s1 = o1.toString();
		String s2 = o2.toString();
		// compareTo is case-sensitive and compares char values, so "B" (66) sorts before "a" (97);
		// callers should use only the sign of the result.
		i = s1.compareTo(s2);

		return i;
	}
	
	//-------------------------------------------------------------------------------------------------
	// RETURNS INSTANCE OF THE CLASS
	//-------------------------------------------------------------------------------------------------
	public static LxiComparator getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new LxSimpleStringComparator();
		}
		return s_instance;
	}
}
