/*
 * Builds a fixed registry of feature identifiers, each instance pairing an int id with a name
 * string, all created as public constants while the class initializes. Each private constructor
 * call counts the new instance, appends it to a static doubly linked list and files it in a
 * Hashtable keyed by its boxed id, so the order of the declarations becomes the iteration order.
 * Callers walk the set with elements() or with first() and next(), go backwards with last() and
 * prev(), and read the count with size(). getFromId turns a number into its constant and throws
 * LxFeatureException for any number not registered. The static registry fields are declared above
 * the constants so they are ready before the first constructor call.
 */
package com.alvibex.dpg.feature;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Final class with a private constructor, so the constants declared below are its only instances
 * and nothing outside can add more at run time. The count, list ends and lookup table are declared
 * with explicit initializers above the constants, and Java runs static initializers in textual
 * order. Moving the Hashtable below the constants would leave it null when the first constructor
 * runs. Moving the count or the list ends below would reset them to 0 and null after every
 * constant had been registered. The transient modifier has no effect on these static fields, since
 * serialization never writes statics.
 */
public final class LxFeatureId {

   /**
    * Internal variable that allows LxFeatureId to
    * operate as a doubly linked list.
    */
   private transient LxFeatureId m_prev;

   /**
    * Internal variable that allows LxFeatureId to
    * operate as a doubly linked list.
    */
   private transient LxFeatureId m_next;

   /** Static variable counting the feature ids that have been created */
   private static transient int s_upperBound = 0;

   /** Static variable referencing the first element in the linked list of features */
   private static transient LxFeatureId s_first = null;

   /** Static variable referencing the last element in the linked list of features */
   private static transient LxFeatureId s_last = null;

   /**
    * This hash table uses the feature id as a key so the feature id object
    * can be retrieved in constant time.
    */
   private static transient Hashtable s_hashIntToFeatureId =
      new Hashtable();

   /* This section defines all of the dpg features supported in the library */
   public static final transient LxFeatureId UNKNOWN = new LxFeatureId(1, "Unknown");

   /**
    * Second constant built. At this point UNKNOWN, id 1, is both s_first and s_last, so the
    * constructor sets this instance's m_prev to UNKNOWN, sets UNKNOWN.m_next to this instance,
    * maps Integer 2 to it and makes it the new s_last. Every later constant repeats that step, so
    * list order is the textual order of these declarations, not an order computed from the ids.
    */
   public static final transient LxFeatureId D_INP_CURRENT_PH_A = new LxFeatureId(2, "D_InpCurrentPhA");

   /**
    * Ids in this file rise by one per declaration, from 1 at UNKNOWN to 432 at the end, so list
    * order and ascending id order coincide here. A constant inserted mid-file with a fresh id
    * would still be found by getFromId, but the walk would no longer follow id order.
    */
   public static final transient LxFeatureId D_INP_VOLT_HIGH = new LxFeatureId(3, "D_InpVoltHigh");

   public static final transient LxFeatureId D_INP_FREQ_RANGE_OUT_CLEARED = new LxFeatureId(4, "D_InpFreqRangeOutCleared");

   public static final transient LxFeatureId D_INP_FREQ_RANGE_OUT = new LxFeatureId(5, "D_InpFreqRangeOut");

   public static final transient LxFeatureId D_INP_VOLT_MIN_PH_C = new LxFeatureId(6, "D_InpVoltMinPhC");

   public static final transient LxFeatureId D_INP_VOLT_MAX_PH_C = new LxFeatureId(7, "D_InpVoltMaxPhC");

   public static final transient LxFeatureId D_INP_VOLT_MIN_PH_B = new LxFeatureId(8, "D_InpVoltMinPhB");

   public static final transient LxFeatureId D_INP_VOLT_MAX_PH_B = new LxFeatureId(9, "D_InpVoltMaxPhB");

   public static final transient LxFeatureId D_INP_CUR_UNBAL = new LxFeatureId(10, "D_InpCurUnbal");

   public static final transient LxFeatureId D_RECT_SW_GEAR = new LxFeatureId(11, "D_RectSwGear");

   public static final transient LxFeatureId D_INP_FREQ = new LxFeatureId(12, "D_InpFreq");

   public static final transient LxFeatureId D_INP_CURRENT_PH_C = new LxFeatureId(13, "D_InpCurrentPhC");

   public static final transient LxFeatureId D_INP_VOLT_HIGH_CLEARED = new LxFeatureId(14, "D_InpVoltHighCleared");

   public static final transient LxFeatureId D_INP_CURRENT_PH_B = new LxFeatureId(15, "D_InpCurrentPhB");

   public static final transient LxFeatureId D_INP_VOLT_PH_AB = new LxFeatureId(16, "D_InpVoltPhAB");

   public static final transient LxFeatureId D_INP_VOLT_MAX_PH_A = new LxFeatureId(17, "D_InpVoltMaxPhA");

   public static final transient LxFeatureId D_INP_VOLT_PH_C = new LxFeatureId(18, "D_InpVoltPhC");

   public static final transient LxFeatureId D_INP_VOLT_PH_B = new LxFeatureId(19, "D_InpVoltPhB");

   public static final transient LxFeatureId D_INP_VOLT_PH_A = new LxFeatureId(20, "D_InpVoltPhA");

   public static final transient LxFeatureId D_INP_VOLT_PH_CA = new LxFeatureId(21, "D_InpVoltPhCA");

   public static final transient LxFeatureId D_INP_VOLT_PH_BC = new LxFeatureId(22, "D_InpVoltPhBC");

   public static final transient LxFeatureId D_OUT_RETURN_FROM_BAT = new LxFeatureId(23, "D_OutReturnFromBat");

   public static final transient LxFeatureId D_INP_VOLT_MIN_PH_A = new LxFeatureId(24, "D_InpVoltMinPhA");

   public static final transient LxFeatureId D_UTILITY_FAILED = new LxFeatureId(25, "D_UtilityFailed");

   public static final transient LxFeatureId D_DC_1_VOLT_LOW_FAIL = new LxFeatureId(26, "D_Dc1VoltLowFail");

   public static final transient LxFeatureId D_BY_POWER_OUT_TOL = new LxFeatureId(27, "D_ByPowerOutTol");

   public static final transient LxFeatureId D_BY_POWER_OUT_TOL_CLEARED = new LxFeatureId(28, "D_ByPowerOutTolCleared");

   public static final transient LxFeatureId D_BY_VOLT_HIGH_FAIL = new LxFeatureId(29, "D_ByVoltHighFail");

   public static final transient LxFeatureId D_BY_UNAVAILABLE = new LxFeatureId(30, "D_ByUnavailable");

   public static final transient LxFeatureId D_BY_FREQ = new LxFeatureId(31, "D_ByFreq");

   public static final transient LxFeatureId D_BY_PERM = new LxFeatureId(32, "D_ByPerm");

   public static final transient LxFeatureId D_BY_TFER_INHIBITED = new LxFeatureId(33, "D_ByTferInhibited");

   public static final transient LxFeatureId D_BY_FREQ_RNG = new LxFeatureId(34, "D_ByFreqRng");

   public static final transient LxFeatureId D_BY_PH_MISS = new LxFeatureId(35, "D_ByPhMiss");

   public static final transient LxFeatureId D_MAINT_BY = new LxFeatureId(36, "D_MaintBy");

   public static final transient LxFeatureId D_BY_CURRENT_PH_C = new LxFeatureId(37, "D_ByCurrentPhC");

   /**
    * The name string is an abbreviated form of the field identifier. getName() and toString()
    * report the string, so any code that matches on names must use the string exactly as written
    * here.
    */
   public static final transient LxFeatureId D_BAT_NUM_MODULE_FAILED = new LxFeatureId(38, "D_BatNumModFailed");

   public static final transient LxFeatureId D_BY_VOLT_LOW_WARN = new LxFeatureId(39, "D_ByVoltLowWarn");

   public static final transient LxFeatureId D_BY_VOLT_HIGH_WARN = new LxFeatureId(40, "D_ByVoltHighWarn");

   public static final transient LxFeatureId D_BY_CURRENT_PH_B = new LxFeatureId(41, "D_ByCurrentPhB");

   public static final transient LxFeatureId D_BY_CURRENT_PH_A = new LxFeatureId(42, "D_ByCurrentPhA");

   public static final transient LxFeatureId D_BY_VOLT_LOW_FAIL = new LxFeatureId(43, "D_ByVoltLowFail");

   public static final transient LxFeatureId D_BY_VOLTS_PH_AB = new LxFeatureId(44, "D_ByVoltPhAB");

   public static final transient LxFeatureId D_BY_VOLTS_PH_BC = new LxFeatureId(45, "D_ByVoltPhBC");

   public static final transient LxFeatureId D_BY_VOLTS_PH_CA = new LxFeatureId(46, "D_ByVoltPhCA");

   public static final transient LxFeatureId D_BY_VOLTS_PH_A = new LxFeatureId(47, "D_ByVoltPhA");

   public static final transient LxFeatureId D_BY_VOLTS_PH_B = new LxFeatureId(48, "D_ByVoltPhB");

   public static final transient LxFeatureId D_BY_VOLTS_PH_C = new LxFeatureId(49, "D_ByVoltPhC");

   public static final transient LxFeatureId D_BY_SW_GEAR = new LxFeatureId(50, "D_BySwGear");

   public static final transient LxFeatureId D_BY_POWER_STATE = new LxFeatureId(51, "D_ByPowerState");

   public static final transient LxFeatureId D_BAT_MOD_FAILED = new LxFeatureId(52, "D_BatModFailed");

   public static final transient LxFeatureId D_BAT_VOLT_FLOAT = new LxFeatureId(53, "D_BatVoltFloat");

   public static final transient LxFeatureId D_BAT_TEMP_HIGH = new LxFeatureId(54, "D_BatTempHigh");

   public static final transient LxFeatureId D_BAT_POWERING_LOAD = new LxFeatureId(55, "D_BatPoweringLoad");

   public static final transient LxFeatureId D_BAT_TEST_IN_PROGRESS = new LxFeatureId(56, "D_BatTestInProgress");

   public static final transient LxFeatureId D_BAT_VOLT_HIGH_WARN = new LxFeatureId(57, "D_BatVoltHighWarn");

   public static final transient LxFeatureId D_REPLACE_BAT_NOTICE = new LxFeatureId(58, "D_ReplaceBatNotice");

   public static final transient LxFeatureId D_BAT_CHARGER_FAILED = new LxFeatureId(59, "D_BatChargerFailed");

   public static final transient LxFeatureId D_BAT_VOLT_HIGH_FAIL = new LxFeatureId(60, "D_BatVoltHighFail");

   public static final transient LxFeatureId D_BAT_TIME_REMAIN = new LxFeatureId(61, "D_BatTimeRemain");

   public static final transient LxFeatureId D_BAT_CAPACITY_LTE_N_CLEARED = new LxFeatureId(62, "D_BatCapacityLteNCleared");

   public static final transient LxFeatureId D_BAT_AUTO_TEST_START = new LxFeatureId(63, "D_BatAutoTestStart");

   public static final transient LxFeatureId D_BAT_AUTO_TEST_INTERVAL = new LxFeatureId(64, "D_BatAutoTestInterval");

   public static final transient LxFeatureId D_BAT_CAPACITY = new LxFeatureId(65, "D_BatCapacity");

   public static final transient LxFeatureId D_BAT_LOW_CUTOFF_TIME = new LxFeatureId(66, "D_BatLowCutOffTime");

   public static final transient LxFeatureId D_BAT_WEAK = new LxFeatureId(67, "D_BatWeak");

   public static final transient LxFeatureId D_BAT_LOW = new LxFeatureId(68, "D_BatLow");

   public static final transient LxFeatureId D_OUT_BAT = new LxFeatureId(69, "D_OutBat");

   public static final transient LxFeatureId D_BAT_CAPACITY_LTE_N = new LxFeatureId(70, "D_BatCapacityLteN");

   public static final transient LxFeatureId D_BAT_TEMP = new LxFeatureId(71, "D_BatTemp");

   public static final transient LxFeatureId D_BAT_TEST = new LxFeatureId(72, "D_BatTest");

   public static final transient LxFeatureId D_BAT_TEMP_WARN = new LxFeatureId(73, "D_BatTempWarn");

   public static final transient LxFeatureId D_BAT_VOLT = new LxFeatureId(74, "D_BatVolt");

   public static final transient LxFeatureId D_BAT_TEST_FAILED = new LxFeatureId(75, "D_BatTestFailed");

   public static final transient LxFeatureId D_BAT_STATE = new LxFeatureId(76, "D_BatState");

   public static final transient LxFeatureId D_BAT_VOLT_EOD = new LxFeatureId(77, "D_BatVoltEod");

   public static final transient LxFeatureId D_BAT_TEST_ACCESS_DENIED = new LxFeatureId(78, "D_BatTestAccessDenied");

   public static final transient LxFeatureId D_BAT_TEST_PASSED = new LxFeatureId(79, "D_BatTestPassed");

   public static final transient LxFeatureId D_BAT_CURRENT = new LxFeatureId(80, "D_BatCurrent");

   public static final transient LxFeatureId D_REDUN_BAT_ENTER = new LxFeatureId(81, "D_RedunBatEnter");

   public static final transient LxFeatureId D_BAT_TEST_STATUS = new LxFeatureId(82, "D_BatTestStatus");

   public static final transient LxFeatureId D_BAT_AUTO_TEST_ENABLED = new LxFeatureId(83, "D_BatAutoTestEnabled");

   public static final transient LxFeatureId D_BAT_FULL_CHARGE = new LxFeatureId(84, "D_BatFullCharge");

   public static final transient LxFeatureId D_INV_SYNC_FAULT = new LxFeatureId(85, "D_InvSyncFault");

   public static final transient LxFeatureId D_INV_FUSE_BLOWN = new LxFeatureId(86, "D_InvFuseBlown");

   public static final transient LxFeatureId D_BAT_SW_GEAR = new LxFeatureId(87, "D_BatSwGear");

   public static final transient LxFeatureId D_INV_TEMP = new LxFeatureId(88, "D_InvTemp");

   public static final transient LxFeatureId D_OUT_CURRENT_CREST_FACTOR_PH_A = new LxFeatureId(89, "D_OutCurrentCrestFactorPhA");

   public static final transient LxFeatureId D_OUT_CURRENT_CREST_FACTOR_PH_B = new LxFeatureId(90, "D_OutCurrentCrestFactorPhB");

   public static final transient LxFeatureId D_OUT_CURRENT_TOTAL_HARM_PH_C = new LxFeatureId(91, "D_OutCurrentTotalHarmPhC");

   public static final transient LxFeatureId D_OUT_CURRENT_TOTAL_HARM_PH_B = new LxFeatureId(92, "D_OutCurrentTotalHarmPhB");

   public static final transient LxFeatureId D_OUT_VOLT_MIN_PH_B = new LxFeatureId(93, "D_OutVoltMinPhB");

   public static final transient LxFeatureId D_OUT_CURRENT_K_FACTOR_PH_A = new LxFeatureId(94, "D_OutCurrentKFactorPhA");

   public static final transient LxFeatureId D_OUT_VOLT_MAX_PH_B = new LxFeatureId(95, "D_OutVoltMaxPhB");

   public static final transient LxFeatureId D_OUT_CURRENT_K_FACTOR_PH_B = new LxFeatureId(96, "D_OutCurrentKFactorPhB");

   public static final transient LxFeatureId D_OUT_CURRENT_K_FACTOR_PH_C = new LxFeatureId(97, "D_OutCurrentKFactorPhC");

   public static final transient LxFeatureId D_OUT_CURRENT_CREST_FACTOR_PH_C = new LxFeatureId(98, "D_OutCurrentCrestFactorPhC");

   public static final transient LxFeatureId D_OUT_VOLT_PH_C = new LxFeatureId(99, "D_OutVoltPhC");

   public static final transient LxFeatureId D_OUT_LOAD_HIGH = new LxFeatureId(100, "D_OutLoadHigh");

   public static final transient LxFeatureId D_OUT_RETURN_FROM_BY = new LxFeatureId(101, "D_OutReturnFromBy");

   public static final transient LxFeatureId D_OUT_BY = new LxFeatureId(102, "D_OutBy");

   public static final transient LxFeatureId D_OUT_SW_GEAR = new LxFeatureId(103, "D_OutSwGear");

   public static final transient LxFeatureId D_OUT_FREQ = new LxFeatureId(104, "D_OutFreq");

   public static final transient LxFeatureId D_OUT_CURRENT_PH_C = new LxFeatureId(105, "D_OutCurrentPhC");

   public static final transient LxFeatureId D_OUT_BUCK_CLEARED = new LxFeatureId(106, "D_OutBuckCleared");

   public static final transient LxFeatureId D_OUT_CURRENT_PH_A = new LxFeatureId(107, "D_OutCurrentPhA");

   public static final transient LxFeatureId D_OUT_BOOST = new LxFeatureId(108, "D_OutBoost");

   public static final transient LxFeatureId D_OUT_VOLT_PH_B = new LxFeatureId(109, "D_OutVoltPhB");

   public static final transient LxFeatureId D_OUT_VOLT_PH_A = new LxFeatureId(110, "D_OutVoltPhA");

   public static final transient LxFeatureId D_OUT_VOLT_PH_CA = new LxFeatureId(111, "D_OutVoltPhCA");

   public static final transient LxFeatureId D_OUT_VOLT_PH_BC = new LxFeatureId(112, "D_OutVoltPhBC");

   public static final transient LxFeatureId D_OUT_VOLT_PH_AB = new LxFeatureId(113, "D_OutVoltPhAB");

   public static final transient LxFeatureId D_OUT_SOURCE = new LxFeatureId(114, "D_OutSource");

   public static final transient LxFeatureId D_OUT_CURRENT_PH_B = new LxFeatureId(115, "D_OutCurrentPhB");

   public static final transient LxFeatureId D_OUT_VOLT_LOW_CLEARED = new LxFeatureId(116, "D_OutVoltLowCleared");

   public static final transient LxFeatureId D_OUT_VOLT_TOTAL_HARM_PH_B = new LxFeatureId(117, "D_OutVoltTotalHarmPhB");

   public static final transient LxFeatureId D_OUT_VOLT_MAX_PH_A = new LxFeatureId(118, "D_OutVoltMaxPhA");

   public static final transient LxFeatureId D_OUT_VOLT_MIN_PH_A = new LxFeatureId(119, "D_OutVoltMinPhA");

   public static final transient LxFeatureId D_OUT_FREQ_RANGE_OUT_CLEARED = new LxFeatureId(120, "D_OutFreqRangeOutCleared");

   public static final transient LxFeatureId D_OUT_FREQ_RANGE_OUT = new LxFeatureId(121, "D_OutFreqRangeOut");

   public static final transient LxFeatureId D_OUT_VOLT_LOW = new LxFeatureId(122, "D_OutVoltLow");

   public static final transient LxFeatureId D_OUT_BUCK = new LxFeatureId(123, "D_OutBuck");

   public static final transient LxFeatureId D_USER_SPECIFIED_LOAD_HIGH = new LxFeatureId(124, "D_UserSpecifiedLoadHigh");

   public static final transient LxFeatureId D_OUT_CURRENT_TOTAL_HARM_PH_A = new LxFeatureId(125, "D_OutCurrentTotalHarmPhA");

   public static final transient LxFeatureId D_OUT_VOLT_HIGH_CLEARED = new LxFeatureId(126, "D_OutVoltHighCleared");

   public static final transient LxFeatureId D_OUT_VOLT_HIGH = new LxFeatureId(127, "D_OutVoltHigh");

   public static final transient LxFeatureId D_OUT_LOAD_HIGH_CLEARED = new LxFeatureId(128, "D_OutLoadHighCleared");

   public static final transient LxFeatureId D_OUT_VOLT_MAX_PH_C = new LxFeatureId(129, "D_OutVoltMaxPhC");

   public static final transient LxFeatureId D_OUT_BOOST_CLEARED = new LxFeatureId(130, "D_OutBoostCleared");

   public static final transient LxFeatureId D_OUT_VOLT_TOTAL_HARM_PH_C = new LxFeatureId(131, "D_OutVoltTotalHarmPhC");

   public static final transient LxFeatureId D_USER_SPECIFIED_LOAD_HIGH_CLEARED = new LxFeatureId(132, "D_UserSpecifiedLoadHighCleared");

   public static final transient LxFeatureId D_OUT_VOLT_LOW_FAIL = new LxFeatureId(133, "D_OutVoltLowFail");

   public static final transient LxFeatureId D_OUT_VOLT_HIGH_WARN = new LxFeatureId(134, "D_OutVoltHighWarn");

   public static final transient LxFeatureId D_OUT_VOLT_HIGH_FAIL = new LxFeatureId(135, "D_OutVoltHighFail");

   public static final transient LxFeatureId D_OUT_VOLT_LOW_WARN = new LxFeatureId(136, "D_OutVoltLowWarn");

   public static final transient LxFeatureId D_OUT_VOLT_TOTAL_HARM_PH_A = new LxFeatureId(137, "D_OutVoltTotalHarmPhA");

   public static final transient LxFeatureId D_OUT_VOLT_MIN_PH_C = new LxFeatureId(138, "D_OutVoltMinPhC");

   public static final transient LxFeatureId D_COMPONENT_TEMP_HIGH = new LxFeatureId(139, "D_ComponentTempHigh");

   public static final transient LxFeatureId D_COMPONENT_TEMP_HIGH_CLEARED = new LxFeatureId(140, "D_ComponentTempHighCleared");

   public static final transient LxFeatureId D_OUT_VA_PH_A = new LxFeatureId(141, "D_OutVAPhA");

   public static final transient LxFeatureId D_OUT_PERCENT_LOAD_PH_A = new LxFeatureId(142, "D_OutPercentLoadPhA");

   public static final transient LxFeatureId D_OUT_VA_PH_B = new LxFeatureId(143, "D_OutVAPhB");

   public static final transient LxFeatureId D_OUT_PERCENT_LOAD_PH_C = new LxFeatureId(144, "D_OutPercentLoadPhC");

   public static final transient LxFeatureId D_OUT_PERCENT_LOAD_PH_B = new LxFeatureId(145, "D_OutPercentLoadPhB");

   public static final transient LxFeatureId D_OUT_WATT_PH_C = new LxFeatureId(146, "D_OutWattPhC");

   public static final transient LxFeatureId D_OUT_WATT_PH_B = new LxFeatureId(147, "D_OutWattPhB");

   public static final transient LxFeatureId D_OUT_WATT_PH_A = new LxFeatureId(148, "D_OutWattPhA");

   public static final transient LxFeatureId D_OUT_VA_PH_C = new LxFeatureId(149, "D_OutVAPhC");

   public static final transient LxFeatureId D_RECT_CURRENT_LIMIT = new LxFeatureId(150, "D_RectCurrentLimit");

   public static final transient LxFeatureId D_RECT_TEMP_HIGH = new LxFeatureId(151, "D_RectTempHigh");

   public static final transient LxFeatureId D_RECT_FUSE_BLOWN = new LxFeatureId(152, "D_RectFuseBlown");

   /**
    * The name string spells out a word that the field identifier abbreviates. Lookup by number is
    * unaffected, but text comparisons must use the string form.
    */
   public static final transient LxFeatureId D_RECT_OUT_VOLT_LOW = new LxFeatureId(153, "D_RectOutputVoltLow");

   public static final transient LxFeatureId D_BAT_TEST_STARTED = new LxFeatureId(154, "D_BatTestStarted");

   public static final transient LxFeatureId D_LOCATION = new LxFeatureId(155, "D_Location");

   public static final transient LxFeatureId D_MMU_5_FAULT = new LxFeatureId(156, "D_Mmu5Fault");

   public static final transient LxFeatureId D_TEST_STATUS = new LxFeatureId(157, "D_TestStatus");

   public static final transient LxFeatureId D_MODULE_COUNT = new LxFeatureId(158, "D_ModuleCount");

   public static final transient LxFeatureId D_FAN_FAIL = new LxFeatureId(159, "D_FanFail");

   public static final transient LxFeatureId D_TEST_PASSED = new LxFeatureId(160, "D_TestPassed");

   public static final transient LxFeatureId D_AIR_FLOW_LOSS = new LxFeatureId(161, "D_AirFlowLoss");

   public static final transient LxFeatureId D_FIRMWARE_VERSION = new LxFeatureId(162, "D_FirmwareVersion");

   public static final transient LxFeatureId D_SERIAL_NUMBER = new LxFeatureId(163, "D_SerialNumber");

   public static final transient LxFeatureId D_MANUFACTURE_DATE = new LxFeatureId(164, "D_ManufactureDate");

   public static final transient LxFeatureId D_TEST_FAILED = new LxFeatureId(165, "D_TestFailed");

   public static final transient LxFeatureId D_BY_STATE = new LxFeatureId(166, "D_ByState");

   public static final transient LxFeatureId D_MODEL_NAME = new LxFeatureId(167, "D_ModelName");

   public static final transient LxFeatureId D_DC_CAP_FUSE_BLOWN = new LxFeatureId(168, "D_DcCapFuseBlown");

   public static final transient LxFeatureId D_EMERG_TFER_TO_BY = new LxFeatureId(169, "D_EmergTferToBy");

   public static final transient LxFeatureId D_TFER_MULTI_LOCKOUT = new LxFeatureId(170, "D_TferMultiLockout");

   public static final transient LxFeatureId D_COOL_FAN_FAIL = new LxFeatureId(171, "D_CoolFanFail");

   public static final transient LxFeatureId D_CONTROL_POWER_FAIL = new LxFeatureId(172, "D_ControlPowerFail");

   public static final transient LxFeatureId D_REVERSE_POWER = new LxFeatureId(173, "D_ReversePower");

   public static final transient LxFeatureId D_DC_GND_FAULT = new LxFeatureId(174, "D_DcGndFault");

   public static final transient LxFeatureId D_MMU_1_FAULT = new LxFeatureId(175, "D_Mmu1Fault");

   public static final transient LxFeatureId D_CUST_ALARM_2 = new LxFeatureId(176, "D_CustAlarm2");

   public static final transient LxFeatureId D_MMU_4_FAULT = new LxFeatureId(177, "D_Mmu4Fault");

   public static final transient LxFeatureId D_INT_COMMS_LOST = new LxFeatureId(178, "D_IntCommsLost");

   public static final transient LxFeatureId D_INT_COMMS_RESTORED = new LxFeatureId(179, "D_IntCommsRestored");

   public static final transient LxFeatureId D_MMU_2_FAULT = new LxFeatureId(180, "D_Mmu2Fault");

   public static final transient LxFeatureId D_TEST_ACCESS_DENIED = new LxFeatureId(181, "D_TestAccessDenied");

   public static final transient LxFeatureId D_TEST_STARTED = new LxFeatureId(182, "D_TestStarted");

   public static final transient LxFeatureId D_MMU_3_FAULT = new LxFeatureId(183, "D_Mmu3Fault");

   public static final transient LxFeatureId D_STAT_SW_DISBLE = new LxFeatureId(184, "D_StatSwDisable");

   public static final transient LxFeatureId D_OUT_REBOOT = new LxFeatureId(185, "D_OutReboot");

   public static final transient LxFeatureId D_MMU_8_FAULT = new LxFeatureId(186, "D_Mmu8Fault");

   public static final transient LxFeatureId D_OPT_CARD_5_FAIL = new LxFeatureId(187, "D_OptCard5Fail");

   public static final transient LxFeatureId D_OPT_CARD_6_FAIL = new LxFeatureId(188, "D_OptCard6Fail");

   public static final transient LxFeatureId D_OPT_CARD_7_FAIL = new LxFeatureId(189, "D_OptCard7Fail");

   public static final transient LxFeatureId D_OPT_CARD_8_FAIL = new LxFeatureId(190, "D_OptCard8Fail");

   public static final transient LxFeatureId D_OUT_CONTROL_OFF = new LxFeatureId(191, "D_OutControlOff");

   public static final transient LxFeatureId D_FEATURE_SUPPORT = new LxFeatureId(192, "D_FeatureSupport");

   public static final transient LxFeatureId D_OPT_CARD_3_FAIL = new LxFeatureId(193, "D_OptCard3Fail");

   public static final transient LxFeatureId D_FEATURE_HIERARCHY = new LxFeatureId(194, "D_FeatureHierarchy");

   public static final transient LxFeatureId D_OPT_CARD_2_FAIL = new LxFeatureId(195, "D_OptCard2Fail");

   /**
    * As with other entries, the registered name is the string argument, not the field identifier,
    * and this class never derives one from the other.
    */
   public static final transient LxFeatureId D_GUI_IMPL_OBJECT = new LxFeatureId(196, "D_GuiImplementationObject");

   public static final transient LxFeatureId D_DISPLAY_NAME = new LxFeatureId(197, "D_DisplayName");

   public static final transient LxFeatureId D_COMMS_STATE = new LxFeatureId(198, "D_CommsState");

   /**
    * The name string differs from the field identifier. toString() therefore prints
    * "D_CommsStopped[199]", and code that matches on names must look for that string.
    */
   public static final transient LxFeatureId D_DISCONNECTED = new LxFeatureId(199, "D_CommsStopped");

   /**
    * This entry's name string also differs from its field identifier, so toString() prints
    * "D_CommsStarted[200]".
    */
   public static final transient LxFeatureId D_CONNECTED = new LxFeatureId(200, "D_CommsStarted");

   public static final transient LxFeatureId D_PROP = new LxFeatureId(201, "D_Prop");

   public static final transient LxFeatureId D_PROP_SPECIFIC = new LxFeatureId(202, "D_PropSpecific");

   public static final transient LxFeatureId D_OVERALL_STATUS = new LxFeatureId(203, "D_OverallStatus");

   public static final transient LxFeatureId D_AUDIBLE_ALARM_SILENCE = new LxFeatureId(204, "D_AudibleAlarmSilence");

   public static final transient LxFeatureId D_CUST_ALARM_5 = new LxFeatureId(205, "D_CustAlarm5");

   public static final transient LxFeatureId D_MMU_7_FAULT = new LxFeatureId(206, "D_Mmu7Fault");

   public static final transient LxFeatureId D_LOAD_WATT = new LxFeatureId(207, "D_LoadWatt");

   public static final transient LxFeatureId D_LOAD_VA = new LxFeatureId(208, "D_LoadVA");

   public static final transient LxFeatureId D_LOAD_PERCENT = new LxFeatureId(209, "D_LoadPercent");

   public static final transient LxFeatureId D_BROWNOUT = new LxFeatureId(210, "D_Brownout");

   public static final transient LxFeatureId D_CUST_ALARM_1 = new LxFeatureId(211, "D_CustAlarm1");

   public static final transient LxFeatureId D_PH_ROT = new LxFeatureId(212, "D_PhRot");

   public static final transient LxFeatureId D_OPT_CARD_4_FAIL = new LxFeatureId(213, "D_OptCard4Fail");

   public static final transient LxFeatureId D_CUST_ALARM_4 = new LxFeatureId(214, "D_CustAlarm4");

   public static final transient LxFeatureId D_MMU_6_FAULT = new LxFeatureId(215, "D_Mmu6Fault");

   public static final transient LxFeatureId D_CUST_ALARM_6 = new LxFeatureId(216, "D_CustAlarm6");

   public static final transient LxFeatureId D_CUST_ALARM_7 = new LxFeatureId(217, "D_CustAlarm7");

   public static final transient LxFeatureId D_CUST_ALARM_8 = new LxFeatureId(218, "D_CustAlarm8");

   public static final transient LxFeatureId D_DC_1_VOLT_LOW_WARN = new LxFeatureId(219, "D_Dc1VoltLowWarn");

   public static final transient LxFeatureId D_REDUN_BAT_LEAVE = new LxFeatureId(220, "D_RedunBatLeave");

   public static final transient LxFeatureId D_DC_2_VOLT_HIGH_FAIL = new LxFeatureId(221, "D_Dc2VoltHighFail");

   public static final transient LxFeatureId D_POWER_MOD_FAILED = new LxFeatureId(222, "D_PowerModFailed");

   public static final transient LxFeatureId D_OPT_CARD_1_FAIL = new LxFeatureId(223, "D_OptCard1Fail");

   public static final transient LxFeatureId D_CUST_ALARM_3 = new LxFeatureId(224, "D_CustAlarm3");

   public static final transient LxFeatureId D_REDUN_BAT_MOD = new LxFeatureId(225, "D_RedunBatMod");

   public static final transient LxFeatureId D_NOM_BAT_VOLT = new LxFeatureId(226, "D_NomBatVolt");

   public static final transient LxFeatureId D_NOM_BY_VOLT = new LxFeatureId(227, "D_NomByVolt");

   public static final transient LxFeatureId D_EMERG_POWER_OFF = new LxFeatureId(228, "D_EmergPowerOff");

   public static final transient LxFeatureId D_NOM_INP_VOLT = new LxFeatureId(229, "D_NomInpVolt");

   public static final transient LxFeatureId D_CHECK_AIR_FILTER = new LxFeatureId(230, "D_CheckAirFilter");

   public static final transient LxFeatureId D_TRANSIENT_CNT = new LxFeatureId(231, "D_TransientCnt");

   public static final transient LxFeatureId D_CUSTOMIZER_LIST = new LxFeatureId(232, "D_CustomizerList");

   public static final transient LxFeatureId D_BROWN_OUT_CNT = new LxFeatureId(233, "D_BownOutCnt");

   public static final transient LxFeatureId D_NOM_OUT_FREQ = new LxFeatureId(234, "D_NomOutFreq");

   public static final transient LxFeatureId D_REDUN_POWER_MOD = new LxFeatureId(235, "D_RedunPowerMod");

   public static final transient LxFeatureId D_OUT_STATE = new LxFeatureId(236, "D_OutState");

   public static final transient LxFeatureId D_DESCRIPTION = new LxFeatureId(237, "D_Description");

   public static final transient LxFeatureId D_CONTACT = new LxFeatureId(238, "D_Contact");

   public static final transient LxFeatureId D_NAME = new LxFeatureId(239, "D_Name");

   public static final transient LxFeatureId D_LOAD_MAX = new LxFeatureId(240, "D_LoadMax");

   public static final transient LxFeatureId D_BLACK_OUT_CNT = new LxFeatureId(241, "D_BlackOutCnt");

   public static final transient LxFeatureId D_NOM_BAT_CAPACITY = new LxFeatureId(242, "D_NomBatCapacity");

   public static final transient LxFeatureId D_AMBIENT_TEMP = new LxFeatureId(243, "D_AmbientTemp");

   public static final transient LxFeatureId D_NOM_BY_FREQ = new LxFeatureId(244, "D_NomByFreq");

   public static final transient LxFeatureId D_TEMP_1 = new LxFeatureId(245, "D_Temp1");

   public static final transient LxFeatureId D_TEMP_2 = new LxFeatureId(246, "D_Temp2");

   public static final transient LxFeatureId D_TRANSFORMER_TEMP = new LxFeatureId(247, "D_TransformerTemp");

   public static final transient LxFeatureId D_NOM_DC_VOLT_1 = new LxFeatureId(248, "D_NomDcVolt1");

   public static final transient LxFeatureId D_NOM_LOAD = new LxFeatureId(249, "D_NomLoad");

   public static final transient LxFeatureId D_TEST = new LxFeatureId(250, "D_Test");

   public static final transient LxFeatureId D_NOM_INP_FREQ = new LxFeatureId(251, "D_NomInpFreq");

   public static final transient LxFeatureId D_AUDIBLE_ALARM_STATE = new LxFeatureId(252, "D_AudibleAlarmState");

   public static final transient LxFeatureId D_INT_GROUP = new LxFeatureId(253, "D_IntGroup");

   public static final transient LxFeatureId D_REDUN_MIN_POWER_MOD = new LxFeatureId(254, "D_RedunMinPowerMod");

   public static final transient LxFeatureId D_REDUN_MIN_BAT_MOD = new LxFeatureId(255, "D_RedunMinBatMod");

   public static final transient LxFeatureId D_NOM_INP_CURRENT = new LxFeatureId(256, "D_NomInpCurrent");

   public static final transient LxFeatureId D_NOM_POWER_FACTOR = new LxFeatureId(257, "D_NomPowerFactor");

   public static final transient LxFeatureId D_SYS_CAPACITY = new LxFeatureId(258, "D_SysCapacity");

   public static final transient LxFeatureId D_NOM_DC_VOLT_2 = new LxFeatureId(259, "D_NomDcVolt2");

   public static final transient LxFeatureId D_AMBIENT_TEMP_HIGH_CLEARED = new LxFeatureId(260, "D_AmbientTempHighCleared");

   public static final transient LxFeatureId D_SERVICES = new LxFeatureId(261, "D_Services");

   public static final transient LxFeatureId D_REDUN_POWER_ENTER = new LxFeatureId(262, "D_RedunPowerEnter");

   public static final transient LxFeatureId D_MAIN_CONTROL_FAILED = new LxFeatureId(263, "D_MainControlFailed");

   public static final transient LxFeatureId D_DCDC_CONVERTER_ON = new LxFeatureId(264, "D_DcDcConverterOn");

   public static final transient LxFeatureId D_DC_1_VOLT_HIGH_WARN = new LxFeatureId(265, "D_Dc1VoltHighWarn");

   public static final transient LxFeatureId D_USER_INTERFACE_FAILED = new LxFeatureId(266, "D_UserInterfaceFailed");

   public static final transient LxFeatureId D_OVER_TEMP_WARN = new LxFeatureId(267, "D_OverTempWarn");

   public static final transient LxFeatureId D_PFC_ON = new LxFeatureId(268, "D_PfcOn");

   public static final transient LxFeatureId D_TEMP_HIGH = new LxFeatureId(269, "D_TempHigh");

   public static final transient LxFeatureId D_TEMP_HIGH_CLEARED = new LxFeatureId(270, "D_TempHighCleared");

   public static final transient LxFeatureId D_TRANSFORMER_TEMP_HIGH = new LxFeatureId(271, "D_TransformerTempHigh");

   public static final transient LxFeatureId D_NOM_OUT_VOLT = new LxFeatureId(272, "D_NomOutVolt");

   public static final transient LxFeatureId D_TRANSFORMER_TEMP_HIGH_CLEARED = new LxFeatureId(273, "D_TransformerTempHighCleared");

   public static final transient LxFeatureId D_REDUN_POWER_LEAVE = new LxFeatureId(274, "D_RedunPowerLeave");

   public static final transient LxFeatureId D_IN_RUSH_LIMIT_ON = new LxFeatureId(275, "D_InRushLimitOn");

   public static final transient LxFeatureId D_DC_2_VOLT_HIGH_WARN = new LxFeatureId(276, "D_Dc2VoltHighWarn");

   public static final transient LxFeatureId D_STATUS_BITS = new LxFeatureId(277, "D_StatusBits");

   public static final transient LxFeatureId D_ALARM_GROUP = new LxFeatureId(278, "D_AlarmGroup");

   public static final transient LxFeatureId D_LOAD_GROUP = new LxFeatureId(279, "D_LoadGroup");

   public static final transient LxFeatureId D_RECT_GROUP = new LxFeatureId(280, "D_RectGroup");

   public static final transient LxFeatureId D_REDUN_CTRL_MOD_FAIL = new LxFeatureId(281, "D_RedunCtrlModFail");

   public static final transient LxFeatureId D_INV_GROUP = new LxFeatureId(282, "D_InvGroup");

   public static final transient LxFeatureId D_AMBIENT_TEMP_HIGH = new LxFeatureId(283, "D_AmbientTempHigh");

   public static final transient LxFeatureId D_BAT_GROUP = new LxFeatureId(284, "D_BatGroup");

   public static final transient LxFeatureId D_BY_GROUP = new LxFeatureId(285, "D_ByGroup");

   public static final transient LxFeatureId D_OUT_GROUP = new LxFeatureId(286, "D_OutGroup");

   public static final transient LxFeatureId D_INP_GROUP = new LxFeatureId(287, "D_InpGroup");

   public static final transient LxFeatureId D_SERVICE_LIST = new LxFeatureId(288, "D_ServiceList");

   public static final transient LxFeatureId D_SHUTDOWN_PENDING = new LxFeatureId(289, "D_ShutdownPending");

   public static final transient LxFeatureId D_UPS_OVERLOAD = new LxFeatureId(290, "D_UpsOverload");

   public static final transient LxFeatureId D_PLL_LOCK_INV = new LxFeatureId(291, "D_PllLockInv");

   public static final transient LxFeatureId D_PLL_LOCK_BY = new LxFeatureId(292, "D_PllLockBy");

   public static final transient LxFeatureId D_DC_1_VOLT_LOW_WARN_SETPT = new LxFeatureId(293, "D_Dc1VoltLowWarnSetPt");

   public static final transient LxFeatureId D_PLL_SLEW = new LxFeatureId(294, "D_PllSlew");

   public static final transient LxFeatureId D_PFC_TEMP = new LxFeatureId(295, "D_PfcTemp");

   public static final transient LxFeatureId D_PLL_IN_PH = new LxFeatureId(296, "D_PllInPh");

   public static final transient LxFeatureId D_DC_1_VOLT_LOW_FAIL_SETPT = new LxFeatureId(297, "D_Dc1VoltLowFailSetPt");

   public static final transient LxFeatureId D_PLL_CAPACITY = new LxFeatureId(298, "D_PllCapacity");

   public static final transient LxFeatureId D_DC_2_VOLT_HIGH_WARN_SETPT = new LxFeatureId(299, "D_Dc2VoltHighWarnSetPt");

   public static final transient LxFeatureId D_DC_1_VOLT_HIGH_FAIL_SETPT = new LxFeatureId(300, "D_Dc1VoltHighFailSetPt");

   public static final transient LxFeatureId D_DC_1_VOLT_HIGH_WARN_SETPT = new LxFeatureId(301, "D_Dc1VoltHighWarnSetPt");

   public static final transient LxFeatureId D_OUT_WAVE_FAULT = new LxFeatureId(302, "D_OutWaveFault");

   /**
    * The name string carries no D_ prefix, unlike most entries. Nothing in this class treats the
    * prefix specially, so this constant registers, lists and resolves exactly like the rest.
    */
   public static final transient LxFeatureId SYSTEM_INSTANCE_STATUS_BITS = new LxFeatureId(303, "SystemInstanceStatusBits");

   public static final transient LxFeatureId D_DC_2_VOLT_LOW_FAIL_SETPT = new LxFeatureId(304, "D_Dc2VoltLowFailSetPt");

   public static final transient LxFeatureId D_DC_2_VOLT_LOW_WARN_SETPT = new LxFeatureId(305, "D_Dc2VoltLowWarnSetPt");

   public static final transient LxFeatureId D_DC_2_VOLT_HIGH_FAIL_SETPT = new LxFeatureId(306, "D_Dc2VoltHighFailSetPt");

   public static final transient LxFeatureId D_INV_TEMP_WARN = new LxFeatureId(307, "D_InvTempWarn");

   public static final transient LxFeatureId D_AMBIENT_TEMP_WARN = new LxFeatureId(308, "D_AmbientTempWarn");

   /**
    * Another entry without the D_ prefix, registered under id 309 in the same way as the others.
    */
   public static final transient LxFeatureId SYSTEM_SHUTDOWN_STARTED = new LxFeatureId(309, "SystemShutdownStarted");

   public static final transient LxFeatureId D_BAT_TIME_LTE_N_MIN_CLEARED = new LxFeatureId(310, "D_BatTimeLteNMinCleared");

   public static final transient LxFeatureId D_BAT_TIME_LTE_N_MIN = new LxFeatureId(311, "D_BatTimeLteNMin");

   public static final transient LxFeatureId D_DEVICE_LIST = new LxFeatureId(312, "D_DeviceList");

   public static final transient LxFeatureId D_LIST = new LxFeatureId(313, "D_List");

   public static final transient LxFeatureId SYSTEM_DEVICES = new LxFeatureId(314, "SystemDevices");

   /**
    * The name string differs from the field identifier. getFromId(315) returns this constant, and
    * its name reads "NetworkCommsStarted".
    */
   public static final transient LxFeatureId NETWORK_CONNECTED = new LxFeatureId(315, "NetworkCommsStarted");

   /**
    * Paired in name with the entry above. It is still a separate instance with its own id, 316, so
    * equals reports the two as different.
    */
   public static final transient LxFeatureId NETWORK_DISCONNECTED = new LxFeatureId(316, "NetworkCommsStopped");

   public static final transient LxFeatureId NETWORK_COMMS_STATE = new LxFeatureId(317, "NetworkCommsState");

   public static final transient LxFeatureId SYSTEM_INSTANCE_LIST = new LxFeatureId(318, "SystemInstanceList");

   public static final transient LxFeatureId SCHEDULED_EVENT = new LxFeatureId(319, "ScheduledEvent");

   public static final transient LxFeatureId SYSTEM_INSTANCE_NAME = new LxFeatureId(320, "SystemInstanceName");

   public static final transient LxFeatureId MONITOR_STOPPED = new LxFeatureId(321, "MonitorStopped");

   public static final transient LxFeatureId MONITOR_STARTED = new LxFeatureId(322, "MonitorStarted");

   public static final transient LxFeatureId D_INV_FREQ = new LxFeatureId(323, "D_InvFreq");

   public static final transient LxFeatureId D_TEMP_SETPT = new LxFeatureId(324, "D_TempSetpt");

   public static final transient LxFeatureId D_TEMP_TOL = new LxFeatureId(325, "D_TempTol");

   public static final transient LxFeatureId D_HUMID_SETPT = new LxFeatureId(326, "D_HumidSetpt");

   public static final transient LxFeatureId D_HUMID_TOL = new LxFeatureId(327, "D_HumidTol");

   public static final transient LxFeatureId D_TEMP_HIGH_WARN = new LxFeatureId(328, "D_TempHighWarn");

   public static final transient LxFeatureId D_TEMP_LOW_WARN = new LxFeatureId(329, "D_TempLowWarn");

   public static final transient LxFeatureId D_HUMID_HIGH_WARN = new LxFeatureId(330, "D_HumidHighWarn");

   public static final transient LxFeatureId D_HUMID_LOW_WARN = new LxFeatureId(331, "D_HumidLowWarn");

   public static final transient LxFeatureId D_DELAY_START_WINTER = new LxFeatureId(332, "D_DelayStartWinter");

   public static final transient LxFeatureId D_DELAY_AUTO_RESTART = new LxFeatureId(333, "D_DelayAutoRestart");

   public static final transient LxFeatureId D_HEAT = new LxFeatureId(334, "D_Heat");

   public static final transient LxFeatureId D_COOL = new LxFeatureId(335, "D_Cool");

   public static final transient LxFeatureId D_GLY_AVAIL = new LxFeatureId(336, "D_GlyAvail");

   public static final transient LxFeatureId D_HUMIDIFY = new LxFeatureId(337, "D_Humidify");

   public static final transient LxFeatureId D_DEHUMIDIFY = new LxFeatureId(338, "D_Dehumidify");

   public static final transient LxFeatureId D_OPERATING = new LxFeatureId(339, "D_Operating");

   public static final transient LxFeatureId D_TEMP = new LxFeatureId(340, "D_Temp");

   public static final transient LxFeatureId D_TEMP_UNIT = new LxFeatureId(341, "D_TempUnit");

   public static final transient LxFeatureId D_HUMID = new LxFeatureId(342, "D_Humid");

   public static final transient LxFeatureId D_COOL_STAGE = new LxFeatureId(343, "D_CoolStage");

   public static final transient LxFeatureId D_HEAT_STAGE = new LxFeatureId(344, "D_HeatStage");

   public static final transient LxFeatureId D_COOL_PERCENT = new LxFeatureId(345, "D_CoolPercent");

   public static final transient LxFeatureId D_HEAT_PERCENT = new LxFeatureId(346, "D_HeatPercent");

   public static final transient LxFeatureId D_HEAD1_PRESS_HIGH = new LxFeatureId(347, "D_Head1PressHigh");

   public static final transient LxFeatureId D_HEAD2_PRESS_HIGH = new LxFeatureId(348, "D_Head2PressHigh");

   public static final transient LxFeatureId D_NO_FAULT = new LxFeatureId(349, "D_NoFault");

   public static final transient LxFeatureId D_PUMP_STANDBY_GLY_ON = new LxFeatureId(350, "D_PumpStandbyGlyOn");

   public static final transient LxFeatureId D_LIQUID_DETECT = new LxFeatureId(351, "D_LiquidDetect");

   public static final transient LxFeatureId D_TEMP_LOW_CLEARED = new LxFeatureId(352, "D_TempLowCleared");

   public static final transient LxFeatureId D_TEMP_LOW = new LxFeatureId(353, "D_TempLow");

   public static final transient LxFeatureId D_HUMID_HIGH = new LxFeatureId(354, "D_HumidHigh");

   public static final transient LxFeatureId D_HUMID_LOW = new LxFeatureId(355, "D_HumidLow");

   public static final transient LxFeatureId D_COMP1_OVERLOAD = new LxFeatureId(356, "D_Comp1Overload");

   public static final transient LxFeatureId D_COMP2_OVERLOAD = new LxFeatureId(357, "D_Comp2Overload");

   public static final transient LxFeatureId D_HUMID_FAULT = new LxFeatureId(358, "D_HumidFault");

   public static final transient LxFeatureId D_MAIN_FAN_OVERLOAD = new LxFeatureId(359, "D_MainFanOverload");

   public static final transient LxFeatureId D_SMOKE_DETECT = new LxFeatureId(360, "D_SmokeDetect");

   public static final transient LxFeatureId D_OVERRIDE_MANUAL = new LxFeatureId(361, "D_OverrideManual");

   public static final transient LxFeatureId D_STANDBY_FAN_ON = new LxFeatureId(362, "D_StandbyFanOn");

   public static final transient LxFeatureId D_WATER_LOW_HUMID_PAN = new LxFeatureId(363, "D_WaterLowHumidPan");

   public static final transient LxFeatureId D_EMERG_POWER_LOSS = new LxFeatureId(364, "D_EmergPowerLoss");

   /**
    * The name string differs from the field identifier. getName() returns the string given here,
    * not the text of the field name.
    */
   public static final transient LxFeatureId D_SUCTION_POWER_LOSS = new LxFeatureId(365, "D_SuctionPressLow");

   public static final transient LxFeatureId D_WATER_FLOW_LOSS = new LxFeatureId(366, "D_WaterFlowLoss");

   public static final transient LxFeatureId D_STANDBY_UNIT_ON = new LxFeatureId(367, "D_StandbyUnitOn");

   public static final transient LxFeatureId D_CYCLE_SHORT = new LxFeatureId(368, "D_CycleShort");

   public static final transient LxFeatureId D_COMP1_RUN_HRS = new LxFeatureId(369, "D_Comp1RunHrs");

   public static final transient LxFeatureId D_COMP2_RUN_HRS = new LxFeatureId(370, "D_Comp2RunHrs");

   public static final transient LxFeatureId D_GLY_RUN_HRS = new LxFeatureId(371, "D_GlyRunHrs");

   public static final transient LxFeatureId D_ECON_CYCLE = new LxFeatureId(372, "D_EconCycle");

   public static final transient LxFeatureId D_INP_NUM_LINES = new LxFeatureId(373, "D_InpNumLines");

   public static final transient LxFeatureId D_OUT_NUM_LINES = new LxFeatureId(374, "D_OutNumLines");

   public static final transient LxFeatureId D_BY_NUM_LINES = new LxFeatureId(375, "D_ByNumLines");

   public static final transient LxFeatureId D_BY_MAN_SW_CLOSED = new LxFeatureId(376, "D_ByManSwClosed");

   public static final transient LxFeatureId D_REDUN_STANDBY = new LxFeatureId(377, "D_RedunStandby");

   public static final transient LxFeatureId D_TIME = new LxFeatureId(378, "D_Time");

   public static final transient LxFeatureId D_TEMP_FAIL = new LxFeatureId(379, "D_TempFail");

   public static final transient LxFeatureId D_SERVICE_CONTACT_NAME = new LxFeatureId(380, "D_ServiceContactName");

   public static final transient LxFeatureId D_SERVICE_CONTACT = new LxFeatureId(381, "D_ServiceContact");

   /**
    * The word order in the name string differs from the field identifier. Lookups go by the id,
    * 382, so only text matching is affected.
    */
   public static final transient LxFeatureId D_DUAL_INPUT = new LxFeatureId(382, "D_InpDual");

   public static final transient LxFeatureId D_BAT_COUNT = new LxFeatureId(383, "D_BatCount");

   public static final transient LxFeatureId D_BAT_MOD_COUNT = new LxFeatureId(384, "D_BatModCount");

   public static final transient LxFeatureId D_POWER_MOD_COUNT = new LxFeatureId(385, "D_PowerModCount");

   public static final transient LxFeatureId D_FREQ_CONVERT = new LxFeatureId(386, "D_FreqConvert");

   public static final transient LxFeatureId D_VOLT_CONVERT = new LxFeatureId(387, "D_VoltConvert");

   public static final transient LxFeatureId D_REDUN_CONTROL = new LxFeatureId(388, "D_RedunControl");

   public static final transient LxFeatureId D_OFFLINE = new LxFeatureId(389, "D_Offline");

   public static final transient LxFeatureId D_INTERACTIVE = new LxFeatureId(390, "D_Interactive");

   public static final transient LxFeatureId D_BAT_WATT_HOURS = new LxFeatureId(391, "D_BatWattHours");

   public static final transient LxFeatureId D_BAT_AMP_HOURS = new LxFeatureId(392, "D_BatAmpHours");

   public static final transient LxFeatureId D_BAT_DISCHARGE_CNT = new LxFeatureId(393, "D_BatDischargeCnt");

   public static final transient LxFeatureId D_BAT_DISCHARGE_TIME = new LxFeatureId(394, "D_BatDischargeTime");

   public static final transient LxFeatureId D_BAT_STAT_RESET = new LxFeatureId(395, "D_BatStatReset");

   public static final transient LxFeatureId D_INP_SPLIT = new LxFeatureId(396, "D_InpSplit");

   public static final transient LxFeatureId D_OUT_SPLIT = new LxFeatureId(397, "D_OutSplit");

   public static final transient LxFeatureId D_BY_SPLIT = new LxFeatureId(398, "D_BySplit");

   public static final transient LxFeatureId D_BAT_SW_OPEND = new LxFeatureId(399, "D_BatSwOpen");

   public static final transient LxFeatureId D_BAT_VOLT_HIGH = new LxFeatureId(400, "D_BatVoltHigh");

   public static final transient LxFeatureId D_BAT_VOLT_LOW = new LxFeatureId(401, "D_BatVoltLow");

   public static final transient LxFeatureId D_BAT_LIFE_ENHANCE = new LxFeatureId(402, "D_BatLifeEnhance");

   public static final transient LxFeatureId D_AUTO_RESTART = new LxFeatureId(403, "D_AutoRestart");

   /**
    * Registered like any other entry. It occupies id 404, counts toward size() and appears both in
    * elements() and in getFromId results.
    */
   public static final transient LxFeatureId AAA_UNUSED1 = new LxFeatureId(404, "AAA_Unused1");

   /**
    * Also counted and linked in the usual way, at id 405, between its neighbours in declaration
    * order.
    */
   public static final transient LxFeatureId AAA_UNUSED2 = new LxFeatureId(405, "AAA_Unused2");

   public static final transient LxFeatureId D_POWER_NUM_MOD_FAIL = new LxFeatureId(406, "D_PowerNumModFail");

   public static final transient LxFeatureId D_BY_ANGLE = new LxFeatureId(407, "D_ByAngle");

   public static final transient LxFeatureId D_INP_ANGLE = new LxFeatureId(408, "D_InpAngle");

   public static final transient LxFeatureId D_OUT_ANGLE = new LxFeatureId(409, "D_OutAngle");

   public static final transient LxFeatureId D_DC_1_VOLT_HIGH_FAIL = new LxFeatureId(410, "D_Dc1VoltHighFail");

   public static final transient LxFeatureId D_DC_2_VOLT_LOW_FAIL = new LxFeatureId(411, "D_Dc2VoltLowFail");

   public static final transient LxFeatureId D_DC_2_VOLT_LOW_WARN = new LxFeatureId(412, "D_Dc2VoltLowWarn");

   public static final transient LxFeatureId D_OUT_OFF = new LxFeatureId(413, "D_OutOff");

   public static final transient LxFeatureId D_BAT_NOT_FULL_CHARGE = new LxFeatureId(414, "D_BatNotFullCharge");

   public static final transient LxFeatureId D_OUT_OFF_PENDING = new LxFeatureId(415, "D_OutOffPending");

   public static final transient LxFeatureId D_BAT_CHARGER_ON = new LxFeatureId(416, "D_BatChargerOn");

   public static final transient LxFeatureId D_BAT_CHARGING = new LxFeatureId(417, "D_BatCharging");

   public static final transient LxFeatureId D_AUTO_RESTART_PERCENT = new LxFeatureId(418, "D_AutoRestartPercent");

   public static final transient LxFeatureId D_BAT_NUM_MODULE_ACTIVE = new LxFeatureId(419, "D_BatNumModActive");

   public static final transient LxFeatureId D_POWER_NUM_MODULE_ACTIVE = new LxFeatureId(420, "D_PowerNumModActive");

   public static final transient LxFeatureId D_CTRL_NUM_MODULE_ACTIVE = new LxFeatureId(421, "D_CtrlNumModActive");

   public static final transient LxFeatureId D_CTRL_MOD_COUNT = new LxFeatureId(422, "D_CtrlModCount");

   public static final transient LxFeatureId D_MANUFACTURER = new LxFeatureId(423, "D_Manufacturer");

   public static final transient LxFeatureId D_AGENT_FIRMWARE_VERSION = new LxFeatureId(424, "D_AgentFirmwareVersion");

   public static final transient LxFeatureId D_BAT_TIME = new LxFeatureId(425, "D_BatTime");

   public static final transient LxFeatureId D_OUT_CONTROL_ON = new LxFeatureId(426, "D_OutControlOn");

   public static final transient LxFeatureId D_OUT_CONTROL_OFF_COUNTDOWN = new LxFeatureId(427, "D_OutControlOffCountdown");

   public static final transient LxFeatureId D_OUT_CONTROL_ON_COUNTDOWN = new LxFeatureId(428, "D_OutControlOnCountdown");

   public static final transient LxFeatureId D_OUT_ON = new LxFeatureId(429, "D_OutOn");

   public static final transient LxFeatureId D_BAT_CYCLE_DUR = new LxFeatureId(430, "D_BatCycleDur");

   public static final transient LxFeatureId D_SYS_ALARM = new LxFeatureId(431, "D_SysAlarm");

   /**
    * Last constant declared. After class initialization it is s_last, its m_next stays null so
    * every forward walk ends on it, and s_upperBound stands at 432 because one constructor call
    * ran for each of ids 1 through 432.
    */
   public static final transient LxFeatureId D_BAT_SW_CLOSED = new LxFeatureId(432, "D_BatSwClose");

   /**
    * Numeric key, set once by the constructor. It is what getFromId looks up and what equals
    * compares, and no method changes it afterwards.
    */
   private int m_id;

   /**
    * Label, set once by the constructor and returned by getName() and toString(). Nothing here
    * checks names for uniqueness, so two entries could share a name and still differ by id.
    */
   private String m_name;

   /**
    * Create an enumeration of the feature ids calling {@link #first()} to get the first
    * element of the enumeration.
    *
    * @return An enumeration of all feature ids.
    */
   public static Enumeration elements() {
      // Each call builds a fresh anonymous Enumeration with its own cursor. Several walks can
      // therefore run side by side without disturbing each other or the shared list, which they
      // only read.
      final Enumeration enumeration =
         new Enumeration()
            {
               // The cursor starts at the head returned by first(). Every constant is linked
               // during class initialization, which completes before this static method can run
               // from outside, so the walk covers all 432 entries.
               private LxFeatureId curr = LxFeatureId.first();

               // Reports whether the cursor still points at an entry. It turns false once the
               // cursor has moved past s_last, whose m_next is null.
               public boolean hasMoreElements() {
                  return (curr != null);
               }

               // Returns the current entry and advances the cursor by one link. Call it only while
               // hasMoreElements() is true: once the cursor is null, curr.next() throws
               // NullPointerException rather than NoSuchElementException.
               public Object nextElement() {
                  // The entry is saved before advancing, so the caller receives the element the
                  // cursor was on, not its successor. The first call returns UNKNOWN.
                  LxFeatureId obj = curr;

                  // Follows m_next. After the last entry this sets curr to null, which
                  // hasMoreElements() then reports as the end.
                  curr = curr.next();

                  // Returned as Object, as the raw Enumeration interface requires.
                  return obj;
               }
            };

      // Declared as the raw Enumeration type, so callers must cast each element back to
      // LxFeatureId.
      return enumeration;
   }

   /**
    * Two feature ids are equal when they are the same reference or, failing that, when their m_id
    * values match; null is never equal. The parameter type makes this an overload, not an override
    * of Object.equals, and hashCode is inherited. Collections, and any call through an Object
    * reference, therefore compare by reference identity. Because the private constructor makes one
    * instance per declared constant, identity and id agree as long as ids stay distinct.
    */
   public final boolean equals(final LxFeatureId obj) {

      // Object.equals is reference identity, so this is a fast path when both sides are the same
      // instance. For a null argument it returns false rather than throwing.
      if (super.equals(obj)) {
         // Same instance, so the ids match trivially.
         return true;
      }

      // Guards the getId() call. Without this check a null argument would throw
      // NullPointerException instead of yielding false.
      if (obj != null) {
         // Two different instances with the same id compare equal here, which can happen only if
         // two constants are declared with the same number.
         return (m_id == (obj.getId()));
      }

      // Reached only when the argument is null.
      return false;
   }

   /* Returns the feature name and id */
   public final String toString() {
      // Builds the name followed by the id in square brackets. For example, D_INP_VOLT_HIGH gives
      // "D_InpVoltHigh[3]" and UNKNOWN gives "Unknown[1]". This overrides Object.toString, so
      // string concatenation and logging use this form.
      return getName() + "[" + getId() + "]";
   }

   /**
    * Returns the integer id associated with each enumeration type
    * @return int
    */
   public final int getId() {
      // The number passed to the constructor, for example 432 for D_BAT_SW_CLOSED. It is the key
      // getFromId accepts.
      return m_id;
   }

   /**
    * Returns the feature name represented in this feature
    * @return String
    */
   public final String getName() {
      // The string passed to the constructor, which can differ from the field identifier, as with
      // D_DISCONNECTED.
      return m_name;
   }

   /**
    * Extract the LxFeatureId from the hashtable   using the integer feature id
    * as a key.
    *
    * @param id
    * @return LxFeatureId
    * @throws LxFeatureException
    */
   static LxFeatureId getFromId(final int id) throws LxFeatureException {
      // Package-private overload that boxes the primitive and delegates, so both overloads share
      // one lookup and one failure path. new Integer makes a fresh object each time, which still
      // matches because Hashtable compares keys with equals and hashCode, not identity.
      return getFromId(new Integer(id));
   }

   /**
    * Public lookup from a boxed id to its constant. It returns the registered instance for any id
    * in the table, for example 155 gives D_LOCATION. It throws LxFeatureException for every other
    * value, null included.
    */
   public static LxFeatureId getFromId(final Integer intObj) throws LxFeatureException {

      // The try exists to absorb exceptions from Hashtable.get, so that every failed lookup ends
      // in the same LxFeatureException below.
      try {
         // Hashtable.get uses Integer's equals and hashCode, so any Integer holding 155 finds the
         // entry stored under a different Integer object. For a null key Hashtable throws
         // NullPointerException, which the catch below absorbs.
         LxFeatureId rtn = (LxFeatureId)s_hashIntToFeatureId.get(intObj);

         // A missing key makes Hashtable.get return null. An unknown id such as 0 or 433 therefore
         // falls through to the throw below instead of being returned.
         if (null != rtn) {
            // Found: the single instance built for this id during class initialization.
            return rtn;
         }
      }
      catch (Exception e) {
      }

      // Every failure, whether an absent id or a null key, ends here with code 7 and a message
      // built from the key. For 0 the message is "Feature id:0 is not supported.", and for null it
      // reads "Feature id:null is not supported.".
      throw new LxFeatureException(
         7,
         "Feature id:" + intObj + " is not supported.");
   }

   /**
    * Returns the number of feature types defined in this class
    * @return int
    */
   public static final int size() {
      // Counts constructor calls, not distinct keys. It reads 432 after class initialization. If
      // two constants shared an id it would exceed the number of Hashtable entries, because put
      // replaces the earlier mapping while the count still rises.
      return s_upperBound;
   }

   /**
    * Returns the first feature type defined in the class
    * @return LxFeatureId
    */
   public static final LxFeatureId first() {
      // Head of the list, set by the first constructor call to UNKNOWN. elements() starts here,
      // and following next() from it visits every constant in declaration order.
      return s_first;
   }

   /**
    * Returns the last feature type defined in the class
    * @return LxFeatureId
    */
   public static final LxFeatureId last() {
      // Tail of the list, the most recently constructed constant, D_BAT_SW_CLOSED once
      // initialization is done. Following prev() from it leads back to UNKNOWN.
      return s_last;
   }

   /**
    * Internal method that returns the feature id object before the current
    * object.
    *
    * @return LxFeatureId
    */
   public final LxFeatureId prev() {
      // Null only for the head, UNKNOWN. Every other constant receives its predecessor here when
      // it is constructed, and nothing afterwards rewrites it.
      return m_prev;
   }

   /**
    * Internal method that returns the feature id object after the current
    * object.
    *
    * @return LxFeatureId
    */
   public final LxFeatureId next() {
      // Null for the tail. A constant's m_next is filled in when the following constant is
      // constructed, so during class initialization the newest entry briefly has null here as
      // well.
      return m_next;
   }

   /**
    * Registers each new constant in five steps: count it, make it the head if none exists, link it
    * after the current tail, file it under its boxed id, then make it the tail. It runs only from
    * the static field initializers above, during class initialization, which the JVM performs once
    * on one thread while other threads wait. The static fields are therefore updated in sequence
    * with no other thread reading them half-built.
    */
   private LxFeatureId(int id, String name) {
      // Stored before the Hashtable step, which needs the id as its key.
      m_id = id;
      m_name = name;
      // Incremented before any check, so every construction is counted. With 432 declarations it
      // ends at 432.
      s_upperBound++;

      // True only on the first call, for UNKNOWN. Later calls leave the head unchanged.
      if (s_first == null) {
         s_first = this;
      }

      // Skipped for the first constant, which keeps null neighbours. For later ones the old tail
      // and this instance are made to point at each other. This must read s_last before the
      // assignment at the end of the constructor replaces it.
      if (s_last != null) {
         m_prev = s_last;
         s_last.m_next = this;
      }

      // Keyed by a boxed copy of the id so getFromId can find the instance. Hashtable.put replaces
      // any earlier entry with the same id, which would leave the older constant in the list but
      // out of reach of lookup.
      s_hashIntToFeatureId.put(new Integer(m_id), this);
      // Updated last, after the link step has used the old tail, so the next constructor call
      // attaches after this instance.
      s_last = this;
   }
}
