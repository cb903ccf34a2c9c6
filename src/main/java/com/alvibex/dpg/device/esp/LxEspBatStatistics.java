/*
 * Holds the fixed set of battery statistics entries, each pairing a device data id with an offset,
 * a length and an object type that reads its value. Each constructor call appends the new entry to
 * a static doubly linked list, so list order follows the order the constants are declared and
 * size() counts them. getData hands the stored offset and length, plus the caller's interface, to
 * the entry's object type; the interface id, poll weight and version are shared by every entry.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

final class LxEspBatStatistics extends LxEspObjectDef
{
	private LxEspBatStatistics m_prev;
	private LxEspBatStatistics m_next;


	/**
	 * Static initializers run in textual order, so these three run before the constants further
	 * down are built. Declaring the constants above them would let these assignments reset the
	 * list after it was filled.
	 */
	private static int s_upperBound = 0;
	private static LxEspBatStatistics s_first = null;
	private static LxEspBatStatistics s_last = null;


	private LxDeviceDataId m_did;
	private int m_offset;
	private int m_length;
	private LxiEspObjectType m_espObjType;


	/**
	 * Single-unit form with length fixed at 1, which all six constants use. The linking steps
	 * append this entry as the new tail, with the old tail as its prev.
	 */
	private LxEspBatStatistics(LxDeviceDataId did, int offset, LxiEspObjectType espObjType)
	{
		m_did = did;
		m_offset = offset;
		m_length = 1;
		m_espObjType = espObjType;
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
	 * Same linking as the single-unit form, but the caller chooses how many units getData asks the
	 * object type to read.
	 */
	private LxEspBatStatistics(LxDeviceDataId did, int offset, int length, LxiEspObjectType espObjType)
	{
		m_did = did;
		m_offset = offset;
		m_length = length;
		m_espObjType = espObjType;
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
	 * The enumeration starts at the head when it is created and follows next links. Call
	 * nextElement only after hasMoreElements returns true, because curr is dereferenced without a
	 * check.
	 */
	public static Enumeration elements()
	{
		return new Enumeration()
		{
			private LxEspBatStatistics curr = LxEspBatStatistics.first();

			public boolean hasMoreElements()
			{
				return curr!=null;
			}

			public Object nextElement()
			{
				LxEspBatStatistics o = curr;
				curr = curr.next();
				return o;
			}
		};
	}


	public String toString()
	{
		return m_did.toString();
	}


	public static int size()
	{
		return s_upperBound;
	}


	public static LxEspBatStatistics first()
	{
		return s_first;
	}


	public static LxEspBatStatistics last()
	{
		return s_last;
	}


	public LxEspBatStatistics prev()
	{
		return m_prev;
	}


	public LxEspBatStatistics next()
	{
		return m_next;
	}


	/**
	 * Returns the whole class-wide sequence, whichever entry it is called on.
	 */
	public Enumeration getObjectDefs()
	{
		return elements();
	}


	public LxiDeviceData getData(LxEspInterface lei)
	{
		return m_espObjType.getData(lei, m_offset, m_length);
	}


	public LxDeviceDataId getDid()
	{
		return m_did;
	}


	public int getOffset()
	{
		return m_offset;
	}


	public int getLength()
	{
		return m_length;
	}


	public LxiEspObjectType getObjectType()
	{
		return m_espObjType;
	}


	public int getIId()
	{
		return s_interfaceId;
	}


	public int getPollWeight()
	{
		return s_pollWeight;
	}


	public int getVersion()
	{
		return s_version;
	}



// ------------------------------- Instance Data -------------------------------
// ===============================================================================

	public static final LxEspBatStatistics DISCHARGE_COUNT = new LxEspBatStatistics(LxDeviceDataId.val_BatDischargeCount, 1, LxEspIntegerObjDef.UNSIGNED);
	/**
	 * Offsets run from 1 to 6 in declaration order, so after class initialization size() is 6 and
	 * RESET is last().
	 */
	public static final LxEspBatStatistics CYCLE_DURATION = new LxEspBatStatistics(LxDeviceDataId.val_BatCycleDuration, 2, LxEspIntegerObjDef.UNSIGNED);
	public static final LxEspBatStatistics AMP_HOURS_DRAWN = new LxEspBatStatistics(LxDeviceDataId.val_BatAmpHours, 3, LxEspIntegerObjDef.UNSIGNED);
	public static final LxEspBatStatistics KILOWATT_HOURS_DRAWN = new LxEspBatStatistics(LxDeviceDataId.val_BatKWattHours, 4, LxEspIntegerObjDef.UNSIGNED);
	public static final LxEspBatStatistics WATT_HOURS_DRAWN = new LxEspBatStatistics(LxDeviceDataId.val_BatWattHours, 5, LxEspIntegerObjDef.UNSIGNED);
	public static final LxEspBatStatistics RESET = new LxEspBatStatistics(LxDeviceDataId.cmd_BatStatsReset, 6, LxEspIntegerObjDef.UNSIGNED);


	private static final int s_version = 0;
	private static final int s_interfaceId = -106;
	private static final int s_pollWeight = 8;

}
