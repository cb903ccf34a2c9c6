/*
 * Defines an object type whose instances form a static ordered list, each holding the integer
 * passed to its constructor. getData ignores the length and returns the unsigned int the interface
 * reads at the offset.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

final class LxEspValidatedExecObjDef implements LxiEspObjectType
{
	private LxEspValidatedExecObjDef m_prev;
	private LxEspValidatedExecObjDef m_next;

	/**
	 * Declared before the constants for the same static-initialization-order reason, so size()
	 * returns 2 once both constants exist.
	 */
	private static int s_upperBound = 0;
	private static LxEspValidatedExecObjDef s_first = null;
	private static LxEspValidatedExecObjDef s_last = null;

	/**
	 * The value reported by both toString and getValue: 0 for LOAD_KEY and 1 for AA55.
	 */
	private int m_type;

	private LxEspValidatedExecObjDef(int type)
	{
		m_type = type;

		++s_upperBound;

		if (s_first == null)
		{
			s_first = this;
		}

		if (s_last != null)
		{
			m_prev = s_last;
			s_last.m_next = this;
		}

		s_last = this;
	}

	public static Enumeration elements()
	{
		return new Enumeration()
		{
			private LxEspValidatedExecObjDef curr = first();

			public boolean hasMoreElements()
			{
				return curr != null;
			}

			public Object nextElement()
			{
				LxEspValidatedExecObjDef curr = this.curr;
				this.curr = this.curr.next();

				return curr;
			}
		};
	}

	public String toString()
	{
		return String.valueOf(m_type);
	}

	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspValidatedExecObjDef first()
	{
		return s_first;
	}

	public static LxEspValidatedExecObjDef last()
	{
		return s_last;
	}

	public LxEspValidatedExecObjDef prev()
	{
		return m_prev;
	}

	public LxEspValidatedExecObjDef next()
	{
		return m_next;
	}

	public int getValue()
	{
		return m_type;
	}

	// LxiEspObjectType interface members...

	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		// Both constants decode the same way, so which one is chosen does not change the result,
		// and length is unused.
		return lei.getUnsignedInt(offset);
	}

	// ObjectTypes...

	public static final LxEspValidatedExecObjDef LOAD_KEY = new LxEspValidatedExecObjDef(0);
	public static final LxEspValidatedExecObjDef AA55 = new LxEspValidatedExecObjDef(1);
}
