/*
 * Masks for multi-bit fields inside a value read through the ESP interface, one object per mask.
 * Each constructor call appends to a static doubly linked list in declaration order, which
 * elements(), first(), last() and size() expose. getData passes the caller's offset and this mask
 * to the interface's getBitfield.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

final class LxEspBitfieldObjDef implements LxiEspObjectType
{
	private LxEspBitfieldObjDef m_prev;
	private LxEspBitfieldObjDef m_next;


	private static int s_upperBound = 0;
	private static LxEspBitfieldObjDef s_first = null;
	private static LxEspBitfieldObjDef s_last = null;


	private int m_bitMask;


	/**
	 * Appends this mask as the new tail, linking it to the previous tail.
	 */
	private LxEspBitfieldObjDef(int bitMask)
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


	public static Enumeration elements()
	{
		return new Enumeration()
		{
			private LxEspBitfieldObjDef curr = LxEspBitfieldObjDef.first();

			public boolean hasMoreElements()
			{
				return curr!=null;
			}

			public Object nextElement()
			{
				LxEspBitfieldObjDef o = curr;
				curr = curr.next();
				return o;
			}
		};
	}


	/**
	 * Gives the mask in decimal; for example 0x0030 prints as 48 and 0xFF00 as 65280.
	 */
	public String toString()
	{
		return String.valueOf(m_bitMask);
	}


	public static int size()
	{
		return s_upperBound;
	}


	public static LxEspBitfieldObjDef first()
	{
		return s_first;
	}


	public static LxEspBitfieldObjDef last()
	{
		return s_last;
	}


	public LxEspBitfieldObjDef prev()
	{
		return m_prev;
	}


	public LxEspBitfieldObjDef next()
	{
		return m_next;
	}


	public int getBitMask()
	{
		return m_bitMask;
	}


	/**
	 * length is part of the shared object type signature but is ignored here, so the mask alone
	 * selects the bits.
	 */
	public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
	{
		return lei.getBitfield(offset, getBitMask());
	}


//------------------------------------------- Instance Data ---------------------------------------------
// =================================================================================================

	public static final LxEspBitfieldObjDef BIT_0_THRU_BIT_1 = new LxEspBitfieldObjDef(0x0003);
	/**
	 * Each mask is one unbroken run of set bits; for example 0x007C covers bits 2 through 6. There
	 * are nine entries, so size() returns 9.
	 */
	public static final LxEspBitfieldObjDef BIT_4_THRU_BIT_5 = new LxEspBitfieldObjDef(0x0030);
	public static final LxEspBitfieldObjDef BIT_8_THRU_BIT_9 = new LxEspBitfieldObjDef(0x0300);
	public static final LxEspBitfieldObjDef BIT_0_THRU_BIT_4 = new LxEspBitfieldObjDef(0x001F);
	public static final LxEspBitfieldObjDef BIT_2_THRU_BIT_6 = new LxEspBitfieldObjDef(0x007C);
	public static final LxEspBitfieldObjDef BIT_0_THRU_BIT_6 = new LxEspBitfieldObjDef(0x007F);
	public static final LxEspBitfieldObjDef BIT_8_THRU_BIT_14 = new LxEspBitfieldObjDef(0x7F00);
	public static final LxEspBitfieldObjDef BIT_0_THRU_BIT_7 = new LxEspBitfieldObjDef(0x00FF);
	public static final LxEspBitfieldObjDef BIT_8_THRU_BIT_15 = new LxEspBitfieldObjDef(0xFF00);
}
