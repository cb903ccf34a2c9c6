/*
 * Holds the English texts for device setup, control, client, status, data-logging and device-list
 * screens in one array, and gives each text a public integer constant equal to its position in
 * that array. Slot 0 is null, so index 0 has no text. The static field rb is filled during class
 * initialisation by asking the inherited getBundle for the bundle named after this class.
 * getContents and getLastIndex give the base bundle class the array and its highest valid index.
 */
package com.alvibex.dpg.i18n;

/**  This class makes global Device resources available to other classes and UI components.
* 
*/

public class LxDeviceResources extends LxBaseResourceBundle
{
	/**
	 * Matches the null first slot of contents, so no real text sits at this index.
	 */
	public static final int INVALID_INDEX = 0;
	/**
	 * Each constant below must equal the position of its text in contents. Appending a text means
	 * adding the next number at the end, while inserting one in the middle would shift every later
	 * constant out of step with the array.
	 */
	public static final int SERIAL = 1;
	public static final int NETWORK = 2;
	/**
	 * Texts 3 to 5 read Contact Closure, Basic UPS and Serial UPS, which differ from the constant
	 * names, so check the array entry rather than the name when choosing an index.
	 */
	public static final int CCUPS = 3;
	public static final int BASICUPS = 4;
	public static final int FULLUPS = 5;
	public static final int SETUP = 6;
	public static final int DEVNAME = 7;
	public static final int SERPORT = 8;
	public static final int LOCATION = 9;
	public static final int DEVTYPE = 10;
	public static final int CONTACT = 11;
	public static final int POLLRATE = 12;
	public static final int DESCR = 13;
	public static final int UPS_SETTINGS = 14;
	/**
	 * Text 25 is "{0} Control", so it needs a positional argument when formatted, unlike the plain
	 * text at 24.
	 */
	public static final int UPS_AUD_ALARM_TITLE = 15;
	public static final int ENABLE_UPS_AUD_ALARM = 16;
	public static final int BAT_TEST_TITLE = 17;
	public static final int ENABLE_AUTO_BAT_TEST = 18;
	public static final int AUTO_BAT_TEST_INTERVAL = 19;
	public static final int ALARM_SET_POINTS_TITLE = 20;
	/**
	 * Texts 31 and 35 both say the output turns off in 2 minutes with no chance to cancel; that
	 * figure exists only as wording and is tied to no value in this class.
	 */
	public static final int MAX_LOAD_WARN = 21;
	public static final int MIN_BAT_MODULE_REDUND = 22;
	public static final int MIN_PWR_MODULE_REDUND = 23;
	public static final int CONTROL_DLGTITLE = 24;
	public static final int CONTROL_FOR_DLGTITLE = 25;
	public static final int CONTROL_MENUITEM = 26;
	public static final int CONTROL_FAIL_POPUP_TITLE = 27;
	public static final int CONTROL_FAIL_POPUP_TEXT = 28;
	public static final int CONTROL_OUT_OFF_CONFIRM_TITLE = 29;
	public static final int CONTROL_OUT_OFF_CONFIRM_ARE_YOU_SURE = 30;
	public static final int CONTROL_OUT_OFF_CONFIRM_EXPLAIN = 31;
	public static final int CONTROL_OUT_CONFIRM_SUGGESTION = 32;
	public static final int CONTROL_OUT_REBOOT_CONFIRM_TITLE = 33;
	public static final int CONTROL_OUT_REBOOT_CONFIRM_ARE_YOU_SURE = 34;
	public static final int CONTROL_OUT_REBOOT_CONFIRM_EXPLANATION = 35;
	public static final int CONTROL_UNSUPPORTED = 36;
	public static final int CONTROL_DIAG_GROUPBOX = 37;
	public static final int CONTROL_TEST_BAT_BUTTON = 38;
	public static final int CONTROL_TEST_UPS_BUTTON = 39;
	public static final int CONTROL_OUT_CONTROL_GROUPBOX = 40;
	public static final int CONTROL_OUT_OFF_BUTTON = 41;
	public static final int CONTROL_OUT_OFF_LABEL = 42;
	public static final int CONTROL_OUT_REBOOT_BUTTON = 43;
	public static final int CONTROL_OUT_REBOOT_LABEL = 44;
	public static final int CONTROL_UPS_ALARM_GROUPBOX = 45;
	public static final int CONTROL_SILENCE_ALARM_BUTTON = 46;
	public static final int CONTROL_SILENCE_ALARM_LABEL = 47;
	public static final int CLIENTS_TAB_LABEL = 48;
	public static final int CLIENTS_PANEL_ADD_BUTTON = 49;
	public static final int CLIENTS_PANEL_EDIT_BUTTON = 50;
	public static final int CLIENTS_PANEL_DELETE_BUTTON = 51;
	public static final int CLIENTS_PANEL_TEST_BUTTON = 52;
	public static final int CLIENTS_PANEL_ADD_DIALOG_TITLE = 53;
	public static final int CLIENTS_PANEL_HOST_ENTRY_LABEL = 54;
	/**
	 * Slot 55 holds the text UNUSED_55 and is kept so that every index from 56 onward keeps its
	 * value.
	 */
	public static final int UNUSED_55 = 55;
	public static final int CLIENTS_COMMUNITY_LABEL = 56;
	public static final int CLIENTS_TRAP_LABEL = 57;
	public static final int CLIENTS_PANEL_EDIT_DIALOG_TITLE = 58;
	public static final int CLIENTS_REQUEST_HANDLER_LABEL = 59;
	public static final int CLIENTS_TEST_DIALOG_TITLE = 60;
	public static final int CLIENTS_TEST_SUCCESS_TEXT = 61;
	public static final int CLIENTS_TEST_FAILED_TEXT = 62;
	public static final int CONTROL_TEST_STATUS_PASSED = 63;
	public static final int CONTROL_TEST_STATUS_FAILED = 64;
	public static final int CONTROL_TEST_STATUS_IN_PROGRESS = 65;
	public static final int CONTROL_TEST_STATUS_SYS_FAILURE = 66;
	public static final int CONTROL_TEST_STATUS_INHIBITED = 67;
	public static final int CONTROL_TEST_STATUS_UNKNOWN = 68;
	/**
	 * Texts 69 and 70 take the port number as {0}, while 71 is the plain "Other:" choice; the trap
	 * port texts at 122 and 123 follow the same pattern.
	 */
	public static final int CLIENTS_RADIO_BUTTON_LABEL_1 = 69;
	public static final int CLIENTS_RADIO_BUTTON_LABEL_2 = 70;
	public static final int CLIENTS_RADIO_BUTTON_LABEL_3 = 71;
	public static final int CLIENTS_TARGETS_LABEL = 72;
	/**
	 * Texts 73 and 75 each take two positional arguments, {0} and {1}, for the two ends of the
	 * allowed range.
	 */
	public static final int CLIENTS_REQ_PORT_QUAL_LABEL =  73;
	public static final int CLIENTS_INVALID_PORT_DIALOG_TITLE = 74;
	public static final int CLIENTS_INVALID_PORT_DIALOG_TEXT = 75;
	public static final int CLIENTS_INVALID_HOSTNAME_DIALOG_TITLE = 76;
	/**
	 * Slot 77 holds the text UNUSED and is kept so the indexes after it do not shift.
	 */
	public static final int UNUSED_77 = 77;
	public static final int CLIENTS_INVALID_COMMUNITY_DIALOG_TITLE = 78;
	public static final int CLIENTS_INVALID_COMMUNITY_DIALOG_TEXT = 79;
	public static final int INVALID_DEVICE_NAME_DIALOG_TITLE = 80;
	public static final int INVALID_DEVICE_NAME_DIALOG_TEXT = 81;
	public static final int AUTO_RESTART_TITLE = 82;
	public static final int ENABLE_AUTO_RESTART = 83;
	public static final int AUTO_RESTART_DELAY = 84;
	public static final int UPS = 85;
	/**
	 * Texts 86 to 88 read as one message split in three. Text 86 uses arguments {1}, {2} and {3},
	 * text 87 uses {4} twice, and none of the three uses {0}, so the numbers line up only if every
	 * part is given one shared argument list.
	 */
	public static final int CLIENT_LIMIT_ERR_MSG1 = 86;
	public static final int CLIENT_LIMIT_ERR_MSG2 = 87;
	public static final int CLIENT_LIMIT_ERR_MSG3 = 88;
	public static final int CLIENT_DEL_INSTR_MSG = 89;
	public static final int CLIENT_UPG_INSTR_MSG = 90;
	public static final int CLIENT_INST_INSTR_MSG = 91;
	/**
	 * Texts 92 to 100, and 168 further down, begin with <html> and set a bold font with a colour
	 * and size 5, so they suit a label that renders HTML. Text 96 also takes the remaining minutes
	 * as {0}.
	 */
	public static final int OVERALL_STATUS_COMMS_LOSS = 92;
	public static final int OVERALL_STATUS_NORMAL =  93;
	public static final int OVERALL_STATUS_CHECK_UPS =  94;
	public static final int OVERALL_STATUS_ON_BATTERY = 95;
	public static final int OVERALL_STATUS_ON_BATTERY_TIME_REM = 96;
	public static final int OVERALL_STATUS_LOW_BATTERY = 97;
	public static final int OVERALL_STATUS_ON_BYPASS = 98;
	public static final int OVERALL_STATUS_OUTPUT_OFF = 99;
	public static final int OVERALL_STATUS_UNKNOWN = 100;
	public static final int UPS_STATUS_LABEL = 101;
	public static final int ENABLED = 102;
	public static final int DISABLED = 103;
	public static final int DATALOGGING_TAB_LABEL = 104;
	public static final int DATALOGGING_PANEL_PARAMETERS = 105;
	public static final int DATALOGGING_TOOLTIP_ADDSEL = 106;
	public static final int DATALOGGING_TOOLTIP_REMOVESEL = 107;
	public static final int DATALOGGING_LIST_AVAIL = 108;
	public static final int DATALOGGING_LIST_SEL = 109;
	public static final int DATALOGGING_PANEL_FILE = 110;
	public static final int DATALOGGING_LABEL_DIR = 111;
	public static final int DATALOGGING_TOOLTIP_BROWSE = 112;
	public static final int DATALOGGING_CHOOSER_CAPTION = 113;
	public static final int DATALOGGING_CHOOSER_INVALID = 114;
	public static final int DATALOGGING_LABEL_INTERVAL = 115;
	public static final int DATALOGGING_LABEL_NAME = 116;
	public static final int DATALOGGING_LABEL_RECORDS = 117;
	public static final int DATALOGGING_LABEL_VERS = 118;
	public static final int SNMPV1 = 119;
	public static final int MLBASICNOTIFICATION = 120;
	public static final int TYPESPECIFICPROPERTIES = 121;
	public static final int STANDARD_SNMP_TRAP_PORT = 122;
	public static final int ALVIBEX_INTERNIC_TRAP_PORT = 123;
	public static final int TRAP_LISTEN_PORT = 124;	
	public static final int REQUEST_SEND_PORT = 125;
	public static final int NEW_DEVICE_TEMPORARY_NAME = 126;
	public static final int EVENTSOURCE_ENABLE = 127;
	public static final int STATUS_RATE_LBL = 128;
	public static final int DATA_RATE_LBL = 129;
	/**
	 * Text 130 uses arguments {0} to {6} and repeats {3}, so one argument fills two places in the
	 * paragraph. Its \n\n sequences split it into two paragraphs.
	 */
	public static final int DEVICELIST_DESCR = 130;
	public static final int DEVICELIST_GBTITLE = 131;
	public static final int DEVICELIST_DEVNAME = 132;
	public static final int DEVICELIST_DEVSTATE = 133;
	public static final int DEVICELIST_DEVACTION = 134;
	public static final int DEVICELIST_DEVTYPE = 135;
	public static final int DEVICELIST_ADDERROR = 136;
	public static final int DEVICELIST_DEV_EXISTS = 137;
	/**
	 * Slot 138 holds the text UNUSED and is kept so the indexes from 139 onward keep their values.
	 */
	public static final int UNUSED_138 = 138;
	public static final int DEVICELIST_LICENSE_LIMIT = 139;
	public static final int DEVICELIST_UNKNOWN_HOST = 140;
	public static final int DEVICELIST_DELCONFIRM = 141;
	public static final int DEVICELIST_DELERROR = 142;
	/**
	 * Texts 143 to 145 are HTML with a size 2 font, smaller than the status banners at 92 to 100,
	 * so they fit a table cell or a short label.
	 */
	public static final int DEVICE_STATUS_DISCOVERING = 143;
	public static final int DEVICE_STATUS_CONNECTED = 144;
	public static final int DEVICE_STATUS_DISCONNECTED = 145;
	/**
	 * Text 146 quotes the word Discovering... from text 143, so the two must be changed together
	 * to stay consistent.
	 */
	public static final int DEVICELIST_MOD_WHILE_DISC_ERR = 146;
	public static final int DEVICELIST_ADD_DLG_TITLE = 147;
	public static final int DEVICE_EVENTSRC_DELCONFIRM = 148;
	public static final int AUTO_RESTART_PERCENT = 149;
	public static final int CONTROL_OUT_ON_BUTTON = 150;
	public static final int CONTROL_OUT_ON_LABEL = 151;
	public static final int DEVICELIST_IDNAME = 152;
	/**
	 * Text 153 uses {2} twice, so one argument names the new device type in both places, while {0}
	 * is the serial port and {1} the current type.
	 */
	public static final int DEVICE_CABLE_WARNING = 153;
	public static final int DEVICE_ENABLE_TEXT = 154;
	public static final int DEVICE_EVENTSRC_ARMCONFIRM = 155;
	public static final int SERIALPORT_OPEN_ERR = 156;
	public static final int UNKNOWNHOST_OPEN_ERR = 157;
	/**
	 * Text 158 uses only {1} and {2}, so argument {0} is supplied but never shown.
	 */
	public static final int PROPERTIES_CHANGE_ERR = 158;
	public static final int M1CLIENT_TEST_RECVD = 159;
	public static final int NETWORK_ADMIN_LIC_MSG = 160;
	public static final int CLIENTS_TEST_TIMEOUT_TEXT = 161;
	public static final int DEVICE_COMMAND_ERR_MSG = 162;
	public static final int WEB_TAB_LABEL = 163;
	/**
	 * Text 164 takes the client count as {0} and the installed license as {1}; text 165 is the
	 * word Unlimited.
	 */
	public static final int CLIENT_LICENSE_COUNT = 164;
	public static final int CLIENT_LICENSE_UNLIMITED = 165;
	public static final int DATALOGGING_ERR_START = 166;
	public static final int UNKNOWN_HOST = 167;
	public static final int OVERALL_STATUS_NO_PROTECTION = 168;
	/**
	 * Highest index in use. It equals contents.length - 1, the value getLastIndex returns, so
	 * appending a text moves both together.
	 */
	public static final int DATALOGGING_LICENSE_TOOLTIP = 169;	
	/**
	 * Built during class initialisation. The ternary loads this class through classForName only
	 * while deviceResourcesClass is still null and caches the result there. It then passes the
	 * fully qualified class name to the inherited static getBundle as the bundle base name. A
	 * failed load stops initialisation with NoClassDefFoundError.
	 */
	public static LxBaseResourceBundle rb =  (LxBaseResourceBundle) LxDeviceResources.getBundle((LxDeviceResources.deviceResourcesClass == null ? (LxDeviceResources.deviceResourcesClass = classForName("com.alvibex.dpg.i18n.LxDeviceResources")) : LxDeviceResources.deviceResourcesClass).getName());

	/**
	 * Position 0 is null, and every later entry sits at the index of its constant, marked by the
	 * number in the comment before it. The same wording can appear at two indexes, for example
	 * "Location:" at 9 and 111, so each use can be changed on its own.
	 */
	private static final String[] contents = 
	{
		null,	
/* 01 */	"Serial",
/* 02 */	"Network",
/* 03 */	"Contact Closure",
/* 04 */	"Basic UPS",
/* 05 */	"Serial UPS",
/* 06 */	"Setup",
/* 07 */	"Device Name:",
/* 08 */	"Serial Port:",
/* 09 */	"Location:",
/* 10 */	"Device Type:",
/* 11 */	"Contact:",
/* 12 */	"Polling Rate:",	
/* 13 */	"Description:",	
/* 14 */	"UPS Settings",	
/* 15 */	"UPS Audible Alarm",	
/* 16 */	"Enable UPS Audible Alarm",	
/* 17 */	"Battery Test",	
/* 18 */	"Enable Automatic Battery Test",	
/* 19 */	"Interval:",	
/* 20 */	"Alarm Setpoints",	
/* 21 */	"Maximum load warning:",	
/* 22 */	"Minimum battery module redundancy:",	
/* 23 */	"Minimum power module redundancy:",	
/* 24 */	"Control",	
/* 25 */	"{0} Control",
/* 26 */	"UPS Control",
/* 27 */	"Output Control Request Failed",	
/* 28 */	"The UPS must be operating in the ON BATTERY state for the selected output control request to be valid.",	
/* 29 */	"WARNING: Output Off Confirmation",	
/* 30 */	"Warning: Are you sure you want to turn the output of the UPS off?",	
/* 31 */	"Selecting OK will turn the output of the UPS off in 2 minutes. There will be no opportunity to cancel this action.",	
/* 32 */	"If the UPS is powering this workstation, a manual OS shutdown should be performed immediately after selecting OK.",	
/* 33 */	"WARNING: Output Reboot Confirmation",	
/* 34 */	"Warning: Are you sure you want to turn the output of the UPS off then back on?",	
/* 35 */	"Selecting OK will turn the output of the UPS off in 2 minutes. There will be no opportunity to cancel this action. After the output is off, the UPS will then return power to the output.",	
/* 36 */	"There are no control features supported by this device.",	
/* 37 */	"Diagnostics",
/* 38 */	"Test Battery",
/* 39 */	"Test UPS",
/* 40 */	"Output Control",
/* 41 */	"Turn UPS Output Off",
/* 42 */	"Turn off power to critical load.",
/* 43 */	"Turn UPS Output Off/On",
/* 44 */	"Cycle critical load power off/on.",
/* 45 */	"UPS Audible Alarm",
/* 46 */	"Silence",
/* 47 */	"Turn off audible alarm for current condition.",
/* 48 */	"Clients",
/* 49 */	"Add...",
/* 50 */	"Edit...",
/* 51 */	"Delete",
/* 52 */	"Test",
/* 53 */	"Add {0} Target",
/* 54 */	"Client Hostname or IP Address:",
/* 55 */	"UNUSED_55",
/* 56 */	"SNMP Community String:",
/* 57 */	"Event Trap Port:",
/* 58 */	"Edit {0} Target",
/* 59 */	"{0} Request Status Port",
/* 60 */	"{0} Client Test",
/* 61 */	"Test message sent to {0} client(s).",
/* 62 */	"Invalid client hostname or IP address: {0}",
/* 63 */	"Passed",
/* 64 */	"Failed",
/* 65 */	"In Progress",
/* 66 */	"System Failure",
/* 67 */	"Inhibited",
/* 68 */	"Unknown",
/* 69 */	"{0} (Standard SNMP request port)",
/* 70 */	"{0} (Private InterNIC-assigned request port)",
/* 71 */	"Other:",
/* 72 */	"{0} Network Shutdown Clients",
/* 73 */	"(Valid values: {0} - {1})",
/* 74 */	"Invalid port value",
/* 75 */	"Valid values are integers {0} - {1}.",
/* 76 */	"Invalid Host Name",
/* 77 */	"UNUSED",
/* 78 */	"Invalid Community String",
/* 79 */	"Please enter a valid community string.",	
/* 80 */	"Invalid Device Name",
/* 81 */	"Please enter a valid device name.",
/* 82 */	"Autorestart",
/* 83 */	"Enable Autorestart",
/* 84 */	"Delay:",
/* 85 */	"UPS",
/* 86 */	"{1} has determined that device {2} currently has {3} target event clients configured.",
/* 87 */	"Your current license allows {4} clients. In this condition, only the first {4} clients in the list will receive shutdown notifications.",
/* 88 */	"You may either add additional license capability or use the Device Properties dialog to delete nonessential clients.",
/* 89 */	"To delete clients, right-click on the device, select Properties, and then select the Clients tab.",
/* 90 */	"To upgrade your license, contact your {0} representative or distributor.",
/* 91 */	"If you have already purchased a client license, see the README with it for installation instructions.",
/* 92 */	"<html><b><font color=\"#F32C00\" size=\"5\">Communications Loss - Not Protected",
/* 93 */	"<html><b><font color=\"#148109\" size=\"5\">Load Protected - Normal Status",
/* 94 */	"<html><b><font color=\"#031EC5\" size=\"5\">Check UPS Status",
/* 95 */	"<html><b><font color=\"#E32C00\" size=\"5\">Load On Battery",
/* 96 */	"<html><b><font color=\"#E32C00\" size=\"5\">Load On Battery - {0} Minutes Remaining",
/* 97 */	"<html><b><font color=\"#E32C00\" size=\"5\">Load On Battery - Low Reserve",
/* 98 */	"<html><b><font color=\"#E32C00\" size=\"5\">Load On Bypass - Not Protected",
/* 99 */	"<html><b><font color=\"#E32C00\" size=\"5\">UPS Output Off",
/* 100 */"<html><b><font color=\"#031EC5\" size=\"5\">Unknown",
/* 101 */"UPS Status:",
/* 102 */"Enabled",
/* 103 */"Disabled",
/* 104 */"Data Logging",
/* 105 */"Parameters",
/* 106 */"Click to select highlighted available parameter",
/* 107 */"Click to remove selected parameter",
/* 108 */"Available",
/* 109 */"Selected",
/* 110 */"File logging",
/* 111 */"Location:",
/* 112 */"Click to see existing directories.",
/* 113 */"Select Directory",
/* 114 */"Directory is invalid.",
/* 115 */"Interval:",
/* 116 */"Name:",
/* 117 */"Records:",
/* 118 */"Historical files:",
/* 119 */"SNMPv1 Device",
/* 120 */"{0} Basic Notification Source",
/* 121 */"Type-specific properties",
/* 122 */"{0} (Standard SNMP trap port)",
/* 123 */"{0} (Private InterNIC-assigned trap port)",
/* 124 */"Trap Listen Port:",
/* 125 */"Request Send Port:",
/* 126 */"New Device",
/* 127 */"Enable actions",
/* 128 */ "Status rate:",
/* 129 */ "Data rate:",
/* 130 */ "The devices below will be displayed in your viewer. You can monitor and control these devices from {1} on the {2} tab.\n\nThe device you select as your {3} should be the UPS that is powering this computer. This device will be displayed in {4} on the {5} tab and you can configure automated {6}, like shutdown, that you want {0} to perform for status or condition changes of your {3} device.",
/* 131 */ "Locally known devices",
/* 132 */ "Name",
/* 133 */ "State",
/* 134 */ "Event Source",
/* 135 */ "Type",
/* 136 */ "There was a problem adding the specified device.",
/* 137 */ "The specified device already exists.",
/* 138 */ "UNUSED", 
/* 139 */ "The maximum number of devices (as prescribed by the Network Administration license) has been reached. No more devices may be added.",	
/* 140 */ "The host name provided could not be found!",
/* 141 */ "Are you sure you want to delete the specified device?",
/* 142 */ "There was a problem deleting the specified device.",
/* 143 */ "<html><font color=\"#031EC5\" size=2>Discovering...",
/* 144 */ "<html><font color=\"#148109\" size=2>Connected",
/* 145 */ "<html><font color=\"#F32C00\" size=2>Disconnected",
/* 146 */ "A device whose state is \"Discovering...\" may not be edited or deleted.",
/* 147 */ "Add Device",
/* 148 */ "The requested operation will remove your event source. Are you sure you want to remove your event source?",
/* 149 */	"Percent of Charge:",
/* 150 */ "Turn UPS Output On",
/* 151 */ "Turn on power to critical load.",
/* 152 */ "ID",
/* 153 */ "Please note that the cables used for Contact Closure and Serial UPS are different from each other.\n\nIf your current serial device on port {0} is cabled for a {1} device and you now intend to change to a {2} device, then you must replace the existing cable with one designed for a {2} device.\n\nDo you wish to continue?",
/* 154 */ "Enabling actions will designate this device as an event source.",
/* 155 */ "Please note that there can only be one event source per host.\n\nBy setting the {0} checkbox you are changing the {1} status from a previous device to this device.\n\nDo you want to continue?",
/* 156 */ "Warning: The serial port \"{0}\" cannot be opened for use.\n\nPlease verify that it is entered correctly and that it is not already in use.",
/* 157 */ "Warning: The host name \"{0}\" cannot be resolved.\n\nPlease verify that the name matches an entry in DNS or HOSTS file!",
/* 158 */ "{1} was unable to change the properties for device {2} as requested. All settings were reverted to their previous values.",
/* 159 */ "Message from {0} on {1}:  This is a system test message. In the event of an actual alert some action would occur at the receiving computer based on its configuration.",	
/* 160 */ "To add more than one device, you need to install the {0} Network Administration License.",
/* 161 */ "Test Failed. Please retry with a smaller selection of clients.",
/* 162 */ "The requested device command failed.",
/* 163 */ "Web",
/* 164 */ "Count: {0}, Installed License: {1}",
/* 165 */ "Unlimited",
/* 166 */ "Datalogging startup error! Check Device Properties Datalogging tab for device: {0}",
/* 167 */ "Unknown Host",
/* 168 */ "<html><b><font color=\"#F32C00\" size=\"5\">Load Not Protected - Check UPS Status",
/* 169 */ "DISABLED - Upgrade to {0} Advanced to enable Data Logging."
		
	};
	
	/**
	 * Has no initialiser, so the Class stored here while rb is being initialised is not
	 * overwritten later. With an explicit = null it would be reset once rb's earlier initialiser
	 * had finished, because static initialisers run in textual order.
	 */
	static Class deviceResourcesClass;

	/**
	 * Hands the base bundle the whole array, so the position of each string is exactly the value
	 * of its constant.
	 */
	@Override
	public String[] getContents()
	{
		// Returns the field itself, not a copy.
		return contents;
	}



	/**
	 * For the 170-entry array this gives 169, matching DATALOGGING_LICENSE_TOOLTIP. Because it
	 * follows the array length, it needs no edit when texts are appended.
	 */
	@Override
	public int getLastIndex()
	{
		return (contents.length-1);
	}



	/**
	 * Wraps Class.forName so it can be called from a field initialiser without a checked exception
	 * to declare or catch.
	 */
	static Class classForName(String className)
	{
		try
		{
			// Requested for this very class while it is still being initialised. The JVM returns
			// at once for the thread already running that initialisation, rather than starting it
			// again.
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e)
		{
			// Only the message carries over; the ClassNotFoundException is not attached as the
			// cause. Since NoClassDefFoundError is an Error, it leaves the static initialiser as
			// it is rather than wrapped in ExceptionInInitializerError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
