package com.alvibex.dpg.event;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
 * Resources class for attributes of types of events.
 */
public class LxEventTypeDescriptionResources extends LxBaseResourceBundle
{

	/**
	 * Invalid "event description" index.
	 */
	public static final int INVALID_INDEX = 0;

	/**
	 * The MultiLink background service has started.
	 */
	public static final int EVENT_UPS_MONITOR_SOFTWARE_STARTED_DESC = 1;

	/**
	 * The MultiLink software has established communications with the managed UPS.
	 */
	public static final int EVENT_UPS_COMMUNICATION_ESTABLISHED_DESC = 2;

	/**
	 * The MultiLink communication service has been stopped.
	 */
	public static final int EVENT_UPS_MONITOR_SOFTWARE_STOPPED_DESC = 3;

	/**
	 * The MultiLink engine has lost communication with the UPS.
	 */
	public static final int EVENT_UPS_COMMUNICATION_LOSS_DESC = 4;

	/**
	 * The UPS Battery is discharging and the active power source
	 * is DC battery.
	 */
	public static final int EVENT_UPS_OPERATING_ON_BATTERY_DESC = 5;

	/**
	 * The UPS Battery is charging and the output is taking power
	 * from the utility or mains.
	 */
	public static final int EVENT_UPS_OUTPUT_RETURNED_FROM_BATTERY_DESC = 6;

	/**
	 * The UPS load was taken over by the UPS bypass source.
	 */
	public static final int EVENT_UPS_OUTPUT_OPERATING_ON_BYPASS_DESC = 7;

	/**
	 * The UPS Battery is charging. This is a possible battery
	 * state after the system returns from a power failure.
	 */
	public static final int unused_BATTERY_STATE_CHARGING = 8;

	/**
	 * The UPS Battery is fully charged. (With normal input voltage)
	 */
	public static final int EVENT_BATTERY_FULLY_CHARGED_DESC = 9;

	/**
	 * The UPS Battery is discharging. This can be the result of a power
	 * failure or other abnormal input condition.
	 */
	public static final int unused_BATTERY_STATE_DISCHARGING = 10;

	/**
	 * The UPS has reported that the battery is in a weak condition as determined by internal
	 * UPS logic (with utility present).
	 * This is a contact closure event only.
	 */
	public static final int EVENT_WEAK_BATTERY_CONDITION_DESC = 11;

	/**
	 * The UPS Battery capacity has fallen to or below a
	 * user defined level.
	 */
	public static final int EVENT_BATTERY_CAPACITY_XX_OR_LESS_DESC = 12;

	/**
	 * The UPS Battery percent remaining has fallen to a low
	 * value that the UPS has set.
	 */
	public static final int EVENT_LOW_BATTERY_DESC = 13;

	/**
	 * The UPS Battery time remaining has fallen to or below a
	 * user defined level.
	 */
	public static final int EVENT_BATTERY_TIME_XXX_MIN_OR_LESS_WHILE_ON_BATTERY_DESC = 14;

	/**
	 *  The UPS battery charging has stopped and the battery
	 *  is held at a mid charge indefinitely. It can be this
	 *  way indefinitely as long as utility and bypass are good.
	 *  If either of these input power sources becomes bad, then
	 *  the battery will discharge and very quickly reach low battery.
	 */
	public static final int unused_BATTERY_STATE_FLOATING = 15;

	/**
	 * The temperature of the UPS internal components is above the normal range.
	 */
	public static final int EVENT_UPS_OVERTEMPERATURE_CONDITION_DESC = 16;

	/**
	 * The UPS reported boost mode where it regulates voltage
	 * on the UPS output to a higher level from input voltages that are
	 * below the high voltage range.
	 */
	public static final int EVENT_UPS_OUTPUT_IN_BOOST_MODE_DESC = 17;

	/**
	 * The Input Voltage is above the valid range expected by the UPS.
	 */
	public static final int EVENT_INPUT_VOLTAGE_HIGH_DESC = 18;

	/**
	 * The voltage at the UPS Output is above the valid range expected.
	 *
	 */
	public static final int EVENT_OUTPUT_VOLTAGE_HIGH_DESC = 19;

	/**
	 * The voltage going into the UPS is below the valid range expected.
	 */
	public static final int unused_INPUT_VOLTAGE_LOW = 20;

	/**
	 * The output voltage is below the range expected by the UPS.
	 *
	 */
	public static final int EVENT_OUTPUT_VOLTAGE_LOW_DESC = 21;

	/**
	 * Failure of the battery charger inside the UPS causing the battery to be not
	 * ready for normal supply of DC power to the UPS output.
	 */
	public static final int EVENT_BATTERY_CHARGER_FAILED_DESC = 22;

	/**
	 * Requested load of UPS exceeded the supply capability.
	 *
	 */
	public static final int EVENT_OUTPUT_OVERLOAD_DESC = 23;

	/**
     * The input of UPS bypass is out of the tolerance.
	 *
	 */
	public static final int EVENT_BYPASS_POWER_OUT_OF_TOLERANCE_DESC = 24;

	/**
	 * Power requirements of UPS load are now below the supply capabilities.
	 *
	 */
	public static final int EVENT_OUTPUT_OVERLOAD_REMOVED_DESC = 25;

	/**
	 * Input from UPS bypass has returned to an acceptable range.
	 *
	 */
	public static final int EVENT_BYPASS_POWER_RETURNED_TO_NORMAL_DESC = 26;

	/**
	 * May be initiated automatically by UPS software or by user.
	 *
	 */
	public static final int EVENT_BATTERY_TEST_INITIATED_DESC = 27;

	/**
	 * Battery has failed self test.
	 *
	 */
	public static final int EVENT_BATTERY_TEST_FAILED_DESC = 28;

	/**
	 * May be initiated automatically by UPS software or by user.
	 * This is an internal test of UPS firmware and hardware.
	 *
	 */
	public static final int EVENT_UPS_DIAGNOSTIC_TEST_FAILED_DESC = 29;

	/**
	 * Battery has passed self test.
	 *
	 */
	public static final int EVENT_BATTERY_TEST_PASSED_DESC = 30;

	/**
	 * This is an internal test of UPS firmware and hardware.
	 *
	 */
	public static final int EVENT_UPS_DIAGNOSTIC_TEST_PASSED_DESC = 31;

	/**
	 * Shutdown has been commanded. UPS will shutdown after some
	 * delay.
	 */
	public static final int unused_PENDING_UPS_SHUTDOWN = 32;

	/**
	 * Power has returned after being off for an operator requested shutdown.
	 */
	public static final int unused_SYSTEM_UP_FOLLOWING_SHUTDOWN = 33;

	/**
	 * Shutdown commencing.
	 *
	 */
	public static final int EVENT_SYSTEM_SHUTDOWN_COMMENCING_DESC = 34;

	/**
	 * Catastrophic failure of UPS requiring service by manufacturer.
	 */
	public static final int unused_UPS_FAULT = 35;

	/**
	 * Battery Test may have performed and/or the UPS considers the
	 * end of battery life reached.
	 *
	 */
	public static final int EVENT_REPLACE_BATTERY_DESC = 36;

	/**
	 * The UPS bypass operation is inhibited for some reason.
	 */
	public static final int unused_BYPASS_NOT_AVAILABLE = 37;

	/**
	 * The UPS input frequency (Hz) is above or below the
	 * range expected by the UPS.
	 */
	public static final int EVENT_INPUT_FREQUENCY_IS_OUT_OF_RANGE_DESC = 38;

	/**
	 * A power failure.
	 */
	public static final int unused_POWER_FAILURE = 39;

	/**
	 * Power has been restored after an operator requested shutdown.
	 * Input power plugged in or utility restored but service was not
	 * automatically restored.
	 */
	public static final int unused_POWER_RESTORED = 40;

	/**
	 * Cable was disconnected or software otherwise instructed to shutdown UPS
	 * and operating system at end of battery reserve.
	 */
	public static final int unused_OPERATOR_SYSTEM_SHUTDOWN = 41;

	/**
	 * Either the user initiated a dry run or the server erroneously
	 * believes that it is running on battery.
	 */
	public static final int unused_SIMULATED_POWER_FAILURE = 42;

	/**
	 * A scheduled event; used for internal event generation only.
	 */
	public static final int EVENT_SCHEDULED_EVENT_DESC = 43;

	/**
	 * The event was generated from a user request
	 */
	public static final int unused_USER_REQUEST = 44;

	/**
	 * The UPS output has been turned on and its load is supplied.
	 */
	public static final int unused_CONTROL_OUTPUT_ON = 45;

	/**
	 * The UPS output has been turned off and its load is not supplied.
	 */
	public static final int unused_CONTROL_OUTPUT_OFF = 46;

	/**
	 * The UPS load has returned to the main power source from bypass power.
	 */
	public static final int EVENT_UPS_OUTPUT_RETURNED_FROM_BYPASS_DESC = 47;

	/**
	 * The UPS has returned from boost mode.  Boost mode is
	 * the regulation of output voltage to a high output voltage
	 * due to low incoming utility power being regulated.
	 */
	public static final int EVENT_UPS_OUTPUT_RETURNED_FROM_BOOST_MODE_DESC = 48;



    /**
     * The UPS Output is in buck mode.
     */
    public static final int EVENT_UPS_OUTPUT_IN_BUCK_MODE_DESC = 49;

    /**
     * The UPS buck mode state has returned to the Normal state.
     */
    public static final int EVENT_UPS_OUTPUT_RETURNED_FROM_BUCK_MODE_DESC = 50;

	/**
	 * The UPS temperature is in a normal range
	 */
	public static final int EVENT_UPS_TEMPERATURE_HAS_RETURNED_TO_A_NORMAL_RANGE_DESC = 51;

	/**
	 * The Input Voltage has returned from high voltage to the valid range
	 * expected by the UPS.
	 */
	public static final int EVENT_INPUT_VOLTAGE_RETURN_TO_NORMAL_RANGE_DESC = 52;

	/**
	 * The Output Voltage has returned from high voltage to the valid range
	 * expected by the UPS.
	 */
	public static final int EVENT_OUTPUT_VOLTAGE_RETURN_FROM_HIGH_TO_NORMAL_RANGE_DESC = 53;

	/**
	 * The incoming frequency to the UPS has returned within the valid range
	 * expected by the UPS.
	 */
	public static final int EVENT_INPUT_FREQUENCY_RETURN_TO_NORMAL_RANGE_DESC = 54;

	/**
	 * The UPS test event
	 */
	public static final int EVENT_UPS_DIAGNOSTIC_TEST_INITIATED_DESC = 55;

	/**
	 * The ambient temperature inside the UPS has reached a higher level than is recommended.
	 */
	public static final int EVENT_AMBIENT_OVERTEMPERATURE_DESC = 56;

	/**
	 * The ambient temperature inside the UPS has returned within the normal operating level.
	 */
	public static final int EVENT_RETURN_FROM_AMBIENT_OVERTEMPERATURE_DESC = 57;

	/**
	 * A power module in the UPS is in a failed state and needs to be replaced.
	 */
	public static final int EVENT_POWER_MODULE_FAILED_DESC = 58;

	/**
	 * A battery module in the UPS is in a failed state and needs to be replaced.
	 */
	public static final int EVENT_BATTERY_MODULE_FAILED_DESC = 59;

	/**
	 * Communication between UPS internal components has failed.
	 */
	public static final int EVENT_INTERNAL_UPS_COMMUNICATION_LOSS_DESC = 60;

	/**
	 * Communication between UPS internal components has been restored.
	 */
	public static final int EVENT_INTERNAL_UPS_COMMUNICATION_RESTORED_DESC = 61;

	/**
	 * The UPS main control has failed and the unit is operating on redundant control.
	 */
	public static final int EVENT_MAIN_CONTROL_FAILED_DESC = 62;

	/**
	 * The UPS load has exceeded the maximum load setting.
	 */
	public static final int EVENT_MAXIMUM_LOAD_EXCEEDED_DESC = 63;

	/**
	 * The UPS load has receded back below the maximum load setting.
	 */
	public static final int EVENT_MAXIMUM_LOAD_RETURNED_TO_NORMAL_DESC = 64;

	/**
	 * An unexpected loss of communications via the network.
	 */
	public static final int EVENT_NETWORK_COMMUNICATION_LOSS_DESC = 65;

	/**
	 * The MultiLink software has established communications via the network.
	 * This could be from the starting of the service, or a reestablishment of
	 * communication after an interruption.
	 */
	public static final int EVENT_NETWORK_COMMUNICATION_ESTABLISHED_DESC = 66;

	/**
	 * The UPS redundant control has failed and the unit is operating on main control.
	 */
	public static final int EVENT_REDUNDANT_CONTROL_FAILED_DESC = 67;

	/**
	 * The UPS is not operating in a redundant power module configuration based
	 * on the user-selectable redundancy setting.
	 */
	public static final int EVENT_UPS_POWER_NOT_REDUNDANT_DESC = 68;

	/**
	 * The UPS has returned to operation in a redundant power module configuration
	 * based on the user-selectable redundancy setting.
	 */
	public static final int EVENT_UPS_RETURN_TO_POWER_REDUNDANT_DESC = 69;

	/**
	 * The UPS transformer temperature is exceeding allowable operating limits.
	 */
	public static final int EVENT_TRANSFORMER_OVERTEMPERATURE_CONDITION_DESC = 70;

	/**
	 * The transformer temperature has returned to operating in the normal temperature range.
	 */
	public static final int EVENT_TRANSFORMER_TEMPERATURE_HAS_RETURNED_TO_A_NORMAL_RANGE_DESC = 71;

	/**
	 * The UPS user interface (display) has failed.
	 */
	public static final int EVENT_UPS_USER_INTERFACE_FAILED_DESC = 72;

	/**
	 * The UPS battery test cannot be performed either because it is inhibited or
	 * there is a system problem.
	 */
	public static final int EVENT_BATTERY_TEST_CANNOT_BE_PERFORMED_DESC = 73;

	/**
	 * The UPS diagnostic test cannot be performed either because it is inhibited
	 * or there is a system problem.
	 */
	public static final int EVENT_UPS_DIAGNOSTIC_TEST_CANNOT_BE_PERFORMED_DESC = 74;

	/**
	 * The Output Voltage has returned from low voltage to the valid range
	 * expected by the UPS.
	 */
	public static final int EVENT_OUTPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE_DESC = 75;

	/**
	 * The UPS is not operating in a redundant battery module configuration based
	 * on the user-selectable redundancy setting.
	 */
	public static final int EVENT_UPS_BATTERY_NOT_REDUNDANT_DESC = 76;

	/**
	 * The UPS has returned to operation in a redundant battery module configuration
	 * based on the user-selectable redundancy setting.
	 */
	public static final int EVENT_UPS_RETURN_TO_BATTERY_REDUNDANT_DESC = 77;

	/**
	 * The Input Voltage has returned from low voltage to the valid range
	 * expected by the UPS.
	 */
	public static final int unused_EVENT_INPUT_VOLTAGE_RETURN_FROM_LOW_TO_NORMAL_RANGE = 78;

    /**
     * The UPS is not supplying power to the load.
     */
    public static final int EVENT_UPS_OUTPUT_OFF_DESC = 79;

    /**
     * The UPS begins supplying power  to the load.
     */
    public static final int EVENT_UPS_OUTPUT_ON_DESC = 80;

    /**
     * The UPS will turn off its output.
     */
    public static final int EVENT_UPS_OUTPUT_OFF_PENDING_DESC = 81;

    /**
     * The device has generated an alarm.
     */
    public static final int EVENT_DEV_GEN_ALARM_DESC = 82;

    /**
     * The Battery Breaker is Open
     */
    public static final int EVENT_BATTERY_BREAKER_OPEN_DESC = 83;

    /**
     * The Battery Breaker is Closed
     */
    public static final int EVENT_BATTERY_BREAKER_CLOSED_DESC = 84;

	/**
	 * The resource bundle holding the description for each event type.
	 */
	public static LxBaseResourceBundle rb =
	        (LxBaseResourceBundle) getBundle (LxEventTypeDescriptionResources.class.getName());


	/**
	 * Each entry's index equals the value of the constant that describes it. Entry 0 is null for
	 * INVALID_INDEX, and the "UNUSED_n" placeholders keep the positions of the unused_ constants.
	 * A new description must be appended at the index of its new constant, since inserting or
	 * removing an entry shifts every later description onto the wrong event. There are 85 entries,
	 * numbered 0..84.
	 */
	private static final String[] contents = {
            null,                                                                                               //  0
			"The MultiLink background service/daemon has started.",                                             //  1
			"The MultiLink software has established communications with the managed UPS.",                       //  2
			"The communication service/daemon was stopped by a user, the operating system, or by the MultiLink software.",       //  3
			"An unexpected loss of communications with the managed UPS.",                                       //  4
			"The UPS is discharging the battery to supply power to the load.",                                  //  5
			"The UPS has returned from an abnormal utility input condition.",                                   //  6
			"The load has transferred to bypass and is unprotected.",                                           //  7
            "UNUSED_8",                                                                                         //  8
			"The UPS has reported that the battery is fully charged.",                                          //  9
            "UNUSED_10",                                                                                        // 10
			"The UPS has reported that the battery is in a weak condition (with utility present).  This is a contact closure event only.",                 // 11
			"User defined event.  The battery capacity is equal to or fallen below the defined level.  This event is enabled only when operating on battery.",                        // 12
			"The UPS has reached a Low Battery level.  Time available to remain on battery is very short.",     // 13
			"User defined event.   The battery time remaining has fallen to or below the defined level.  This event "+
			  "is enabled only when operating on battery.",                                                     // 14
			"UNUSED_15",                                                                                        // 15
			"The temperature of the UPS internal components is operating above the normal temperature range.",   // 16
			"The UPS has reported it is in boost mode.  Boost mode is the correction of output voltage during low "+
			  "input utility  conditions.",                                                                     // 17
			"The input voltage is higher than the nominal range of the UPS.",                                   // 18
			"The output voltage is higher than the nominal range of the UPS.",                                  // 19
            "UNUSED_20",                                                                                        // 20
			"The output voltage is lower than the nominal range of the UPS.",                                   // 21
			"The battery charger in the UPS has failed.",                                                       // 22
			"The output load has exceeded the capacity of the UPS.",                                            // 23
			"The bypass input power is out of the usable range in terms of frequency or voltage.",              // 24
			"The load has returned to within the output limits of the UPS.",                                    // 25
			"The bypass input voltage has returned to a usable range in terms of frequency or voltage.",        // 26
			"The UPS has initiated a test of the battery system.",                                              // 27
			"The UPS has failed a test of the connected battery.",                                              // 28
			"The UPS has failed an internal diagnostic test.",                                                  // 29
			"The UPS has performed a test of the connected battery and reported the result as passed.",         // 30
			"The UPS has performed an internal test and reported the result as passed.",                        // 31
			"UNUSED_32",                                                                                        // 32
            "UNUSED_33",                                                                                        // 33
			"The operating system has been instructed to begin an orderly shutdown.",                           // 34
            "UNUSED_35",                                                                                        // 35
			"The UPS has determined that the battery needs to be replaced.",                                    // 36
            "UNUSED_37",                                                                                        // 37
			"The input frequency is out of the nominal range of the UPS.",                                      // 38
            "UNUSED_39",                                                                                        // 39
            "UNUSED_40",                                                                                        // 40
            "UNUSED_41",                                                                                        // 41
            "UNUSED_42",                                                                                        // 42
            "For internal event generation only.",                                                              // 43
            "UNUSED_44",                                                                                        // 44
            "UNUSED_45",                                                                                        // 45
            "UNUSED_46",                                                                                        // 46
			"The output load has returned to the UPS from bypass and is now protected.",                        // 47
			"The UPS output has returned from boost mode.  Boost mode is the correction of output voltage during low "+
			  "input utility conditions.",                                                                      // 48
			"The UPS has reported it is in buck mode.  Buck mode is the correction of output voltage during high "+
			  "input utility conditions.",                                                                      // 49
			"The UPS output has returned from buck mode.  Buck mode is the correction of output voltage during high "+
			  "input utility conditions.",                                                                      // 50
			"The temperature of the UPS internal components has returned to a normal operating range.",         // 51
			"The input voltage has returned from high to the nominal operating range of the UPS.",              // 52
			"The output voltage has returned from high to the nominal operating range of the UPS.",             // 53
			"The input frequency has returned to the nominal range of the UPS.",                                // 54
			"The UPS has initiated an internal diagnostic test.",                                               // 55
			"The ambient temperature inside the UPS has reached a higher level than is recommended.",           // 56
			"The ambient temperature inside the UPS has returned within the normal operating level.",           // 57
			"A power module in the UPS is in a failed state and needs to be replaced.",                         // 58
			"A battery module in the UPS is in a failed state and needs to be replaced.",                       // 59
			"Communication between UPS internal components has failed.",                                        // 60
			"Communication between UPS internal components has been restored and is operating properly.",       // 61
			"The UPS main control has failed and the unit is operating on redundant control.",                  // 62
			"The UPS maximum load setting has been exceeded.",                                                  // 63
			"The UPS load has receded below the maximum load setting.",                                         // 64
			"An unexpected loss of communications via the network.",                                            // 65
			"The MultiLink software has established communications via the network.  This could be from the "+
			  "starting of the service, or a reestablishment of communication after an interruption.",          // 66
			"The UPS redundant control has failed and the unit is operating on main control.",                  // 67
			"The UPS is not operating in a redundant power module configuration based on the user-selectable "+
			  "redundancy setting.",                                                                            // 68
			"The UPS is now operating in a redundant power module configuration based on the user-selectable "+
			  "redundancy setting.",                                                                            // 69
			"The temperature of the UPS internal transformer is operating above the normal temperature range.", // 70
			"The temperature of the UPS internal transformer has returned to operating in the normal temperature "+
			  "range.",                                                                                         // 71
			"The UPS user interface (display) has failed.",                                                     // 72
			"The battery diagnostic test cannot be performed either because it is inhibited or there is a "+
                                           "system problem.",                                                   // 73
			"The UPS diagnostic test cannot be performed either because it is inhibited or there is a "+
                                           "system problem.",                                                   // 74
			"The output voltage has returned from low to the nominal operating range of the UPS.",              // 75
			"The UPS in not operating in a redundant battery module configuration based on the user-selectable "+
                                           "redundancy setting.",                                               // 76
			"The UPS has returned to operation in a redundant battery module configuration based on the "+
                                            "user-selectable redundancy setting.",                              // 77
            "UNUSED_78",                                                                                        // 78
            "The UPS output is off, the load is not supplied with power",                                       // 79
            "The UPS output has been turned on, the load is now supplied with power",                           // 80
            "The UPS output off is pending, the load will not be supplied with power.",                         // 81
            "The device has one or more active alarms.",                                                        // 82
            "The battery breaker is open.",                                                                     // 83
            "The battery breaker has returned to its (normal) closed position.",                                // 84

	};


	/**
	 * Returns the description strings, indexed by the constants of this class.
	 *
	 * @return the description strings.
	 */
	public String[] getContents()
	{
		// Returns the array itself, not a copy, so a change made by a caller alters the shared
		// table.
		return contents;
	}

	/**
	 * Gets the last valid index into the resource table.
	 *
	 * @return the last valid index into the resource table.
	 *
	 */
	public int getLastIndex()
	{
		// With 85 entries this returns 84, the value of EVENT_BATTERY_BREAKER_CLOSED_DESC. It
		// grows automatically when entries are appended.
		return contents.length - 1;
	}
}
