/*
 * Maps numeric event-type codes to their English display text: each public int constant is an
 * index into the contents table, and the table entry at that index is the text for that event. The
 * class is a resource bundle whose getContents exposes the table and getLastIndex gives the
 * highest valid code, while the static rb field holds the bundle looked up by this class's name.
 * Codes and table positions must stay in step, so a new event type is appended as both the next
 * constant and the next array entry.
 */
package com.alvibex.dpg.event;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
 * Localized resources for reporting System EventTypes.
 */
public class LxEventTypeResources extends LxBaseResourceBundle {

    /**
     * Code 0 marks no valid event; its table entry is null rather than text, so a lookup of code 0
     * yields null and real codes start at 1.
     */
    public final static int     INVALID_INDEX                                   = 0;
    /**
     * Most codes come as a condition and its return-to-normal partner, such as 2 for communication
     * established and 4 for communication loss.
     */
    public final static int     EVENT_UPS_MONITOR_SOFTWARE_STARTED              = 1;
    public final static int     EVENT_UPS_COMMUNICATION_ESTABLISHED             = 2;
    public final static int     EVENT_UPS_MONITOR_SOFTWARE_STOPPED              = 3;
    public final static int     EVENT_UPS_COMMUNICATION_LOSS                    = 4;
    /**
     * Battery transitions pair the same way: 5 enters battery operation and 6 reports the output
     * returning from it.
     */
    public final static int     EVENT_UPS_OPERATING_ON_BATTERY                  = 5;
    public final static int     EVENT_UPS_OUTPUT_RETURNED_FROM_BATTERY          = 6;
    public final static int     EVENT_UPS_OUTPUT_OPERATING_ON_BYPASS            = 7;
    /**
     * Constants prefixed unused_ keep their numeric slot, and the table keeps a matching entry
     * (here "UNUSED_8"), so every later code still lands on its own text; deleting that entry
     * would shift codes 9 through 84 onto the wrong strings.
     */
    public final static int     unused_BATTERY_STATE_CHARGING                   = 8;
    public final static int     EVENT_BATTERY_FULLY_CHARGED                     = 9;
    public final static int     unused_BATTERY_STATE_DISCHARGING                = 10;
    public final static int     EVENT_WEAK_BATTERY_CONDITION                    = 11;
    /**
     * The XX in the name corresponds to the {0} argument in its text, which uses
     * java.text.MessageFormat syntax; formatted that way with the value 20 it reads "Battery
     * Capacity 20% or less".
     */
    public final static int     EVENT_BATTERY_CAPACITY_XX_OR_LESS               = 12;
    public final static int     EVENT_LOW_BATTERY                               = 13;
    /**
     * Like code 12, its text holds a {0} slot, here for a minute count: formatted with 5 it reads
     * "Battery Time Remaining 5 Minutes or less (While On Battery)". These two are the only
     * entries in the table with an argument slot.
     */
    public final static int     EVENT_BATTERY_TIME_XXX_MIN_OR_LESS_WHILE_ON_BATTERY = 14;
    public final static int     unused_BATTERY_STATE_FLOATING                   = 15;
    public final static int     EVENT_UPS_OVERTEMPERATURE_CONDITION             = 16;
    public final static int     EVENT_UPS_OUTPUT_IN_BOOST_MODE                  = 17;
    public final static int     EVENT_INPUT_VOLTAGE_HIGH                        = 18;
    public final static int     EVENT_OUTPUT_VOLTAGE_HIGH                       = 19;
    public final static int     unused_INPUT_VOLTAGE_LOW                        = 20;
    public final static int     EVENT_OUTPUT_VOLTAGE_LOW                        = 21;
    public final static int     EVENT_BATTERY_CHARGER_FAILED                    = 22;
    public final static int     EVENT_OUTPUT_OVERLOAD                           = 23;
    public final static int     EVENT_BYPASS_POWER_OUT_OF_TOLERANCE             = 24;
    public final static int     EVENT_OUTPUT_OVERLOAD_REMOVED                   = 25;
    public final static int     EVENT_BYPASS_POWER_RETURNED_TO_NORMAL           = 26;
    public final static int     EVENT_BATTERY_TEST_INITIATED                    = 27;
    public final static int     EVENT_BATTERY_TEST_FAILED                       = 28;
    public final static int     EVENT_UPS_DIAGNOSTIC_TEST_FAILED                = 29;
    public final static int     EVENT_BATTERY_TEST_PASSED                       = 30;
    public final static int     EVENT_UPS_DIAGNOSTIC_TEST_PASSED                = 31;
    public final static int     unused_PENDING_UPS_SHUTDOWN                     = 32;
    public final static int     unused_SYSTEM_UP_FOLLOWING_SHUTDOWN             = 33;
    public final static int     EVENT_SYSTEM_SHUTDOWN_COMMENCING                = 34;
    public final static int     unused_EVENT_UPS_FAULT                          = 35;
    public final static int     EVENT_REPLACE_BATTERY                           = 36;
    public final static int     unused_EVENT_BYPASS_NOT_AVAILABLE               = 37;
    public final static int     EVENT_INPUT_FREQUENCY_IS_OUT_OF_RANGE           = 38;
    public final static int     unused_POWER_FAILURE                            = 39;
    public final static int     unused_POWER_RESTORED                           = 40;
    public final static int     unused_OPERATOR_SYSTEM_SHUTDOWN                 = 41;
    public final static int     unused_SIMULATED_POWER_FAILURE                  = 42;
    public final static int     EVENT_SCHEDULED_EVENT                           = 43;
    public final static int     unused_USER_REQUEST                             = 44;
    public final static int     unused_CONTROL_OUTPUT_ON                        = 45;
    public final static int     unused_CONTROL_OUTPUT_OFF                       = 46;
    /**
     * Codes 47 to 50 pair the bypass, boost and buck modes with their return events: 7 goes on
     * bypass and 47 returns, 17 enters boost and 48 leaves it, 49 enters buck and 50 leaves it.
     */
    public final static int     EVENT_UPS_OUTPUT_RETURNED_FROM_BYPASS           = 47;
    public final static int     EVENT_UPS_OUTPUT_RETURNED_FROM_BOOST_MODE       = 48;
    public final static int     EVENT_UPS_OUTPUT_IN_BUCK_MODE                   = 49;
    public final static int     EVENT_UPS_OUTPUT_RETURNED_FROM_BUCK_MODE        = 50;
    public final static int     EVENT_UPS_TEMPERATURE_HAS_RETURNED_TO_A_NORMAL_RANGE = 51;
    /**
     * Its table text reads "Input Voltage Returned From High To Normal Range", the same high-side
     * wording as code 53; code 78 carries the low-side input name under the unused_ prefix.
     */
    public final static int     EVENT_INPUT_VOLTAGE_RETURN_TO_NORMAL_RANGE                  = 52;
    public final static int     EVENT_OUTPUT_VOLTAGE_RETURN_FROM_HIGH_TO_NORMAL_RANGE       = 53;
    public final static int     EVENT_INPUT_FREQUENCY_RETURN_TO_NORMAL_RANGE                = 54;
    public final static int     EVENT_UPS_DIAGNOSTIC_TEST_INITIATED             = 55;
    public final static int     EVENT_AMBIENT_OVERTEMPERATURE                   = 56;
    public final static int     EVENT_RETURN_FROM_AMBIENT_OVERTEMPERATURE       = 57;
    public final static int     EVENT_POWER_MODULE_FAILED                       = 58;
    public final static int     EVENT_BATTERY_MODULE_FAILED                     = 59;
    public final static int     EVENT_INTERNAL_UPS_COMMUNICATION_LOSS          = 60;
    public final static int     EVENT_INTERNAL_UPS_COMMUNICATION_RESTORED       = 61;
    public final static int     EVENT_MAIN_CONTROL_FAILED                       = 62;
    public final static int     EVENT_MAXIMUM_LOAD_EXCEEDED                     = 63;
    public final static int     EVENT_MAXIMUM_LOAD_RETURNED_TO_NORMAL           = 64;
    public final static int     EVENT_NETWORK_COMMUNICATION_LOSS                = 65;
    public final static int     EVENT_NETWORK_COMMUNICATION_ESTABLISHED         = 66;
    public final static int     EVENT_REDUNDANT_CONTROL_FAILED                  = 67;
    /**
     * Redundancy codes pair as well: 68 reports power not redundant and 69 its return, while 76
     * and 77 do the same for batteries.
     */
    public final static int     EVENT_UPS_POWER_NOT_REDUNDANT                   = 68;
    public final static int     EVENT_UPS_RETURN_TO_POWER_REDUNDANT             = 69;
    public final static int     EVENT_TRANSFORMER_OVERTEMPERATURE_CONDITION     = 70;
    public final static int     EVENT_TRANSFORMER_TEMPERATURE_HAS_RETURNED_TO_NORMAL_RANGE = 71;
    public final static int     EVENT_UPS_USER_INTERFACE_FAILED                 = 72;
    public final static int     EVENT_BATTERY_TEST_CANNOT_BE_PERFORMED          = 73;
    public final static int     EVENT_UPS_DIAGNOSTIC_TEST_CANNOT_BE_PERFORMED   = 74;
    /**
     * Output voltage has separate high-side (53) and low-side (75) return codes, so the two are
     * not adjacent in numbering.
     */
    public final static int     EVENT_OUTPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE        = 75;
    public final static int     EVENT_UPS_BATTERY_NOT_REDUNDANT                 = 76;
    public final static int     EVENT_UPS_RETURN_TO_BATTERY_REDUNDANT           = 77;
    public final static int     unused_EVENT_INPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE  = 78;
    public final static int     EVENT_UPS_OUTPUT_OFF                            = 79;
    public final static int     EVENT_UPS_OUTPUT_ON                             = 80;
    public final static int     EVENT_UPS_OUTPUT_OFF_PENDING                    = 81;
    /**
     * Displayed as "Summary Alarm" rather than as a rendering of its constant name.
     */
    public final static int     EVENT_DEV_GEN_ALARM                             = 82;
    public final static int     EVENT_BATTERY_BREAKER_OPEN                             = 83;
    /**
     * Highest code; it equals getLastIndex(), which is 84 because contents holds 85 entries for
     * codes 0 through 84. A new event type takes 85 and needs its text appended after "Battery
     * Breaker Closed".
     */
    public final static int     EVENT_BATTERY_BREAKER_CLOSED                             = 84;

    /**
     * Looked up once, at class initialization, by this class's fully qualified name through the
     * inherited static getBundle, then cast to LxBaseResourceBundle; if the lookup returned any
     * other type the cast would fail and the class would not initialize. Being public, static and
     * non-final, it is shared by every user of this class and can be reassigned.
     */
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle) LxEventTypeResources.getBundle (LxEventTypeResources.class.getName ());

    /**
     * Positional table: entry i is the display text for the constant whose value is i, and each
     * inline comment names that constant. Order alone decides the mapping, not the comments, so
     * inserting or deleting a line shifts every following code onto the wrong text. The array
     * reference is final but its elements are not protected, since getContents hands out this same
     * array.
     */
    private final static String                contents[] = {
				/* INVALID_INDEX                                 		   */		null,
				/* EVENT_UPS_MONITOR_SOFTWARE_STARTED            		   */ 		"UPS Monitor Software Started",
				/* EVENT_UPS_COMMUNICATION_ESTABLISHED           		   */ 		"UPS Communication Established",
				/* EVENT_UPS_MONITOR_SOFTWARE_STOPPED            		   */ 		"UPS Monitor Software Stopped",
				/* EVENT_UPS_COMMUNICATION_LOSS                  		   */ 		"UPS Communication Loss",
				/* EVENT_UPS_OPERATING_ON_BATTERY                		   */ 		"UPS Operating On Battery",
				/* EVENT_UPS_OUTPUT_RETURNED_FROM_BATTERY        		   */ 		"UPS Output Returned From Battery",
				/* EVENT_UPS_OUTPUT_OPERATING_ON_BYPASS          		   */ 		"UPS Output Operating On Bypass",
				/* unused_BATTERY_STATE_CHARGING                 		   */ 		"UNUSED_8",
				/* EVENT_BATTERY_FULLY_CHARGED                   		   */ 		"Battery Fully Charged",
				/* unused_BATTERY_STATE_DISCHARGING              		   */  		"UNUSED_10",
				/* EVENT_WEAK_BATTERY_CONDITION                  		   */  		"Weak Battery Condition",
				/* EVENT_BATTERY_CAPACITY_XX_OR_LESS             		   */  		"Battery Capacity {0}% or less",
				/* EVENT_LOW_BATTERY                             		   */  		"Low Battery",
				/* EVENT_BATTERY_TIME_XXX_MIN_OR_LESS_WHILE_ON_BATTERY   */             "Battery Time Remaining {0} Minutes or less (While On Battery)",
				/* unused_BATTERY_STATE_FLOATING                 		   */  		"UNUSED_15",
				/* EVENT_UPS_OVERTEMPERATURE_CONDITION           		   */  		"UPS Over-temperature Condition",
				/* EVENT_UPS_OUTPUT_IN_BOOST_MODE                        */             "UPS Output In Boost Mode",
				/* EVENT_INPUT_VOLTAGE_HIGH                              */             "Input Voltage High",
				/* EVENT_OUTPUT_VOLTAGE_HIGH                             */             "Output Voltage High",
				/* unused_INPUT_VOLTAGE_LOW                              */             "UNUSED_20",
				/* EVENT_OUTPUT_VOLTAGE_LOW                              */             "Output Voltage Low",
				/* EVENT_BATTERY_CHARGER_FAILED                          */             "Battery Charger Failed",
				/* EVENT_OUTPUT_OVERLOAD                                 */             "Output Overload",
				/* EVENT_BYPASS_POWER_OUT_OF_TOLERANCE                   */             "Bypass Power Out Of Tolerance",
				/* EVENT_OUTPUT_OVERLOAD_REMOVED                         */             "Output Overload Removed",
				/* EVENT_BYPASS_POWER_RETURNED_TO_NORMAL                 */             "Bypass Power Returned To Normal",
				/* EVENT_BATTERY_TEST_INITIATED                          */             "Battery Test Initiated",
				/* EVENT_BATTERY_TEST_FAILED                             */             "Battery Test Failed",
				/* EVENT_UPS_DIAGNOSTIC_TEST_FAILED                      */             "UPS Diagnostic Test Failed",
				/* EVENT_BATTERY_TEST_PASSED                             */             "Battery Test Passed",
				/* EVENT_UPS_DIAGNOSTIC_TEST_PASSED                      */             "UPS Diagnostic Test Passed",
				/* unused_PENDING_UPS_SHUTDOWN                           */             "UNUSED_32",
				/* unused_SYSTEM_UP_FOLLOWING_SHUTDOWN                   */             "UNUSED_33",
				/* EVENT_SYSTEM_SHUTDOWN_COMMENCING                      */             "System Shutdown Commencing",
				/* unused_EVENT_UPS_FAULT                                */             "UNUSED_35",
				/* EVENT_REPLACE_BATTERY                                 */             "Replace Battery",
				/* unused_EVENT_BYPASS_NOT_AVAILABLE                     */             "UNUSED_37",
				/* EVENT_INPUT_FREQUENCY_IS_OUT_OF_RANGE                 */             "Input Frequency Is Out Of Range",
				/* unused_POWER_FAILURE                                  */             "UNUSED_39",
				/* unused_POWER_RESTORED                                 */             "UNUSED_40",
				/* unused_OPERATOR_SYSTEM_SHUTDOWN                       */             "UNUSED_41",
				/* unused_SIMULATED_POWER_FAILURE                        */             "UNUSED_42",
				/* EVENT_SCHEDULED_EVENT                                 */             "Scheduled Event",
				/* unused_USER_REQUEST                                   */             "UNUSED_44",
				/* unused_CONTROL_OUTPUT_ON                              */             "UNUSED_45",
				/* unused_CONTROL_OUTPUT_OFF                             */             "UNUSED_46",
				/* EVENT_UPS_OUTPUT_RETURNED_FROM_BYPASS                 */			"UPS Output Returned From Bypass",
				/* EVENT_UPS_OUTPUT_RETURNED_FROM_BOOST_MODE             */ 			"UPS Output Returned From Boost Mode",
				/* EVENT_UPS_OUTPUT_IN_BUCK_MODE                         */ 			"UPS Output In Buck Mode",
				/* EVENT_UPS_OUTPUT_RETURNED_FROM_BUCK_MODE              */ 			"UPS Output Returned From Buck Mode",
				/* EVENT_UPS_TEMPERATURE_HAS_RETURNED_TO_A_NORMAL_RANGE  */			"UPS Temperature Has Returned To A Normal Range",
				/* EVENT_INPUT_VOLTAGE_RETURN_TO_NORMAL_RANGE 			   */			"Input Voltage Returned From High To Normal Range",
				/* EVENT_OUTPUT_VOLTAGE_RETURN_FROM_HIGH_TO_NORMAL_RANGE */			"Output Voltage Returned From High To Normal Range",
				/* EVENT_INPUT_FREQUENCY_RETURN_TO_NORMAL_RANGE          */			"Input Frequency Returned To Normal Range",
				/* EVENT_UPS_DIAGNOSTIC_TEST_INITIATED                   */             "UPS Diagnostic Test Initiated",
				/* EVENT_AMBIENT_OVERTEMPERATURE                         */             "Ambient Over-temperature",
				/* EVENT_RETURN_FROM_AMBIENT_OVERTEMPERATURE             */             "UPS Returned From Ambient Over-temperature",
				/* EVENT_POWER_MODULE_FAILED                             */             "Power Module Failed",
				/* EVENT_BATTERY_MODULE_FAILED                           */             "Battery Module Failed",
				/* EVENT_INTERNAL_UPS_COMMUNICATION_LOSS                */             "Internal UPS Communication Loss",
				/* EVENT_INTERNAL_UPS_COMMUNICATION_RESTORED            */             "Internal UPS Communication Restored",
				/* EVENT_MAIN_CONTROL_FAILED                             */             "Main Control Failed",
				/* EVENT_MAXIMUM_LOAD_EXCEEDED                           */             "Maximum Load Exceeded",
				/* EVENT_MAXIMUM_LOAD_RETURNED_TO_NORMAL                 */             "Maximum Load Returned To Normal",
				/* EVENT_NETWORK_COMMUNICATION_LOSS                      */             "Network Communication Loss",
				/* EVENT_NETWORK_COMMUNICATION_ESTABLISHED               */             "Network Communication Established",
				/* EVENT_REDUNDANT_CONTROL_FAILED                        */             "Redundant Control Failed",
				/* EVENT_UPS_POWER_NOT_REDUNDANT                         */             "UPS Power Not Redundant",
				/* EVENT_UPS_RETURN_TO_POWER_REDUNDANT                   */             "UPS Returned To Power Redundant",
				/* EVENT_TRANSFORMER_OVERTEMPERATURE_CONDITION           */             "Transformer Over-temperature Condition",
				/* EVENT_TRANSFORMER_TEMPERATURE_HAS_RETURNED_TO_NORMAL_RANGE */		  "Transformer Temperature Has Returned To A Normal Range",
				/* EVENT_UPS_USER_INTERFACE_FAILED                       */				  "UPS User Interface Failed",
				/* EVENT_BATTERY_TEST_CANNOT_BE_PERFORMED                */				  "Battery Test Cannot Be Performed",
				/* EVENT_UPS_DIAGNOSTIC_TEST_CANNOT_BE_PERFORMED         */	   			  "UPS Diagnostic Test Cannot Be Performed",
				/* EVENT_OUTPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE  */		  "Output Voltage Returned From Low To Normal Range",
				/* EVENT_UPS_BATTERY_NOT_REDUNDANT					  	 */	   		  "UPS Battery Not Redundant",
				/* EVENT_UPS_RETURN_TO_BATTERY_REDUNDANT                 */			  "UPS Returned To Battery Redundant",
				/* unused_EVENT_INPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE*/	"UNUSED_78",
				/* EVENT_UPS_OUTPUT_OFF                                 */			  "UPS Output Off",
				/* EVENT_UPS_OUTPUT_ON                                 */			  "UPS Output On",
				/* EVENT_UPS_OUTPUT_OFF_PENDING                                 */	  "UPS Output Off Pending",
				/* EVENT_DEV_GEN_ALARM                                 */			  "Summary Alarm",
				/* EVENT_BATTERY_BREAKER_OPEN                   */						"Battery Breaker Open",
				/* EVENT_BATTERY_BREAKER_CLOSED                                 */		"Battery Breaker Closed",
				};

    /**
     * Returns the table itself rather than a copy, so a caller indexing it with a code constant
     * gets that code's text, e.g. getContents()[EVENT_LOW_BATTERY] is "Low Battery" at index 13;
     * writing into the returned array would change the text for every later caller.
     */
    public String[] getContents () {
        return contents;
    }

    /**
     * Derived from the array length rather than stored, so it follows the table automatically: 85
     * entries give 84. It serves as the inclusive upper bound for a code before indexing, since
     * any larger code would throw ArrayIndexOutOfBoundsException.
     */
    public int getLastIndex () {
        return contents.length - 1;
    }
}
