/*
 * Defines the fixed set of UPS status data points. Each one maps a device data id to a position
 * (offset, length) in an ESP interface and to an object type that decodes that position. Each
 * constant adds itself to a static doubly linked list as it is built, so declaration order is list
 * order and size() counts them. getData passes the interface, offset and length to the object
 * type, which does the decoding. Several constants share one offset and differ only in which bit
 * or bit range their type reads.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * The class is final and its constructors are private, so the constants at the bottom are the only
 * instances.
 */
final class LxEspUpsStatus extends LxEspObjectDef
{
	/**
	 * Neighbours in the registration list; m_prev is null for the first definition and m_next is
	 * null for the last.
	 */
	private LxEspUpsStatus m_prev;
	private LxEspUpsStatus m_next;

	/**
	 * This list state must be declared above the constants because Java runs static initializers
	 * in textual order; declared after them, the = 0 and = null initializers would run after the
	 * constants registered and wipe the list.
	 */
	private static int s_upperBound = 0;
	private static LxEspUpsStatus s_first = null;
	private static LxEspUpsStatus s_last = null;

	private LxDeviceDataId m_did;
	/**
	 * Position of the value in the ESP interface, which the object type interprets; several
	 * definitions share an offset, for example offset 19 holds eleven bit flags.
	 */
	private int m_offset;
	/**
	 * Every constant shown uses the three-argument constructor, so this is 1 for all of them.
	 */
	private int m_length;
	private LxiEspObjectType m_espObjType;

	/**
	 * Class-wide values: getVersion, getIId and getPollWeight return the same number for every
	 * definition.
	 */
	private static final int s_version = 0;
	private static final int s_interfaceId = -108;
	private static final int s_pollWeight = 0;

	/**
	 * Appends the new definition at the tail of the list: the first one created becomes s_first,
	 * and each later one is linked after the old s_last. Length is fixed at 1.
	 */
	private LxEspUpsStatus(LxDeviceDataId did, int offset, LxiEspObjectType espObjType)
	{
		m_did = did;
		m_offset = offset;
		m_length = 1;
		m_espObjType = espObjType;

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

	/**
	 * Does the same registration as the constructor above, but passes an explicit length through
	 * to the object type's getData.
	 */
	private LxEspUpsStatus(LxDeviceDataId did, int offset, int length, LxiEspObjectType espObjType)
	{
		m_did = did;
		m_offset = offset;
		m_length = length;
		m_espObjType = espObjType;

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

	/**
	 * Walks from first() along next() links, so definitions come out in declaration order. Call
	 * nextElement only while hasMoreElements is true, because past the end curr is null.
	 */
	public static Enumeration elements()
	{
		return new Enumeration()
		{
			private LxEspUpsStatus curr = first();

			public boolean hasMoreElements()
			{
				return curr != null;
			}

			public Object nextElement()
			{
				// Saves the current node before advancing, so the element returned is the one that
				// hasMoreElements just reported.
				LxEspUpsStatus curr = this.curr;
				this.curr = this.curr.next();

				return curr;
			}
		};
	}

	public String toString()
	{
		return m_did.toString();
	}

	/**
	 * Counts constructor calls, one per constant below.
	 */
	public static int size()
	{
		return s_upperBound;
	}

	public static LxEspUpsStatus first()
	{
		return s_first;
	}

	public static LxEspUpsStatus last()
	{
		return s_last;
	}

	public LxEspUpsStatus prev()
	{
		return m_prev;
	}

	public LxEspUpsStatus next()
	{
		return m_next;
	}

	// LxEspObjectDef interface members...

	public Enumeration getObjectDefs()
	{
		// Returns the whole static list whatever the instance, so a caller holding any one
		// definition can reach all of them.
		return elements();
	}

	// LxiEspObjectDef interface members...

	public LxiDeviceData getData(LxEspInterface lei)
	{
		// For ON_BATTERY this calls bit-flag type BIT_8 with offset 1 and length 1, and that type
		// decides which bits of the position form the value.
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

	// Device data definitions...

	public static final LxEspUpsStatus PFC_ON = new LxEspUpsStatus(LxDeviceDataId.state_SysPfcOn, 1, LxEspBitflagObjDef.BIT_0);
	/**
	 * List order starts with these offset-1 flags, so first() returns PFC_ON.
	 */
	public static final LxEspUpsStatus DC_DC_CONVERTER_STATE = new LxEspUpsStatus(LxDeviceDataId.state_RectDcDcOn, 1, LxEspBitflagObjDef.BIT_1);
	public static final LxEspUpsStatus ON_INVERTER = new LxEspUpsStatus(LxDeviceDataId.state_OutOnInverter, 1, LxEspBitflagObjDef.BIT_2);
	public static final LxEspUpsStatus UTILITY_STATE = new LxEspUpsStatus(LxDeviceDataId.cond_InpUtilityFail, 1, LxEspBitflagObjDef.BIT_3);
	public static final LxEspUpsStatus INRUSH_LIMIT_ON = new LxEspUpsStatus(LxDeviceDataId.state_SysInrushLimitOn, 1, LxEspBitflagObjDef.BIT_4);
	public static final LxEspUpsStatus OVERTEMP_WARNING = new LxEspUpsStatus(LxDeviceDataId.cond_SysOverTempWarn, 1, LxEspBitflagObjDef.BIT_5);
	public static final LxEspUpsStatus BATTERY_TEST_STATE = new LxEspUpsStatus(LxDeviceDataId.state_BatTest, 1, LxEspBitflagObjDef.BIT_6);
	public static final LxEspUpsStatus INPUT_OVERVOLTAGE = new LxEspUpsStatus(LxDeviceDataId.cond_InpOverVoltage, 1, LxEspBitflagObjDef.BIT_7);
	public static final LxEspUpsStatus ON_BATTERY = new LxEspUpsStatus(LxDeviceDataId.cond_OutOnBat, 1, LxEspBitflagObjDef.BIT_8);

	/**
	 * Only the bits listed here are exposed from offset 2; bits 2, 3 and 8 have no definition.
	 */
	public static final LxEspUpsStatus ON_BYPASS = new LxEspUpsStatus(LxDeviceDataId.state_OutOnSBS, 2, LxEspBitflagObjDef.BIT_0);
	public static final LxEspUpsStatus BATTERY_CHARGED = new LxEspUpsStatus(LxDeviceDataId.state_BatCharged, 2, LxEspBitflagObjDef.BIT_1);
	public static final LxEspUpsStatus BATTERY_LIFE_ENHANCER_ON = new LxEspUpsStatus(LxDeviceDataId.state_BatLifeEnhance, 2, LxEspBitflagObjDef.BIT_4);
	public static final LxEspUpsStatus REPLACE_BATTERY = new LxEspUpsStatus(LxDeviceDataId.cond_BatNeedsReplaced, 2, LxEspBitflagObjDef.BIT_5);
	public static final LxEspUpsStatus BOOST_ON = new LxEspUpsStatus(LxDeviceDataId.cond_SysBoostOn, 2, LxEspBitflagObjDef.BIT_6);
	public static final LxEspUpsStatus DIAG_LINK_SET = new LxEspUpsStatus(LxDeviceDataId.state_SysDiagLinkSet, 2, LxEspBitflagObjDef.BIT_7);
	public static final LxEspUpsStatus BUCK_ON = new LxEspUpsStatus(LxDeviceDataId.cond_SysBuckOn, 2, LxEspBitflagObjDef.BIT_9);

	public static final LxEspUpsStatus UPS_OVERLOAD = new LxEspUpsStatus(LxDeviceDataId.cond_SysOverload, 3, LxEspBitflagObjDef.BIT_0);
	public static final LxEspUpsStatus BAD_INPUT_FREQ = new LxEspUpsStatus(LxDeviceDataId.cond_InpFreqFault, 3, LxEspBitflagObjDef.BIT_1);
	public static final LxEspUpsStatus SHUTDOWN_PENDING = new LxEspUpsStatus(LxDeviceDataId.cond_SysShutdownPending, 3, LxEspBitflagObjDef.BIT_2);
	public static final LxEspUpsStatus CHARGER_FAIL = new LxEspUpsStatus(LxDeviceDataId.cond_BatChargerFail, 3, LxEspBitflagObjDef.BIT_3);
	public static final LxEspUpsStatus LOW_BATTERY = new LxEspUpsStatus(LxDeviceDataId.cond_BatEOD, 3, LxEspBitflagObjDef.BIT_5);
	public static final LxEspUpsStatus OUTPUT_UNDERVOLTAGE = new LxEspUpsStatus(LxDeviceDataId.cond_OutUnderVoltage, 3, LxEspBitflagObjDef.BIT_6);
	public static final LxEspUpsStatus OUTPUT_OVERVOLTAGE = new LxEspUpsStatus(LxDeviceDataId.cond_OutOverVoltage, 3, LxEspBitflagObjDef.BIT_7);
	public static final LxEspUpsStatus BAD_BYPASS_PWR = new LxEspUpsStatus(LxDeviceDataId.cond_SBSInpVoltageIntrpt, 3, LxEspBitflagObjDef.BIT_8);
	public static final LxEspUpsStatus CHECK_AIR_FILTER = new LxEspUpsStatus(LxDeviceDataId.cond_SysCheckAirFilter, 3, LxEspBitflagObjDef.BIT_10);

	public static final LxEspUpsStatus AMBIENT_OVERTEMP = new LxEspUpsStatus(LxDeviceDataId.cond_SysAmbientOverTemp, 7, LxEspBitflagObjDef.BIT_2);

	/**
	 * Both test results use the same enum type but read different offsets, 12 and 13.
	 */
	public static final LxEspUpsStatus BATTERY_TEST_RESULT = new LxEspUpsStatus(LxDeviceDataId.val_BatTestResult, 12, LxEspEnumObjDef.TEST_RESULT);
	public static final LxEspUpsStatus SELF_TEST_RESULT = new LxEspUpsStatus(LxDeviceDataId.val_SysSelfTestResult, 13, LxEspEnumObjDef.TEST_RESULT);
	/**
	 * Offset 18 is split into two ranges, bits 0–7 and bits 8–15, and the bitfield type reads each
	 * range as its own value.
	 */
	public static final LxEspUpsStatus FAILED_POWER_MODULES = new LxEspUpsStatus(LxDeviceDataId.val_SysFailedPwrModuleCount, 18, LxEspBitfieldObjDef.BIT_0_THRU_BIT_7);
	public static final LxEspUpsStatus FAILED_BATTERY_MODULES = new LxEspUpsStatus(LxDeviceDataId.val_SysFailedBatModuleCount, 18, LxEspBitfieldObjDef.BIT_8_THRU_BIT_15);
	public static final LxEspUpsStatus MAIN_CONTROL_MODULE_FAILED = new LxEspUpsStatus(LxDeviceDataId.cond_SysFailedMainControlModule, 19, LxEspBitflagObjDef.BIT_0);
	public static final LxEspUpsStatus REDUNDANT_CONTROL_MODULE_FAILED = new LxEspUpsStatus(LxDeviceDataId.cond_SysFailedRedunControlModule, 19, LxEspBitflagObjDef.BIT_1);

	public static final LxEspUpsStatus UI_MODULE_FAILED = new LxEspUpsStatus(LxDeviceDataId.cond_SysFailedUIModule, 19, LxEspBitflagObjDef.BIT_2);

	public static final LxEspUpsStatus REDUNDANT_POWER_MODULE_ALARM = new LxEspUpsStatus(LxDeviceDataId.cond_SysRedunPwrModulesMin, 19, LxEspBitflagObjDef.BIT_3);
	public static final LxEspUpsStatus REDUNDANT_BATTERY_MODULE_ALARM = new LxEspUpsStatus(LxDeviceDataId.cond_SysRedunBatModulesMin, 19, LxEspBitflagObjDef.BIT_4);
	public static final LxEspUpsStatus USER_MAX_LOAD_ALARM = new LxEspUpsStatus(LxDeviceDataId.cond_SysMaxLoad, 19, LxEspBitflagObjDef.BIT_5);
	public static final LxEspUpsStatus TRANSFORMER_OVERTEMP_ALARM = new LxEspUpsStatus(LxDeviceDataId.cond_TransOverTempWarn, 19, LxEspBitflagObjDef.BIT_6);
	public static final LxEspUpsStatus INTERNAL_COMMS_LOST = new LxEspUpsStatus(LxDeviceDataId.cond_SysInternalCommsFail, 19, LxEspBitflagObjDef.BIT_7);
	public static final LxEspUpsStatus NEW_EVENT_HISTORY = new LxEspUpsStatus(LxDeviceDataId.state_SysNewEventHistory, 19, LxEspBitflagObjDef.BIT_8);
	public static final LxEspUpsStatus PWR_MOD_FAILED = new LxEspUpsStatus(LxDeviceDataId.cond_PwrModuleFailed, 19, LxEspBitflagObjDef.BIT_9);
	public static final LxEspUpsStatus BAT_MOD_FAILED = new LxEspUpsStatus(LxDeviceDataId.cond_BatModuleFailed, 19, LxEspBitflagObjDef.BIT_10);

	public static final LxEspUpsStatus OPTION_CARD_FAIL_1 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_1, 20, LxEspBitflagObjDef.BIT_0);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_2 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_2, 20, LxEspBitflagObjDef.BIT_1);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_3 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_3, 20, LxEspBitflagObjDef.BIT_2);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_4 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_4, 20, LxEspBitflagObjDef.BIT_3);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_5 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_5, 20, LxEspBitflagObjDef.BIT_4);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_6 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_6, 20, LxEspBitflagObjDef.BIT_5);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_7 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_7, 20, LxEspBitflagObjDef.BIT_6);
	public static final LxEspUpsStatus OPTION_CARD_FAIL_8 = new LxEspUpsStatus(LxDeviceDataId.cond_SysOptCardFail_8, 20, LxEspBitflagObjDef.BIT_7);
	/**
	 * This is the last constant and so becomes s_last; its next() is null, which ends the
	 * enumeration from elements().
	 */
	public static final LxEspUpsStatus SUMMARY_ALARM = new LxEspUpsStatus(LxDeviceDataId.cond_SysAlarm, 22, LxEspBitflagObjDef.BIT_0);
}
