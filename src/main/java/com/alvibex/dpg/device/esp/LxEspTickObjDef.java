package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of tick scalers.
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspTickObjDef
implements LxiEspObjectType
{
	//-------------------------------------------------------------------------
	// Static collection of all objects of this class.

	private LxEspTickObjDef m_prev;
	/**
	 * Doubly linked in construction order so elements() yields the constants in declaration order.
	 */
	private LxEspTickObjDef m_next;

	/**
	 * Counts instances created; the private constructor limits this to the constants below.
	 */
	private static int s_upperBound = 0;
	private static LxEspTickObjDef s_first = null;
	private static LxEspTickObjDef s_last = null;

	//-------------------------------------------------------------------------
	// Data members

	private int m_scaler;

	//-------------------------------------------------------------------------
	// Private class constructor.

	private LxEspTickObjDef(int scaler)
	{
		m_scaler = scaler;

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
			private LxEspTickObjDef curr = LxEspTickObjDef.first();

			public boolean hasMoreElements() {
				return curr != null;
			}
			public Object nextElement() {
				LxEspTickObjDef temp = curr; curr = curr.next(); return temp;
			}
		};
	}

	//-------------------------------------------------------------------------
	// Instance methods

	public String toString()
	{
		return String.valueOf(m_scaler);
	}

	//-------------------------------------------------------------------------
	// Accessor functions.

	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspTickObjDef first()
	{
		return s_first;
	}

	public static LxEspTickObjDef last()
	{
		return s_last;
	}

	public LxEspTickObjDef prev()
	{
		return m_prev;
	}

	public LxEspTickObjDef next()
	{
		return m_next;
	}

	public boolean isUnsigned()
	{
		return true;
	}

	/**
	 * Process object numeric range into data numeric range.
	 *
	 * @return Appropriate interpreted representation of the data.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		// The unsigned count times the scaler, e.g. 12 times 10 gives 120; int multiplication
		// wraps silently on overflow.
		int tick = ( (Integer)lei.getUnsignedInt(offset).getValue() ).intValue() * m_scaler;
		return new LxIntegerData( new Integer(tick) );
	}

	//-------------------------------------------------------------------------
	// Collection constructors.

	public static final LxEspTickObjDef DECASECOND =
	new LxEspTickObjDef(10);

}
