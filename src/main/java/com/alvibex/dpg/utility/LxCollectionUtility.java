package com.alvibex.dpg.utility;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Static helpers for arrays and vectors. Methods that change an array return a new array of
 * the same component type and leave the argument alone; elements match by equals().
 */
public final class LxCollectionUtility
{
	private LxCollectionUtility()
	{
	}

	//---------------------------------------------------------------- arrays from collections

	public static Object[] toArray(Vector v)
	{
		// The result's runtime type is Object[], so it cannot be cast to a narrower array type
		// such as String[].
		return toArray(Object.class, v);
	}

	public static Object[] toArray(Enumeration e)
	{
		return toArray(Object.class, e);
	}

	/**
	 * @throws ArrayStoreException if an element is not of the component type
	 */
	public static Object[] toArray(Class componentType, Vector v)
	{
		// The vector's lock is held so that size() and copyInto() see the same contents. An
		// element added between them would no longer fit the array.
		synchronized (v)
		{
			Object[] a = newArray(componentType, v.size());
			v.copyInto(a);
			return a;
		}
	}

	public static Object[] toArray(Class componentType, Enumeration e)
	{
		// The enumeration is drained into a vector first, because the array length must be known
		// before the array is allocated.
		return toArray(componentType, toVector(e));
	}

	/**
	 * Copies an array into a new array of the given component type.
	 * @throws ArrayStoreException if an element is not of the component type
	 */
	public static Object[] toArray(Class componentType, Object[] a)
	{
		// A null source array throws NullPointerException. It is not treated as empty, unlike in
		// concatenate.
		Object[] r = newArray(componentType, a.length);
		System.arraycopy(a, 0, r, 0, a.length);
		return r;
	}

	/** Same as append(a, element). */
	public static Object[] toArray(Object[] a, Object element)
	{
		return append(a, element);
	}

	/** Returns the elements that are instances of the component type, the others are skipped. */
	public static Object[] toFilteredArray(Class componentType, Enumeration e)
	{
		// Matches are collected in a vector, since their count is known only after the enumeration
		// has been read to the end.
		Vector v = new Vector();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (componentType.isInstance(o))
				v.addElement(o);
		}
		return toArray(componentType, v);
	}

	//---------------------------------------------------------------- vectors

	/** A null array gives an empty vector. */
	public static Vector toVector(Object[] a)
	{
		// The vector is sized to the array, so adding the elements never makes it grow.
		return toVector(a, new Vector(a == null ? 0 : a.length));
	}

	/** Adds the elements of the array to the end of the vector and returns the vector. */
	public static Vector toVector(Object[] a, Vector v)
	{
		if (a != null)
		{
			for (int i = 0; i < a.length; i++)
				v.addElement(a[i]);
		}
		return v;
	}

	public static Vector toVector(Enumeration e)
	{
		Vector v = new Vector();
		while (e.hasMoreElements())
			v.addElement(e.nextElement());
		return v;
	}

	//---------------------------------------------------------------- array editing

	public static Object[] append(Object[] a, Object element)
	{
		// Appending is an insert at index a.length, the one position past the end that insertAt
		// accepts.
		return insertAt(a, element, a.length);
	}

	/**
	 * @throws IndexOutOfBoundsException if index is not in 0..a.length
	 */
	public static Object[] insertAt(Object[] a, Object element, int index)
	{
		if (index < 0 || index > a.length)
			throw new IndexOutOfBoundsException("Index: " + index + ", length: " + a.length);
		// The copy keeps the argument's component type, so a String[] stays a String[]. An element
		// of another type throws ArrayStoreException.
		Object[] r = newArray(a.getClass().getComponentType(), a.length + 1);
		// For example, inserting x at 1 into [a, b] copies a, puts x at 1 and shifts b, giving [a,
		// x, b].
		System.arraycopy(a, 0, r, 0, index);
		r[index] = element;
		System.arraycopy(a, index, r, index + 1, a.length - index);
		return r;
	}

	/** Removes the first element equal to the given one; returns the array itself if none is. */
	public static Object[] remove(Object[] a, Object element)
	{
		int index = indexOf(a, element);
		// When nothing matches, the same array instance comes back, not a copy.
		return (index < 0) ? a : remove(a, index);
	}

	public static Object[] remove(Object[] a, int index)
	{
		// index must lie in 0..a.length-1. For an empty array the new length is -1, and
		// Array.newInstance throws NegativeArraySizeException.
		Object[] r = newArray(a.getClass().getComponentType(), a.length - 1);
		System.arraycopy(a, 0, r, 0, index);
		// For example, removing index 1 from [a, b, c] copies a, then copies c into position 1,
		// giving [a, c].
		System.arraycopy(a, index + 1, r, index, a.length - index - 1);
		return r;
	}

	/** Joins two arrays into a new one of the component type; a null array counts as empty. */
	public static Object[] concatenate(Object[] a, Object[] b, Class componentType)
	{
		// The component type is passed in because either array may be null and so cannot supply
		// one.
		int lenA = (a == null) ? 0 : a.length;
		int lenB = (b == null) ? 0 : b.length;
		Object[] r = newArray(componentType, lenA + lenB);
		if (lenA > 0)
			System.arraycopy(a, 0, r, 0, lenA);
		if (lenB > 0)
			System.arraycopy(b, 0, r, lenA, lenB);
		return r;
	}

	/** Adds the elements of the array to the end of the vector. */
	public static void concatenate(Vector v, Object[] a)
	{
		toVector(a, v);
	}

	/** Returns a new array holding the elements in reverse order. */
	public static Object[] reverseArray(Object[] a)
	{
		Object[] r = newArray(a.getClass().getComponentType(), a.length);
		for (int i = 0; i < a.length; i++)
			r[i] = a[a.length - 1 - i];
		return r;
	}

	/**
	 * Swaps rows and columns: a[i][j] becomes r[j][i]. All rows must be as long as the first.
	 */
	public static Object[][] transpose(Object[][] a)
	{
		// This is the element type under both array levels, for example String for a String[][].
		Class elementType = a.getClass().getComponentType().getComponentType();
		// An empty outer array gives a 0 x 0 result. Only the first row's length sets the column
		// count.
		int columns = (a.length == 0) ? 0 : a[0].length;
		// For example, a 2 x 3 input gives a 3 x 2 result.
		Object[][] r = (Object[][])Array.newInstance(elementType, new int[] { columns, a.length });
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < columns; j++)
				r[j][i] = a[i][j];
		return r;
	}

	//---------------------------------------------------------------- queries

	public static int indexOf(Object[] a, Object element)
	{
		return indexOf(a, element, 0, a.length);
	}

	/** Searches from index 'from' up to, not including, 'to'; -1 when not found. */
	public static int indexOf(Object[] a, Object element, int from, int to)
	{
		for (int i = from; i < to; i++)
		{
			// equals() is called on the searched element, not on the entries, so null entries
			// never throw.
			if (element == null ? a[i] == null : element.equals(a[i]))
				return i;
		}
		return -1;
	}

	public static boolean isMemberOf(Object element, Object[] a)
	{
		return indexOf(a, element) != -1;
	}

	public static boolean isMemberOf(Object element, Vector v)
	{
		// Vector.contains also matches by equals(), so both isMemberOf overloads agree.
		return v.contains(element);
	}

	/** True when b is an array with equal elements in the same order. */
	public static boolean equals(Object[] a, Object b)
	{
		// An array of primitives, such as int[], is not an Object[] and gives false.
		return (b instanceof Object[]) && Arrays.equals(a, (Object[])b);
	}

	/**
	 * Puts into 'added' the elements of newArray not in oldArray, and into 'removed' the
	 * elements of oldArray not in newArray. Either vector may be null when not wanted.
	 */
	public static void difference(Object[] oldArray, Object[] newArray, Vector added, Vector removed)
	{
		// Every membership test is a linear search, so the cost grows with the product of the two
		// lengths. Duplicates are added once for each occurrence.
		if (added != null)
		{
			for (int i = 0; i < newArray.length; i++)
				if (!isMemberOf(newArray[i], oldArray))
					added.addElement(newArray[i]);
		}
		if (removed != null)
		{
			for (int i = 0; i < oldArray.length; i++)
				if (!isMemberOf(oldArray[i], newArray))
					removed.addElement(oldArray[i]);
		}
	}

	/** Returns the number of set bits. */
	public static int getHammingWeight(BitSet bits)
	{
		return bits.cardinality();
	}

	private static Object[] newArray(Class componentType, int length)
	{
		// The cast holds only for reference component types. A primitive class such as int.class
		// makes an int[], and the cast throws ClassCastException.
		return (Object[])Array.newInstance(componentType, length);
	}
}
