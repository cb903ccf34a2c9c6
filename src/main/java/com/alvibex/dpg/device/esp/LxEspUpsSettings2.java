/*
 * Defines a fixed set of UPS settings entries, each tying a device data id to an offset, a length
 * and an object type that reads the value. Every constant built during class initialization
 * appends itself to a static doubly linked list, so the list order is the declaration order below,
 * and size() counts the entries. Callers walk the list through elements(), getObjectDefs() or
 * first() and next(). getData() asks each entry's object type to read its value from an
 * LxEspInterface at that entry's offset and length. The interface id, poll weight and version are
 * class-wide and the same for every entry.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
*	Object definitions for UPS settings objects
*/
final class LxEspUpsSettings2 extends LxEspObjectDef
{
	/**
	 * Neighbour links in the registration list; m_prev stays null on the head and m_next stays
	 * null on the tail, which is how iteration stops.
	 */
	private LxEspUpsSettings2 m_prev;
	private LxEspUpsSettings2 m_next;

	/**
	 * These static fields must stay declared above the constants. Java runs static initializers in
	 * textual order, so if the constants came first, these explicit initializers would run
	 * afterwards and wipe the count and list their constructors had built.
	 */
	private static int s_upperBound = 0;
	private static LxEspUpsSettings2 s_first = null;
	/**
	 * Tail of the list; each new entry is linked after it and then replaces it.
	 */
	private static LxEspUpsSettings2 s_last = null;

	private LxDeviceDataId m_did;
	/**
	 * Position handed to the object type on read; several entries can share one offset, as the
	 * three at 37 below do.
	 */
	private int m_offset;
	/**
	 * Length handed with the offset; it is 1 for every entry built with the three-argument
	 * constructor.
	 */
	private int m_length;
	private LxiEspObjectType m_espObjType;

	/**
	 * Shared by every entry and returned unchanged by getVersion, getIId and getPollWeight.
	 */
	private static final int s_version = 0;
	private static final int s_interfaceId = -94;
	private static final int s_pollWeight = 2;

	/**
	 * Registers the new entry by raising the count, making it the head if the list is empty, and
	 * linking it after the current tail. With two entries A then B, A.next is B, B.prev is A,
	 * s_first is A and s_last is B.
	 */
	private LxEspUpsSettings2(LxDeviceDataId did, int offset, LxiEspObjectType objType)
	{
		m_did = did;
		m_offset = offset;
		m_length = 1;
		m_espObjType = objType;

		s_upperBound++;
		if (s_first == null) {
			s_first = this;
		}
		if (s_last != null) {
			this.m_prev = s_last;
			s_last.m_next = this;
		}
		s_last = this;
	}
	
	/**
	 * Same registration as the three-argument constructor, but with an explicit length in place of
	 * 1.
	 */
	private LxEspUpsSettings2(LxDeviceDataId did, int offset, int length, LxiEspObjectType objType)
	{
		m_did = did;
		m_offset = offset;
		m_length = length;
		m_espObjType = objType;

		s_upperBound++;
		if (s_first == null) {
			s_first = this;
		}
		if (s_last != null) {
			this.m_prev = s_last;
			s_last.m_next = this;
		}
		s_last = this;
	}
	
	/**
	 * Returns a fresh enumeration that starts at the head on each call and follows the live next
	 * links, so it yields the entries in declaration order.
	 */
	public static Enumeration elements()
	{
		return new Enumeration() {
			private LxEspUpsSettings2 curr = first();

			public boolean hasMoreElements() {
				return curr != null;
			}

			public Object nextElement() {
				LxEspUpsSettings2 temp = curr;
				// Advances before returning, so the caller gets the current entry and the next
				// call sees its successor; after the tail, curr becomes null and hasMoreElements
				// returns false.
				curr = curr.next();
				return temp;
			}
		};
	}

	public String toString()
	{
		// Uses the device data id's text, so two entries with the same id would print alike.
		return m_did.toString();
	}

	/**
	 * Counts constructor calls, which comes to 42 once the class is initialized: offsets 1 to 40,
	 * plus two extra entries at offset 37.
	 */
	public static int size()				{ return s_upperBound; }
	public static LxEspUpsSettings2 first()	{ return s_first; }
	public static LxEspUpsSettings2 last()	{ return s_last; }
	public LxEspUpsSettings2 prev()			{ return m_prev; }
	public LxEspUpsSettings2 next()			{ return m_next; }
	/**
	 * Ignores the receiver and returns the enumeration of all entries, the same as elements().
	 */
	public Enumeration getObjectDefs()		{ return LxEspUpsSettings2.elements(); }

	public LxiDeviceData getData(LxEspInterface liobus)
	{
		// Reading is handed wholly to the object type, which receives the interface plus this
		// entry's offset and length; this class does no decoding itself.
		return m_espObjType.getData(liobus, m_offset, m_length);
	}
	
	public LxDeviceDataId getDid()			{ return m_did; }
	public int getOffset()					{ return m_offset; }
	public int getLength()					{ return m_length; }
	public LxiEspObjectType getObjectType()	{ return m_espObjType; }
	public int getIId()						{ return s_interfaceId; }
	public int getPollWeight()				{ return s_pollWeight; }
	public int getVersion() 				{ return s_version; }
	
	/**
	 * Declaration order here fixes the list order; each entry's offset is written out by hand,
	 * running from 1 to 40 with no gaps.
	 */
	public static final LxEspUpsSettings2 NOM_BAT_CAPACITY =
		new LxEspUpsSettings2(LxDeviceDataId.nom_BatCap, 1, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 BAT_FLOAT_VOLTAGE =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatFloatVoltage, 2, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 NOM_DC1_VOLTAGE =
		new LxEspUpsSettings2(LxDeviceDataId.nom_DC1Voltage, 3, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 NOM_DC2_VOLTAGE =
		new LxEspUpsSettings2(LxDeviceDataId.nom_DC2Voltage, 4, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 BAT_EOD_VOLTAGE =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatEODVoltage, 5, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 BYPASS_LOW_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SBSUnderVoltage, 6, LxEspScaledObjDef.BYPASS_VOLTAGE);
	
	public static final LxEspUpsSettings2 BYPASS_LOW_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SBSLoVoltsWarn, 7, LxEspScaledObjDef.BYPASS_VOLTAGE);
	
	public static final LxEspUpsSettings2 BYPASS_HIGH_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SBSHiVoltsWarn, 8, LxEspScaledObjDef.BYPASS_VOLTAGE);
	
	public static final LxEspUpsSettings2 BYPASS_HIGH_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SBSOverVoltage, 9, LxEspScaledObjDef.BYPASS_VOLTAGE);
	
	public static final LxEspUpsSettings2 OUTPUT_LOW_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_OutUnderVoltage, 10, LxEspScaledObjDef.OUTPUT_VOLTAGE);
	
	public static final LxEspUpsSettings2 OUTPUT_LOW_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_OutLoVoltsWarn, 11, LxEspScaledObjDef.OUTPUT_VOLTAGE);
	
	public static final LxEspUpsSettings2 OUTPUT_HIGH_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_OutOverVoltage, 12, LxEspScaledObjDef.OUTPUT_VOLTAGE);
	
	public static final LxEspUpsSettings2 OUTPUT_HIGH_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_OutHiVoltsWarn, 13, LxEspScaledObjDef.OUTPUT_VOLTAGE);
	
	public static final LxEspUpsSettings2 BAT_HIGH_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatHiVoltsWarn, 14, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 BAT_HIGH_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatOverVoltage, 15, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC1_LOW_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCUnderVoltage_1, 16, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC1_LOW_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCLoVoltsWarn_1, 17, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC1_HIGH_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCHiVoltsWarn_1, 18, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC1_HIGH_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCOverVoltage_1, 19, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC2_LOW_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCUnderVoltage_2, 20, LxEspScaledObjDef.DC_VOLTS);
		
	public static final LxEspUpsSettings2 DC2_LOW_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCLoVoltsWarn_2, 21, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC2_HIGH_VOLTAGE_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCHiVoltsWarn_2, 22, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 DC2_HIGH_VOLTAGE_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_DCOverVoltage_2, 23, LxEspScaledObjDef.DC_VOLTS);
	
	public static final LxEspUpsSettings2 PLL_CAP_FREQ =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_PLLCapFreq, 24, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 PLL_LOCK_INV_FREQ =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_PLLLockInvFreq, 25, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 PLL_LOCK_BYPASS_FREQ =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_PLLLockSBSFreq, 26, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 PLL_SLEW_FREQ =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_PLLSlewFreq, 27, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 PLL_IN_PHASE_FREQ =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_PLLInPhaseFreq, 28, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 BYPASS_FREQ_RANGE =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SBSFreqRange, 29, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 AMBIENT_TEMP_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysHiTempWarn, 30, LxEspScaledObjDef.TEMPERATURE);
	
	public static final LxEspUpsSettings2 INV_TEMP_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_InvHiTempWarn, 31, LxEspScaledObjDef.TEMPERATURE);
	
	public static final LxEspUpsSettings2 BAT_TEMP_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatHiTempWarn, 32, LxEspScaledObjDef.TEMPERATURE);
	
	public static final LxEspUpsSettings2 TEMP_FAIL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysTempFail, 33, LxEspScaledObjDef.TEMPERATURE);
	
	public static final LxEspUpsSettings2 CONVERTER_TEMP_WARN =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_RectHiTempWarn, 34, LxEspScaledObjDef.TEMPERATURE);
	
	public static final LxEspUpsSettings2 AUDIBLE_ALARM_ENABLE =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysAudibleAlarmEnable, 35, LxEspIntegerObjDef.UNSIGNED);
	
	public static final LxEspUpsSettings2 BAT_AUTO_TEST_ENABLE =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatAutoTestEnable, 36, LxEspIntegerObjDef.UNSIGNED);
	
	/**
	 * This entry and the next two share offset 37 and differ only in their object types, so the
	 * value each returns depends on how its type reads that shared position.
	 */
	public static final LxEspUpsSettings2 MIN_REDUNDANT_PWR_MODULES =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysRedunPwrModulesMin, 37, LxEspBitfieldObjDef.BIT_0_THRU_BIT_6);
	
	public static final LxEspUpsSettings2 MIN_REDUNDANT_BAT_MODULES =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysRedunBatModulesMin, 37, LxEspBitfieldObjDef.BIT_8_THRU_BIT_14);
	
	public static final LxEspUpsSettings2 STANDBY =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysStandby, 37, LxEspBitflagObjDef.BIT_15);
	
	public static final LxEspUpsSettings2 MAX_LOAD_VA =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_SysMaxLoad, 38, LxEspScaledObjDef.LOAD_VA);
	
	public static final LxEspUpsSettings2 BAT_TEST_INTERVAL =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatAutoTestInterval, 39, LxEspIntegerObjDef.UNSIGNED);
	
	/**
	 * Last constant built, so it becomes s_last, its m_next stays null, and every enumeration ends
	 * after it.
	 */
	public static final LxEspUpsSettings2 BAT_TEST_START_TIME =
		new LxEspUpsSettings2(LxDeviceDataId.setpt_BatAutoTestStartTime, 40, LxEspIntegerObjDef.UNSIGNED);
}
