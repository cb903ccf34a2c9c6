package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of encoded strings.
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspStringObjDef
implements LxiEspObjectType
{
	//-------------------------------------------------------------------------
	// Static collection of all objects of this class.

	private LxEspStringObjDef m_prev;
	/**
	 * Doubly linked in construction order so elements() yields the constants in declaration order.
	 */
	private LxEspStringObjDef m_next;

	/**
	 * Counts instances created; the private constructor limits this to the constants below.
	 */
	private static int s_upperBound = 0;
	private static LxEspStringObjDef s_first = null;
	private static LxEspStringObjDef s_last = null;

	//-------------------------------------------------------------------------
	// Data members

	private String m_encoding;

	//-------------------------------------------------------------------------
	// Private class constructor.

	private LxEspStringObjDef(String encoding)
	{
		m_encoding = encoding;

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
			private LxEspStringObjDef curr = LxEspStringObjDef.first();

			public boolean hasMoreElements() {
				return curr != null;
			}
			public Object nextElement() {
				LxEspStringObjDef temp = curr; curr = curr.next(); return temp;
			}
		};
	}

	//-------------------------------------------------------------------------
	// Instance methods

	public String toString()
	{
		return m_encoding;
	}

	//-------------------------------------------------------------------------
	// Accessor functions.

	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspStringObjDef first()
	{
		return s_first;
	}

	public static LxEspStringObjDef last()
	{
		return s_last;
	}

	public LxEspStringObjDef prev()
	{
		return m_prev;
	}

	public LxEspStringObjDef next()
	{
		return m_next;
	}

	public String getEncoding()
	{
		return m_encoding;
	}

	/**
	 * Process object numeric range into data numeric range.
	 *
	 * @return Appropriate interpreted representation of the data.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		// The string is read from the cache at offset for length units using this object's
		// encoding name.
		return lei.getString(offset,getEncoding(),length);
	}

	//-------------------------------------------------------------------------
	// Collection constructors.

	public static final LxEspStringObjDef ISO_8859_1 =
		new LxEspStringObjDef("8859_1");

}
