/*
 * Maps integer feature codes to the human-readable description texts of a resource bundle. Each
 * public int constant is a position in the private static contents array. The values run from 0 to
 * 432 with no gaps, and the array holds 433 entries, so contents[k] is the text for the constant
 * whose value is k. getContents hands that array to the LxBaseResourceBundle machinery, and
 * getLastIndex reports its top index, 432. The static field rb is filled once, when the class
 * initializes, by asking getBundle for the bundle named after this class; classForName supplies
 * the Class object for that name.
 */
package com.alvibex.dpg.feature;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
 * Resource bundle holding the feature description texts, indexed by the FR_*_DESC constants.
 *
 */
public class LxFeatureDescriptionResources extends LxBaseResourceBundle
{
	/**
	 * Value 0 selects contents[0], which is null rather than a text, so this code has no
	 * description; real codes start at 1.
	 */
	public final static int INVALID_INDEX               = 0;
	/**
	 * Value 1 selects the fallback text "This feature maps to no feature". Unlike INVALID_INDEX,
	 * it resolves to a real string, so it can stand in for a code that names no feature.
	 */
	public final static int FR_UNKNOWN_DESC             = 1;

	/**
	 * From here the values rise by one per declaration, each matching one array slot. A new
	 * constant takes the next free value, and its text is appended at the same position. Inserting
	 * a text mid-array would move every later text one slot away from its constant.
	 */
	public final static int FR_D_INP_CURRENT_PH_A_DESC                             = 2;
	/**
	 * Value 3 is the raised input high-voltage text, while its cleared partner
	 * FR_D_INP_VOLT_HIGH_CLEARED_DESC is 14. No fixed offset links a raise code to its clear code,
	 * so neither can be computed from the other.
	 */
	public final static int FR_D_INP_VOLT_HIGH_DESC                                = 3;
	/**
	 * Here the cleared text (4) sits one below the raised text (5), which is the reverse of the
	 * bypass tolerance pair at 27 and 28. Callers must name each constant rather than add or
	 * subtract one.
	 */
	public final static int FR_D_INP_FREQ_RANGE_OUT_CLEARED_DESC                   = 4;
	public final static int FR_D_INP_FREQ_RANGE_OUT_DESC                           = 5;
	/**
	 * Per-phase input minimum and maximum texts come in pairs: 6 and 7 for phase C, 8 and 9 for
	 * phase B. The phase A pair is 24 and 17, and those two texts leave out the phase letter.
	 */
	public final static int FR_D_INP_VOLT_MIN_PH_C_DESC                            = 6;
	public final static int FR_D_INP_VOLT_MAX_PH_C_DESC                            = 7;
	public final static int FR_D_INP_VOLT_MIN_PH_B_DESC                            = 8;
	public final static int FR_D_INP_VOLT_MAX_PH_B_DESC                            = 9;
	public final static int FR_D_INP_CUR_UNBAL_DESC                                = 10;
	/**
	 * Value 11 is one of four switch-state texts. The others are FR_D_BY_SW_GEAR_DESC at 50,
	 * FR_D_BAT_SW_GEAR_DESC at 87 and FR_D_OUT_SW_GEAR_DESC at 103.
	 */
	public final static int FR_D_RECT_SW_GEAR_DESC                                 = 11;
	public final static int FR_D_INP_FREQ_DESC                                     = 12;
	public final static int FR_D_INP_CURRENT_PH_C_DESC                             = 13;
	public final static int FR_D_INP_VOLT_HIGH_CLEARED_DESC                        = 14;
	public final static int FR_D_INP_CURRENT_PH_B_DESC                             = 15;
	/**
	 * The line-to-line input voltage texts sit at 16 (AB), 21 (CA) and 22 (BC). The
	 * line-to-neutral ones sit at 18, 19 and 20 for phases C, B and A, so the phase letter does
	 * not follow the value order.
	 */
	public final static int FR_D_INP_VOLT_PH_AB_DESC                               = 16;
	public final static int FR_D_INP_VOLT_MAX_PH_A_DESC                            = 17;
	public final static int FR_D_INP_VOLT_PH_C_DESC                                = 18;
	public final static int FR_D_INP_VOLT_PH_B_DESC                                = 19;
	public final static int FR_D_INP_VOLT_PH_A_DESC                                = 20;
	public final static int FR_D_INP_VOLT_PH_CA_DESC                               = 21;
	public final static int FR_D_INP_VOLT_PH_BC_DESC                               = 22;
	/**
	 * Value 23 resolves to the text saying the load is no longer supported by the battery. The
	 * matching text for leaving bypass is at 101.
	 */
	public final static int FR_D_OUT_RETURN_FROM_BAT_DESC                          = 23;
	public final static int FR_D_INP_VOLT_MIN_PH_A_DESC                            = 24;
	/**
	 * Value 25 yields "Indicates the utility power has failed"; contents has no separate cleared
	 * text for this condition.
	 */
	public final static int FR_D_UTILITY_FAILED_DESC                               = 25;
	/**
	 * Value 26 has the same text as FR_D_DC_1_VOLT_LOW_FAIL_SETPT_DESC at 297. A text cannot be
	 * mapped back to one code, so any reverse lookup by text would find more than one match.
	 */
	public final static int FR_D_DC_1_VOLT_LOW_FAIL_DESC                                = 26;
	/**
	 * Values 27 and 28 are adjacent raise and clear texts for bypass power tolerance, raise first.
	 */
	public final static int FR_D_BY_POWER_OUT_TOL_DESC                             = 27;
	public final static int FR_D_BY_POWER_OUT_TOL_CLEARED_DESC                     = 28;
	/**
	 * The bypass voltage codes are split: high fail is 29, low fail is 43, low warn is 39 and high
	 * warn is 40.
	 */
	public final static int FR_D_BY_VOLT_HIGH_FAIL_DESC                                 = 29;
	public final static int FR_D_BY_UNAVAILABLE_DESC                               = 30;
	public final static int FR_D_BY_FREQ_DESC                                      = 31;
	public final static int FR_D_BY_PERM_DESC                                      = 32;
	public final static int FR_D_BY_TFER_INHIBITED_DESC                            = 33;
	public final static int FR_D_BY_FREQ_RNG_DESC                                  = 34;
	public final static int FR_D_BY_PH_MISS_DESC                                   = 35;
	public final static int FR_D_MAINT_BY_DESC                                     = 36;
	public final static int FR_D_BY_CURRENT_PH_C_DESC                              = 37;
	/**
	 * Value 38 holds a battery-module count text, though it is declared among bypass codes. Its
	 * power-module counterpart, FR_D_POWER_NUM_MOD_FAIL_DESC, is 406.
	 */
	public final static int FR_D_BAT_NUM_MODULE_FAILED_DESC                              = 38;
	public final static int FR_D_BY_VOLT_LOW_WARN_DESC                             = 39;
	public final static int FR_D_BY_VOLT_HIGH_WARN_DESC                                 = 40;
	public final static int FR_D_BY_CURRENT_PH_B_DESC                              = 41;
	public final static int FR_D_BY_CURRENT_PH_A_DESC                              = 42;
	public final static int FR_D_BY_VOLT_LOW_FAIL_DESC                                  = 43;
	public final static int FR_D_BY_VOLTS_PH_AB_DESC                               = 44;
	public final static int FR_D_BY_VOLTS_PH_BC_DESC                               = 45;
	public final static int FR_D_BY_VOLTS_PH_CA_DESC                               = 46;
	public final static int FR_D_BY_VOLTS_PH_A_DESC                                = 47;
	public final static int FR_D_BY_VOLTS_PH_B_DESC                                = 48;
	public final static int FR_D_BY_VOLTS_PH_C_DESC                                = 49;
	public final static int FR_D_BY_SW_GEAR_DESC                                   = 50;
	/**
	 * Value 51 yields a text that lists two state names inside braces. The braces are stored as
	 * plain characters in the string.
	 */
	public final static int FR_D_BY_POWER_STATE_DESC                               = 51;
	/**
	 * Value 52 starts a run of battery texts that reaches 84, apart from FR_D_OUT_BAT_DESC at 69.
	 */
	public final static int FR_D_BAT_MOD_FAILED_DESC                                    = 52;
	public final static int FR_D_BAT_VOLT_FLOAT_DESC                                    = 53;
	public final static int FR_D_BAT_TEMP_HIGH_DESC                                     = 54;
	public final static int FR_D_BAT_POWERING_LOAD_DESC                            = 55;
	public final static int FR_D_BAT_TEST_IN_PROGRESS_DESC                         = 56;
	public final static int FR_D_BAT_VOLT_HIGH_WARN_DESC                                = 57;
	public final static int FR_D_REPLACE_BAT_NOTICE_DESC                           = 58;
	public final static int FR_D_BAT_CHARGER_FAILED_DESC                                = 59;
	public final static int FR_D_BAT_VOLT_HIGH_FAIL_DESC                                = 60;
	public final static int FR_D_BAT_TIME_REMAIN_DESC                              = 61;
	/**
	 * Value 62 is the cleared text for the battery-capacity threshold, while the raised text
	 * FR_D_BAT_CAPACITY_LTE_N_DESC is 70.
	 */
	public final static int FR_D_BAT_CAPACITY_LTE_N_CLEARED_DESC                   = 62;
	public final static int FR_D_BAT_AUTO_TEST_START_DESC                          = 63;
	public final static int FR_D_BAT_AUTO_TEST_INTERVAL_DESC                       = 64;
	public final static int FR_D_BAT_CAPACITY_DESC                                 = 65;
	/**
	 * Value 66 resolves to the text on the point at which the device considers itself in
	 * LowBattery mode. The separate low-battery condition text is FR_D_BAT_LOW_DESC at 68.
	 */
	public final static int FR_D_BAT_LOW_CUTOFF_TIME_DESC                               = 66;
	public final static int FR_D_BAT_WEAK_DESC                                          = 67;
	public final static int FR_D_BAT_LOW_DESC                                           = 68;
	public final static int FR_D_OUT_BAT_DESC                                      = 69;
	public final static int FR_D_BAT_CAPACITY_LTE_N_DESC                           = 70;
	public final static int FR_D_BAT_TEMP_DESC                                     = 71;
	public final static int FR_D_BAT_TEST_DESC                                          = 72;
	public final static int FR_D_BAT_TEMP_WARN_DESC                                     = 73;
	public final static int FR_D_BAT_VOLT_DESC                                          = 74;
	public final static int FR_D_BAT_TEST_FAILED_DESC                              = 75;
	public final static int FR_D_BAT_STATE_DESC                                    = 76;
	public final static int FR_D_BAT_VOLT_EOD_DESC                                 = 77;
	public final static int FR_D_BAT_TEST_ACCESS_DENIED_DESC                       = 78;
	public final static int FR_D_BAT_TEST_PASSED_DESC                              = 79;
	/**
	 * Value 80 resolves to the battery current text, which fixes the sign rule: positive means
	 * charging and negative means discharging. A reading of -5 would therefore mean the battery is
	 * discharging.
	 */
	public final static int FR_D_BAT_CURRENT_DESC                                  = 80;
	public final static int FR_D_REDUN_BAT_ENTER_DESC                              = 81;
	public final static int FR_D_BAT_TEST_STATUS_DESC                              = 82;
	public final static int FR_D_BAT_AUTO_TEST_ENABLED_DESC                        = 83;
	public final static int FR_D_BAT_FULL_CHARGE_DESC                              = 84;
	/**
	 * Value 85 matches the array entry about output frequency not being synchronized with the
	 * bypass. That entry has no trailing tag, so only its count from the top places it at 85.
	 */
	public final static int FR_D_INV_SYNC_FAULT_DESC                               = 85;
	/**
	 * Value 86, the inverter fuse text, is also untagged in the array. Moving or dropping either
	 * untagged line would shift every later text.
	 */
	public final static int FR_D_INV_FUSE_BLOWN_DESC                               = 86;
	/**
	 * Value 87 is the battery switch-state text. The breaker open and closed texts are
	 * FR_D_BAT_SW_OPEND_DESC at 399 and FR_D_BAT_SW_CLOSED_DESC at 432.
	 */
	public final static int FR_D_BAT_SW_GEAR_DESC                                  = 87;
	/**
	 * Value 88 yields the inverter temperature text, which states the unit as degrees C. The
	 * warning text for the same part is FR_D_INV_TEMP_WARN_DESC at 307.
	 */
	public final static int FR_D_INV_TEMP_DESC                                     = 88;
	/**
	 * The crest-factor texts are at 89 (A), 90 (B) and 98 (C); the K-factor texts are at 94, 96
	 * and 97; the current harmonic texts are at 125 (A), 92 (B) and 91 (C). The phase cannot be
	 * derived from the value.
	 */
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_A_DESC                = 89;
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_B_DESC                = 90;
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_C_DESC                  = 91;
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_B_DESC                  = 92;
	public final static int FR_D_OUT_VOLT_MIN_PH_B_DESC                            = 93;
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_A_DESC                    = 94;
	public final static int FR_D_OUT_VOLT_MAX_PH_B_DESC                            = 95;
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_B_DESC                    = 96;
	public final static int FR_D_OUT_CURRENT_K_FACTOR_PH_C_DESC                    = 97;
	public final static int FR_D_OUT_CURRENT_CREST_FACTOR_PH_C_DESC                = 98;
	public final static int FR_D_OUT_VOLT_PH_C_DESC                                = 99;
	/**
	 * Value 100 is the output overload text. Its cleared partner FR_D_OUT_LOAD_HIGH_CLEARED_DESC
	 * is 128, and the user-specified limit pair is 124 and 132.
	 */
	public final static int FR_D_OUT_LOAD_HIGH_DESC                                = 100;
	public final static int FR_D_OUT_RETURN_FROM_BY_DESC                           = 101;
	public final static int FR_D_OUT_BY_DESC                                       = 102;
	public final static int FR_D_OUT_SW_GEAR_DESC                                  = 103;
	public final static int FR_D_OUT_FREQ_DESC                                     = 104;
	public final static int FR_D_OUT_CURRENT_PH_C_DESC                             = 105;
	/**
	 * The buck and boost pairs are not adjacent: buck is 123 with cleared at 106, and boost is 108
	 * with cleared at 130.
	 */
	public final static int FR_D_OUT_BUCK_CLEARED_DESC                             = 106;
	public final static int FR_D_OUT_CURRENT_PH_A_DESC                             = 107;
	public final static int FR_D_OUT_BOOST_DESC                                    = 108;
	public final static int FR_D_OUT_VOLT_PH_B_DESC                                = 109;
	public final static int FR_D_OUT_VOLT_PH_A_DESC                                = 110;
	public final static int FR_D_OUT_VOLT_PH_CA_DESC                               = 111;
	public final static int FR_D_OUT_VOLT_PH_BC_DESC                               = 112;
	public final static int FR_D_OUT_VOLT_PH_AB_DESC                               = 113;
	public final static int FR_D_OUT_SOURCE_DESC                                   = 114;
	public final static int FR_D_OUT_CURRENT_PH_B_DESC                             = 115;
	public final static int FR_D_OUT_VOLT_LOW_CLEARED_DESC                              = 116;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_B_DESC                     = 117;
	public final static int FR_D_OUT_VOLT_MAX_PH_A_DESC                            = 118;
	public final static int FR_D_OUT_VOLT_MIN_PH_A_DESC                            = 119;
	public final static int FR_D_OUT_FREQ_RANGE_OUT_CLEARED_DESC                   = 120;
	public final static int FR_D_OUT_FREQ_RANGE_OUT_DESC                           = 121;
	public final static int FR_D_OUT_VOLT_LOW_DESC                                      = 122;
	public final static int FR_D_OUT_BUCK_DESC                                     = 123;
	/**
	 * Value 124 marks the user-specified maximum load being exceeded; 132 is its cleared form.
	 */
	public final static int FR_D_USER_SPECIFIED_LOAD_HIGH_DESC                     = 124;
	public final static int FR_D_OUT_CURRENT_TOTAL_HARM_PH_A_DESC                  = 125;
	public final static int FR_D_OUT_VOLT_HIGH_CLEARED_DESC                             = 126;
	public final static int FR_D_OUT_VOLT_HIGH_DESC                                     = 127;
	public final static int FR_D_OUT_LOAD_HIGH_CLEARED_DESC                        = 128;
	public final static int FR_D_OUT_VOLT_MAX_PH_C_DESC                            = 129;
	public final static int FR_D_OUT_BOOST_CLEARED_DESC                            = 130;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_C_DESC                     = 131;
	public final static int FR_D_USER_SPECIFIED_LOAD_HIGH_CLEARED_DESC             = 132;
	/**
	 * The output voltage fail and warn texts sit together: 133 is low fail, 134 high warn, 135
	 * high fail and 136 low warn. The simple low and high texts are at 122 and 127, with clears at
	 * 116 and 126.
	 */
	public final static int FR_D_OUT_VOLT_LOW_FAIL_DESC                             = 133;
	public final static int FR_D_OUT_VOLT_HIGH_WARN_DESC                            = 134;
	public final static int FR_D_OUT_VOLT_HIGH_FAIL_DESC                            = 135;
	public final static int FR_D_OUT_VOLT_LOW_WARN_DESC                             = 136;
	public final static int FR_D_OUT_VOLT_TOTAL_HARM_PH_A_DESC                     = 137;
	public final static int FR_D_OUT_VOLT_MIN_PH_C_DESC                            = 138;
	/**
	 * Value 139 is the component over-tolerance text, and 140 is its cleared form, stored directly
	 * after it.
	 */
	public final static int FR_D_COMPONENT_TEMP_HIGH_DESC                          = 139;
	public final static int FR_D_COMPONENT_TEMP_HIGH_CLEARED_DESC                  = 140;
	/**
	 * The per-phase output load texts at 141 to 149 are not in phase order. VA is 141, 143 and
	 * 149; percent is 142, 145 and 144; watts is 148, 147 and 146, each for phases A, B and C.
	 */
	public final static int FR_D_OUT_VA_PH_A_DESC                                  = 141;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_A_DESC                        = 142;
	public final static int FR_D_OUT_VA_PH_B_DESC                                  = 143;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_C_DESC                        = 144;
	public final static int FR_D_OUT_PERCENT_LOAD_PH_B_DESC                        = 145;
	public final static int FR_D_OUT_WATT_PH_C_DESC                                = 146;
	public final static int FR_D_OUT_WATT_PH_B_DESC                                = 147;
	public final static int FR_D_OUT_WATT_PH_A_DESC                                = 148;
	public final static int FR_D_OUT_VA_PH_C_DESC                                  = 149;

	/**
	 * Value 150 maps to an empty string, the first of twelve empty entries in contents. The others
	 * are 232, 291, 292, 294, 326, 327, 328, 344, 346, 404 and 405.
	 */
	public final static int FR_D_RECT_CURRENT_LIMIT_DESC                           = 150;
	/**
	 * The blank source line before this constant does not affect values: 151 follows 150 directly,
	 * and the array keeps its order across the comment lines inside it.
	 */
	public final static int FR_D_RECT_TEMP_HIGH_DESC                               = 151;
	public final static int FR_D_RECT_FUSE_BLOWN_DESC                              = 152;
	public final static int FR_D_RECT_OUT_VOLT_LOW_DESC                            = 153;

	/**
	 * Value 154 is the battery-test-started text, although it is declared after the rectifier
	 * codes. The battery test codes are 72 (command), 56 (in progress), 79 (passed), 75 (failed),
	 * 78 (access denied) and 82 (status).
	 */
	public final static int FR_D_BAT_TEST_STARTED_DESC                             = 154;
	public final static int FR_D_LOCATION_DESC                                     = 155;
	/**
	 * The module fault codes do not follow their module numbers: #1 is 175, #2 is 180, #3 is 183,
	 * #4 is 177, #5 is 156, #6 is 215, #7 is 206 and #8 is 186.
	 */
	public final static int FR_D_MMU_5_FAULT_DESC                                  = 156;
	/**
	 * The device self-test codes are 250 (command), 182 (started), 160 (passed), 165 (failed), 181
	 * (access denied) and 157 (status). They are separate from the battery-test codes.
	 */
	public final static int FR_D_TEST_STATUS_DESC                                  = 157;
	public final static int FR_D_MODULE_COUNT_DESC                                 = 158;
	public final static int FR_D_FAN_FAIL_DESC                                     = 159;
	public final static int FR_D_TEST_PASSED_DESC                                  = 160;
	public final static int FR_D_AIR_FLOW_LOSS_DESC                                = 161;
	public final static int FR_D_FIRMWARE_VERSION_DESC                             = 162;
	public final static int FR_D_SERIAL_NUMBER_DESC                                = 163;
	public final static int FR_D_MANUFACTURE_DATE_DESC                             = 164;
	public final static int FR_D_TEST_FAILED_DESC                                  = 165;
	/**
	 * Value 166 matches an untagged array entry that lists two availability states in braces. Its
	 * position depends on the count of entries above it.
	 */
	public final static int FR_D_BY_STATE_DESC                                     = 166;
	public final static int FR_D_MODEL_NAME_DESC                                   = 167;
	public final static int FR_D_DC_CAP_FUSE_BLOWN_DESC                            = 168;
	public final static int FR_D_EMERG_TFER_TO_BY_DESC                             = 169;
	public final static int FR_D_TFER_MULTI_LOCKOUT_DESC                           = 170;
	public final static int FR_D_COOL_FAN_FAIL_DESC                                = 171;
	public final static int FR_D_CONTROL_POWER_FAIL_DESC                           = 172;
	public final static int FR_D_REVERSE_POWER_DESC                                = 173;
	public final static int FR_D_DC_GND_FAULT_DESC                                 = 174;
	public final static int FR_D_MMU_1_FAULT_DESC                                  = 175;
	/**
	 * The customer alarm codes are scattered: #1 is 211, #2 is 176, #3 is 224, #4 is 214, #5 is
	 * 205, and #6 to #8 are 216 to 218.
	 */
	public final static int FR_D_CUST_ALARM_2_DESC                                 = 176;
	public final static int FR_D_MMU_4_FAULT_DESC                                  = 177;
	public final static int FR_D_INT_COMMS_LOST_DESC                               = 178;
	public final static int FR_D_INT_COMMS_RESTORED_DESC                           = 179;
	public final static int FR_D_MMU_2_FAULT_DESC                                  = 180;
	public final static int FR_D_TEST_ACCESS_DENIED_DESC                           = 181;
	public final static int FR_D_TEST_STARTED_DESC                                 = 182;
	public final static int FR_D_MMU_3_FAULT_DESC                                  = 183;
	public final static int FR_D_STAT_SW_DISBLE_DESC                               = 184;
	public final static int FR_D_OUT_REBOOT_DESC                                   = 185;
	public final static int FR_D_MMU_8_FAULT_DESC                                  = 186;
	/**
	 * The option-card codes: #1 is 223, #2 is 195, #3 is 193, #4 is 213, and #5 to #8 are 187 to
	 * 190 in order.
	 */
	public final static int FR_D_OPT_CARD_5_FAIL_DESC                              = 187;
	public final static int FR_D_OPT_CARD_6_FAIL_DESC                              = 188;
	public final static int FR_D_OPT_CARD_7_FAIL_DESC                              = 189;
	public final static int FR_D_OPT_CARD_8_FAIL_DESC                              = 190;
	/**
	 * Value 191 is the output-off command text. The related commands are 426 (on), 427 (off after
	 * a delay), 428 (on after a delay) and 185 (off then back on).
	 */
	public final static int FR_D_OUT_CONTROL_OFF_DESC                              = 191;
	public final static int FR_D_FEATURE_SUPPORT_DESC                              = 192;
	public final static int FR_D_OPT_CARD_3_FAIL_DESC                              = 193;
	public final static int FR_D_FEATURE_HIERARCHY_DESC                            = 194;
	public final static int FR_D_OPT_CARD_2_FAIL_DESC                              = 195;
	public final static int FR_D_GUI_IMPL_OBJECT_DESC                              = 196;
	public final static int FR_D_DISPLAY_NAME_DESC                                 = 197;
	public final static int FR_D_COMMS_STATE_DESC                                  = 198;
	/**
	 * Device communication uses 199 for disconnected and 200 for connected. The
	 * software-to-software network pair is reversed in order: 315 is connected and 316 is
	 * disconnected.
	 */
	public final static int FR_D_DISCONNECTED_DESC                                 = 199;
	public final static int FR_D_CONNECTED_DESC                                    = 200;
	public final static int FR_D_PROP_DESC                                         = 201;
	public final static int FR_D_PROP_SPECIFIC_DESC                                = 202;
	/**
	 * Value 203 yields the text stating that overall status is a logical feature with no
	 * guaranteed one-to-one mapping to device data.
	 */
	public final static int FR_D_OVERALL_STATUS_DESC                               = 203;
	/**
	 * Value 204 is the command to silence a sounding alarm. Whether the audible alarm is enabled
	 * is described by FR_D_AUDIBLE_ALARM_STATE_DESC at 252.
	 */
	public final static int FR_D_AUDIBLE_ALARM_SILENCE_DESC                        = 204;
	public final static int FR_D_CUST_ALARM_5_DESC                                 = 205;
	public final static int FR_D_MMU_7_FAULT_DESC                                  = 206;
	public final static int FR_D_LOAD_WATT_DESC                                    = 207;
	public final static int FR_D_LOAD_VA_DESC                                      = 208;
	public final static int FR_D_LOAD_PERCENT_DESC                                 = 209;
	public final static int FR_D_BROWNOUT_DESC                                     = 210;
	public final static int FR_D_CUST_ALARM_1_DESC                                 = 211;
	public final static int FR_D_PH_ROT_DESC                                       = 212;
	public final static int FR_D_OPT_CARD_4_FAIL_DESC                              = 213;
	public final static int FR_D_CUST_ALARM_4_DESC                                 = 214;
	public final static int FR_D_MMU_6_FAULT_DESC                                  = 215;
	public final static int FR_D_CUST_ALARM_6_DESC                                 = 216;
	public final static int FR_D_CUST_ALARM_7_DESC                                 = 217;
	public final static int FR_D_CUST_ALARM_8_DESC                                 = 218;

	/**
	 * Value 219 shares its text with FR_D_DC_1_VOLT_LOW_WARN_SETPT_DESC at 293, so both codes show
	 * the same description.
	 */
	public final static int FR_D_DC_1_VOLT_LOW_WARN_DESC                                = 219;
	public final static int FR_D_REDUN_BAT_LEAVE_DESC                              = 220;
	public final static int FR_D_DC_2_VOLT_HIGH_FAIL_DESC                               = 221;
	public final static int FR_D_POWER_MOD_FAILED_DESC                             = 222;
	public final static int FR_D_OPT_CARD_1_FAIL_DESC                              = 223;
	public final static int FR_D_CUST_ALARM_3_DESC                                 = 224;
	/**
	 * Battery redundancy uses 81 (enter), 220 (leave), 225 (module text) and 255 (minimum
	 * modules). Power-module redundancy uses 262, 274, 235 and 254 in the same roles.
	 */
	public final static int FR_D_REDUN_BAT_MOD_DESC                                = 225;
	/**
	 * The nominal-setting texts are spread out: battery voltage 226, bypass voltage 227, input
	 * voltage 229, output frequency 234, battery capacity 242, bypass frequency 244, input
	 * frequency 251, input current 256, power factor 257 and output voltage 272.
	 */
	public final static int FR_D_NOM_BAT_VOLT_DESC                                 = 226;
	public final static int FR_D_NOM_BY_VOLT_DESC                                  = 227;
	public final static int FR_D_EMERG_POWER_OFF_DESC                              = 228;
	public final static int FR_D_NOM_INP_VOLT_DESC                                 = 229;
	public final static int FR_D_CHECK_AIR_FILTER_DESC                             = 230;
	public final static int FR_D_TRANSIENT_CNT_DESC                                = 231;
	/**
	 * Value 232 maps to an empty string; its array tag is the only one that also spells out the
	 * number 232.
	 */
	public final static int FR_D_CUSTOMIZER_LIST_DESC                              = 232;
	public final static int FR_D_BROWN_OUT_CNT_DESC                                = 233;
	public final static int FR_D_NOM_OUT_FREQ_DESC                                 = 234;
	/**
	 * Value 235 matches an untagged array entry about the number of redundant power modules.
	 */
	public final static int FR_D_REDUN_POWER_MOD_DESC                              = 235;
	/**
	 * Value 236 yields a text that gives the boolean meaning: True means the output is on and
	 * False means it is off.
	 */
	public final static int FR_D_OUT_STATE_DESC                                    = 236;
	public final static int FR_D_DESCRIPTION_DESC                                  = 237;
	public final static int FR_D_CONTACT_DESC                                      = 238;
	public final static int FR_D_NAME_DESC                                         = 239;
	public final static int FR_D_LOAD_MAX_DESC                                     = 240;
	public final static int FR_D_BLACK_OUT_CNT_DESC                                = 241;
	public final static int FR_D_NOM_BAT_CAPACITY_DESC                             = 242;
	public final static int FR_D_AMBIENT_TEMP_DESC                                 = 243;
	public final static int FR_D_NOM_BY_FREQ_DESC                                  = 244;
	public final static int FR_D_TEMP_1_DESC                                       = 245;
	public final static int FR_D_TEMP_2_DESC                                       = 246;
	public final static int FR_D_TRANSFORMER_TEMP_DESC                             = 247;
	/**
	 * Value 248 and FR_D_NOM_DC_VOLT_2_DESC at 259 have identical texts, so a reader cannot tell
	 * the two apart by description alone.
	 */
	public final static int FR_D_NOM_DC_VOLT_1_DESC                                = 248;
	public final static int FR_D_NOM_LOAD_DESC                                     = 249;
	public final static int FR_D_TEST_DESC                                         = 250;
	public final static int FR_D_NOM_INP_FREQ_DESC                                 = 251;
	public final static int FR_D_AUDIBLE_ALARM_STATE_DESC                          = 252;
	public final static int FR_D_INT_GROUP_DESC                                    = 253;
	/**
	 * Values 254 and 255 both match untagged entries, about minimum power modules and minimum
	 * battery modules respectively.
	 */
	public final static int FR_D_REDUN_MIN_POWER_MOD_DESC                          = 254;
	public final static int FR_D_REDUN_MIN_BAT_MOD_DESC                            = 255;
	public final static int FR_D_NOM_INP_CURRENT_DESC                              = 256;
	public final static int FR_D_NOM_POWER_FACTOR_DESC                             = 257;
	public final static int FR_D_SYS_CAPACITY_DESC                                 = 258;
	public final static int FR_D_NOM_DC_VOLT_2_DESC                                = 259;
	public final static int FR_D_AMBIENT_TEMP_HIGH_CLEARED_DESC                    = 260;
	/**
	 * Value 261 has the same text as FR_D_SERVICE_LIST_DESC at 288.
	 */
	public final static int FR_D_SERVICES_DESC                                     = 261;
	public final static int FR_D_REDUN_POWER_ENTER_DESC                            = 262;
	public final static int FR_D_MAIN_CONTROL_FAILED_DESC                          = 263;
	/**
	 * Value 264 is the last code before the next blank line. The values still step by one, so 265
	 * follows directly.
	 */
	public final static int FR_D_DCDC_CONVERTER_ON_DESC                                 = 264;

	/**
	 * Value 265 has the same text as FR_D_DC_1_VOLT_HIGH_WARN_SETPT_DESC at 301.
	 */
	public final static int FR_D_DC_1_VOLT_HIGH_WARN_DESC                               = 265;
	public final static int FR_D_USER_INTERFACE_FAILED_DESC                        = 266;
	public final static int FR_D_OVER_TEMP_WARN_DESC                               = 267;
	public final static int FR_D_PFC_ON_DESC                                       = 268;
	public final static int FR_D_TEMP_HIGH_DESC                                    = 269;
	public final static int FR_D_TEMP_HIGH_CLEARED_DESC                            = 270;
	public final static int FR_D_TRANSFORMER_TEMP_HIGH_DESC                        = 271;
	public final static int FR_D_NOM_OUT_VOLT_DESC                                 = 272;
	public final static int FR_D_TRANSFORMER_TEMP_HIGH_CLEARED_DESC                = 273;
	public final static int FR_D_REDUN_POWER_LEAVE_DESC                            = 274;
	public final static int FR_D_IN_RUSH_LIMIT_ON_DESC                             = 275;
	public final static int FR_D_DC_2_VOLT_HIGH_WARN_DESC                               = 276;
	/**
	 * Value 277 opens a run of fourteen untagged array entries, from 277 to 290. Within that run,
	 * only counting lines from this one keeps each text with its constant.
	 */
	public final static int FR_D_STATUS_BITS_DESC                                  = 277;
	/**
	 * The presentation group texts: alarm 278, load 279, rectifier 280, inverter 282, battery 284,
	 * bypass 285, output 286, input 287, and internals 253 from an earlier block.
	 */
	public final static int FR_D_ALARM_GROUP_DESC                                  = 278;
	public final static int FR_D_LOAD_GROUP_DESC                                   = 279;
	public final static int FR_D_RECT_GROUP_DESC                                   = 280;
	public final static int FR_D_REDUN_CTRL_MOD_FAIL_DESC                          = 281;
	public final static int FR_D_INV_GROUP_DESC                                    = 282;
	public final static int FR_D_AMBIENT_TEMP_HIGH_DESC                            = 283;
	public final static int FR_D_BAT_GROUP_DESC                                    = 284;
	public final static int FR_D_BY_GROUP_DESC                                     = 285;
	public final static int FR_D_OUT_GROUP_DESC                                    = 286;
	public final static int FR_D_INP_GROUP_DESC                                    = 287;
	public final static int FR_D_SERVICE_LIST_DESC                                 = 288;
	/**
	 * Value 289 is device shutdown pending. The operating-system shutdown text is the separate
	 * FR_SYSTEM_SHUTDOWN_STARTED_DESC at 309.
	 */
	public final static int FR_D_SHUTDOWN_PENDING_DESC                             = 289;
	public final static int FR_D_UPS_OVERLOAD_DESC                                 = 290;
	/**
	 * Values 291, 292 and 294 map to empty strings, while 295, 296 and 298 in the same block carry
	 * text.
	 */
	public final static int FR_D_PLL_LOCK_INV_DESC                                 = 291;
	public final static int FR_D_PLL_LOCK_BY_DESC                                  = 292;
	/**
	 * The DC bus set-point texts: bus 1 low warn 293, low fail 297, high fail 300 and high warn
	 * 301; bus 2 high warn 299, low fail 304, low warn 305 and high fail 306.
	 */
	public final static int FR_D_DC_1_VOLT_LOW_WARN_SETPT_DESC                          = 293;
	public final static int FR_D_PLL_SLEW_DESC                                     = 294;
	public final static int FR_D_PFC_TEMP_DESC                                     = 295;
	public final static int FR_D_PLL_IN_PH_DESC                                    = 296;
	public final static int FR_D_DC_1_VOLT_LOW_FAIL_SETPT_DESC                          = 297;
	public final static int FR_D_PLL_CAPACITY_DESC                                 = 298;
	public final static int FR_D_DC_2_VOLT_HIGH_WARN_SETPT_DESC                         = 299;
	/**
	 * Value 300 is the last code before the next blank line; 301 continues the count without a
	 * gap.
	 */
	public final static int FR_D_DC_1_VOLT_HIGH_FAIL_SETPT_DESC                         = 300;

	/**
	 * Value 301 matches an entry whose text is identical to that of 265.
	 */
	public final static int FR_D_DC_1_VOLT_HIGH_WARN_SETPT_DESC                         = 301;
	/**
	 * Value 302 yields the text about a faulty generated output waveform.
	 */
	public final static int FR_D_OUT_WAVE_FAULT_DESC                               = 302;

	/**
	 * Despite the FR_SYSTEM_ prefix without D_, value 303 indexes the same array as every other
	 * constant.
	 */
	public final static int FR_SYSTEM_INSTANCE_STATUS_BITS_DESC               = 303;

	/**
	 * Values 304 to 306 complete the bus 2 set-point texts; bus 2 high warn set point is 299,
	 * outside this run.
	 */
	public final static int FR_D_DC_2_VOLT_LOW_FAIL_SETPT_DESC                          = 304;
	public final static int FR_D_DC_2_VOLT_LOW_WARN_SETPT_DESC                          = 305;
	public final static int FR_D_DC_2_VOLT_HIGH_FAIL_SETPT_DESC                         = 306;
	/**
	 * Value 307 is the inverter temperature warning. The internal-temperature warning at 308 pairs
	 * with FR_D_AMBIENT_TEMP_HIGH_DESC at 283 and its clear at 260.
	 */
	public final static int FR_D_INV_TEMP_WARN_DESC                                = 307;
	public final static int FR_D_AMBIENT_TEMP_WARN_DESC                            = 308;

	/**
	 * Value 309 is the operating-system shutdown text, which is separate from the device shutdown
	 * text at 289.
	 */
	public final static int FR_SYSTEM_SHUTDOWN_STARTED_DESC                        = 309;

	/**
	 * Value 310 is the cleared form and 311 the raised form of the battery-time threshold. The
	 * cleared text holds the literal letters xxx where a minute count would go, and this class
	 * returns it unchanged.
	 */
	public final static int FR_D_BAT_TIME_LTE_N_MIN_CLEARED_DESC                   = 310;
	public final static int FR_D_BAT_TIME_LTE_N_MIN_DESC                           = 311;
	/**
	 * Value 312 is tagged in the array, but the seven entries after it are not.
	 */
	public final static int FR_D_DEVICE_LIST_DESC                                  = 312;
	/**
	 * Values 313 to 320 all match untagged entries, from the device list text through the
	 * application name text. Their order must stay as it is.
	 */
	public final static int FR_D_LIST_DESC                                         = 313;
	public final static int FR_SYSTEM_DEVICES_DESC                            = 314;
	/**
	 * Values 315 to 317 describe communication between software components, which is separate from
	 * the device communication codes at 198 to 200.
	 */
	public final static int FR_NETWORK_CONNECTED_DESC                         = 315;
	public final static int FR_NETWORK_DISCONNECTED_DESC                      = 316;
	public final static int FR_NETWORK_COMMS_STATE_DESC                       = 317;
	public final static int FR_SYSTEM_INSTANCE_LIST_DESC                      = 318;
	public final static int FR_SCHEDULED_EVENT_DESC                           = 319;
	public final static int FR_SYSTEM_INSTANCE_NAME_DESC                      = 320;
	public final static int FR_MONITOR_STOPPED_DESC                           = 321;
	public final static int FR_MONITOR_STARTED_DESC                           = 322;
	/**
	 * Value 323 is the inverter frequency text. The measured output frequency uses 104 and the
	 * nominal output frequency uses 234.
	 */
	public final static int FR_D_INV_FREQ_DESC                         = 323;
	/**
	 * Values 324 and 325 match untagged entries: the temperature set point and the tolerance band
	 * around it.
	 */
	public final static int FR_D_TEMP_SETPT_DESC                       = 324;
	public final static int FR_D_TEMP_TOL_DESC                         = 325;
	/**
	 * Values 326 to 328 map to empty strings, while the low-temperature and humidity warning texts
	 * at 329 to 331 are filled.
	 */
	public final static int FR_D_HUMID_SETPT_DESC                      = 326;
	public final static int FR_D_HUMID_TOL_DESC                        = 327;
	public final static int FR_D_TEMP_HIGH_WARN_DESC                   = 328;
	/**
	 * Value 329 is the low-temperature warning threshold. It is separate from the condition texts
	 * FR_D_TEMP_LOW_DESC at 353 and its clear at 352.
	 */
	public final static int FR_D_TEMP_LOW_WARN_DESC                    = 329;
	public final static int FR_D_HUMID_HIGH_WARN_DESC                  = 330;
	public final static int FR_D_HUMID_LOW_WARN_DESC                   = 331;
	/**
	 * Value 332 is the winter startup delay text; the auto-restart delay follows at 333.
	 */
	public final static int FR_D_DELAY_START_WINTER_DESC               = 332;
	/**
	 * Value 333 yields a text that gives this delay in ticks, not seconds.
	 */
	public final static int FR_D_DELAY_AUTO_RESTART_DESC               = 333;
	/**
	 * The process flags 334 (heat), 335 (cool), 337 (humidify) and 338 (dehumidify) all use texts
	 * that mean active when true.
	 */
	public final static int FR_D_HEAT_DESC                             = 334;
	public final static int FR_D_COOL_DESC                             = 335;
	public final static int FR_D_GLY_AVAIL_DESC                        = 336;
	public final static int FR_D_HUMIDIFY_DESC                         = 337;
	public final static int FR_D_DEHUMIDIFY_DESC                       = 338;
	public final static int FR_D_OPERATING_DESC                        = 339;
	public final static int FR_D_TEMP_DESC                             = 340;
	public final static int FR_D_TEMP_UNIT_DESC                        = 341;
	public final static int FR_D_HUMID_DESC                            = 342;
	/**
	 * Cooling codes 343 and 345 have texts, but their heating counterparts 344 and 346 map to
	 * empty strings.
	 */
	public final static int FR_D_COOL_STAGE_DESC                       = 343;
	public final static int FR_D_HEAT_STAGE_DESC                       = 344;
	public final static int FR_D_COOL_PERCENT_DESC                     = 345;
	public final static int FR_D_HEAT_PERCENT_DESC                     = 346;
	/**
	 * Values 347 and 348 give the high head pressure for heads #1 and #2, one apart.
	 */
	public final static int FR_D_HEAD1_PRESS_HIGH_DESC                 = 347;
	public final static int FR_D_HEAD2_PRESS_HIGH_DESC                 = 348;
	/**
	 * Value 349 is the no-fault text; no other code in this block describes the absence of a
	 * condition.
	 */
	public final static int FR_D_NO_FAULT_DESC                         = 349;
	public final static int FR_D_PUMP_STANDBY_GLY_ON_DESC              = 350;
	public final static int FR_D_LIQUID_DETECT_DESC                    = 351;
	public final static int FR_D_TEMP_LOW_CLEARED_DESC                 = 352;
	public final static int FR_D_TEMP_LOW_DESC                         = 353;
	public final static int FR_D_HUMID_HIGH_DESC                       = 354;
	public final static int FR_D_HUMID_LOW_DESC                        = 355;
	/**
	 * The compressor overload codes are 356 and 357, and their run-hour counterparts are 369 and
	 * 370. The offset of 13 holds only for this pair.
	 */
	public final static int FR_D_COMP1_OVERLOAD_DESC                   = 356;
	public final static int FR_D_COMP2_OVERLOAD_DESC                   = 357;
	public final static int FR_D_HUMID_FAULT_DESC                      = 358;
	public final static int FR_D_MAIN_FAN_OVERLOAD_DESC                = 359;
	public final static int FR_D_SMOKE_DETECT_DESC                     = 360;
	public final static int FR_D_OVERRIDE_MANUAL_DESC                  = 361;
	public final static int FR_D_STANDBY_FAN_ON_DESC                   = 362;
	public final static int FR_D_WATER_LOW_HUMID_PAN_DESC              = 363;
	public final static int FR_D_EMERG_POWER_LOSS_DESC                 = 364;
	public final static int FR_D_SUCTION_POWER_LOSS_DESC               = 365;
	public final static int FR_D_WATER_FLOW_LOSS_DESC                  = 366;
	public final static int FR_D_STANDBY_UNIT_ON_DESC                  = 367;
	public final static int FR_D_CYCLE_SHORT_DESC                      = 368;
	/**
	 * Value 371 is the Glycool operating hours text, following the two compressor run-hour codes.
	 */
	public final static int FR_D_COMP1_RUN_HRS_DESC                    = 369;
	public final static int FR_D_COMP2_RUN_HRS_DESC                    = 370;
	public final static int FR_D_GLY_RUN_HRS_DESC                      = 371;
	public final static int FR_D_ECON_CYCLE_DESC                       = 372;
	/**
	 * The line-count texts are 373 (input), 374 (output) and 375 (bypass).
	 */
	public final static int FR_D_INP_NUM_LINES_DESC                    = 373;
	public final static int FR_D_OUT_NUM_LINES_DESC                    = 374;
	public final static int FR_D_BY_NUM_LINES_DESC                     = 375;
	public final static int FR_D_BY_MAN_SW_CLOSED_DESC                 = 376;
	public final static int FR_D_REDUN_STANDBY_DESC                    = 377;
	/**
	 * Value 378 yields the system time text, the only time-of-day description in contents.
	 */
	public final static int FR_D_TIME_DESC                             = 378;
	public final static int FR_D_TEMP_FAIL_DESC                        = 379;
	public final static int FR_D_SERVICE_CONTACT_NAME_DESC             = 380;
	public final static int FR_D_SERVICE_CONTACT_DESC                  = 381;
	/**
	 * Value 382 has the same text as 396, 397 and 398, so these four codes show one description.
	 */
	public final static int FR_D_DUAL_INPUT_DESC                       = 382;
	/**
	 * Installed counts are battery 383, battery module 384, power module 385 and control module
	 * 422. Active counts are 419 to 421, and failed counts are 38 and 406.
	 */
	public final static int FR_D_BAT_COUNT_DESC                        = 383;
	public final static int FR_D_BAT_MOD_COUNT_DESC                    = 384;
	public final static int FR_D_POWER_MOD_COUNT_DESC                  = 385;
	public final static int FR_D_FREQ_CONVERT_DESC                     = 386;
	public final static int FR_D_VOLT_CONVERT_DESC                     = 387;
	public final static int FR_D_REDUN_CONTROL_DESC                    = 388;
	public final static int FR_D_OFFLINE_DESC                          = 389;
	public final static int FR_D_INTERACTIVE_DESC                      = 390;
	/**
	 * Values 391 to 394 are battery statistics, each measured since the last reset. The reset
	 * command is at 395.
	 */
	public final static int FR_D_BAT_WATT_HOURS_DESC                   = 391;
	public final static int FR_D_BAT_AMP_HOURS_DESC                    = 392;
	public final static int FR_D_BAT_DISCHARGE_CNT_DESC                = 393;
	/**
	 * Value 394 states discharge time in seconds. FR_D_BAT_CYCLE_DUR_DESC at 430 has nearly the
	 * same text.
	 */
	public final static int FR_D_BAT_DISCHARGE_TIME_DESC               = 394;
	/**
	 * Value 395 is a command text, stating that all battery statistics go back to zero.
	 */
	public final static int FR_D_BAT_STAT_RESET_DESC                   = 395;
	public final static int FR_D_INP_SPLIT_DESC                        = 396;
	public final static int FR_D_OUT_SPLIT_DESC                        = 397;
	public final static int FR_D_BY_SPLIT_DESC                         = 398;
	/**
	 * Value 399 is the open-breaker text; its closed counterpart is the final code, 432.
	 */
	public final static int FR_D_BAT_SW_OPEND_DESC                     = 399;
	public final static int FR_D_BAT_VOLT_HIGH_DESC                    = 400;
	public final static int FR_D_BAT_VOLT_LOW_DESC                     = 401;
	public final static int FR_D_BAT_LIFE_ENHANCE_DESC                 = 402;
	/**
	 * Value 403 is the auto-restart flag. The restart percentage is 418 and the restart delay is
	 * 333.
	 */
	public final static int FR_D_AUTO_RESTART_DESC                     = 403;
	// The following are 2 unused values
	public final static int FR_AAA_UNUSED1_DESC                        = 404;
	/**
	 * Value 405, like 404, maps to an empty string; the next real text is at 406.
	 */
	public final static int FR_AAA_UNUSED2_DESC                        = 405;
	/**
	 * Value 406 counts failed power modules, the counterpart of 38 for battery modules.
	 */
	public final static int FR_D_POWER_NUM_MOD_FAIL_DESC               = 406;
	/**
	 * Values 407 to 409 give phase-angle texts, each naming the two choices 120 and 180.
	 */
	public final static int FR_D_BY_ANGLE_DESC                         = 407;
	public final static int FR_D_INP_ANGLE_DESC                        = 408;
	public final static int FR_D_OUT_ANGLE_DESC                        = 409;
	/**
	 * The DC bus texts without set points: bus 1 low fail 26, low warn 219, high warn 265 and high
	 * fail 410; bus 2 low fail 411, low warn 412, high warn 276 and high fail 221.
	 */
	public final static int FR_D_DC_1_VOLT_HIGH_FAIL_DESC                = 410;
	public final static int FR_D_DC_2_VOLT_LOW_FAIL_DESC                 = 411;
	public final static int FR_D_DC_2_VOLT_LOW_WARN_DESC                = 412;
	/**
	 * Output state texts: 413 is off with no power to the load, 429 is on, and 415 is off pending
	 * after an instruction.
	 */
	public final static int FR_D_OUT_OFF_DESC                          = 413;
	/**
	 * Value 414 is the not-fully-charged text; fully charged is FR_D_BAT_FULL_CHARGE_DESC at 84.
	 */
	public final static int FR_D_BAT_NOT_FULL_CHARGE_DESC              = 414;
	public final static int FR_D_OUT_OFF_PENDING_DESC                  = 415;
	public final static int FR_D_BAT_CHARGER_ON_DESC                   = 416;
	public final static int FR_D_BAT_CHARGING_DESC                     = 417;
	/**
	 * Value 418 yields the longest text in its block. It describes the battery percentage at which
	 * the device restarts.
	 */
	public final static int FR_D_AUTO_RESTART_PERCENT_DESC             = 418;
	public final static int FR_D_BAT_NUM_MODULE_ACTIVE_DESC            = 419;
	public final static int FR_D_POWER_NUM_MODULE_ACTIVE_DESC          = 420;
	public final static int FR_D_CTRL_NUM_MODULE_ACTIVE_DESC           = 421;
	public final static int FR_D_CTRL_MOD_COUNT_DESC                   = 422;
	/**
	 * Value 423 is the manufacturer text, separate from model name at 167 and manufacture date at
	 * 164.
	 */
	public final static int FR_D_MANUFACTURER_DESC                     = 423;
	/**
	 * Value 424 covers agent firmware, while device firmware is FR_D_FIRMWARE_VERSION_DESC at 162.
	 */
	public final static int FR_D_AGENT_FIRMWARE_VERSION_DESC        = 424;
	/**
	 * Value 425 is time spent on battery in seconds, zero when not on battery.
	 * FR_D_BAT_TIME_REMAIN_DESC at 61 is the time left instead.
	 */
	public final static int FR_D_BAT_TIME_DESC                         = 425;
	/**
	 * Value 426 is the output-on command, the counterpart of 191 for off.
	 */
	public final static int FR_D_OUT_CONTROL_ON_DESC                   = 426;
	public final static int FR_D_OUT_CONTROL_OFF_COUNTDOWN_DESC        = 427;
	public final static int FR_D_OUT_CONTROL_ON_COUNTDOWN_DESC         = 428;
	public final static int FR_D_OUT_ON_DESC                           = 429;
	/**
	 * Value 430 carries a text close to that of 394.
	 */
	public final static int FR_D_BAT_CYCLE_DUR_DESC                         = 430;
	/**
	 * Value 431 has its value written without the usual spacing, but it still continues the count
	 * from 430.
	 */
	public final static int FR_D_SYS_ALARM_DESC										=431;
	/**
	 * Value 432 is the highest code. It equals contents.length - 1, so getLastIndex returns this
	 * value while the array holds 433 entries.
	 */
	public final static int FR_D_BAT_SW_CLOSED_DESC                    = 432;


	/**
	 * Description texts, indexed by the constants above. The position of each entry
	 * must match the value of its constant. Unused entries hold an empty string.
	 *
	 */
	private final static String[] contents =
		{
		null,  // zeroth row
		"This feature maps to no feature",  // FR_UNKNOWN_DESC

		"The device's measured input current draw (phase A).",                                                             // FR_D_INP_CURRENT_PH_A_DESC
		"Indicates the input voltage is high, beyond the acceptable range.",                                               // FR_D_INP_VOLT_HIGH_DESC
		"Input frequency has returned to normal range.",                                                                   // FR_D_INP_FREQ_RANGE_OUT_CLEARED_DESC
		"Input frequency has exceeded acceptable range.",                                                                  // FR_D_INP_FREQ_RANGE_OUT_DESC,
		"Minimum input voltage for phase C since the last counter reset or reboot.", 										// FR_D_INP_VOLT_MIN_PH_C_DESC
		"Maximum input voltage for phase C since the last counter reset or reboot.", 										// FR_D_INP_VOLT_MAX_PH_C_DESC
		"Minimum input voltage for phase B since the last counter reset or reboot.", 										// FR_D_INP_VOLT_MIN_PH_B_DESC
		"Maximum input voltage for phase B since the last counter reset or reboot.", 										// FR_D_INP_VOLT_MAX_PH_B_DESC
		"Input current is not balanced across phases, power configuration error!",                                         // FR_D_INP_CUR_UNBAL_DESC
		"The state of the input (rectifier) switch.",                                                                                 // FR_D_RECT_SW_GEAR_DESC
		"The device's measured input power frequency.",                                                                    // FR_D_INP_FREQ_DESC
		"The device's measured input current draw (phase C).",                                                             // FR_D_INP_CURRENT_PH_C_DESC
		"Indicates the input voltage has returned to acceptable limits.",                                                  // FR_D_INP_VOLT_HIGH_CLEARED_DESC
		"The device's measured input current draw (phase B).",                                                             // FR_D_INP_CURRENT_PH_B_DESC
		"The device's measured input voltage (phase AB).",                                                                 // FR_D_INP_VOLT_PH_AB_DESC
		"Maximum input voltage since the last counter reset or reboot.", 			                    // FR_D_INP_VOLT_MAX_PH_A_DESC
		"The device's measured input voltage (phase C - line to neutral measurement).",                                    // FR_D_INP_VOLT_PH_C_DESC
		"The device's measured input voltage (phase B - line to neutral measurement).",                                    // FR_D_INP_VOLT_PH_B_DESC
		"The device's measured input voltage (phase A - line to neutral measurement).",                                    // FR_D_INP_VOLT_PH_A_DESC
		"The device's measured input voltage (phase CA).",                                                                 // FR_D_INP_VOLT_PH_CA_DESC
		"The device's measured input voltage (phase BC).",                                                                 // FR_D_INP_VOLT_PH_BC_DESC
		"Indicates the UPS load is no longer being supported by the battery, this is normal operation",                    // FR_D_OUT_RETURN_FROM_BAT_DESC
		"Minimum input voltage since the last counter reset or reboot.", 			                    // FR_D_INP_VOLT_MIN_PH_A_DESC
		"Indicates the utility power has failed",                                                                          // FR_D_UTILITY_FAILED_DESC
		"Indicates DC bus #1 voltage has exceeded the low limit.",                                                              // FR_D_DC_1_VOLT_LOW_FAIL_DESC

		"Indicates bypass power has exceeded acceptable limits.",                                                          // FR_D_BY_POWER_OUT_TOL_DESC
		"Indicates bypass power has returned to accpetable limits.",                                                       // FR_D_BY_POWER_OUT_TOL_CLEARED_DESC
		"Indicates bypass voltage has exceeded high limits",                                 // FR_D_BY_VOLT_HIGH_FAIL_DESC
		"Indicates bypass power is not available for switching.",                                                          // FR_D_BY_UNAVAILABLE_DESC
		"The device's measured bypass frequency",                                                                          // FR_D_BY_FREQ_DESC
		"Indicates the device is permanently on bypass and cannot be automatically switched.",                             // FR_D_BY_PERM_DESC
		"Indicates the device cannot transfer to bypass.",                                                                 // FR_D_BY_TFER_INHIBITED_DESC
		"Indicates acceptable bypass frequency ranges.",                                                                   // FR_D_BY_FREQ_RNG_DESC
		"Indicates a bypass wiring problem.",                                                                              // FR_D_BY_PH_MISS_DESC
		"Indicates the device's maintenance bypass is switched in",                                                        // FR_D_MAINT_BY_DESC
		"The device's measured bypass current draw (phase C).",                                                            // FR_D_BY_CURRENT_PH_C_DESC
		"Indicates the number of failed battery modules",                                                                 // FR_D_BAT_NUM_MODULE_FAILED_DESC

		"Bypass voltage is approaching the unacceptable low limits.",        // FR_D_BY_VOLT_LOW_WARN_DESC
		"Bypass voltage is approaching the unacceptable high limit.",   // FR_D_BY_VOLT_HIGH_WARN_DESC
		"The device's measured bypass current draw (phase B).",                                                            // FR_D_BY_CURRENT_PH_B_DESC
		"The device's measured bypass current draw (phase A).",                                                            // FR_D_BY_CURRENT_PH_A_DESC
		"Indicates bypass voltage has exceeded low limits",                                  // FR_D_BY_VOLT_LOW_FAIL_DESC
		"The device's measured bypass voltage (phase AB).",                                                                // FR_D_BY_VOLTS_PH_AB_DESC
		"The device's measured bypass voltage (phase BC).",                                                                // FR_D_BY_VOLTS_PH_BC_DESC
		"The device's measured bypass voltage (phase CA).",                                                                // FR_D_BY_VOLTS_PH_CA_DESC
		"The device's measured bypass voltage (phase A - line to neutral measurement).",                                   // FR_D_BY_VOLTS_PH_A_DESC
		"The device's measured bypass voltage (phase B - line to neutral measurement).",                                   // FR_D_BY_VOLTS_PH_B_DESC
		"The device's measured bypass voltage (phase C - line to neutral measurement).",                                   // FR_D_BY_VOLTS_PH_C_DESC
		"The device's static bypass switch gear state.",                                                                              // FR_D_BY_SW_GEAR_DESC
		"The state of the bypass power {Normal | OutOfTolerance}.",                                                        // FR_D_BY_POWER_STATE_DESC

		"Indicates battery module has failed",                                                                            // FR_D_BAT_MOD_FAILED_DESC
		"Indicates the battery float voltage",                                                                            // FR_D_BAT_VOLT_FLOAT_DESC
		"Indicates the device's battery temperature is beyond allowable limits",                                           // FR_D_BAT_TEMP_HIGH_DESC
		"Indicates the device is supplying power to the load via the battery",                                             // FR_D_BAT_POWERING_LOAD_DESC
		"Indicates the battery test sequence is in progress",                                                              // FR_D_BAT_TEST_IN_PROGRESS_DESC
		"Indicates battery voltage is approaching the high limit",                                                          // FR_D_BAT_VOLT_HIGH_WARN_DESC
		"Indicates the batteries should be replaced",                                                                      // FR_D_REPLACE_BAT_NOTICE_DESC
		"Indicates the device's battery charger has failed",                                                               // FR_D_BAT_CHARGER_FAILED_DESC
		"Indicates battery voltage has exceeded high limits",                                                               // FR_D_BAT_VOLT_HIGH_FAIL_DESC
		"Indicates the current battery time remaining",                                                                    // FR_D_BAT_TIME_REMAIN_DESC
		"The device's battery capacity has uncrossed a configured threshold value.",                                       // FR_D_BAT_CAPACITY_LTE_N_CLEARED_DESC
		"Indicates the automatic battery test start time",                                                                 // FR_D_BAT_AUTO_TEST_START_DESC
		"Interval between executions of the automatic battery test.",                                                      // FR_D_BAT_AUTO_TEST_INTERVAL_DESC
		"Indicates the device's battery capacity",                                                                         // FR_D_BAT_CAPACITY_DESC
		"Value at which the device will consider itself in LowBattery mode",                                               // FR_D_BAT_LOW_CUTOFF_TIME_DESC
		"The device's batteries are weak and cannot supply enough power to support the load.",                             // FR_D_BAT_WEAK_DESC
		"The device's batteries are low, power supply to the load will soon be exhusted.",                                 // FR_D_BAT_LOW_DESC
		"The device is converting battery energy to supply the load.",                                                     // FR_D_OUT_BAT_DESC
		"The device's battery capacity has crossed a configured threshold value.",                                         // FR_D_BAT_CAPACITY_LTE_N_DESC
		"Indicates the device's battery temperature",                                                                      // FR_D_BAT_TEMP_DESC
		"Command to initiate a battery test",                                                                              // FR_D_BAT_TEST_DESC
		"Indicates the device's battery temperature has exceeded the configured warning value, this may indicate a problem",// FR_D_BAT_TEMP_WARN_DESC
		"Indicates the battery voltage",                                                                                   // FR_D_BAT_VOLT_DESC
		"Indicates the battery test has failed one or more internal tests",                                                // FR_D_BAT_TEST_FAILED_DESC
		"The state of the device's batteries.",                                                                            // FR_D_BAT_STATE_DESC
		"Identifies the battery's configured voltage to trigger an end of discharge (EOD) event",                          // FR_D_BAT_VOLT_EOD_DESC
		"Indicates a battery test request has been refused due to access conflict",                                        // FR_D_BAT_TEST_ACCESS_DENIED_DESC
		"Indicates the battery test sequence identified no problems",                                                      // FR_D_BAT_TEST_PASSED_DESC
		"Indicates the current battery amperage (Note: positive values indicate charging and negative values indicate discharging)",                                                                                  // FR_D_BAT_CURRENT_DESC
		"Indicates the device is operating with redundant batteries, for the current load.",                               // FR_D_REDUN_BAT_ENTER_DESC
		"Indicates the current status of the last or current battery test sequence",                                       // FR_D_BAT_TEST_STATUS_DESC
		"Indicates if the automatic battery test is enabled.",                                                             // FR_D_BAT_AUTO_TEST_ENABLED_DESC
		"The device's batteries are fully charged.",                                                                       // FR_D_BAT_FULL_CHARGE_DESC

		"The device's output frequency is not syncronized with the bypass, the device is currently unable to power the load with the bypass power with a smooth transition.",
		"The device's inverter fuse has been overloaded and is blown.",
		"The state of the battery switch.",                                                                                                 // FR_D_BAT_SW_GEAR_DESC
		"The device's measured inverter temperature in degrees C.",                                                                                   // FR_D_INV_TEMP_DESC
		"Indicates the output current crest factor for phase A",                                                           // FR_D_OUT_CURRENT_CREST_FACTOR_PH_A_DESC
		"Indicates the output current crest factor for phase B",                                                           // FR_D_OUT_CURRENT_CREST_FACTOR_PH_B_DESC
		"Indicates the output current total harmonic distortion for phase C",                                              // FR_D_OUT_CURRENT_TOTAL_HARM_PH_C_DESC
		"Indicates the output current total harmonic distortion for phase B",                                              // FR_D_OUT_CURRENT_TOTAL_HARM_PH_B_DESC
		"Minimum output voltage (Phase B) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MIN_PH_B_DESC
		"Indicates the output current K factor for phase A",                                                               // FR_D_OUT_CURRENT_K_FACTOR_PH_A_DESC
		"Maximum output voltage (Phase B) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MAX_PH_B_DESC
		"Indicates the output current K factor for phase B",                                                               // FR_D_OUT_CURRENT_K_FACTOR_PH_B_DESC
		"Indicates the output current K factor for phase C",                                                               // FR_D_OUT_CURRENT_K_FACTOR_PH_C_DESC
		"Indicates the output current crest factor for phase C",                                                           // FR_D_OUT_CURRENT_CREST_FACTOR_PH_C_DESC
		"The device's measured output voltage (phase C - line to neutral measurement)",                                    // FR_D_OUT_VOLT_PH_C_DESC
		"Indicates the output is overloaded",                                                                              // FR_D_OUT_LOAD_HIGH_DESC
		"Indicates the UPS load is no longer being supported by the bypass, this is normal operation",                                                       // FR_D_OUT_RETURN_FROM_BY_DESC
		"Indicates the load is being supplied by the bypass",                                                                                                           // FR_D_OUT_BY_DESC
		"The state of the output switch.",                                                                                            // FR_D_OUT_SW_GEAR_DESC
		"The device's measured output power frequency.",                                                                   // FR_D_OUT_FREQ_DESC
		"Indicates the device's measured output current draw for phase C",                                                 // FR_D_OUT_CURRENT_PH_C_DESC
		"Indicates the buck circuitry is off",                                                                             // FR_D_OUT_BUCK_CLEARED_DESC
		"Indicates the device's measured output current draw for phase A",                                                 // FR_D_OUT_CURRENT_PH_A_DESC
		"Indicates the boost circuitry is on",                                                                             // FR_D_OUT_BOOST_DESC
		"The device's measured output voltage (phase B - line to neutral measurement)",                                    // FR_D_OUT_VOLT_PH_B_DESC
		"The device's measured output voltage (phase A - line to neutral measurement)",                                    // FR_D_OUT_VOLT_PH_A_DESC
		"The device's measured output voltage (phase CA)",                                                                 // FR_D_OUT_VOLT_PH_CA_DESC
		"The device's measured output voltage (phase BC)",                                                                 // FR_D_OUT_VOLT_PH_BC_DESC
		"The device's measured output voltage (phase AB)",                                                                 // FR_D_OUT_VOLT_PH_AB_DESC
		"The source of the output power.",                                                                                            // FR_D_OUT_SOURCE_DESC
		"Indicates the device's measured output current draw for phase B",                                                 // FR_D_OUT_CURRENT_PH_B_DESC
		"Indicates the output voltage is no longer low",                                                                   // FR_D_OUT_VOLT_LOW_CLEARED_DESC
		"The device's measured voltage total harmonic distortion (phase B)",                                                 // FR_D_OUT_VOLT_TOTAL_HARM_PH_B_DESC
		"Maximum output voltage (Phase A) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MAX_PH_A_DESC
		"Minimum output voltage (Phase A) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MIN_PH_A_DESC
		"Indicates the output frequency range is back within tolerances",                                                  // FR_D_OUT_FREQ_RANGE_OUT_CLEARED_DESC
		"Indicates the output frequency range has been exceeded",                                                          // FR_D_OUT_FREQ_RANGE_OUT_DESC
		"Indicates the output voltage is low",                                                                             // FR_D_OUT_VOLT_LOW_DESC
		"Indicates the buck circuitry is on",                                                                              // FR_D_OUT_BUCK_DESC
		"Indicates the maximum user specified load has been exceeded.",                                                    // FR_D_USER_SPECIFIED_LOAD_HIGH_DESC
		"Indicates the output current total harmonic distortion for phase A",                                               // FR_D_OUT_CURRENT_TOTAL_HARM_PH_A_DESC
		"Indicates the output voltage is no longer high",                                                                  // FR_D_OUT_VOLT_HIGH_CLEARED_DESC
		"Indicates the output voltage is high",                                                                            // FR_D_OUT_VOLT_HIGH_DESC
		"Indicates the output is no longer overloaded",                                                                    // FR_D_OUT_LOAD_HIGH_CLEARED_DESC
		"Maximum output voltage (Phase C) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MAX_PH_C_DESC
		"Indicates the boost circuitry is off",                                                                            // FR_D_OUT_BOOST_CLEARED_DESC
		"The device's measured voltage total harmonic distortion (phase C)",                                                 // FR_D_OUT_VOLT_TOTAL_HARM_PH_C_DESC
		"Indicates the maximum user specified load is no longer exceeded.",                                                // FR_D_USER_SPECIFIED_LOAD_HIGH_CLEARED_DESC
		"Indicates output voltage has exceeded low limits",                                                               // FR_D_OUT_VOLT_LOW_FAIL_DESC
		"Indicates the output voltage is appraoching unacceptable high limits",                                                                   // FR_D_OUT_VOLT_HIGH_WARN_DESC
		"Indicates output voltage has exceeded high limits",                                                                  // FR_D_OUT_VOLT_HIGH_FAIL_DESC
		"Indicates the output voltage is appraoching unacceptable low limits.", 				        // FR_D_OUT_VOLT_LOW_WARN_DESC
		"The device's measured voltage total harmonic distortion (phase A)",                                                 // FR_D_OUT_VOLT_TOTAL_HARM_PH_A_DESC
		"Minimum output voltage (Phase C) since the last counter reset or reboot",                                         // FR_D_OUT_VOLT_MIN_PH_C_DESC
		"Indicates a component of the device has exceeded operational tolerances",                                                          // FR_D_COMPONENT_TEMP_HIGH_DESC
		"Indicates a component of the device has returned to operational tolerances",                                                          // FR_D_COMPONENT_TEMP_HIGH_CLEARED_DESC
		"Output load in VA for phase A.",                                                                                  // FR_D_OUT_VA_PH_A_DESC
		"Output load percentage for phase A.",                                                                             // FR_D_OUT_PERCENT_LOAD_PH_A_DESC
		"Output load in VA for phase B.",                                                                                  // FR_D_OUT_VA_PH_B_DESC
		"Output load percentage for phase C.",                                                                             // FR_D_OUT_PERCENT_LOAD_PH_C_DESC
		"Output load percentage for phase B.",                                                                             // FR_D_OUT_PERCENT_LOAD_PH_B_DESC
		"Output load in Watts for phase C",                                                                                // FR_D_OUT_WATT_PH_C_DESC
		"Output load in Watts for phase B",                                                                                // FR_D_OUT_WATT_PH_B_DESC
		"Output load in Watts for phase A",                                                                                // FR_D_OUT_WATT_PH_A_DESC
		"Output load in VA for phase C.",                                                                                  // FR_D_OUT_VA_PH_C_DESC
		"",                                                                                                                // FR_D_RECT_CURRENT_LIMIT_DESC



		// Rectifier section

		"Indicates the rectifier temperature is high",                                                                      // FR_D_RECT_TEMP_HIGH_DESC
		"The device's rectifier fuse has been overloaded and is blown.",                                                    // FR_D_RECT_FUSE_BLOWN_DESC
		"Indicates the rectifier output voltage is low",                                                                   // FR_D_RECT_OUT_VOLT_LOW_DESC,
		"Indicates the battery test sequence has begun",                                                          // FR_D_BAT_TEST_STARTED_DESC

		"Physical location of the device",                                                                                 // FR_D_LOCATION_DESC
		"Indicates an alarm condition in module #5",  // FR_D_MMU_5_FAULT_DESC
		"Indicates the device's last or current self test status",  // FR_D_TEST_STATUS_DESC
		"Indicates the number of child modules being managed or providing functionality",  // FR_D_MODULE_COUNT_DESC
		"Indicates an internal fan has failed",  // FR_D_FAN_FAIL_DESC
		"Indicates the device self test passed",  // FR_D_TEST_PASSED_DESC
		"Indicates air flow is restricted or lower than normal tolerances",  // FR_D_AIR_FLOW_LOSS_DESC
		"Indicates the version of the firmware in the device",  // FR_D_FIRMWARE_VERSION_DESC
		"Indicates the device serial number",  // FR_D_SERIAL_NUMBER_DESC
		"Indicates the date the device was manufactured",  // FR_D_MANUFACTURE_DATE_DESC
		"Indicates the device self test failed",  // FR_D_TEST_FAILED_DESC
		"Indicates if bypass is available eor switching {Available | Unavailable}.",
		"Indicates the manufacturer model name of the device",  // FR_D_MODEL_NAME_DESC
		"Indicates the DC capacitor fuse has been blown",  // FR_D_DC_CAP_FUSE_BLOWN_DESC
		"Indicates the device has transferred the load to bypass due to an emergency condition in order to maintain the load",  // FR_D_EMERG_TFER_TO_BY_DESC
		"Indicates the device has transferred to bypass too many times and is now locked out from another bypass transfer",  // FR_D_TFER_MULTI_LOCKOUT_DESC
		"Indicates the cooling fan has failed",  // FR_D_COOL_FAN_FAIL_DESC
		"Indicates control power failed",  // FR_D_CONTROL_POWER_FAIL_DESC
		"Indicates a reverse power condition exists",  // FR_D_REVERSE_POWER_DESC
		"Indicates a ground fault",  // FR_D_DC_GND_FAULT_DESC
		"Indicates an alarm condition in module #1",  // FR_D_MMU_1_FAULT_DESC
		"Customer configured alarm #2.",                                             //FR_D_CUST_ALARM_2_DESC
		"Indicates an alarm condition in module #4",  // FR_D_MMU_4_FAULT_DESC
		"Indicates a loss of communication internal to the (hardware) device.",  // FR_D_INT_COMMS_LOST_DESC
		"Indicates communications internal to the (hardware) device have been restored.",  // FR_D_INT_COMMS_RESTORED_DESC
		"Indicates an alarm condition in module #2",  // FR_D_MMU_2_FAULT_DESC
		"Indicates the device self test failed due to an access problem",  // FR_D_TEST_ACCESS_DENIED_DESC
		"Indicates the device self test sequence has started",  // FR_D_TEST_STARTED_DESC
		"Indicates an alarm condition in module #3",  // FR_D_MMU_3_FAULT_DESC
		"Indicates the static switch is disabled",  // FR_D_STAT_SW_DISBLE_DESC
		"Command to turn the output of the UPS off then back on.",  // FR_D_OUT_REBOOT_DESC
		"Indicates an alarm condition in module #8",  // FR_D_MMU_8_FAULT_DESC
		"Indicates option card #5 failed",  // FR_D_OPT_CARD_5_FAIL_DESC
		"Indicates option card #6 failed",  // FR_D_OPT_CARD_6_FAIL_DESC
		"Indicates option card #7 failed",  // FR_D_OPT_CARD_7_FAIL_DESC
		"Indicates option card #8 failed",  // FR_D_OPT_CARD_8_FAIL_DESC
		"Command to turn the output of the UPS off",  // FR_D_OUT_CONTROL_OFF_DESC
		"Vector of features supported by the device",  // FR_D_FEATURE_SUPPORT_DESC
		"Indicates option card #3 failed",  // FR_D_OPT_CARD_3_FAIL_DESC
		"The device's hierarchy of device features used for presenting the available information.",                  //FR_D_FEATURE_HIERARCHY_DESC
		"Indicates option card #2 failed",  // FR_D_OPT_CARD_2_FAIL_DESC
		"The object or program that interacts with a device proxy to display available information and provide control capabilities.",                   //FR_D_GUI_IMPL_OBJECT_DESC
		"The name of the device displayed to users",  // FR_D_DISPLAY_NAME_DESC
		"The state of the device to device interface communications (Software proxy to hardware device).",                         // FR_D_COMMS_STATE_DESC
		"The software has lost communications with a supported device.",  // FR_D_DISCONNECTED_DESC
		"The software has established and confirmed communications with a supported device.",   //FR_D_CONNECTED_DESC
		"Properties specific to a device like name and description.",          //FR_D_PROP_DESC
		"Properties specific to the type/kind of device being monitored.",     //FR_D_PROP_SPECIFIC_DESC,
		"String representation of the overall status of the device.  This is a logical feature since there is no guarenteed 1 to 1 mapping with the actual device's data", //FR_D_OVERALL_STATUS_DESC
		"Command to silence a sounding audible alarm.",                               //FR_D_AUDIBLE_ALARM_SILENCE_DESC
		"Customer configured alarm #5.",  // FR_D_CUST_ALARM_5_DESC
		"Indicates an alarm condition in module #7",  // FR_D_MMU_7_FAULT_DESC
		"The device's load in watts.",  // FR_D_LOAD_WATT_DESC
		"The device's load in VA units.",  // FR_D_LOAD_VA_DESC
		"The device's load in percentage of capacity.",  // FR_D_LOAD_PERCENT_DESC
		"Indicates the device has detected a brownout condition.",  // FR_D_BROWNOUT_DESC
		"Customer configured alarm #1.",  // FR_D_CUST_ALARM_1_DESC
		"Indicates a phase rotation error on either the input or bypass",  // FR_D_PH_ROT_DESC
		"Indicates option card #4 failed",  // FR_D_OPT_CARD_4_FAIL_DESC
		"Customer configured alarm #4.",                                     //FR_D_CUST_ALARM_4_DESC
		"Indicates an alarm condition in module #6",  // FR_D_MMU_6_FAULT_DESC
		"Customer configured alarm #6.",                                     //FR_D_CUST_ALARM_6_DESC
		"Customer configured alarm #7.",                                     //FR_D_CUST_ALARM_7_DESC
		"Customer configured alarm #8.",                                     //FR_D_CUST_ALARM_8_DESC
		"Indicates DC bus #1 voltage is approaching the low limit.",                                             //FR_D_DC_1_VOLT_LOW_WARN_DESC
		"Indicates the device is operating without redundant batteries, for the current load.", //FR_D_REDUN_BAT_LEAVE_DESC
		"Indicates DC bus #2 voltage has exceeded the high limit.",                                              //FR_D_DC_2_VOLT_HIGH_FAIL_DESC
		"Indicates power module has failed",                                            //FR_D_POWER_MOD_FAILED_DESC
		"Indicates option card #1 failed",  // FR_D_OPT_CARD_1_FAIL_DESC
		"Customer configured alarm #3.",  // FR_D_CUST_ALARM_3_DESC
		"Indicates the device is operating with redundant battery modules",                                      //FR_D_REDUN_BAT_MOD_DESC
		"Indicates the nominal battery voltage setting",                                                               // FR_D_NOM_BAT_VOLT_DESC
		"Indicates the nominal bypass voltage setting",                                                                // FR_D_NOM_BY_VOLT_DESC
		"Indicates the emergency power off (EPO) switch has been hit, resulting in no power to the load",                                          // FR_D_EMERG_POWER_OFF_DESC
		"Indicates the nominal input voltage",                                                                        // FR_D_NOM_INP_VOLT_DESC
		"Indicates the filter should be changed, typically detected by time or air flow pressure increase",                                                      // FR_D_CHECK_AIR_FILTER_DESC
		"Indicates the number of transients power interruptions",                                                      // FR_D_TRANSIENT_CNT_DESC
		"",  // FR_D_CUSTOMIZER_LIST_DESC                     232
		"Indicates the number of brownout conditions since the last counter reset or reboot.",                                                       // FR_D_BROWN_OUT_CNT_DESC
		"Indicates the nominal output frequency",                                                            // FR_D_NOM_OUT_FREQ_DESC
		"Indicates the number of redundant power modules for the current load",
		"Indicates whether the output of the UPS is on. True = output on, False = output off",                                                     // FR_D_OUT_STATE_DESC
		"Device description",                                                // FR_D_DESCRIPTION_DESC
		"Administrator contact (See also service contact)",                                                   // FR_D_CONTACT_DESC
		"Indicates the device name",                                                                            // FR_D_NAME_DESC
		"The device's maximum acceptable load.",                                                                  // FR_D_LOAD_MAX_DESC
		"Indicates the number of blackout conditions since the last counter reset or reboot.",                                                     // FR_D_BLACK_OUT_CNT_DESC
		"Indicates the nominal battery capacity setting",                                                            // FR_D_NOM_BAT_CAPACITY_DESC
		"Overall internal temperature of the device.",// FR_D_AMBIENT_TEMP_DESC
		"Indicates the nominal bypass frequency setting",                                                           // FR_D_NOM_BY_FREQ_DESC
		"Other temperature 1",                                                      // FR_D_TEMP_1_DESC
		"Other temperature 2",                                                     // FR_D_TEMP_2_DESC
		"Indicates the transformer temperature",                                                          // FR_D_TRANSFORMER_TEMP_DESC
		"Indicates the nominal voltage setting for internal bus #1",                                                              // FR_D_NOM_DC_VOLT_1_DESC
		"Indicates the nominal input power",                                                                     // FR_D_NOM_LOAD_DESC
		"Command to initiate a self test",                                                                              // FR_D_TEST_DESC
		"Indicates the nominal input frequency",// FR_D_NOM_INP_FREQ_DESC
		"Indicates if the audible alarm is enabled.",                                                       // FR_D_AUDIBLE_ALARM_STATE_DESC
		"Information pertaining to the internals",                                            // FR_D_INT_GROUP_DESC
		"Indicates the minimum number of power modules for user defined redundancy",
		"Indicates the minimum number of battery modules for user defined redundancy",
		"Indicates the nominal input current",    // FR_D_NOM_INP_CURRENT_DESC
		"Indicates the nominal power factor",                                                           // FR_D_NOM_POWER_FACTOR_DESC
		"Indicates the configured system capacity",                                                              // FR_D_SYS_CAPACITY_DESC
		"Indicates the nominal voltage setting for internal bus #1",                                                              // FR_D_NOM_DC_VOLT_2_DESC
		"Indicates the internal temperature of the device is back within acceptable limits.",                                                              // FR_D_AMBIENT_TEMP_HIGH_CLEARED_DESC
		"Identifies the available services for the device(s) - WW ???",                                             // FR_D_SERVICES_DESC
		"Indicates the user specified level of power module redundancy is met",                                              // FR_D_REDUN_POWER_ENTER_DESC
		"Indicates the main control has failed",                                 // FR_D_MAIN_CONTROL_FAILED_DESC
		"Indicates the DC-DC converter is operating",  													// FR_D_DCDC_CONVERTER_ON_DESC
		"Indicates DC bus #1 voltage is approaching the high limit.",       //FR_D_DC_1_VOLT_HIGH_WARN_DESC
		"Indicates the device user interface has failed",                                                            // FR_D_USER_INTERFACE_FAILED_DESC
		"Indicates the device temperature has exceeded the configured warning value",                                                          // FR_D_OVER_TEMP_WARN_DESC
		"Indicates PFC circuitry is operating",                                                            // FR_D_PFC_ON_DESC
		"Indicates the device has detected a High temperature condition",                                                            // FR_D_TEMP_HIGH_DESC
		"Indicates the temperature has transitioned from a high range to a normal operating range.",                                                            // FR_D_TEMP_HIGH_CLEARED_DESC
		"Indicates the transformer temperature is high, beyond operational limits",                                                  // FR_D_TRANSFORMER_TEMP_HIGH_DESC
		"Indicates the nominal output voltage",                                                               // FR_D_NOM_OUT_VOLT_DESC
		"Indicates the transformer temperature is no longer high, beyond operational limits",                                                 // FR_D_TRANSFORMER_TEMP_HIGH_CLEARED_DESC
		"Indicates the user specified level of power module redundancy is not met",                                                     // FR_D_REDUN_POWER_LEAVE_DESC
		"Indicates in rush limiting circuitry is on",                                                     // FR_D_IN_RUSH_LIMIT_ON_DESC
		"Indicates DC bus #2 voltage is approaching the high limit.",                                              //FR_D_DC_2_VOLT_HIGH_WARN_DESC
		"Indicates the device's status via a collection of bits that have mutually agreed definitions",
		"Presentation group for device conditions (a.k.a. alarms)",
		"Information pertaining to the loads",
		"Information pertaining to the rectifier",
		"Indicates the redundant control module has failed.",
		"Information pertaining to the inverter",
		"Indicates the ambient temperature within the device is beyond accptable limits.",
		"Information pertaining to the battery",
		"Information pertaining to the bypass",
		"Information pertaining to the output",
		"Information pertaining to the input",
		"Identifies the available services for the device(s) - WW ???",
		"Indicates the device is commencing its shutdown procedure.",
		"Indicates the device is oerloaded",
		"",                                                  // FR_D_PLL_LOCK_INV_DESC
		"",                                                  // FR_D_PLL_LOCK_BY_DESC
		"Indicates DC bus #1 voltage is approaching the low limit.",     // FR_D_DC_1_VOLT_LOW_WARN_SETPT_DESC
		"",                                                  // FR_D_PLL_SLEW_DESC
		"Indicates the PFC temperature",                                             // FR_D_PFC_TEMP_DESC
		"Indicates the PLL is in phase",                                               // FR_D_PLL_IN_PH_DESC
		"Indicates DC bus #1 voltage has exceeded the low limit.",   // FR_D_DC_1_VOLT_LOW_FAIL_SETPT_DESC
		"Indicates the PLL capacity",                                             // FR_D_PLL_CAPACITY_DESC

		"Indicates DC bus #2 voltage is approaching the high limit.",      // FR_D_DC_2_VOLT_HIGH_WARN_SETPT_DESC
		"Indicates DC bus #1 voltage has exceeded the high limit.",     // FR_D_DC_1_VOLT_HIGH_FAIL_SETPT_DESC

		"Indicates DC bus #1 voltage is approaching the high limit.",     // FR_D_DC_1_VOLT_HIGH_WARN_SETPT_DESC
		"Indicates the generated output waveform is faulty",                  // FR_D_OUT_WAVE_FAULT_DESC
		"Indicates the application's collection of mutually agreed to status information",  // FR_SYSTEM_INSTANCE_STATUS_BITS_DESC

		"Indicates DC bus #2 voltage has exceeded the low limit.",      // FR_D_DC_2_VOLT_LOW_FAIL_SETPT_DESC
		"Indicates DC bus #2 voltage is approaching the low limit.",     // FR_D_DC_2_VOLT_LOW_WARN_SETPT_DESC
		"Indicates DC bus #2 voltage has exceeded the high limit.", // FR_D_DC_2_VOLT_HIGH_FAIL_SETPT_DESC

		"Indicates the inverter temperature is approaching unacceptable limits.",      // FR_D_INV_TEMP_WARN_DESC
		"Indicates the internal temperature of the device is approaching unacceptable limits.",         // FR_D_AMBIENT_TEMP_WARN_DESC

		"Indicates the operating system is in the process of shutting down.",			    // FR_SYSTEM_SHUTDOWN_STARTED_DESC

		"Previous event for battery time remaining threshold has cleared, there are now more than xxx minutes of battery time", // FR_D_BAT_TIME_LTE_N_MIN_CLEARED_DESC
		"Event to indicate the battery time remaining is now less than or equal to a preconfigured threshold", // FR_D_BAT_TIME_LTE_N_MIN_DESC
		"List of devices being monitored by the entity",														// FR_D_DEVICE_LIST_DESC
		"The list of devices being monitored/controlled.",
		"The complete list of supported devices being monitored/controlled.",
		"The software has established and confirmed communications with another supported software component.",
		"The software has lost communications with another supported software component.",
		"The network communications state among peer supported software entities.",
		"The complete list of supported software installation instances, typically 2 per workstation (service & viewer)",
		"Identifies a scheduled action has been initiated.",
		"Indicates the application's unique name",
		"Indicates the device monitor has stopped", // FR_MONITOR_STOPPED_DESC
		"Indicates the device monitor has started", // FR_MONITOR_STARTED_DESC
		"Frequency of the inverter",                 // FR_D_INV_FREQ_DESC
		"The control or desired temperature.  The device will attempt to maintain this temperature within its physical limitations.",
		"Delta value, both plus and minus, around the temperature setpoint that the device will not attempt to compensate for.[REWORD]",
		"",                  // FR_D_HUMID_SETPT_DESC
		"",                  // FR_D_HUMID_TOL_DESC
		"",                  // FR_D_TEMP_HIGH_WARN_DESC
		"Value at which the device triggers a Low temperature warning",                  // FR_D_TEMP_LOW_WARN_DESC
		"Value at which the device triggers a High humidity warning",                  // FR_D_HUMID_HIGH_WARN_DESC
		"Value at which the device triggers a Low humidity warning",                 // FR_D_HUMID_LOW_WARN_DESC
		"Indicates the startup delay for winter",                // FR_D_DELAY_START_WINTER_DESC
		"Identifies the time (number of ticks) delay until the device will power on after utility power is restored",                // FR_D_DELAY_AUTO_RESTART_DESC
		"Indicates the heating process is operating when true",                   // FR_D_HEAT_DESC
		"Indicates the cooling process is operating when true.",                 // FR_D_COOL_DESC
		"Indicates the Glycool capability is available",                    // FR_D_GLY_AVAIL_DESC
		"Indicates the humidifying process is operating when true",                   // FR_D_HUMIDIFY_DESC
		"Indicates the dehumidification process is operating when true",                   // FR_D_DEHUMIDIFY_DESC
		"Operational status of the device (true if switched on, false otherwise)",                 // FR_D_OPERATING_DESC
		"Indicates the device's measured temperature of the surrounding area",                 // FR_D_TEMP_DESC
		"Units of the temperature measurements.",                   // FR_D_TEMP_UNIT_DESC
		"Indicates the measured relative humidity",                  // FR_D_HUMID_DESC
		"Indicates the cooling stage",                 // FR_D_COOL_STAGE_DESC
		"", // FR_D_HEAT_STAGE_DESC
		"Indicates the cooling percentage", // FR_D_COOL_PERCENT_DESC
		"",                // FR_D_HEAT_PERCENT_DESC
		"Indicates head pressure is high in head #1",                  // FR_D_HEAD1_PRESS_HIGH_DESC
		"Indicates head pressure is high in head #2",              // FR_D_HEAD2_PRESS_HIGH_DESC
		"Indicates there are currently no faults.",              // FR_D_NO_FAULT_DESC
		"Indicates the standby Glycool pump is switched on",              // FR_D_PUMP_STANDBY_GLY_ON_DESC
		"Indicates water or other conducting liquid is detected under the floor.",              // FR_D_LIQUID_DETECT_DESC
		"Indicates the temperature has transitioned from a low range to a normal operating range.",            // FR_D_TEMP_LOW_CLEARED_DESC
		"Indicates the device has detected a Low temperature condition",               // FR_D_TEMP_LOW_DESC
		"Indicates the device has identified a high humidity state for the controlled environment", // FR_D_HUMID_HIGH_DESC
		"Indicates the device has identified a low humidity state for the controlled environment", // FR_D_HUMID_LOW_DESC
		"Indicates compressor #1 is overloaded.",                // FR_D_COMP1_OVERLOAD_DESC
		"Indicates compressor #2 is overloaded.",               // FR_D_COMP2_OVERLOAD_DESC
		"Indicates some unspecific problem has occurred with the humidifier",              // FR_D_HUMID_FAULT_DESC
		"Indicates the main fan is overloaded",              // FR_D_MAIN_FAN_OVERLOAD_DESC
		"Indicates smoke has been detected",              // FR_D_SMOKE_DETECT_DESC
		"Indicates the customer has manually overriden the device's functionality",               // FR_D_OVERRIDE_MANUAL_DESC
		"Indicates the standby fan is switched on",              // FR_D_STANDBY_FAN_ON_DESC
		"Indicates there is little or no water in the humidifier pan.",              // FR_D_WATER_LOW_HUMID_PAN_DESC
		"Indicates emergency or auxilliary power is less than normal tolerances or absent",           // FR_D_EMERG_POWER_LOSS_DESC
		"Indicates suction pressure is low at a compressor",           // FR_D_SUCTION_POWER_LOSS_DESC
		"Indicates water flow is below normal tolerances and may be altogther halted",         // FR_D_WATER_FLOW_LOSS_DESC
		"Indicates the standby unit is switched on",         // FR_D_STANDBY_UNIT_ON_DESC
		"Indicates the compressor has exceeded the maximum number of starts in a minimum time period",          // FR_D_CYCLE_SHORT_DESC
		"Number of run hours for compressor #1.",                // FR_D_COMP1_RUN_HRS_DESC
		"Number of run hours for compressor #2.",              // FR_D_COMP2_RUN_HRS_DESC
		"Indicates the Glycool hours of operation",               // FR_D_GLY_RUN_HRS_DESC
		"Operational state of the economy cycle",               // FR_D_ECON_CYCLE_DESC
		"Indicates the number of input lines.",              // FR_D_INP_NUM_LINES_DESC
		"Indicates the number of output lines.",            // FR_D_OUT_NUM_LINES_DESC
		"Indicates the number of bypass input lines.",             // FR_D_BY_NUM_LINES_DESC
		"Indicates the manual bypass switch is closed.",               // FR_D_BY_MAN_SW_CLOSED_DESC
		"Indicates the system is in standby mode (a.k.a. Green mode)",             // FR_D_REDUN_STANDBY_DESC
		"Indicates the system time",            // FR_D_TIME_DESC
		"Indicates the temperature which constitutes a failure condition.",         // FR_D_TEMP_FAIL_DESC
		"Identifies the service contact name/person/etc.",           // FR_D_SERVICE_CONTACT_NAME_DESC
		"Identifies the service contact number or address",      // FR_D_SERVICE_CONTACT_DESC
		"Indicates the device has separate input sources.",       // FR_D_DUAL_INPUT_DESC
		"Indicates the number of batteries installed",         // FR_D_BAT_COUNT_DESC
		"Indicates the number of battery modules installed",         // FR_D_BAT_MOD_COUNT_DESC
		"Indicates the number of power modules installed",              // FR_D_POWER_MOD_COUNT_DESC
		"Indicates the device is performing frequency conversion",         // FR_D_FREQ_CONVERT_DESC
		"Indicates the device is performing voltage conversion",             // FR_D_VOLT_CONVERT_DESC
		"Indicates if the device has a redundant control module",          // FR_D_REDUN_CONTROL_DESC
		"Indicates the device has an offline architecture",               // FR_D_OFFLINE_DESC
		"Indicates the device has an interactive architecture",           // FR_D_INTERACTIVE_DESC
		"Indicates the battery hours in watts since the last reset",               // FR_D_BAT_WATT_HOURS_DESC
		"Indicates the battery amergage in watts since the last reset",           // FR_D_BAT_AMP_HOURS_DESC
		"Indicates the total battery discharges since the last reset",                // FR_D_BAT_DISCHARGE_CNT_DESC
		"Indicates the total accumulated discharge time in seconds since the last reset",      // FR_D_BAT_DISCHARGE_TIME_DESC
		"Resets all battery statistic values to zero.",                   // FR_D_BAT_STAT_RESET_DESC
		"Indicates the device has separate input sources.",     // FR_D_INP_SPLIT_DESC
		"Indicates the device has separate input sources.",                   // FR_D_OUT_SPLIT_DESC
		"Indicates the device has separate input sources.",                       // FR_D_BY_SPLIT_DESC
		"Indicates the battery breaker is open",                // FR_D_BAT_SW_OPEND_DESC
		"The device's battery voltage is too high for the batteries to function properly",  // FR_D_BAT_VOLT_HIGH_DESC
		"The device's battery voltage is too low for the batteries to function properly",                 // FR_D_BAT_VOLT_LOW_DESC
		"Indicates the device's batteries life is being enhanced",                 // FR_D_BAT_LIFE_ENHANCE_DESC
		"Flag to determine if the device should resupply the load upon a battery discharge and a restoration of utility.",                    // FR_D_AUTO_RESTART_DESC
		"", // UNUSED1
		"", // Unused2
		"Indicates the number of failed power modules",                // FR_D_POWER_NUM_MOD_FAIL_DESC
		"Indicates the bypass phase angle (120 | 180)",                   // FR_D_BY_ANGLE_DESC
		"Indicates the input phase angle (120 | 180)", // FR_D_INP_ANGLE_DESC
		"Indicates the output phase angle (120 | 180)",              // FR_D_OUT_ANGLE_DESC
		"Indicates DC bus #1 voltage has exceeded the high limit.",   // FR_D_DC_1_VOLT_HIGH_FAIL_DESC
		"Indicates DC bus #2 voltage has exceeded the low limit.",   // FR_D_DC_2_VOLT_LOW_FAIL_DESC
		"Indicates DC bus #2 voltage is approaching the low limit.",     // FR_D_DC_2_VOLT_LOW_WARN_DESC
		"Indicates the device output is off, there is no power to the load.",                // FR_D_OUT_OFF_DESC
		"The device's batteries are not fully charged.",            // FR_D_BAT_NOT_FULL_CHARGE_DESC
		"Indicates the device has been instructed to turn its output off.",              // FR_D_OUT_OFF_PENDING_DESC
		"Indicates the battery charger is on.",                 // FR_D_BAT_CHARGER_ON_DESC
		"Indicates the battery is charging.",              // FR_D_BAT_CHARGING_DESC
		"Identifies the percent of battery power at which the device will restart.  This helps to ensure that adequate battery capacity will be available in case of an additional power outage.",         // FR_D_AUTO_RESTART_PERCENT_DESC
		"Indicates the number of active battery modules",            // FR_D_BAT_NUM_MODULE_ACTIVE_DESC
		"Indicates the number of active power modules",          // FR_D_POWER_NUM_MODULE_ACTIVE_DESC
		"Indicates the number of active control modules",           // FR_D_CTRL_NUM_MODULE_ACTIVE_DESC
		"Indicates the number of control modules installed",                // FR_D_CTRL_MOD_COUNT_DESC
		"Indicates the manufacturer of the device",                    // FR_D_MANUFACTURER_DESC
		"Indicates the version of the agent firmware in the device",     // FR_D_AGENT_FIRMWARE_VERSION_DESC
		"Indicates the number of seconds the device has been on battery, zero if not on battery",                    // FR_D_BAT_TIME_DESC
		"Command to turn the output of the UPS on",                     // FR_D_OUT_CONTROL_ON_DESC
		"Command to turn the output of the UPS off following a delay",  // FR_D_OUT_CONTROL_OFF_COUNTDOWN_DESC
		"Command to turn the output of the UPS on following a delay",   // FR_D_OUT_CONTROL_ON_COUNTDOWN_DESC
		"Indicates the device output is on, there is power to the load.",                 // FR_D_OUT_ON_DESC
		"Total accumulated discharge time in seconds since last reset",                // FR_D_BAT_CYCLE_DUR_DESC
        "At least one alarm or warning is active in the system.", // FR_D_SYS_ALARM_DESC
        "Indicates the battery breaker is closed", // FR_D_BAT_SW_CLOSED_DESC
		};

		/***************************** Methods *************************/

		static Class featureDescriptionResourcesClass;
		/**
		 * Static initializers run in source order. featureDescriptionResourcesClass has no
		 * initializer and is still null here, so the ternary always takes the classForName branch
		 * and caches the Class. contents is declared above and is therefore already assigned, so
		 * any instance built during getBundle sees the filled array.
		 */
		public static LxBaseResourceBundle rb =
			(LxBaseResourceBundle) getBundle(
					((featureDescriptionResourcesClass == null)
					? (featureDescriptionResourcesClass = classForName("com.alvibex.dpg.feature.LxFeatureDescriptionResources"))
					: featureDescriptionResourcesClass).getName());

		//------------------------------------------------------------------------------
		/**
		 *  Gets the contents attribute of the LxFeatureDescriptionResources object
		 *
		 * @return    The contents value
		 */
		@Override
		public String[] getContents()
		{
			// Returns the single static array itself, not a copy, so a caller that writes into it
			// changes the texts for every user of this class.
			return contents;
		}



		//------------------------------------------------------------------------------
		/**
		 *  Returns the highest valid index into the contents.
		 */
		public int getLastIndex()
		{
			// With 433 entries this yields 432, the value of FR_D_BAT_SW_CLOSED_DESC; valid
			// indexes run from 0 to this result inclusive.
			return contents.length-1;
		}

		/**
		 * Turns the checked ClassNotFoundException into an unchecked Error, so the rb initializer
		 * can call it without a throws clause.
		 */
		static Class classForName( String className )
		{
			// The name passed in is this class's own, so the lookup targets a class already being
			// initialized by the current thread.
			try {
				// Because the current thread is already initializing this class, the language
				// returns here without running its static initializers a second time.
				return Class.forName( className );
			}
			catch (ClassNotFoundException e) {
				// NoClassDefFoundError is an Error, so when raised inside the rb initializer it
				// propagates without being wrapped in ExceptionInInitializerError, and the class
				// becomes unusable for later access.
				throw new NoClassDefFoundError (e.getMessage());
			}
		}
	}
