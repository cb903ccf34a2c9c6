package com.alvibex.dpg.utility;

import java.io.Serializable;

/**
 * Compares two objects for equality and returns an integer indicating
 * the differences, much like C's "strcmp()".  A return value of 0
 * means that the objects are equal.  A negative return value means
 * that objectA is "less" than objectB.  A positive return value means
 * that objectA is "greater" than objectB.
 *
 * Express '<' and '>' in the context of what it means to say
 * something is "less than" or "greater than" depending upon how the
 * elements of an array are to be sorted.
 */
public interface LxiComparator extends Serializable
{
	/**
	 * Returns 0 when the two are equal, a negative value when objectA sorts first, and a positive
	 * value when objectA sorts last. Because this extends Serializable, implementations must be
	 * serializable.
	 */
	public int compare(Object objectA, Object objectB);
}
