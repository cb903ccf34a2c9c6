package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of scaled values.
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspScaledFracObjDef
implements LxiEspObjectType
{
	//-------------------------------------------------------------------------
	// Static collection of all objects of this class.

	private LxEspScaledFracObjDef m_prev;
	/**
	 * Doubly linked in construction order so elements() walks the constants in declaration order.
	 */
	private LxEspScaledFracObjDef m_next;

	/**
	 * Counts every instance ever built; only the static constants below create them.
	 */
	private static int s_upperBound = 0;
	private static LxEspScaledFracObjDef s_first = null;
	private static LxEspScaledFracObjDef s_last = null;

	//-------------------------------------------------------------------------
	// Data members

	private int m_scalarOffset;	// Offset into cache of scalar value,
	private int m_offsetOffset;	// and into cache of offset value.

	//-------------------------------------------------------------------------
	// Private class constructor.

	private LxEspScaledFracObjDef(
		int scalarOffset,
		int offsetOffset)
	{
		m_scalarOffset = scalarOffset;
		m_offsetOffset = offsetOffset;

		/* Add this object to the static collections. */
		s_upperBound++;

		if (s_first == null) s_first = this;

		// Append to the tail; the first instance has no predecessor and becomes both head and
		// tail.
		if (s_last != null) { m_prev = s_last; s_last.m_next = this; }

			s_last = this;
	}

	//-------------------------------------------------------------------------
	// Enumerator for all objects of this class.

	public static Enumeration elements()
	{
		// The enumeration follows next() links from first(); nextElement() past the end throws
		// NullPointerException rather than NoSuchElementException.
		return new Enumeration() {
			private LxEspScaledFracObjDef curr = LxEspScaledFracObjDef.first();

			public boolean hasMoreElements() {
				return curr != null;
			}
			public Object nextElement() {
				LxEspScaledFracObjDef temp = curr; curr = curr.next(); return temp;
			}
		};
	}

	//-------------------------------------------------------------------------
	// Instance methods

	public String toString()
	{
		return new StringBuffer()
		 .append("ScalarOffset: ").append(String.valueOf(m_scalarOffset))
		 .append(" OffsetOffset: ").append(String.valueOf(m_offsetOffset))
		 .toString();
	}

	//-------------------------------------------------------------------------
	// Accessor functions.

	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspScaledFracObjDef first()
	{
		return s_first;
	}

	public static LxEspScaledFracObjDef last()
	{
		return s_last;
	}

	public LxEspScaledFracObjDef prev()
	{
		return m_prev;
	}

	public LxEspScaledFracObjDef next()
	{
		return m_next;
	}

	public int getScalarOffset()
	{
		return m_scalarOffset;
	}

	public int getOffsetOffset()
	{
		return m_offsetOffset;
	}

	/**
	 * Process object numeric range into data numeric range.
	 *
	 * @return Appropriate interpreted representation of the data.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		// The value at offset is read unsigned, then scaled by the factors held at the scalar and
		// offset cache positions.
		LxiDeviceData scaler = lei.getUnsignedInt(offset);
		return lei.getScaledFracValue( (Integer)scaler.getValue(),
      getScalarOffset(), getOffsetOffset());
	}

	//-------------------------------------------------------------------------
	// Collection constructors.

	public static final LxEspScaledFracObjDef OUT_CUR_C_FAC =
		new LxEspScaledFracObjDef(26, 27);
}
