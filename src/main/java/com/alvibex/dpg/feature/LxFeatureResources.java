/*
 * Maps integer feature codes to English display texts. Each public static final int is a position
 * in the private string table, so a lookup turns a code into its text by using the number directly
 * as the array index. getContents and getLastIndex expose that table through the
 * LxBaseResourceBundle type this class extends. During class initialization the static field rb
 * loads a bundle once, passing this class's own fully qualified name to the base class's
 * getBundle. classForName resolves that name and turns a missing class into an unchecked error.
 */
package com.alvibex.dpg.feature;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
 * Holds no per-instance state: every field is static, so all instances hand out the same table and
 * report the same last index. Initializing this class also builds the table and then runs the
 * bundle load that fills rb.
 */
public class LxFeatureResources extends LxBaseResourceBundle
{
	/**
	 * Code 0 is the table's first slot, which holds null instead of text, so this code selects no
	 * display string. Real codes start at 1, and anything that reads contents[INVALID_INDEX] gets
	 * null and has to handle it before treating the result as a string.
	 */
	public final static int INVALID_INDEX = 0;

	/**
	 * Codes run from 1 to 432 with no gaps, and each is used as an array position, so the value,
	 * not the name, decides which text is shown. Example: FR_UNKNOWN = 1 reads contents[1], which
	 * is "Unknown feature". The numbering follows the table order rather than the name prefixes,
	 * so related names are scattered across the range.
	 */
	public final static int FR_UNKNOWN = 1;
	/**
	 * The phase A texts drop the phase: FR_D_INP_CURRENT_PH_A = 2 reads "Input current", while
	 * FR_D_INP_CURRENT_PH_B = 15 reads "Input current phase B" and FR_D_INP_CURRENT_PH_C = 13
	 * reads "Input current phase C". The displayed text alone therefore cannot tell phase A apart
	 * from a reading with no phase.
	 */
	public final static int FR_D_INP_CURRENT_PH_A = 2;
	public final static int FR_D_INP_VOLT_HIGH = 3;
	public final static int FR_D_INP_FREQ_RANGE_OUT_CLEARED = 4;
	public final static int FR_D_INP_FREQ_RANGE_OUT = 5;
	public final static int FR_D_INP_VOLT_MIN_PH_C = 6;
	/**
	 * Two codes share one text here: 16 and FR_D_INP_VOLT_PH_A = 20 both read "Input voltage".
	 * Texts in the table are not unique, so mapping a text back to a code is ambiguous, and
	 * callers have to keep the int code wherever identity matters.
	 */
	public final static int FR_D_INP_VOLT_MAX_PH_C = 7;
	public final static int FR_D_INP_VOLT_MIN_PH_B = 8;
	public final static int FR_D_INP_VOLT_MAX_PH_B = 9;
	public final static int FR_D_INP_CUR_UNBAL = 10;
	public final static int FR_D_RECT_SW_GEAR = 11;
	public final static int FR_D_INP_FREQ = 12;
	public final static int FR_D_INP_CURRENT_PH_C = 13;
	/**
	 * Prefixes do not mark contiguous ranges. This OUT code at 23 sits inside the run of INP
	 * codes, and its text is "UPS output has returned from battery". Filtering codes by numeric
	 * range to pick out one name family would pick up strays like this one.
	 */
	public final static int FR_D_INP_VOLT_HIGH_CLEARED = 14;
	public final static int FR_D_INP_CURRENT_PH_B = 15;
	public final static int FR_D_INP_VOLT_PH_AB = 16;
	public final static int FR_D_INP_VOLT_MAX_PH_A = 17;
	/**
	 * The texts for codes 27 through 51 all mention bypass except 38, FR_D_BAT_NUM_MODULE_FAILED,
	 * which reads "Number of failed battery modules". Example: 30 reads "Bypass not available" and
	 * 36 reads "UPS is on maintenance bypass".
	 */
	public final static int FR_D_INP_VOLT_PH_C = 18;
	public final static int FR_D_INP_VOLT_PH_B = 19;
	public final static int FR_D_INP_VOLT_PH_A = 20;
	public final static int FR_D_INP_VOLT_PH_CA = 21;
	public final static int FR_D_INP_VOLT_PH_BC = 22;
	public final static int FR_D_OUT_RETURN_FROM_BAT = 23;
	public final static int FR_D_INP_VOLT_MIN_PH_A = 24;
	public final static int FR_D_UTILITY_FAILED = 25;
	public final static int FR_D_DC_1_VOLT_LOW_FAIL = 26;
	public final static int FR_D_BY_POWER_OUT_TOL = 27;
	public final static int FR_D_BY_POWER_OUT_TOL_CLEARED = 28;
	public final static int FR_D_BY_VOLT_HIGH_FAIL = 29;
	public final static int FR_D_BY_UNAVAILABLE = 30;
	public final static int FR_D_BY_FREQ = 31;
	public final static int FR_D_BY_PERM = 32;
	/**
	 * Same phase pattern as the input codes: 42 reads "Bypass current", while 41 and 37 carry
	 * "phase B" and "phase C". Likewise 44 (PH_AB) and 47 (PH_A) both read the plain "Bypass
	 * voltage".
	 */
	public final static int FR_D_BY_TFER_INHIBITED = 33;
	public final static int FR_D_BY_FREQ_RNG = 34;
	public final static int FR_D_BY_PH_MISS = 35;
	public final static int FR_D_MAINT_BY = 36;
	public final static int FR_D_BY_CURRENT_PH_C = 37;
	public final static int FR_D_BAT_NUM_MODULE_FAILED = 38;
	public final static int FR_D_BY_VOLT_LOW_WARN = 39;
	public final static int FR_D_BY_VOLT_HIGH_WARN = 40;
	public final static int FR_D_BY_CURRENT_PH_B = 41;
	public final static int FR_D_BY_CURRENT_PH_A = 42;
	/**
	 * Codes 52 through 84 mostly carry BAT names, but the run also holds FR_D_REPLACE_BAT_NOTICE =
	 * 58 ("Replace battery"), FR_D_OUT_BAT = 69 ("UPS operating on battery") and
	 * FR_D_REDUN_BAT_ENTER = 81 ("UPS returned to redundant mode - battery").
	 */
	public final static int FR_D_BY_VOLT_LOW_FAIL = 43;
	public final static int FR_D_BY_VOLTS_PH_AB = 44;
	public final static int FR_D_BY_VOLTS_PH_BC = 45;
	public final static int FR_D_BY_VOLTS_PH_CA = 46;
	public final static int FR_D_BY_VOLTS_PH_A = 47;
	public final static int FR_D_BY_VOLTS_PH_B = 48;
	public final static int FR_D_BY_VOLTS_PH_C = 49;
	public final static int FR_D_BY_SW_GEAR = 50;
	public final static int FR_D_BY_POWER_STATE = 51;
	public final static int FR_D_BAT_MOD_FAILED = 52;
	/**
	 * Codes 62 and 70 hold the literal characters "xx%" in their texts ("Battery capacity xx% or
	 * less cleared" and "Battery capacity xx% or less"). Nothing in this class puts a number in
	 * their place, so the text reaches the caller exactly as written.
	 */
	public final static int FR_D_BAT_VOLT_FLOAT = 53;
	/**
	 * Name and text can differ in meaning: 63 reads "Time to next battery automatic test", and
	 * FR_D_BAT_LOW_CUTOFF_TIME = 66 reads "Low battery warning setting". The user sees whatever
	 * string sits at the number, so check the table, not the name, before reusing a code.
	 */
	public final static int FR_D_BAT_TEMP_HIGH = 54;
	public final static int FR_D_BAT_POWERING_LOAD = 55;
	public final static int FR_D_BAT_TEST_IN_PROGRESS = 56;
	public final static int FR_D_BAT_VOLT_HIGH_WARN = 57;
	public final static int FR_D_REPLACE_BAT_NOTICE = 58;
	public final static int FR_D_BAT_CHARGER_FAILED = 59;
	public final static int FR_D_BAT_VOLT_HIGH_FAIL = 60;
	public final static int FR_D_BAT_TIME_REMAIN = 61;
	public final static int FR_D_BAT_CAPACITY_LTE_N_CLEARED = 62;
	public final static int FR_D_BAT_AUTO_TEST_START = 63;
	public final static int FR_D_BAT_AUTO_TEST_INTERVAL = 64;
	public final static int FR_D_BAT_CAPACITY = 65;
	public final static int FR_D_BAT_LOW_CUTOFF_TIME = 66;
	public final static int FR_D_BAT_WEAK = 67;
	public final static int FR_D_BAT_LOW = 68;
	public final static int FR_D_OUT_BAT = 69;
	public final static int FR_D_BAT_CAPACITY_LTE_N = 70;
	public final static int FR_D_BAT_TEMP = 71;
	public final static int FR_D_BAT_TEST = 72;
	public final static int FR_D_BAT_TEMP_WARN = 73;
	public final static int FR_D_BAT_VOLT = 74;
	public final static int FR_D_BAT_TEST_FAILED = 75;
	/**
	 * Codes 85 through 88 interleave INV and BAT names: 85 reads "Inverter output frequency not
	 * sync'd with bypass", 86 "Inverter fuse blown", 87 "Battery switch gear state" and 88
	 * "Inverter temperature".
	 */
	public final static int FR_D_BAT_STATE = 76;
	public final static int FR_D_BAT_VOLT_EOD = 77;
	public final static int FR_D_BAT_TEST_ACCESS_DENIED = 78;
	public final static int FR_D_BAT_TEST_PASSED = 79;
	/**
	 * The phase A output quality texts also omit the phase. 89 reads "Output current crest
	 * factor", FR_D_OUT_CURRENT_K_FACTOR_PH_A = 94 reads "Output current K factor", and
	 * FR_D_OUT_CURRENT_TOTAL_HARM_PH_A = 125 reads "Output current total harmonic". Their phase B
	 * and C siblings name the phase.
	 */
	public final static int FR_D_BAT_CURRENT = 80;
	public final static int FR_D_REDUN_BAT_ENTER = 81;
	public final static int FR_D_BAT_TEST_STATUS = 82;
	public final static int FR_D_BAT_AUTO_TEST_ENABLED = 83;
	public final static int FR_D_BAT_FULL_CHARGE = 84;
	public final static int FR_D_INV_SYNC_FAULT = 85;
	public final static int FR_D_INV_FUSE_BLOWN = 86;
	public final static int FR_D_BAT_SW_GEAR = 87;
	public final static int FR_D_INV_TEMP = 88;
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_A = 89;
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_B = 90;
	/**
	 * Raised and cleared conditions are separate codes with their own texts and no numeric
	 * relation. 100 reads "Output overload" and FR_D_OUT_LOAD_HIGH_CLEARED = 128 reads "Output
	 * overload removed". Code that shows both ends of a condition must store both constants.
	 */
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_C = 91;
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_B = 92;
	public final static int FR_D_OUT_VOLT_MIN_PH_B = 93;
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_A = 94;
	public final static int FR_D_OUT_VOLT_MAX_PH_B = 95;
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_B = 96;
	/**
	 * The cleared codes are not adjacent to their raised codes. 106 reads "UPS output returned
	 * from buck mode" while FR_D_OUT_BUCK = 123 reads "UPS output in buck mode".
	 * FR_D_OUT_VOLT_LOW_CLEARED = 116 and FR_D_OUT_VOLT_HIGH_CLEARED = 126 both read "Output
	 * voltage returned to normal range".
	 */
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_C = 97;
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_C = 98;
	public final static int FR_D_OUT_VOLT_PH_C = 99;
	public final static int FR_D_OUT_LOAD_HIGH = 100;
	public final static int FR_D_OUT_RETURN_FROM_BY = 101;
	public final static int FR_D_OUT_BY = 102;
	public final static int FR_D_OUT_SW_GEAR = 103;
	public final static int FR_D_OUT_FREQ = 104;
	public final static int FR_D_OUT_CURRENT_PH_C = 105;
	public final static int FR_D_OUT_BUCK_CLEARED = 106;
	public final static int FR_D_OUT_CURRENT_PH_A = 107;
	public final static int FR_D_OUT_BOOST = 108;
	public final static int FR_D_OUT_VOLT_PH_B = 109;
	public final static int FR_D_OUT_VOLT_PH_A = 110;
	public final static int FR_D_OUT_VOLT_PH_CA = 111;
	public final static int FR_D_OUT_VOLT_PH_BC = 112;
	public final static int FR_D_OUT_VOLT_PH_AB = 113;
	public final static int FR_D_OUT_SOURCE = 114;
	public final static int FR_D_OUT_CURRENT_PH_B = 115;
	public final static int FR_D_OUT_VOLT_LOW_CLEARED = 116;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_B = 117;
	public final static int FR_D_OUT_VOLT_MAX_PH_A = 118;
	public final static int FR_D_OUT_VOLT_MIN_PH_A = 119;
	public final static int FR_D_OUT_FREQ_RANGE_OUT_CLEARED = 120;
	public final static int FR_D_OUT_FREQ_RANGE_OUT = 121;
	public final static int FR_D_OUT_VOLT_LOW = 122;
	public final static int FR_D_OUT_BUCK = 123;
	public final static int FR_D_USER_SPECIFIED_LOAD_HIGH = 124;
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_A = 125;
	public final static int FR_D_OUT_VOLT_HIGH_CLEARED = 126;
	public final static int FR_D_OUT_VOLT_HIGH = 127;
	public final static int FR_D_OUT_LOAD_HIGH_CLEARED = 128;
	public final static int FR_D_OUT_VOLT_MAX_PH_C = 129;
	/**
	 * 139 reads "UPS over-temperature condition" and its cleared code 140 reads "UPS temperature
	 * has returned to a normal range". Unlike most pairs, these two are adjacent.
	 */
	public final static int FR_D_OUT_BOOST_CLEARED = 130;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_C = 131;
	/**
	 * The three load measures use different words in their texts. VA codes read "Apparent Output
	 * load", percent codes read "Percent Output load", and WATT codes read "Real Output load".
	 * Phase A drops the phase, as with the currents: 141, 142 and 148 carry no phase suffix.
	 */
	public final static int FR_D_USER_SPECIFIED_LOAD_HIGH_CLEARED = 132;
	public final static int FR_D_OUT_VOLT_LOW_FAIL = 133;
	public final static int FR_D_OUT_VOLT_HIGH_WARN = 134;
	public final static int FR_D_OUT_VOLT_HIGH_FAIL = 135;
	public final static int FR_D_OUT_VOLT_LOW_WARN = 136;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_A = 137;
	public final static int FR_D_OUT_VOLT_MIN_PH_C = 138;
	public final static int FR_D_COMPONENT_TEMP_HIGH = 139;
	public final static int FR_D_COMPONENT_TEMP_HIGH_CLEARED = 140;
	/**
	 * Codes 150 through 153 are rectifier texts: 150 reads "Rectifier current limit has been
	 * exceeded" and 153 reads "Rectifier output voltage is less than nominal".
	 */
	public final static int FR_D_OUT_VA_PH_A = 141;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_A = 142;
	public final static int FR_D_OUT_VA_PH_B = 143;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_C = 144;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_B = 145;
	public final static int FR_D_OUT_WATT_PH_C = 146;
	/**
	 * The number inside a name matches the number in its text but not the code order. MMU_5 is 156
	 * ("MMU #5 fault") while MMU_1 is 175, MMU_2 is 180 and MMU_8 is 186. A numbered family such
	 * as these, or the OPT_CARD and CUST_ALARM codes, cannot be built by adding an offset to a
	 * base code.
	 */
	public final static int FR_D_OUT_WATT_PH_B = 147;
	public final static int FR_D_OUT_WATT_PH_A = 148;
	public final static int FR_D_OUT_VA_PH_C = 149;
	public final static int FR_D_RECT_CURRENT_LIMIT = 150;
	public final static int FR_D_RECT_TEMP_HIGH = 151;
	public final static int FR_D_RECT_FUSE_BLOWN = 152;
	public final static int FR_D_RECT_OUT_VOLT_LOW = 153;
	public final static int FR_D_BAT_TEST_STARTED = 154;
	public final static int FR_D_LOCATION = 155;
	public final static int FR_D_MMU_5_FAULT = 156;
	public final static int FR_D_TEST_STATUS = 157;
	public final static int FR_D_MODULE_COUNT = 158;
	public final static int FR_D_FAN_FAIL = 159;
	public final static int FR_D_TEST_PASSED = 160;
	public final static int FR_D_AIR_FLOW_LOSS = 161;
	public final static int FR_D_FIRMWARE_VERSION = 162;
	public final static int FR_D_SERIAL_NUMBER = 163;
	public final static int FR_D_MANUFACTURE_DATE = 164;
	public final static int FR_D_TEST_FAILED = 165;
	public final static int FR_D_BY_STATE = 166;
	/**
	 * The customer alarm codes are spread out: #2 is 176, #5 is 205, #1 is 211, #4 is 214, #3 is
	 * 224 and #6 to #8 are 216 to 218. Each text carries the matching "Customer alarm #n".
	 */
	public final static int FR_D_MODEL_NAME = 167;
	public final static int FR_D_DC_CAP_FUSE_BLOWN = 168;
	public final static int FR_D_EMERG_TFER_TO_BY = 169;
	public final static int FR_D_TFER_MULTI_LOCKOUT = 170;
	public final static int FR_D_COOL_FAN_FAIL = 171;
	public final static int FR_D_CONTROL_POWER_FAIL = 172;
	public final static int FR_D_REVERSE_POWER = 173;
	public final static int FR_D_DC_GND_FAULT = 174;
	public final static int FR_D_MMU_1_FAULT = 175;
	public final static int FR_D_CUST_ALARM_2 = 176;
	public final static int FR_D_MMU_4_FAULT = 177;
	public final static int FR_D_INT_COMMS_LOST = 178;
	public final static int FR_D_INT_COMMS_RESTORED = 179;
	public final static int FR_D_MMU_2_FAULT = 180;
	public final static int FR_D_TEST_ACCESS_DENIED = 181;
	public final static int FR_D_TEST_STARTED = 182;
	public final static int FR_D_MMU_3_FAULT = 183;
	public final static int FR_D_STAT_SW_DISBLE = 184;
	public final static int FR_D_OUT_REBOOT = 185;
	public final static int FR_D_MMU_8_FAULT = 186;
	public final static int FR_D_OPT_CARD_5_FAIL = 187;
	public final static int FR_D_OPT_CARD_6_FAIL = 188;
	public final static int FR_D_OPT_CARD_7_FAIL = 189;
	/**
	 * 199 reads "UPS communication loss" and 200 reads "UPS communication established". The
	 * network pair further down runs the other way, with FR_NETWORK_CONNECTED = 315 before
	 * FR_NETWORK_DISCONNECTED = 316. Code that derives one code from the other by adding or
	 * subtracting one would get the opposite state for one of the pairs.
	 */
	public final static int FR_D_OPT_CARD_8_FAIL = 190;
	public final static int FR_D_OUT_CONTROL_OFF = 191;
	public final static int FR_D_FEATURE_SUPPORT = 192;
	public final static int FR_D_OPT_CARD_3_FAIL = 193;
	public final static int FR_D_FEATURE_HIERARCHY = 194;
	public final static int FR_D_OPT_CARD_2_FAIL = 195;
	public final static int FR_D_GUI_IMPL_OBJECT = 196;
	public final static int FR_D_DISPLAY_NAME = 197;
	public final static int FR_D_COMMS_STATE = 198;
	public final static int FR_D_DISCONNECTED = 199;
	public final static int FR_D_CONNECTED = 200;
	public final static int FR_D_PROP = 201;
	public final static int FR_D_PROP_SPECIFIC = 202;
	public final static int FR_D_OVERALL_STATUS = 203;
	public final static int FR_D_AUDIBLE_ALARM_SILENCE = 204;
	public final static int FR_D_CUST_ALARM_5 = 205;
	public final static int FR_D_MMU_7_FAULT = 206;
	public final static int FR_D_LOAD_WATT = 207;
	public final static int FR_D_LOAD_VA = 208;
	public final static int FR_D_LOAD_PERCENT = 209;
	/**
	 * The text here ("DC 1 voltage low warning") reappears at FR_D_DC_1_VOLT_LOW_WARN_SETPT = 293.
	 * The same holds for the other DC alarm and setpoint pairs.
	 */
	public final static int FR_D_BROWNOUT = 210;
	public final static int FR_D_CUST_ALARM_1 = 211;
	public final static int FR_D_PH_ROT = 212;
	public final static int FR_D_OPT_CARD_4_FAIL = 213;
	public final static int FR_D_CUST_ALARM_4 = 214;
	public final static int FR_D_MMU_6_FAULT = 215;
	public final static int FR_D_CUST_ALARM_6 = 216;
	public final static int FR_D_CUST_ALARM_7 = 217;
	public final static int FR_D_CUST_ALARM_8 = 218;
	public final static int FR_D_DC_1_VOLT_LOW_WARN = 219;
	public final static int FR_D_REDUN_BAT_LEAVE = 220;
	public final static int FR_D_DC_2_VOLT_HIGH_FAIL = 221;
	public final static int FR_D_POWER_MOD_FAILED = 222;
	public final static int FR_D_OPT_CARD_1_FAIL = 223;
	public final static int FR_D_CUST_ALARM_3 = 224;
	public final static int FR_D_REDUN_BAT_MOD = 225;
	public final static int FR_D_NOM_BAT_VOLT = 226;
	public final static int FR_D_NOM_BY_VOLT = 227;
	public final static int FR_D_EMERG_POWER_OFF = 228;
	public final static int FR_D_NOM_INP_VOLT = 229;
	public final static int FR_D_CHECK_AIR_FILTER = 230;
	public final static int FR_D_TRANSIENT_CNT = 231;
	public final static int FR_D_CUSTOMIZER_LIST = 232;
	public final static int FR_D_BROWN_OUT_CNT = 233;
	public final static int FR_D_NOM_OUT_FREQ = 234;
	public final static int FR_D_REDUN_POWER_MOD = 235;
	public final static int FR_D_OUT_STATE = 236;
	public final static int FR_D_DESCRIPTION = 237;
	public final static int FR_D_CONTACT = 238;
	public final static int FR_D_NAME = 239;
	public final static int FR_D_LOAD_MAX = 240;
	public final static int FR_D_BLACK_OUT_CNT = 241;
	public final static int FR_D_NOM_BAT_CAPACITY = 242;
	public final static int FR_D_AMBIENT_TEMP = 243;
	public final static int FR_D_NOM_BY_FREQ = 244;
	public final static int FR_D_TEMP_1 = 245;
	public final static int FR_D_TEMP_2 = 246;
	public final static int FR_D_TRANSFORMER_TEMP = 247;
	public final static int FR_D_NOM_DC_VOLT_1 = 248;
	public final static int FR_D_NOM_LOAD = 249;
	public final static int FR_D_TEST = 250;
	public final static int FR_D_NOM_INP_FREQ = 251;
	public final static int FR_D_AUDIBLE_ALARM_STATE = 252;
	public final static int FR_D_INT_GROUP = 253;
	public final static int FR_D_REDUN_MIN_POWER_MOD = 254;
	public final static int FR_D_REDUN_MIN_BAT_MOD = 255;
	public final static int FR_D_NOM_INP_CURRENT = 256;
	public final static int FR_D_NOM_POWER_FACTOR = 257;
	public final static int FR_D_SYS_CAPACITY = 258;
	public final static int FR_D_NOM_DC_VOLT_2 = 259;
	public final static int FR_D_AMBIENT_TEMP_HIGH_CLEARED = 260;
	public final static int FR_D_SERVICES = 261;
	public final static int FR_D_REDUN_POWER_ENTER = 262;
	public final static int FR_D_MAIN_CONTROL_FAILED = 263;
	public final static int FR_D_DCDC_CONVERTER_ON = 264;
	public final static int FR_D_DC_1_VOLT_HIGH_WARN = 265;
	public final static int FR_D_USER_INTERFACE_FAILED = 266;
	public final static int FR_D_OVER_TEMP_WARN = 267;
	public final static int FR_D_PFC_ON = 268;
	/**
	 * Codes 278 through 287 name groups, for example "Alarm group", "Battery group" and "Input
	 * group". FR_D_INT_GROUP = 253 reads "Internals group" and sits apart from them.
	 */
	public final static int FR_D_TEMP_HIGH = 269;
	public final static int FR_D_TEMP_HIGH_CLEARED = 270;
	public final static int FR_D_TRANSFORMER_TEMP_HIGH = 271;
	public final static int FR_D_NOM_OUT_VOLT = 272;
	public final static int FR_D_TRANSFORMER_TEMP_HIGH_CLEARED = 273;
	public final static int FR_D_REDUN_POWER_LEAVE = 274;
	public final static int FR_D_IN_RUSH_LIMIT_ON = 275;
	public final static int FR_D_DC_2_VOLT_HIGH_WARN = 276;
	public final static int FR_D_STATUS_BITS = 277;
	public final static int FR_D_ALARM_GROUP = 278;
	public final static int FR_D_LOAD_GROUP = 279;
	public final static int FR_D_RECT_GROUP = 280;
	public final static int FR_D_REDUN_CTRL_MOD_FAIL = 281;
	public final static int FR_D_INV_GROUP = 282;
	public final static int FR_D_AMBIENT_TEMP_HIGH = 283;
	/**
	 * Each setpoint code from 293 to 306 reuses the wording of its alarm code: 293 and 219 both
	 * read "DC 1 voltage low warning", and 297 and 26 both read "DC 1 voltage low failure". The
	 * displayed text does not distinguish a setpoint from the alarm.
	 */
	public final static int FR_D_BAT_GROUP = 284;
	public final static int FR_D_BY_GROUP = 285;
	public final static int FR_D_OUT_GROUP = 286;
	public final static int FR_D_INP_GROUP = 287;
	public final static int FR_D_SERVICE_LIST = 288;
	public final static int FR_D_SHUTDOWN_PENDING = 289;
	public final static int FR_D_UPS_OVERLOAD = 290;
	public final static int FR_D_PLL_LOCK_INV = 291;
	public final static int FR_D_PLL_LOCK_BY = 292;
	public final static int FR_D_DC_1_VOLT_LOW_WARN_SETPT = 293;
	/**
	 * Codes from here on also include names without the D_ part (FR_SYSTEM_, FR_NETWORK_,
	 * FR_SCHEDULED_, FR_MONITOR_). They share the same numbering and table: 303 reads "System
	 * instance status bits".
	 */
	public final static int FR_D_PLL_SLEW = 294;
	public final static int FR_D_PFC_TEMP = 295;
	public final static int FR_D_PLL_IN_PH = 296;
	public final static int FR_D_DC_1_VOLT_LOW_FAIL_SETPT = 297;
	public final static int FR_D_PLL_CAPACITY = 298;
	public final static int FR_D_DC_2_VOLT_HIGH_WARN_SETPT = 299;
	public final static int FR_D_DC_1_VOLT_HIGH_FAIL_SETPT = 300;
	/**
	 * Codes 310 and 311 hold the literal "xxx" in their texts ("Battery time remaining - more than
	 * xxx minutes" and "... xxx minutes or less"), just as 62 and 70 hold "xx%", and this class
	 * fills in nothing.
	 */
	public final static int FR_D_DC_1_VOLT_HIGH_WARN_SETPT = 301;
	public final static int FR_D_OUT_WAVE_FAULT = 302;
	/**
	 * Here too name and text differ in meaning: 312 reads "Monitored devices on a particular
	 * host", 313 (FR_D_LIST) reads "Device list" and FR_SYSTEM_DEVICES = 314 reads "System device
	 * list".
	 */
	public final static int FR_SYSTEM_INSTANCE_STATUS_BITS = 303;
	public final static int FR_D_DC_2_VOLT_LOW_FAIL_SETPT = 304;
	public final static int FR_D_DC_2_VOLT_LOW_WARN_SETPT = 305;
	public final static int FR_D_DC_2_VOLT_HIGH_FAIL_SETPT = 306;
	public final static int FR_D_INV_TEMP_WARN = 307;
	public final static int FR_D_AMBIENT_TEMP_WARN = 308;
	public final static int FR_SYSTEM_SHUTDOWN_STARTED = 309;
	public final static int FR_D_BAT_TIME_LTE_N_MIN_CLEARED = 310;
	public final static int FR_D_BAT_TIME_LTE_N_MIN = 311;
	public final static int FR_D_DEVICE_LIST = 312;
	public final static int FR_D_LIST = 313;
	/**
	 * Codes 323 through 372 cover temperature and humidity setpoints, tolerances, warnings,
	 * compressor, fan and humidifier states, and run hours, for example 324 "Temperature setpoint"
	 * and 369 "Compressor #1 run hours".
	 */
	public final static int FR_SYSTEM_DEVICES = 314;
	public final static int FR_NETWORK_CONNECTED = 315;
	public final static int FR_NETWORK_DISCONNECTED = 316;
	public final static int FR_NETWORK_COMMS_STATE = 317;
	public final static int FR_SYSTEM_INSTANCE_LIST = 318;
	public final static int FR_SCHEDULED_EVENT = 319;
	public final static int FR_SYSTEM_INSTANCE_NAME = 320;
	public final static int FR_MONITOR_STOPPED = 321;
	public final static int FR_MONITOR_STARTED = 322;
	public final static int FR_D_INV_FREQ = 323;
	public final static int FR_D_TEMP_SETPT = 324;
	public final static int FR_D_TEMP_TOL = 325;
	public final static int FR_D_HUMID_SETPT = 326;
	public final static int FR_D_HUMID_TOL = 327;
	public final static int FR_D_TEMP_HIGH_WARN = 328;
	public final static int FR_D_TEMP_LOW_WARN = 329;
	public final static int FR_D_HUMID_HIGH_WARN = 330;
	public final static int FR_D_HUMID_LOW_WARN = 331;
	public final static int FR_D_DELAY_START_WINTER = 332;
	public final static int FR_D_DELAY_AUTO_RESTART = 333;
	public final static int FR_D_HEAT = 334;
	public final static int FR_D_COOL = 335;
	public final static int FR_D_GLY_AVAIL = 336;
	public final static int FR_D_HUMIDIFY = 337;
	public final static int FR_D_DEHUMIDIFY = 338;
	public final static int FR_D_OPERATING = 339;
	public final static int FR_D_TEMP = 340;
	public final static int FR_D_TEMP_UNIT = 341;
	public final static int FR_D_HUMID = 342;
	/**
	 * 352 reads "Temperature has returned to a normal range", the same text as
	 * FR_D_TEMP_HIGH_CLEARED = 270. A user sees the same message whether a low or a high
	 * temperature cleared.
	 */
	public final static int FR_D_COOL_STAGE = 343;
	public final static int FR_D_HEAT_STAGE = 344;
	public final static int FR_D_COOL_PERCENT = 345;
	public final static int FR_D_HEAT_PERCENT = 346;
	public final static int FR_D_HEAD1_PRESS_HIGH = 347;
	public final static int FR_D_HEAD2_PRESS_HIGH = 348;
	public final static int FR_D_NO_FAULT = 349;
	public final static int FR_D_PUMP_STANDBY_GLY_ON = 350;
	public final static int FR_D_LIQUID_DETECT = 351;
	public final static int FR_D_TEMP_LOW_CLEARED = 352;
	public final static int FR_D_TEMP_LOW = 353;
	public final static int FR_D_HUMID_HIGH = 354;
	public final static int FR_D_HUMID_LOW = 355;
	public final static int FR_D_COMP1_OVERLOAD = 356;
	public final static int FR_D_COMP2_OVERLOAD = 357;
	public final static int FR_D_HUMID_FAULT = 358;
	public final static int FR_D_MAIN_FAN_OVERLOAD = 359;
	public final static int FR_D_SMOKE_DETECT = 360;
	public final static int FR_D_OVERRIDE_MANUAL = 361;
	public final static int FR_D_STANDBY_FAN_ON = 362;
	public final static int FR_D_WATER_LOW_HUMID_PAN = 363;
	/**
	 * Codes 373 through 375 give the number of lines per side ("Input number of lines", "Output
	 * number of lines", "Bypass number of lines"). Codes 396 through 398 hold the matching "Split
	 * input", "Split output" and "Split bypass" texts.
	 */
	public final static int FR_D_EMERG_POWER_LOSS = 364;
	public final static int FR_D_SUCTION_POWER_LOSS = 365;
	public final static int FR_D_WATER_FLOW_LOSS = 366;
	public final static int FR_D_STANDBY_UNIT_ON = 367;
	public final static int FR_D_CYCLE_SHORT = 368;
	public final static int FR_D_COMP1_RUN_HRS = 369;
	public final static int FR_D_COMP2_RUN_HRS = 370;
	public final static int FR_D_GLY_RUN_HRS = 371;
	public final static int FR_D_ECON_CYCLE = 372;
	public final static int FR_D_INP_NUM_LINES = 373;
	public final static int FR_D_OUT_NUM_LINES = 374;
	public final static int FR_D_BY_NUM_LINES = 375;
	public final static int FR_D_BY_MAN_SW_CLOSED = 376;
	public final static int FR_D_REDUN_STANDBY = 377;
	public final static int FR_D_TIME = 378;
	public final static int FR_D_TEMP_FAIL = 379;
	public final static int FR_D_SERVICE_CONTACT_NAME = 380;
	public final static int FR_D_SERVICE_CONTACT = 381;
	public final static int FR_D_DUAL_INPUT = 382;
	public final static int FR_D_BAT_COUNT = 383;
	public final static int FR_D_BAT_MOD_COUNT = 384;
	public final static int FR_D_POWER_MOD_COUNT = 385;
	public final static int FR_D_FREQ_CONVERT = 386;
	public final static int FR_D_VOLT_CONVERT = 387;
	public final static int FR_D_REDUN_CONTROL = 388;
	public final static int FR_D_OFFLINE = 389;
	public final static int FR_D_INTERACTIVE = 390;
	public final static int FR_D_BAT_WATT_HOURS = 391;
	public final static int FR_D_BAT_AMP_HOURS = 392;
	public final static int FR_D_BAT_DISCHARGE_CNT = 393;
	public final static int FR_D_BAT_DISCHARGE_TIME = 394;
	public final static int FR_D_BAT_STAT_RESET = 395;
	public final static int FR_D_INP_SPLIT = 396;
	/**
	 * The numbering continues straight through 404 and 405, so 406 reads "Number of failed power
	 * modules" and the phase angle codes follow at 407 to 409.
	 */
	public final static int FR_D_OUT_SPLIT = 397;
	public final static int FR_D_BY_SPLIT = 398;
	public final static int FR_D_BAT_SW_OPEND = 399;
	public final static int FR_D_BAT_VOLT_HIGH = 400;
	public final static int FR_D_BAT_VOLT_LOW = 401;
	public final static int FR_D_BAT_LIFE_ENHANCE = 402;
	public final static int FR_D_AUTO_RESTART = 403;
	public final static int FR_AAA_UNUSED1 = 404;
	public final static int FR_AAA_UNUSED2 = 405;
	public final static int FR_D_POWER_NUM_MOD_FAIL = 406;
	/**
	 * Codes 416 and 417 (FR_D_BAT_CHARGING) both read "Battery charger on".
	 */
	public final static int FR_D_BY_ANGLE = 407;
	public final static int FR_D_INP_ANGLE = 408;
	public final static int FR_D_OUT_ANGLE = 409;
	public final static int FR_D_DC_1_VOLT_HIGH_FAIL = 410;
	public final static int FR_D_DC_2_VOLT_LOW_FAIL = 411;
	public final static int FR_D_DC_2_VOLT_LOW_WARN = 412;
	public final static int FR_D_OUT_OFF = 413;
	public final static int FR_D_BAT_NOT_FULL_CHARGE = 414;
	public final static int FR_D_OUT_OFF_PENDING = 415;
	public final static int FR_D_BAT_CHARGER_ON = 416;
	/**
	 * 426 reads "Output power control on", while its counterpart FR_D_OUT_CONTROL_OFF = 191 sits
	 * far away. The delayed versions at 427 and 428 read "Delayed output power control off" and
	 * "... on".
	 */
	public final static int FR_D_BAT_CHARGING = 417;
	public final static int FR_D_AUTO_RESTART_PERCENT = 418;
	public final static int FR_D_BAT_NUM_MODULE_ACTIVE = 419;
	public final static int FR_D_POWER_NUM_MODULE_ACTIVE = 420;
	public final static int FR_D_CTRL_NUM_MODULE_ACTIVE = 421;
	public final static int FR_D_CTRL_MOD_COUNT = 422;
	public final static int FR_D_MANUFACTURER = 423;
	public final static int FR_D_AGENT_FIRMWARE_VERSION = 424;
	public final static int FR_D_BAT_TIME = 425;
	public final static int FR_D_OUT_CONTROL_ON = 426;
	public final static int FR_D_OUT_CONTROL_OFF_COUNTDOWN = 427;
	public final static int FR_D_OUT_CONTROL_ON_COUNTDOWN = 428;
	public final static int FR_D_OUT_ON = 429;
	public final static int FR_D_BAT_CYCLE_DUR = 430;
	public final static int FR_D_SYS_ALARM = 431;
	/**
	 * This is the highest code, so the table holds 433 entries, for codes 0 through 432, ending
	 * with "Battery breaker closed". A new code must take the next number, 433, and its string
	 * must be appended at the end of the array. Inserting a string anywhere else shifts every
	 * later text by one position, so every later code would show the wrong text.
	 */
	public final static int FR_D_BAT_SW_CLOSED = 432;

	// ---------------------DON'T CHANGE THE CODE BELOW------------------------

	// Display texts, indexed by the FR_* constants above
	private static final String[] contents = { null, "Unknown feature", "Input current", "Input voltage high", "Input frequency returned to normal range", "Input frequency is out of range",
			"Input minimum voltage phase C", "Input maximum voltage phase C", "Input minimum voltage phase B", "Input maximum voltage phase B", "Input current is unbalanced",
			"Input(rectifier) switch gear state", "Input frequency", "Input current phase C", "Input voltage returned to normal range", "Input current phase B", "Input voltage",
			"Input maximum voltage", "Input voltage phase C", "Input voltage phase B", "Input voltage", "Input voltage phase CA", "Input voltage phase BC",
			"UPS output has returned from battery", "Input minimum voltage", "Utility failed", "DC 1 voltage low failure", "Bypass power out of tolerance",
			"Bypass power returned to normal", "Bypass voltage high failure", "Bypass not available", "Bypass frequency", "Permanently on bypass",
			"Transfer to bypass is inhibited", "Bypass frequency range", "Bypass is missing one or more phases", "UPS is on maintenance bypass", "Bypass current phase C",
			"Number of failed battery modules", "Bypass voltage low warning", "Bypass voltage high warning", "Bypass current phase B", "Bypass current", "Bypass voltage low failure",
			"Bypass voltage", "Bypass voltage phase BC", "Bypass voltage phase CA", "Bypass voltage", "Bypass voltage phase B", "Bypass voltage phase C",
			"Bypass switch gear state", "Bypass power state", "Battery module has failed", "Battery float voltage", "Battery over-temperature", "Battery powering load",
			"Battery test in progress", "Battery voltage high warning", "Replace battery", "Battery charger failed", "Battery voltage high failure", "Battery time remaining",
			"Battery capacity xx% or less cleared", "Time to next battery automatic test", "Battery automatic test interval", "Battery capacity", "Low battery warning setting",
			"Weak battery condition", "Low battery", "UPS operating on battery", "Battery capacity xx% or less", "Battery temperature", "Battery test command",
			"Battery temperature warning", "Battery voltage", "Battery test failed", "Battery state", "Battery voltage end-of-discharge", "Battery test cannot be performed",
			"Battery test passed", "Battery current", "UPS returned to redundant mode - battery", "Status of the current/last device battery test", "Automatic battery test",
			"Battery is fully charged", "Inverter output frequency not sync'd with bypass", "Inverter fuse blown", "Battery switch gear state", "Inverter temperature",
			"Output current crest factor", "Output current crest factor phase B", "Output current total harmonic phase C", "Output current total harmonic phase B",
			"Output minimum voltage phase B", "Output current K factor", "Output maximum voltage phase B", "Output current K factor phase B", "Output current K factor phase C",
			"Output current crest factor phase C", "Output voltage phase C", "Output overload", "UPS output returned from  bypass", "Output switched to bypass", "Output switch gear state",
			"Output frequency", "Output current phase C", "UPS output returned from buck mode", "Output current", "UPS output in boost mode", "Output voltage phase B", "Output voltage",
			"Output voltage phase CA", "Output voltage phase BC", "Output voltage", "Output source", "Output current phase B", "Output voltage returned to normal range", "Output voltage total harmonic phase B", "Output maximum voltage", "Output minimum voltage", "Output frequency return to normal range",
			"Output frequency is out of range", "Output voltage low", "UPS output in buck mode", "Maximum load exceeded", "Output current total harmonic",
			"Output voltage returned to normal range", "Output voltage high", "Output overload removed", "Output maximum voltage phase C", "UPS output returned from boost mode",
			"Output voltage total harmonic phase C", "Maximum load returned to normal", "Output voltage low failure", "Output voltage high warning", "Output voltage high failure",
			"Output voltage low warning", "Output voltage total harmonic", "Output minimum voltage phase C", "UPS over-temperature condition",
			"UPS temperature has returned to a normal range", "Apparent Output load", "Percent Output load", "Apparent Output load phase B", "Percent Output load phase C",
			"Percent Output load phase B", "Real Output load phase C", "Real Output load phase B", "Real Output load", "Apparent Output load phase C",
			"Rectifier current limit has been exceeded", "Rectifier over-temperature", "Rectifier input fuse blown", "Rectifier output voltage is less than nominal",
			"Battery test initiated", "Location", "MMU #5 fault", "Status of the current/last device test", "Number of device modules", "Device fan failure",
			"Device diagnostic test passed", "Loss of proper air flow", "Device firmware version", "Device serial number", "Manufacture date of the device",
			"Device diagnostic test failed", "Device bypass state", "Model name of the device", "DC capacitor fuse blown", "Emergency transfer to bypass occurred",
			"Transfer lockout - too many transfers to bypass", "Cooling fan failed", "Control power failed", "Reverse power", "DC ground fault", "MMU #1 fault", "Customer alarm #2",
			"MMU #4 fault", "Internal UPS communication loss", "Internal UPS communication restored", "MMU #2 fault", "Device diagnostic test cannot be performed",
			"Device diagnostic test initiated", "MMU #3 fault", "Static switch disabled",
			"Reboot the output of the UPS", "MMU #8 fault", "Option card #5 failed", "Option card #6 failed", "Option card #7 failed", "Option card #8 failed",
			"Output power control off", "Supported features", "Option card #3 failed", "Device feature hierarchy", "Option card #2 failed",
			"Device graphic user interface implementation object", "Display name (I18N)", "Device communications state", "UPS communication loss",
			"UPS communication established", "Device properties", "Device specific properties", "Status", "Silence sounding audible alarm", "Customer alarm #5", "MMU #7 fault",
			"Output load (Watt)",
			"Output load (VA)", "Output load percentage", "Brownout", "Customer alarm #1", "Phase rotation error on input or bypass", "Option card #4 failed", "Customer alarm #4",
			"MMU #6 fault", "Customer alarm #6", "Customer alarm #7", "Customer alarm #8", "DC 1 voltage low warning", "UPS battery not redundant", "DC 2 voltage high failure",
			"Power module has failed", "Option card #1 failed", "Customer alarm #3", "Redundant battery modules",
			"Nominal battery voltage", "Nominal bypass voltage", "EPO switch activated", "Nominal input voltage", "Check the device air filter", "Transient count",
			"Customizer list", "Brownout count", "Nominal output frequency", "Redundant power modules", "State of the UPS output", "Description", "Contact", "Device name",
			"Maximum load alarm setpoint", "Blackout count", "Nominal battery capacity", "Ambient temperature", "Nominal bypass frequency",
			"Temperature 1", "Temperature 2", "Transformer temperature", "Nominal (Internal) DC bus voltage #1", "Nominal load", "Device diagnostic test command",
			"Nominal input frequency", "Audible alarm state", "Internals group", "Minimum redundant power modules",
			"Minimum redundant battery modules", "Nominal input current", "Nominal power factor", "System capacity", "Nominal (Internal) DC bus voltage #2",
			"UPS Returned from ambient over-temperature", "Services provided by the device", "UPS returned to redundant mode - power", "Main control failed", "DC-DC converter on",
			"DC 1 voltage high warning", "UPS user interface failed", "Over-temperature warning", "PFC on", "Over-temperature condition",
			"Temperature has returned to a normal range", "Transformer over-temperature condition", "Nominal output voltage",
			"Transformer temperature has returned to a normal range", "UPS power not redundant", "In-rush limit on", "DC 2 voltage high warning", "Status bits", "Alarm group",
			"Load group", "Rectifier group", "Redundant control module failed", "Inverter group",
			"Ambient over-temperature", "Battery group", "Bypass group", "Output group", "Input group", "Device service list", "Shutdown pending", "UPS overload",
			"Phase lock loop lock inverter", "Phase lock loop lock bypass",
			"DC 1 voltage low warning", "Phase lock loop slew", "PFC temperature", "Phase lock loop in phase", "DC 1 voltage low failure", "Phase lock loop capacity",
			"DC 2 voltage high warning", "DC 1 voltage high failure", "DC 1 voltage high warning", "Output waveform fault",
			"System instance status bits", "DC 2 voltage low failure", "DC 2 voltage low warning", "DC 2 voltage high failure", "Inverter temperature warning",
			"Ambient temperature warning", "System shutdown commencing", "Battery time remaining - more than xxx minutes", "Battery time remaining - xxx minutes or less",
			"Monitored devices on a particular host",
			"Device list", "System device list", "Network communication established", "Network communication loss", "Network communications state", "System instance",
			"Scheduled event", "System instance name", "Device monitor software stopped", "Device monitor software started",
			"Inverter frequency", "Temperature setpoint", "Temperature tolerance", "Humidity setpoint", "Humidity tolerance", "High temperature warning", "Low temperature warning",
			"High humidity warning", "Low humidity warning", "Winter start delay",
			"Automatic restart delay", "Heating", "Cooling", "Glycool avalability", "Humidifying", "Dehumidifying", "Device is operating", "Current temperature", "Temperature unit (C, F, K, etc)",
			"Current humidity",
			"Cooling stages", "Heating stages", "Cooling percentage", "Heating percentage", "Compressor 1 pressure high", "Compressor 2 pressure high", "No faults", "Standby Glycol pump is on", "Liquid detected on the floor",
			"Temperature has returned to a normal range",
			"Low-temperature condition", "Humidity high", "Humidity low", "Compressor #1 overload", "Compressor #2 overload", "Humidifier fault", "Main fan overload", "Smoke detected",
			"Manual override", "Standby fan on",
			"No water in humidifier pan", "Loss of emergency power", "Low suction pressure", "Loss of water", "Standby unit on", "Short cycle", "Compressor #1 run hours",
			"Compressor #2 run hours", "Glycool run hours", "Economy cycle",
			"Input number of lines", "Output number of lines", "Bypass number of lines", "Manual bypass switch closed", "Redundant standby", "Time", "Temperature failure value",
			"Service contact name", "Service contact (phone, address, other)", "Dual input",
			"Battery count", "Battery module count", "Power module count", "Frequency conversion", "Voltage conversion", "Redundant control module present", "Offline type device",
			"Interactive type device", "Battery watt hours", "Battery amp hours",
			"Battery discharges", "Battery discharge time", "Reset battery statistics", "Split input", "Split output", "Split bypass", "Battery breaker open", "Battery overvoltage",
			"Battery undervoltage", "Battery life enhance mode",
			"Automatic restart mode", "", "", "Number of failed power modules", "Bypass phase angle", "Input phase angle", "Output phase angle", "DC 1 voltage high failure",
			"DC 2 voltage low failure", "DC 2 voltage low warning",
			"UPS output is off", "Battery is not fully charged", "Output off command is pending", "Battery charger on", "Battery charger on", "Automatic restart percent",
			"Number of active battery modules", "Number of active power modules", "Number of active control modules", "Control module count",
			"Manufacturer", "Agent firmware version", "Time on battery", "Output power control on", "Delayed output power control off", "Delayed output power control on",
			"UPS output is on", "Battery cycle duration",
			"Summary alarm", "Battery breaker closed"
	};

	/**
	 * Returns the shared static array itself; no copy is made here. A caller that writes into it
	 * changes the text for every user of the class, including rb. Index it with the FR_ constants,
	 * keeping in mind that position 0 is null.
	 */
	public String[] getContents()
	{
		return contents;
	}

	/**
	 * Derived from the array length, so it follows the table rather than the constants. With the
	 * current 433 entries it returns 432, which equals FR_D_BAT_SW_CLOSED. If a constant were
	 * added without a matching string, that code would be larger than this value, and reading it
	 * from the array would throw ArrayIndexOutOfBoundsException.
	 */
	public int getLastIndex()
	{
		return contents.length - 1;
	}

	/**
	 * Caches the Class object for this class and is filled in by the rb initializer on first use.
	 * It is neither private nor final, so other code in the package can read or replace it.
	 */
	static Class featureResourcesClass;

	/**
	 * Static fields are initialized in textual order, so contents is already filled when this
	 * runs, and featureResourcesClass, which has no initializer, is still null. classForName
	 * therefore loads the class, and the result is cached. getName() then yields the same fully
	 * qualified name, which goes to getBundle. The result is cast to LxBaseResourceBundle, and a
	 * bundle of any other type makes the cast throw ClassCastException while the class is being
	 * initialized.
	 */
	public static LxBaseResourceBundle rb = (LxBaseResourceBundle) LxBaseResourceBundle.getBundle((featureResourcesClass == null ? (featureResourcesClass = classForName("com.alvibex.dpg.feature.LxFeatureResources")) : featureResourcesClass).getName());

	/**
	 * Wraps Class.forName so it can be called inside a field initializer, where a checked
	 * ClassNotFoundException is not allowed to escape.
	 */
	static Class classForName(String className)
	{
		try
		{
			// Class.forName also initializes the named class. Here the name is this class, which
			// the same thread is already initializing while rb is set, so under the Java
			// initialization rules the call returns the Class object without running the static
			// initializers a second time.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrows as NoClassDefFoundError, an unchecked Error that needs no throws clause.
			// Only the message is carried over, not the original exception as a cause. Because it
			// is an Error, it propagates from the static initializer as itself and is not wrapped
			// in ExceptionInInitializerError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
