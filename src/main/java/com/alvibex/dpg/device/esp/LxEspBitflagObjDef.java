/*
 * Single-bit flags inside a value read through the ESP interface, one object per bit position from
 * 0 to 15. Each constructor call appends the object to a static doubly linked list, so iteration
 * follows declaration order and size() returns 16 once the class is initialized. getData passes
 * the caller's offset and this object's mask to the interface's getBitflag and does not use
 * length.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

final class LxEspBitflagObjDef implements LxiEspObjectType
{
	private LxEspBitflagObjDef m_prev;
	private LxEspBitflagObjDef m_next;


	private static int s_upperBound = 0;
	private static LxEspBitflagObjDef s_first = null;
	private static LxEspBitflagObjDef s_last = null;


	/**
	 * Every declared constant sets exactly one bit here, equal to 1 shifted left by its bit
	 * number.
	 */
	private int m_bitMask;


	private LxEspBitflagObjDef(int bitMask)
	{
		m_bitMask = bitMask;
		++s_upperBound;
		if (s_first == null)
			s_first = this;
		if (s_last != null)
		{
			m_prev = s_last;
			s_last.m_next = this;
		}
		s_last = this;
	}


	/**
	 * Walks from head to tail. nextElement must follow a true hasMoreElements, because a finished
	 * walk dereferences null.
	 */
	public static Enumeration elements()
	{
		return new Enumeration()
		{
			private LxEspBitflagObjDef curr = LxEspBitflagObjDef.first();

			public boolean hasMoreElements()
			{
				return curr != null;
			}

			public Object nextElement()
			{
				LxEspBitflagObjDef o = curr;
				curr = curr.next();
				return o;
			}
		};
	}


	/**
	 * Prints the mask in decimal, so BIT_4 gives 16 and BIT_15 gives 32768.
	 */
	public String toString()
	{
		return String.valueOf(m_bitMask);
	}


	public static int size()
	{
		return s_upperBound;
	}


	public static LxEspBitflagObjDef first()
	{
		return s_first;
	}


	public static LxEspBitflagObjDef last()
	{
		return s_last;
	}


	public LxEspBitflagObjDef prev()
	{
		return m_prev;
	}


	public LxEspBitflagObjDef next()
	{
		return m_next;
	}


	public int getBitMask()
	{
		return m_bitMask;
	}


	/**
	 * Unlike the bitfield type, this reads a single bit through getBitflag; length is ignored.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		return lei.getBitflag(offset, getBitMask());
	}


//------------------------------------------- Instance Data --------------------------------------------
// =================================================================================================

	public static final LxEspBitflagObjDef BIT_0 = new LxEspBitflagObjDef(0x0001);
	/**
	 * Each mask doubles the one before; for example BIT_10 is 0x0400, which is 1024.
	 */
	public static final LxEspBitflagObjDef BIT_1 = new LxEspBitflagObjDef(0x0002);
	public static final LxEspBitflagObjDef BIT_2 = new LxEspBitflagObjDef(0x0004);
	public static final LxEspBitflagObjDef BIT_3 = new LxEspBitflagObjDef(0x0008);
	public static final LxEspBitflagObjDef BIT_4 = new LxEspBitflagObjDef(0x0010);
	public static final LxEspBitflagObjDef BIT_5 = new LxEspBitflagObjDef(0x0020);
	public static final LxEspBitflagObjDef BIT_6 = new LxEspBitflagObjDef(0x0040);
	public static final LxEspBitflagObjDef BIT_7 = new LxEspBitflagObjDef(0x0080);
	public static final LxEspBitflagObjDef BIT_8 = new LxEspBitflagObjDef(0x0100);
	public static final LxEspBitflagObjDef BIT_9 = new LxEspBitflagObjDef(0x0200);
	public static final LxEspBitflagObjDef BIT_10 = new LxEspBitflagObjDef(0x0400);
	public static final LxEspBitflagObjDef BIT_11 = new LxEspBitflagObjDef(0x0800);
	public static final LxEspBitflagObjDef BIT_12 = new LxEspBitflagObjDef(0x1000);
	public static final LxEspBitflagObjDef BIT_13 = new LxEspBitflagObjDef(0x2000);
	public static final LxEspBitflagObjDef BIT_14 = new LxEspBitflagObjDef(0x4000);
	public static final LxEspBitflagObjDef BIT_15 = new LxEspBitflagObjDef(0x8000);
}
