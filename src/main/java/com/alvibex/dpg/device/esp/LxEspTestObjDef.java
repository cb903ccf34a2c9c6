package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of test objects.
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspTestObjDef
implements LxiEspObjectType
{
	//-------------------------------------------------------------------------
	// Static collection of all objects of this class.

	private LxEspTestObjDef m_prev;
	/**
	 * Doubly linked in construction order so elements() yields the constants in declaration order.
	 */
	private LxEspTestObjDef m_next;

	/**
	 * Counts instances created; the private constructor limits this to the constants below.
	 */
	private static int s_upperBound = 0;
	private static LxEspTestObjDef s_first = null;
	private static LxEspTestObjDef s_last = null;

	//-------------------------------------------------------------------------
	// Data members

	private int m_type;

	//-------------------------------------------------------------------------
	// Private class constructor.

	private LxEspTestObjDef(int type)
	{
		m_type = type;

		/* Add this object to the static collections. */
		s_upperBound++;

		if (s_first == null) s_first = this;

		// Append to the tail; the first instance becomes both head and tail of the list.
		if (s_last != null) { m_prev = s_last; s_last.m_next = this; }

			s_last = this;
	}

	//-------------------------------------------------------------------------
	// Enumerator for all objects of this class.

	public static Enumeration elements()
	{
		// nextElement() past the end throws NullPointerException rather than
		// NoSuchElementException.
		return new Enumeration() {
			private LxEspTestObjDef curr = LxEspTestObjDef.first();

			public boolean hasMoreElements() {
				return curr != null;
			}
			public Object nextElement() {
				LxEspTestObjDef temp = curr; curr = curr.next(); return temp;
			}
		};
	}

	//-------------------------------------------------------------------------
	// Instance methods

	public String toString()
	{
		return String.valueOf(m_type);
	}

	//-------------------------------------------------------------------------
	// Accessor functions.

	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspTestObjDef first()
	{
		return s_first;
	}

	public static LxEspTestObjDef last()
	{
		return s_last;
	}

	public LxEspTestObjDef prev()
	{
		return m_prev;
	}

	public LxEspTestObjDef next()
	{
		return m_next;
	}

	public int getValue()
	{
		return m_type;
	}

	/**
	 * Process object numeric range into data numeric range.
	 *
	 * @return Appropriate interpreted representation of the data.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		// The type value and the length play no part here; the value at offset is always read
		// unsigned.
		return lei.getUnsignedInt(offset);
	}

	//-------------------------------------------------------------------------
	// Collection constructors.

	public static final LxEspTestObjDef STANDARD =
	new LxEspTestObjDef(0);

}
