/*
 * Supplies the help texts shown with a condition: each int constant is the index of one block of
 * instructions in the contents array. The shared bundle rb is looked up by this class's name
 * through LxBaseResourceBundle.getBundle, and callers fetch a text by passing a constant to it, as
 * LxConditionSeverity does with its own bundle via rb.getString(int). getContents hands the array
 * to the base class, and getLastIndex reports the highest index, which is 63 because the array
 * holds 64 slots. Slot 0 is null and pairs with INVALID_INDEX, so real texts start at 1 and each
 * constant must equal its position in the array.
 */
package com.alvibex.dpg.feature;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
The HelpfulInstructions option will provide a short description of the
condition that has occurred and some instructions on how to resolve
the condition.
<br>
contents string can have one of the following fields set from lower
byte to upper byte.<br>
<blockquote><pre>
Byte	Field Name
-------	----------------------------------
0	Help String	String describing help info.

WARNING: If you edit this file, do not modify the index fields.
</pre></blockquote>

<br>
<p>
LxConditionHelpfulInstructionsResources.java - (internal)
<p>
*/
public class LxConditionHelpfulInstructionsResources extends LxBaseResourceBundle {
	/**
	 * Maps to the null placeholder at the start of contents, not to any text.
	 */
	public static final int INVALID_INDEX = 0;
	/**
	 * Selects the text for a failed power module that the unit has taken offline, advising that
	 * the module be replaced.
	 */
	public static final int HTR_STRING_1 = 1;
	/**
	 * Text for an operating-system shutdown ordered by the monitoring software's event manager,
	 * usually while running on battery.
	 */
	public static final int HTR_STRING_2 = 2;
	/**
	 * Text for the switch to battery after an outage or disturbance, urging the user to save work
	 * if the problem may last.
	 */
	public static final int HTR_STRING_3 = 3;
	/**
	 * Text warning that battery capacity is nearly gone and shutdown will begin shortly.
	 */
	public static final int HTR_STRING_4 = 4;
	/**
	 * Text for battery capacity falling below the user-configured level, naming the tab where that
	 * level is set.
	 */
	public static final int HTR_STRING_5 = 5;
	/**
	 * Text for remaining battery runtime falling below the user-configured level.
	 */
	public static final int HTR_STRING_6 = 6;
	/**
	 * Text for a return to utility power and normal operation.
	 */
	public static final int HTR_STRING_7 = 7;
	/**
	 * Text for monitoring starting after communication with the unit is established or
	 * re-established.
	 */
	public static final int HTR_STRING_8 = 8;
	/**
	 * Asks the user to check the software configuration and the physical link to the unit, then to
	 * call support.
	 */
	public static final int HTR_STRING_9 = 9;
	/**
	 * Text for internal components of the unit communicating normally again.
	 */
	public static final int HTR_STRING_10 = 10;
	/**
	 * Text for internal components not communicating, which needs investigation.
	 */
	public static final int HTR_STRING_11 = 11;
	/**
	 * Text for a fully charged battery.
	 */
	public static final int HTR_STRING_12 = 12;
	/**
	 * Text for a weak or possibly bad battery, with a support contact line.
	 */
	public static final int HTR_STRING_13 = 13;
	/**
	 * Text for the unit being on bypass and unable to carry the load through a power failure.
	 */
	public static final int HTR_STRING_14 = 14;
	/**
	 * Text for the unit leaving bypass and returning to normal mode.
	 */
	public static final int HTR_STRING_15 = 15;
	/**
	 * Text telling the user not to switch to bypass while bypass voltage or frequency is
	 * inadequate.
	 */
	public static final int HTR_STRING_16 = 16;
	/**
	 * Text for bypass voltage and frequency becoming adequate again, so switching to bypass is
	 * allowed.
	 */
	public static final int HTR_STRING_17 = 17;
	/**
	 * Same wording as HTR_STRING_20; the two keep separate indexes, so either can be reworded
	 * without touching the other.
	 */
	public static final int HTR_STRING_18 = 18;
	/**
	 * Text for utility frequency returning to the normal range.
	 */
	public static final int HTR_STRING_19 = 19;
	/**
	 * Same wording as HTR_STRING_18, kept under its own index.
	 */
	public static final int HTR_STRING_20 = 20;
	/**
	 * Text for utility voltage returning to the normal range.
	 */
	public static final int HTR_STRING_21 = 21;
	/**
	 * Text for the unit correcting overvoltage with its buck circuit.
	 */
	public static final int HTR_STRING_22 = 22;
	/**
	 * Text for the unit leaving buck operation.
	 */
	public static final int HTR_STRING_23 = 23;
	/**
	 * Text for the unit correcting undervoltage with its boost circuit, noting that constant boost
	 * is acceptable.
	 */
	public static final int HTR_STRING_24 = 24;
	/**
	 * Text for the unit leaving boost operation.
	 */
	public static final int HTR_STRING_25 = 25;
	/**
	 * Text for an output overload, advising the user to remove non-critical equipment or use a
	 * larger unit.
	 */
	public static final int HTR_STRING_26 = 26;
	/**
	 * Text for the load returning to the acceptable range after an overload.
	 */
	public static final int HTR_STRING_27 = 27;
	/**
	 * Text for output voltage below the nominal range.
	 */
	public static final int HTR_STRING_28 = 28;
	/**
	 * Text for output voltage above the nominal range.
	 */
	public static final int HTR_STRING_29 = 29;
	/**
	 * Text for output voltage back in the nominal range.
	 */
	public static final int HTR_STRING_30 = 30;
	/**
	 * Text for internal air temperature above the maximum, with ventilation checks.
	 */
	public static final int HTR_STRING_31 = 31;
	/**
	 * Text for internal air temperature back in the normal range.
	 */
	public static final int HTR_STRING_32 = 32;
	/**
	 * Overheating text warning of shutdown without further notice; its wording is identical to
	 * HTR_STRING_35.
	 */
	public static final int HTR_STRING_33 = 33;
	/**
	 * Text for internal components returning to a normal temperature.
	 */
	public static final int HTR_STRING_34 = 34;
	/**
	 * Same wording as HTR_STRING_33, held under a separate index.
	 */
	public static final int HTR_STRING_35 = 35;
	/**
	 * Text for the transformer returning to a normal temperature.
	 */
	public static final int HTR_STRING_36 = 36;
	/**
	 * Text for the loss of redundant mode, explaining how to restore it.
	 */
	public static final int HTR_STRING_37 = 37;
	/**
	 * Text explaining that redundant power modules let the unit run after a module failure.
	 */
	public static final int HTR_STRING_38 = 38;
	/**
	 * Text for load exceeding the user-defined level, noting that this is not necessarily an
	 * overload.
	 */
	public static final int HTR_STRING_39 = 39;
	/**
	 * Text for load falling back below the user-defined level.
	 */
	public static final int HTR_STRING_40 = 40;
	/**
	 * Text for the start of a battery test.
	 */
	public static final int HTR_STRING_41 = 41;
	/**
	 * Text for a battery test that found no problems.
	 */
	public static final int HTR_STRING_42 = 42;
	/**
	 * Text for a failed battery test, suggesting a 12-hour recharge before retesting.
	 */
	public static final int HTR_STRING_43 = 43;
	/**
	 * Text for an electronics self-test in progress.
	 */
	public static final int HTR_STRING_44 = 44;
	/**
	 * Text for an electronics self-test that found no problems.
	 */
	public static final int HTR_STRING_45 = 45;
	/**
	 * Text for a diagnostic test that found a problem needing inspection.
	 */
	public static final int HTR_STRING_46 = 46;
	/**
	 * Text for a battery test that could not run, for example while on battery.
	 */
	public static final int HTR_STRING_47 = 47;
	/**
	 * Text for a bad battery detected by the unit.
	 */
	public static final int HTR_STRING_48 = 48;
	/**
	 * Text for a failed redundant control module.
	 */
	public static final int HTR_STRING_49 = 49;
	/**
	 * Text for a failed main control module.
	 */
	public static final int HTR_STRING_50 = 50;
	/**
	 * Text for a failed battery module that the unit has taken offline.
	 */
	public static final int HTR_STRING_51 = 51;
	/**
	 * Text for a front panel that is not working while protection continues.
	 */
	public static final int HTR_STRING_52 = 52;
	/**
	 * Text for a failed battery charging circuit that needs immediate service.
	 */
	public static final int HTR_STRING_53 = 53;
	/**
	 * Text for a diagnostic self-test that could not run.
	 */
	public static final int HTR_STRING_54 = 54;
	/**
	 * Text for the background monitoring software starting.
	 */
	public static final int HTR_STRING_55 = 55;
	/**
	 * Text for the unit's output being turned off.
	 */
	public static final int HTR_STRING_56 = 56;
	/**
	 * Text for the unit's output being turned on.
	 */
	public static final int HTR_STRING_57 = 57;
	/**
	 * Text for the background monitoring process stopping.
	 */
	public static final int HTR_STRING_58 = 58;
	/**
	 * Text for the unit receiving a command to turn its output off.
	 */
	public static final int HTR_STRING_59 = 59;
	/**
	 * Text for at least one active alarm or warning.
	 */
	public static final int HTR_STRING_60 = 60;
	/**
	 * Text for an open battery breaker.
	 */
	public static final int HTR_STRING_61 = 61;
	/**
	 * Text for a closed battery breaker, which is the normal position.
	 */
	public static final int HTR_STRING_62 = 62;
	/**
	 * Fallback contact text in the final slot; its value 63 equals getLastIndex(), so adding a
	 * text after it moves the last index past this constant.
	 */
	public static final int DEFAULT_CONDITION_HELPFUL_TEXT = 63;

    /**
     * Returns the shared static array itself, not a copy, so every instance and rb read the same
     * 64 entries.
     */
    public String[] getContents() {
    	return contents;
    }

    /**
     * Computes 64 - 1 = 63 from the array length, so appending an entry raises the result without
     * any constant changing.
     */
    public int getLastIndex() {
    	return contents.length - 1;
    }

    /**
     * Position in this array is the lookup key: entry n must be the text for the constant whose
     * value is n, so inserting or removing an entry shifts every later text onto the wrong
     * constant.
     */
    private static final String[] contents = {
    	/*Always want to start 0 index with a null, then help string begins at index 1*/
    		null,
	    	/*1 -- HTR_STRING_1*/
    		"The UPS has been designed to detect potential problems.  A power module connected to the UPS has failed and the UPS has taken the module offline.  This may prevent the UPS from working properly, as capacity/redundancy may have been lost.  The power module should be replaced.", 
	    	/*2 -- HTR_STRING_2*/
    		"The operating system has been instructed to shutdown by the MultiLink event manager.  Typically this occurs when the UPS is on battery, and an unattended orderly shutdown of the operating system needs to take place in order to avoid data corruption during a complete loss of power.", 
			/*3 -- HTR_STRING_3*/
            "The UPS has detected a power outage or momentary disturbance and is now providing battery power to your computer.  If you anticipate an extended power problem, you should save your work and log out now.", 
			/*4 -- HTR_STRING_4*/
            "Save your work and log out now as system shutdown will  begin shortly.  The UPS is running out of battery capacity and minimal battery backup runtime remains.", 
			/*5 -- HTR_STRING_5*/
            "The battery capacity has fallen below a user-defined level.  Depending on where this level is, you will want to take appropriate action such as saving your work and logging off.  The Battery Capacity level notification is user configurable and can be modified in the Event Configuration tab in MultiLink.", 
            /*6 -- HTR_STRING_6*/
            "The battery runtime remaining has fallen below a user-defined level.  Depending on where this level is set, you will want to take appropriate action such as saving your work and logging off.   The Battery Time Remaining notification is user configurable and can be modified in the Event Configuration tab in MultiLink.", 
            /*7 -- HTR_STRING_7*/
            "The UPS is receiving good utility power, and is in the normal mode of operation.  You may continue working.", 
			/*8 -- HTR_STRING_8*/
            "The MultiLink software has established communication with the UPS and is now monitoring status.  This could be from the starting of the service, or a reestablishment of communication after an interruption.", 
			/*9 -- HTR_STRING_9*/
            "Please verify that MultiLink is correctly configured and that the physical connection between the computer (or server) and UPS is properly installed.\n\nIf you need further assistance, please call Acme Technical Support.", 
			/*10 -- HTR_STRING_10*/
            "The internal components within the UPS are communicating normally now.  No further action is required at this time.\n\nIf you need further assistance, please call Acme Technical Support.", 
			/*11 -- HTR_STRING_11*/
            "The internal components within the UPS are not communicating properly.  There is something wrong inside the UPS that needs to be investigated.", 
			/*12 -- HTR_STRING_12*/
            "The UPS battery is fully charged.  You now have the maximum amount of battery runtime available for any future power outages.", 
			/*13 -- HTR_STRING_13*/
            "The UPS is reporting a weak battery condition which indicates there currently is little capacity left in the battery, or there is possibly a bad battery.  If this condition persists, the UPS battery may need to be replaced.\n\nIf you need further assistance, please call Acme Technical Support.", 
			/*14 -- HTR_STRING_14*/
            "The UPS is on bypass and will be unable to power your load in the event of a power failure.  When a UPS experiences an internal failure, the load is switched to bypass as a protective measure.  The UPS may have been manually switched to bypass by a user.  If a non-user initiated bypass condition occurred, you should investigate the condition of the UPS.", 
            /*15 -- HTR_STRING_15*/
            "The UPS is no longer on bypass and has returned to normal mode of operation.", 
			/*16 -- HTR_STRING_16*/
            "The utility voltage or frequency is not adequate to support your load on the bypass circuit.  Do not switch to bypass until utility power returns to normal.", 
			/*17 -- HTR_STRING_17*/
            "The utility voltage and frequency are now adequate to support your load on the bypass circuit.  It is safe to switch to bypass power if required.",
			/*18 -- HTR_STRING_18*/
            "Your UPS will correct this problem, however if this condition is persistent, it may be indicative of a utility problem.", 
            /*19 -- HTR_STRING_19*/
            "The utility frequency is now within a normal range and can be utilized by the UPS.",
			/*20 -- HTR_STRING_20*/			
            "Your UPS will correct this problem, however if this condition is persistent, it may be indicative of a utility problem.", 
			/*21 -- HTR_STRING_21*/
            "The utility voltage is now within a normal range and is supplying the UPS with adequate power.", 
			/*22 -- HTR_STRING_22*/			
            "To conserve battery power your UPS corrects an over voltage condition by using a buck circuit.  If this over voltage condition is persistent and the UPS continually operates in buck mode, it may be indicative of a utility problem.", 
			/*23 -- HTR_STRING_23*/
            "The utility voltage is within a normal range and the UPS is no longer operating on the buck circuit.",
			/*24 -- HTR_STRING_24*/			
            "To conserve battery power your UPS corrects an under voltage condition by using a boost circuit.  If this under voltage condition is persistent and the UPS continually operates in boost mode and you do not experience intermittent power failures, you may be experiencing an extended brownout.  It is acceptable for the UPS to operate constantly in this state.", 
			/*25 -- HTR_STRING_25*/
            "The utility voltage is within a normal range and the UPS is no longer operating on the boost circuit.",
			/*26 -- HTR_STRING_26*/			
            "The size of the load on the UPS is greater than the rating on the UPS.  If the UPS experiences a power failure, it will be unable to continue powering the load.  Review equipment which may have been recently plugged into the UPS and remove any non-critical items.  You may also need a larger capacity UPS to handle your current requirements.",
		     /*27 -- HTR_STRING_27*/
            "The size of the load being powered by the UPS is now within the acceptable range of the UPS.  If you have taken steps to correct an overload condition, you have been successful.  If you are frequently receiving this notification along with an Output Overload warning, you should confirm the UPS is only powering intended equipment and that an unauthorized device has not been connected to the UPS.", 
			/*28 -- HTR_STRING_28*/
            "The output voltage is lower than the nominal range of the UPS.  This condition needs to be investigated further.", 
			/*29 -- HTR_STRING_29*/			
            "The output voltage is higher than the nominal range of the UPS.  This condition is serious and needs to be investigated further.", 
			/*30 -- HTR_STRING_30*/
            "The output voltage has returned to the nominal operating range of the UPS and is supplying voltage that will properly support the load.",
			/*31 -- HTR_STRING_31*/			
            "If the air temperature inside the UPS goes above the maximum level, this alarm will occur.  Ensure that the UPS has adequate ventilation and that environmental conditions where the UPS is located have not changed adversely.  Check to see that the ventilation openings in the UPS are not blocked and that there is adequate clearance around the unit.", 
			/*32 -- HTR_STRING_32*/
            "The internal air temperature of the UPS has returned to the normal range.", 
			/*33 -- HTR_STRING_33*/			
            "If this condition persists, the UPS will shut off without further warning.  Save your work and log out now.  Check to be sure that ventilation openings to the UPS are not blocked and that the temperature outside the UPS does not exceed the maximum value listed in the manual for your unit.  Some UPS models have air filters, which may be clogged.  Also, be sure that the UPS is not overloaded.",
			/*34 -- HTR_STRING_34*/			
            "Internal components of the UPS have returned to a normal operating temperature.",
			/*35 -- HTR_STRING_35*/			
            "If this condition persists, the UPS will shut off without further warning.  Save your work and log out now.  Check to be sure that ventilation openings to the UPS are not blocked and that the temperature outside the UPS does not exceed the maximum value listed in the manual for your unit.  Some UPS models have air filters, which may be clogged.  Also, be sure that the UPS is not overloaded.",
			/*36 -- HTR_STRING_36*/
            "The transformer component in the UPS has returned to a normal operating temperature.",	    
			/*37 -- HTR_STRING_37*/			
            "Redundant mode is when your UPS has one or more power modules installed than is necessary to operate the current load.  The UPS is currently no longer in redundant mode.  While the UPS is fully rated to protect the current load, you no longer have redundant-level protection.  This condition could have occurred because load has been added beyond intended levels or because a power module was removed from the system.   To operate in a redundant mode, review load requirements and either replace power modules or add additional power modules.",
			/*38 -- HTR_STRING_38*/
            "Redundant power modules permit the UPS to continue operating when one or more modules have failed.",
			/*39 -- HTR_STRING_39*/			
            "This alarm is to annunciate when the UPS load has exceeded a user-defined level.  This level can be set for many reasons, one of which is to ensure that additional unauthorized load is not added to the UPS which can decrease available battery runtime.  This alarm may not necessarily indicate an overload condition.", 
			/*40 -- HTR_STRING_40*/			
            "The UPS load level has returned below the user-defined level.", 
			/*41 -- HTR_STRING_41*/
            "The UPS is beginning a test of the battery.  Some UPS models automatically start a test of the battery on a period basis.   The battery test can also be manually initiated by the MultiLink software.", 
			/*42 -- HTR_STRING_42*/
            "The UPS finished a test of the battery and has not found any problems.  No additional steps are required at this time.  The battery test should be run on a periodic basis to ensure the battery is in good condition.", 
            /*43 -- HTR_STRING_43*/
            "The UPS finished a test of the battery and found a problem with the battery.  It is possible that the UPS battery is failing, in which it should be replaced as soon as possible.  If the battery was recently discharged, you may wish to allow it to recharge for 12 hours and try the test again to verify the results.",
			/*44 -- HTR_STRING_44*/
            "The UPS is performing a self-test of its electronics.  The result will be issued shortly.",
			/*45 -- HTR_STRING_45*/
            "The UPS finished a test of its electronics and has not found any problems.  No additional steps are required at this time.",
			/*46 -- HTR_STRING_46*/
            "The UPS diagnostic test has found a problem.  Further inspection of the UPS by a qualified individual should be conducted as soon as possible.",
			/*47 -- HTR_STRING_47*/
            "The battery diagnostic test cannot be performed if the UPS is currently on battery power, or if there is some other unknown system problem.  Verify the state of the UPS and try the test again.",
			/*48 -- HTR_STRING_48*/
            "The UPS has been designed to detect potential problems.  The UPS has detected a bad battery and the battery should be replaced as soon as possible.",
			/*49 -- HTR_STRING_49*/
            "The UPS has been designed to detect potential problems.  The redundant control module of the UPS has failed. The UPS is fully functional, however system redundancy has been compromised.  We recommend replacing the module to restore redundancy of the controls.",
			/*50 -- HTR_STRING_50*/
            "The UPS has been designed to detect potential problems.  The main control module of the UPS has failed. The UPS is fully functional, however system redundancy has been compromised.  We recommend replacing the module to restore redundancy of the controls.",
			/*51 -- HTR_STRING_51*/
            "The UPS has been designed to detect potential problems.  A battery connected to the UPS has failed and the UPS has taken the module offline.  This may prevent the UPS from working properly.  The battery module should be replaced.",
			/*52 -- HTR_STRING_52*/
            "The UPS has been designed to detect potential problems.  The front panel of the UPS is not working properly, however the UPS continues to protect your equipment.  You may continue to monitor the system status with the MultiLink software.  We recommend replacing the display.",
			/*53 -- HTR_STRING_53*/
            "The UPS has been designed to detect potential problems.  The battery charging circuit of the UPS is not working and the UPS should be replaced or serviced immediately.",
			/*54 -- HTR_STRING_54*/
            "The diagnostic self test cannot be performed  This may be due to some unknown system problem.  Verify the state of the UPS and try the test again.",
			/*55 -- HTR_STRING_55*/
            "The software that constantly monitors the UPS and protects your computer has started.  This is the background portion of the software, and is not normally visible.",
			/*56 -- HTR_STRING_56*/
            "The UPS output has been turned off.  There is no power to the load.  To receive this message, this computer must be receiving power from a source other than the UPS, otherwise this event will never occur.",
			/*57 -- HTR_STRING_57*/
            "The UPS output has been turned on.  There is power to the load.  To receive this message, this computer must have been signalled to turn its output on, otherwise this event will never occur.",
			/*58 -- HTR_STRING_58*/
            "The MultiLink background process has been stopped.  Ups monitoring is disabled and MultiLink can no longer protect your computer.",
			/*59 -- HTR_STRING_59*/
            "The UPS has received a command to turn its output off.  This will power down the load.",
			/*60 -- HTR_STRING_60*/
            "There is at least one alarm or warning active in the system.",
			/*61 -- HTR_STRING_61*/
            "The battery breaker is open and the UPS will be unable to power your load in the event of a power failure.",
			/*62 -- HTR_STRING_62*/
            "The battery breaker is closed. This is the normal operating position, allowing the battery to provide power to the load on loss of utility.",
			/*63 -- DEFAULT_CONDITION_HELPFUL_TEXT*/
            "Contact your local Acme representative and/or monitoring@acme.example."
    };

    // Initialized after contents so the bundle sees the strings when it is loaded.
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle)LxBaseResourceBundle.getBundle(LxConditionHelpfulInstructionsResources.class.getName());
}
