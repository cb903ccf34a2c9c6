package com.alvibex.dpg.i18n;

/**
 * <code>LxEventReactMgrResources</code> encapsulates names related with the
 * LxEventReactManager.
 * 
 * @see LxBaseResourceBundle
 */
public class LxEventReactMgrResources extends LxBaseResourceBundle {
	/** Object reference queried by index */
	public static LxBaseResourceBundle rb = (LxBaseResourceBundle) getBundle(LxEventReactMgrResources.class.getName());

	/**
	 * Index 0 is reserved and maps to the null entry at slot 0 of contents, so a zero or unset
	 * index never resolves to real text. Every constant below is a position in contents and must
	 * equal its slot there. Inserting or removing an entry in the middle shifts every later string
	 * onto the wrong constant, so add new text only at the end, with the next number.
	 */
	public static final int INVALID_INDEX = 0;
	public static final int DATE = 1; // "Date"
	public static final int TIME = 2; // "Time"
	public static final int DATE_TIME = 3; // "Date and Time"
	public static final int EVENT_TYPE = 4; // "Event Type"
	public static final int EVENT_SOURCE = 5; // "Event Source"
	public static final int EVENT_DESCRIPTION = 6; // "Event Description"
	public static final int ACTIONS = 7; // "Actions: "
	public static final int ALL_ACTIONS = 8; // "All Actions: "
	public static final int EDIT_ACTION = 9; // Edit Action
	/**
	 * Pattern with numbered placeholders. The same argument positions are reused by 42, 56 and
	 * 129, so callers share one argument order: {2} is used after "Occurred on", {3} before the
	 * colon and {4} as the device. This one adds {5} at the end.
	 */
	public static final int PROPERTIES = 10; // "Properties:"
	public static final int ENABLE = 11; // "Enable"
	public static final int INITIAL_DELAY = 12; // "Initial Delay: "
	public static final int REPEAT_COUNT = 13; // "Repeat Count: "
	public static final int REPEAT_INTERVAL = 14; // "Repeat Interval: "
	public static final int SELECT_ACTION_TYPE = 15; // "Select Action Type"
	public static final int COLLECTION_OF_ACTIONS = 16; // "A collection of
	// Actions"
	public static final int GROUP = 17; // "Group"
	public static final int SILENCE_ALARM_CLASS_DISPLAY_NAME = 18; // "Silence Alarm"
	public static final int SILENCE_ALARM_CLASS_DISPLAY_DESC = 19; // "Silence the
	// audible alarm of a UPS."

	public static final int AUDIO = 20; // "Audio"
	public static final int PLAYS_AUDIO = 21; // "Plays an audio file."
	public static final int AU_AUDIO_FILES = 22; // "AU Audio files"
	public static final int AUDIO_FILE_PROMPT = 23; // "Audio File: "

	/**
	 * Same text as EVENT_DEFAULT_MSG without the trailing {5}, so the log line ends at the device
	 * name.
	 */
	public static final int EVENT_DEFAULT_MSG = 24; // "{3}: Occurred on {2} at
	// device \"{4}\". {5}"

	public static final int SHUTDOWN_ACTION_CLASS_DISPLAY_NAME = 25; // "Shutdown"
	public static final int SHUTDOWN_ACTION_CLASS_DISPLAY_DESC = 26; // "Shuts
	// down the
	// operating
	// system."
	public static final int SHUTDOWN_ACTION_COUNTDOWN_MSG = 27; // "{0} will
	// shut down
	// the
	// operating
	// system
	// when the
	// countdown
	// timer
	// expires."
	public static final int SHUTDOWN_ACTION_IS_SHUTTING_DOWN = 28; // "{0} is
	// shutting
	// down this
	// system
	// now."

	public static final int CANCELABLE_ACTION_COUNTDOWN_TITLE = 29; // "{0}
	// Countdown
	// to {1}"
	public static final int CANCELABLE_ACTION_CANCEL_TITLE = 30; // "Verify
	// Cancellation"
	public static final int CANCELABLE_ACTION_CANCEL_TEXT = 31; // "Are you sure
	// you want to
	// cancel this
	// {0}?"
	public static final int CANCELABLE_ACTION_PAUSE_BTN = 32; // "Pause"
	public static final int CANCELABLE_ACTION_PAUSE_MSG = 33; // "{0} is
	// paused."
	public static final int CANCELABLE_ACTION_RESUME_BTN = 34; // "Resume"
	public static final int CANCELABLE_ACTION_PROGESSBAR_LBL1 = 35; // "Countdown
	// Timer"
	public static final int CANCELABLE_ACTION_PROGESSBAR_LBL2 = 36; // "(in
	// seconds)"

	public static final int NOTIFY_ACTION_CLASS_DISPLAY_NAME = 37; // "Notify"
	public static final int NOTIFY_ACTION_CLASS_DISPLAY_DESC = 38; // "Displays
	// a
	// timestamped
	// message on
	// a popup
	// dialog on
	// the host's
	// display
	// and in a
	// network
	// broadcast."
	public static final int NOTIFY_ACTION_POPUP_TITLE = 39; // "{0}
	// Notification"

	public static final int LOG_ACTION_CLASS_DISPLAY_NAME = 40; // "Log"
	public static final int LOG_ACTION_CLASS_DISPLAY_DESC = 41; // "Sends a
	// message to
	// the log
	// file(s)."
	public static final int LOG_ACTION_EVENT_DEFAULT_MSG = 42; // "{3}: Occurred
	// on {2} at
	// device \"{4}\"."

	public static final int EXEC_CMD_ACTION_CLASS_DISPLAY_NAME = 43; // "Command"
	public static final int EXEC_CMD_ACTION_CLASS_DISPLAY_DESC = 44; // "Executes
	// a
	// command on
	// the
	// running
	// host."

	public static final int EMAIL_ACTION_CLASS_DISPLAY_NAME = 45; // "Email"
	public static final int EMAIL_ACTION_CLASS_DISPLAY_DESC = 46; // "Sends
	// email
	// messages."

	public static final int PAGE_ACTION_CLASS_DISPLAY_NAME = 47; // "Page"
	public static final int PAGE_ACTION_CLASS_DISPLAY_DESC = 48; // "Sends
	// alphanumeric
	// or numeric
	// pages."

	public static final int POPUP_ACTION_EVENT_SEVERITY = 49; // "Severity"
	public static final int POPUP_ACTION_EVENT_TIME_RECEIVED = 50; // "Time
	// Received"
	public static final int POPUP_ACTION_EVENT_ALERT_MESSAGE = 51; // "Alert
	// Message"
	public static final int POPUP_ACTION_ADVICE = 52; // "Advice"

	public static final int BASE_ACTION_CUSTOMIZER_EDIT = 53; // "Edit..."
	public static final int BASE_ACTION_CUSTOMIZER_DEFAULT = 54; // "Default"
	public static final int BASE_ACTION_CUSTOMIZER_ACTION_TYPE = 55; // "Action
	// Type: "
	public static final int BASE_ACTION_CUSTOMIZER_DEVICE_DEFAULT_MSG = 56; // "Message
	// from {6}
	// at {2}:\nthe
	// device at
	// {4} is
	// {3}."
	public static final int BASE_MSG_ACTION_CUSTOMIZER_MESSAGE = 57; // " Message
	// "
	public static final int BASE_MSG_ACTION_CUSTOMIZER_RECIPIENTS = 58; // "
	// Recipients
	// "

	public static final int CONSOLE_ACTION_CONSOLE = 59; // "Console"
	public static final int CONSOLE_ACTION_TIMESTAMP_MSG = 60; // "Writes a
	// timestamped
	// message to
	// the host's
	// console"
	public static final int CONSOLE_ACTION_CUSTOMIZER_CONSOLE_MSG = 61; // "
	// Console
	// Message "

	public static final int DEVICE_ACTION_DEVICE = 62; // "Device"
	public static final int DEVICE_ACTION_MANIPULATE_DEVICE = 63; // "Manipulate
	// a Device"

	public static final int EMAIL_ACTION_CUSTOMIZER_EMAIL_SUBJECT = 64; // "Email
	// Subject: "
	public static final int EMAIL_ACTION_CUSTOMIZER_EDIT_GLOBAL_PARAMS = 65; // "Edit
	// Email
	// Parameters..."
	public static final int EMAIL_ACTION_CUSTOMIZER_SMTP_SERVER = 66; // "SMTP
	// Server"
	public static final int EMAIL_ACTION_CUSTOMIZER_GLOBAL_PARAMS = 67; // "Email
	// Parameters"
	public static final int EMAIL_ACTION_CUSTOMIZER_ADDRESS_BOOK = 68; // "Address
	// Book"
	public static final int EMAIL_ACTION_CUSTOMIZER_SMTP_SERVICES = 69; // "Email
	// Services"
	public static final int EMAIL_ACTION_CUSTOMIZER_EMAIL_ADDRESSES = 70; // "Email
	// Addresses:"
	public static final int EMAIL_ACTION_CUSTOMIZER_EDIT_EMAIL_ADDRESS = 71; // "Edit
	// Email
	// Address"

	public static final int EXEC_ACTION_CUSTOMIZER_COMMAND_TO_EXECUTE = 72; // "Command: "
	public static final int EXEC_ACTION_CUSTOMIZER_COMMAND_ARGUMENTS = 73; // "Arguments: "

	public static final int MASTER_ACTION_GROUP_CUSTOMIZER_ALL_NAMED_ACTIONS = 74; // "All
	// Named
	// Actions:"

	public static final int PAGE_ACTION_CUSTOMIZER_EDIT_PAGING_PARAMS = 75; // "Edit
	// Paging
	// Parameters..."
	public static final int PAGE_ACTION_CUSTOMIZER_EDIT_PAGING_SERVICES = 76; // "Paging
	// Services"
	public static final int PAGE_ACTION_CUSTOMIZER_NUMERIC = 77; // "Numeric: "
	public static final int PAGE_ACTION_CUSTOMIZER_VALID_ENTRIES = 78; // "Valid
	// entries
	// are
	// numbers
	// 0-9, '*',
	// and '#' on
	// a
	// Touch-Tone
	// telephone
	// keypad
	// plus space
	// ' ', dash
	// '-', and
	// comma ','."
	public static final int PAGE_ACTION_CUSTOMIZER_PAGER_ADDRESSES = 79; // "Pager
	// Addresses:"
	public static final int PAGE_ACTION_CUSTOMIZER_EDIT_PAGER_ADDRESS = 80; // "Edit
	// Pager
	// Address"
	public static final int PAGE_ACTION_CUSTOMIZER_GLOBAL_PAGING_PARAMS = 81; // "Paging
	// Parameters"
	public static final int PAGE_ACTION_CUSTOMIZER_ALPHANUMERIC = 82; // "Alphanumeric: "

	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST = 83; // "
	// Broadcast
	// Notification
	// "
	public static final int NOTIFY_ACTION_CUSTOMIZER_ALL_USERS = 84; // "All
	// Users"
	public static final int NOTIFY_ACTION_CUSTOMIZER_SPECIFIC_USERS = 85; // "Specific
	// Users"
	public static final int NOTIFY_ACTION_CUSTOMIZER_SELECT = 86; // "Select..."

	public static final int BASE_ACTION_CUSTOMIZER_EDIT_ADDRESS_LIST = 87; // "Edit
	// Address
	// List"
	public static final int BASE_ACTION_CUSTOMIZER_PREVIEW_MESSAGE = 88; // "Preview..."
	public static final int BASE_ACTION_CUSTOMIZER_PREVIEW_MESSAGE_HELP = 89; // "Include
	// Advice"

	public static final int NOTIFY_ACTION_CUSTOMIZER_LOCAL_NOTIFY = 90; // "
	// Local
	// Notification
	// "
	public static final int NOTIFY_ACTION_CUSTOMIZER_LOCAL_POPUP = 91; // "Popup"
	public static final int NOTIFY_ACTION_CUSTOMIZER_LOCAL_CONSOLE = 92; // "Console"

	public static final int ACTION_GROUP_CUSTOMIZER_RESET_TO_DEFAULTS = 93; // "Reset
	// to
	// Defaults"
	public static final int ACTION_GROUP_CUSTOMIZER_VERIFY_RESET_TITLE = 94; // "Verify
	// Reset"
	public static final int ACTION_GROUP_CUSTOMIZER_VERIFY_RESET_MSG = 95; // "Are
	// you
	// sure
	// you
	// want
	// to
	// reset
	// the
	// ''{0}''
	// action
	// settings
	// to
	// default
	// values?"

	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_TITLE = 96; // "Broadcast
	// Notification"
	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_EDIT_TITLE = 97; // "Broadcast
	// Recipient"
	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_ADD_PROMPT1 = 98; // "Enter
	// user or
	// computer
	// name:"
	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_ADD_PROMPT2 = 99; // "Enter
	// user or
	// group
	// name:"
	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_EDIT_PROMPT1 = 100; // "Edit
	// user or
	// computer
	// name:"
	public static final int NOTIFY_ACTION_CUSTOMIZER_BROADCAST_DLG_EDIT_PROMPT2 = 101; // "Edit
	// user or
	// group
	// name:"

	public static final int EVENT_REACT_DB_CONFIG_ACTIONS = 102; // "Configures
	// Actions in
	// response to
	// events."
	public static final int EVENT_REACT_DB_CUST_EVENT = 103; // "Event"
	public static final int EVENT_REACT_DB_CUST_DISABLE = 104; // "Disable"
	public static final int EVENT_REACT_DB_CUST_SORT_PRIORITY = 105; // "Sort
	// by
	// Priority"
	public static final int EVENT_REACT_DB_CUST_SORT_ALPHA = 106; // "Sort
	// Alphabetically"
	public static final int EVENT_REACT_DB_CUST_CANCELING_EV = 107; // "Cancelling
	// Event: "

	public static final int SIMP_EVENT_REACT_MGR_CUST_SEL_EV_TYPE = 108; // "Select
	// Event
	// Type"

	public static final int SIMP_EVENT_REACT_MGR_CUST_ACTIONS_FOR = 109; // "Actions
	// for {0}"
	public static final int SIMP_STATE_MACH_CUST_ENTRY = 110; // "Entry"
	public static final int SIMP_STATE_MACH_CUST_RUNTIME = 111; // "Runtime"
	public static final int SIMP_STATE_MACH_CUST_ABORT = 112; // "Abort"

	public static final int STATE_TRANS_CUST_FILTER = 113; // "Filter"
	public static final int STATE_TRANS_CUST_NEW_EV_TYPE = 114; // "New Event
	// Type"
	public static final int STATE_TRANS_CUST_ACT_GROUPS = 115; // "Action
	// Groups:"
	public static final int STATE_TRANS_CUST_EDIT_ACT_GROUP = 116; // "Edit
	// Action
	// Group"
	public static final int STATE_TRANS_CUST_EVENT_TYPES = 117; // "Event
	// Types:"

	public static final int LOG_ACTION_CUSTOMIZER_LOG_FILE_LABEL = 118; // "Log
	// File:"
	public static final int LOG_ACTION_CUSTOMIZER_EDIT_GLOBAL_PARAMS = 119; // "Edit
	// Logging
	// Parameters..."
	public static final int LOG_ACTION_CUSTOMIZER_GLOBAL_LOGGING_PARAMS = 120; // "Logging
	// Parameters"
	public static final int LOG_ACTION_CUSTOMIZER_PROPERTIES_BORDER = 121; // "
	// Properties
	// "
	public static final int LOG_ACTION_CUSTOMIZER_ENABLE_MSG_TO_OS_LOG = 122; // "Send
	// duplicate
	// message
	// to
	// operating
	// system
	// log"

	public static final int EXEC_ACTION_CUSTOMIZER_TEST_COMMAND = 123; // "Test..."
	public static final int EXEC_ACTION_CUSTOMIZER_PROPERTIES_BORDER = 124; // "
	// Properties
	// "

	public static final int ACTION_GROUP_CUSTOMIZER_ENABLE_ACTION = 125; // "Enable
	// {0}
	// Action"

	public static final int STATE_MACHINE_CUST_TIME_REMAINING_THOLD = 126; // "Time
	// Remaining
	// Threshold:
	// "
	public static final int STATE_MACHINE_CUST_CAPACITY_THOLD = 127; // "Capacity
	// Threshold:
	// "
	public static final int STATE_MACHINE_CUST_NO_CANCEL_EVENT = 128; // "This
	// event
	// does not
	// have a
	// cancelling
	// event"

	public static final int EVENT_DEFAULT_MSG_2 = 129; // "{3}: Occurred on
	// {2} at device
	// \"{4}\"."

	public static final int SILENCE_ALARM_ACTION_CUSTOMIZER_NOT_AVAILABLE_MSG = 130; // "The
	// Silence
	// Alarm
	// device
	// functionality
	// is not
	// available
	// for the
	// selected
	// device."

	public static final int SHUTDOWN_ACTION_CUSTOMIZER_OS_SHUTDOWN_TITLE = 131; // "Operating
	// System
	// Shutdown"
	public static final int SHUTDOWN_ACTION_CUSTOMIZER_UPS_SHUTDOWN_TITLE = 132; // "UPS
	// Output
	// Off"
	public static final int SHUTDOWN_ACTION_CUSTOMIZER_SHUTDOWN_ENABLE = 133; // "Enable"
	public static final int SHUTDOWN_ACTION_CUSTOMIZER_SHUTDOWN_DELAY = 134; // "Delay:
	// "
	public static final int SHUTDOWN_ACTION_CUSTOMIZER_UPS_REBOOT_ENABLE = 135; // "Auto
	// reboot
	// UPS
	// output"

	public static final int EVENT_NO_HELPFUL_ADVICE = 136; // "Helpful advice
	// is not
	// available."

	public static final int OS_SD_DISABLED_UPS_SD_ENABLED_WARNING_MSG = 137; // "You
	// have
	// disabled
	// the
	// \"{0}\"
	// action
	// but
	// still
	// have
	// the
	// \"{1}\"
	// action
	// enabled. "

	public static final int UPS_SD_ENABLED_OS_SD_DISABLED_WARNING_MSG = 138; // "You
	// have
	// enabled
	// the
	// \"{0}\"
	// action
	// but
	// still
	// have
	// the
	// \"{1}\"
	// action
	// disabled. "

	public static final int OS_AND_UPS_COMMON_SD_WARNING_MSG = 139; // "If
	// you are
	// powered
	// by this
	// UPS, you
	// should
	// enable
	// the
	// \"{0}\"
	// action or
	// the UPS
	// may turn
	// off its
	// power and
	// cause an
	// interruption
	// to your
	// workstation''s
	// power
	// that may
	// result in
	// a corrupt
	// file
	// system."

	public static final int EVENT_REACT_DB_CUST_TEST_EVENT = 140; // "Test
	// Event"

	public static final int EVENT_REACT_DB_CUST_TEST_CANCEL_EVENT = 141; // "Test
	// Cancel
	// Event"

	public static final int EVENT_REACT_DB_CUST_EVENT_SIMULATED = 142; // "Simulated"

	public static final int CANCELABLE_ACTION_COUNTDOWN_MSG = 143; // "{0} will
	// perform {1}
	// in {2}
	// seconds."

	public static final int SHUTDOWN_ACTION_CUST_UPS_REBOOT_ENABLE_INFO = 144; // "(Requires
	// the
	// 'Enable
	// Autorestart'
	// Device
	// Property
	// to be
	// enabled)"

	public static final int BASE_MSG_ACTION_CUST_MSG_PREVIEW_TITLE = 145; // "Message
	// Preview"

	public static final int BASE_MSG_ACTION_CUST_MSG_CHAR_CNT = 146; // "Character
	// Count: {0}"

	public static final int ACTION_LOGGER_HEADER = 147; // "EventID, Date,
	// Status,
	// Description"
	public static final int FAIL = 148; // "FAIL"
	public static final int SUCCESS = 149; // "SUCCESS"
	public static final int CANCELLED_BY_USER = 150; // "Cancelled by user"
	public static final int CANCELLED_BY_EVENT = 151; // "Cancelled by
	// event"
	public static final int ERRMSG_PAGE_SEND = 152; // "Error sending page
	// message to {0}"
	public static final int ERRMSG_PAGE_NOMODEMLIST = 153; // "No modem list"
	public static final int ERRMSG_PAGE_NOMODEMAVAIL = 154; // "No modem
	// available"
	public static final int ERRMSG_PAGE_NOACK = 155; // "No acknowledgement"
	public static final int ERRMSG_SMTP_CONNECTREFUSED = 156; // "Connection
	// refused by
	// mail server
	// {0} - {1}"
	public static final int ERRMSG_SMTP_CONNECTERR = 157; // "Error connecting
	// to mail
	// server {0}"
	public static final int ERRMSG_SMTP_COMMERR = 158; // "Error communicating
	// with mail
	// server {0} -
	// {1}"
	public static final int ACTIONMSG_SILENCEALARM = 159; // "for deviceHost
	// {0}, deviceID
	// {1}"
	public static final int ACTIONMSG_EXEC = 160; // "result = {0}, exit =
	// {1}"
	public static final int ACTIONMSG_NOTIFY_NOBROADCAST = 161; // "Broadcast not
	// supported on
	// this platform"
	public static final int ACTION_DESCRIPTION = 162; // "Action Description"
	public static final int EVENT_ACTIONS_TITLE = 163; // "Event {0} Actions on {1}"
	public static final int EVENT_INFO_TITLE = 164; // "Event Information"
	public static final int EVENTID_LABEL = 165; // "EventID"
	public static final int SOURCE_LABEL = 166; // "Source"

	public static final int SHUTDOWN_ACTION_USER_PAUSE = 167; // "User-initiated
	// Pause during
	// Shutdown"
	public static final int SHUTDOWN_ACTION_USER_RESUME = 168; // "User-initiated
	// Resume
	// during
	// Shutdown"

	public static final int NO_EMAIL_CONFIGURED = 169; // "NO email address was
	// configured"
	public static final int NO_PAGE_CONFIGURED = 170; // "NO page address was
	// configured"
	public static final int NO_SERVICE_PROVIDER = 171; // "NO service provider
	// was configured"

	public static final int DESCRIPTION_LABEL = 172; // "Description"
	public static final int INITIATED_SHUTDOWN = 173; // "shutdown sequence
	// initiated"

	public static final int EVENT_DISABLED = 174; // "The \"{0}\" event is
	// DISABLED. Right-click
	// on the Event row
	// title to enable."
	public static final int ACTION_DISABLED = 175; // "The \"{0}\" action is
	// DISABLED. {1}."
	public static final int ENABLE_DISABLED_ACTION = 176; // "Right-click on the
	// {0} column title
	// to enable"
	public static final int UPGRADE_TO_ADVANCED = 177; // "Upgrade to {0} to
	// enable this event
	// action"
	public static final int UNLICENSED_ACTION_DISABLED = 178; // "DISABLED - {0}."

	/** The contents. */
	private static final String[] contents = {
			/* 0 */null, /* 1 */"Date",
			/* 2 */"Time",
			/* 3 */"Date and Time",
			/* 4 */"Event Type",
			/* 5 */"Event Source",
			/* 6 */"Event Description",
			/* 7 */"Actions: ",
			/* 8 */"All Actions: ",
			/* 9 */"Edit Action",
			/* 10 */"Properties:",
			/* 11 */"Enable",
			/* 12 */"Initial Delay: ",
			/* 13 */"Repeat Count: ",
			/* 14 */"Repeat Interval: ",
			/* 15 */"Select Action Type",
			/* 16 */"A collection of Actions",
			/* 17 */"Group",
			/* 18 */"Silence Alarm",
			/* 19 */"Silence the audible alarm of a UPS.",

			/* 20 */"Audio",
			/* 21 */"Plays an audio file.",
			/* 22 */"AU Audio files",
			/* 23 */"Audio File: ",

			/* 24 */"{3}: Occurred on {2} at device \"{4}\". {5}",

			/* 25 */"Shutdown",
			/* 26 */"Shuts down the operating system.",
			/* 27 */
			"{0} will shut down the operating system when the countdown timer expires.",
			/* 28 */"{0} is shutting down this system now.",

			/* 29 */"{0} Countdown to {1}",
			/* 30 */"Verify Cancellation",
			/* 31 */"Are you sure you want to cancel this {0}?",
			/* 32 */"Pause",
			/* 33 */"{0} is paused.",
			/* 34 */"Resume",
			/* 35 */"Countdown Timer",
			/* 36 */"(in seconds)",

			/* 37 */"Notify",
			/* 38 */"Displays a timestamped message on a popup dialog on the host's display and in a network broadcast.",
			/* 39 */"{0} Notification",

			/* 40 */"Log",
			/* 41 */"Sends a message to the log file(s).",
			/* 42 */"{3}: Occurred on {2} at device \"{4}\".",

			/* 43 */"Command",
			/* 44 */"Executes a command on the running host.",

			/* 45 */"Email",
			/* 46 */"Sends email messages.",

			/* 47 */"Page",
			/* 48 */"Sends alphanumeric or numeric pages.",

			/* 49 */"Severity",
			/* 50 */"Time Received",
			/* 51 */"Alert Message",
			/* 52 */"Advice",

			/* 53 */"Edit...",
			/* 54 */"Default",
			/* 55 */"Action Type: ",
			/* 56 */"Message from {6} at {2}:\nthe device at {4} is {3}.",
			/* 57 */" Message ",
			/* 58 */" Recipients ",

			/* 59 */"Console",
			/* 60 */"Writes a timestamped message to the host's console",
			/* 61 */" Console Message ",
			/* 62 */"Device",
			/* 63 */"Manipulate a Device",

			/* 64 */"Email Subject: ",
			/* 65 */"Edit Email Parameters...",
			/* 66 */"SMTP Server",
			/* 67 */"Email Parameters",
			/* 68 */"Address Book",
			/* 69 */"Email Services",
			/* 70 */"Email Addresses:",
			/* 71 */"Edit Email Address",

			/* 72 */"Command: ",
			/* 73 */"Arguments: ",

			/* 74 */"All Named Actions:",

			/* 75 */"Edit Paging Parameters...",
			/* 76 */"Paging Services",
			/* 77 */"Numeric: ",
			/* 78 */"Valid entries are numbers 0-9, '*', and '#' on a Touch-Tone telephone keypad plus space ' ', dash '-', and comma ','.",
			/* 79 */"Pager Addresses:",
			/* 80 */"Edit Pager Address",
			/* 81 */"Paging Parameters",
			/* 82 */"Alphanumeric: ",

			/* 83 */" Broadcast Notification ",
			/* 84 */"All Users",
			/* 85 */"Specific Users",
			/* 86 */"Select...",
			/* 87 */"Edit Address List",
			/* 88 */"Preview...",
			/* 89 */"Include Advice",

			/* 90 */" Local Notification ",
			/* 91 */"Popup",
			/* 92 */"Console",

			/* 93 */"Reset to Defaults",
			/* 94 */"Verify Reset",
			/* 95 */"Are you sure you want to reset the ''{0}'' action settings to default values?",

			/* 96 */"Broadcast Notification",
			/* 97 */"Broadcast Recipient",
			/* 98 */"Enter user or computer name:",
			/* 99 */"Enter user or group name:",
			/* 100 */"Edit user or computer name:",
			/* 101 */"Edit user or group name:",

			/* 102 */"Configures Actions in response to events.",
			/* 103 */"Event",
			/* 104 */"Disable",
			/* 105 */"Sort by Priority",
			/* 106 */"Sort Alphabetically",
			/* 107 */"Cancelling Event: ",

			/* 108 */"Select Event Type",

			/* 109 */"Actions for {0}",
			/* 110 */"Entry",
			/* 111 */"Runtime",
			/* 112 */"Abort",

			/* 113 */"Filter",
			/* 114 */"New Event Type",
			/* 115 */"Action Groups:",
			/* 116 */"Edit Action Group",
			/* 117 */"Event Types:",

			/* 118 */"Log File:",
			/* 119 */"Edit Logging Parameters...",
			/* 120 */"Logging Parameters",
			/* 121 */" Properties ",
			/* 122 */"Send duplicate message to operating system log",

			/* 123 */"Test...",
			/* 124 */" Properties ",

			/* 125 */"Enable {0} Action",

			/* 126 */"Time Remaining Threshold: ",
			/* 127 */"Capacity Threshold: ",
			/* 128 */"This event does not have a cancelling event",

			/* 129 */"{3}: Occurred on {2} at device \"{4}\".",

			/* 130 */"The Silence Alarm device functionality is not available for the selected device.",

			/* 131 */"Operating System Shutdown",
			/* 132 */"UPS Output Off",

			/* 133 */"Enable",
			/* 134 */"Delay: ",
			/* 135 */"Auto reboot UPS output",

			/* 136 */"Helpful advice is not available.",
			/* 137 */"You have disabled the \"{0}\" action but still have the \"{1}\" action enabled. ",
			/* 138 */"You have enabled the \"{0}\" action but still have the \"{1}\" action disabled. ",
			/* 139 */"If you are powered by this UPS, you should enable the \"{0}\" action or the UPS may turn off its power and cause an interruption to your workstation''s power that may result in a corrupt file system.",

			/* 140 */"Test Event",
			/* 141 */"Test Cancel Event",
			/* 142 */"Simulated",

			/* 143 */"{0} will perform {1} in {2} seconds.",

			/* 144 */"(Requires the 'Enable Autorestart' Device Property to be enabled)",

			/* 145 */"Message Preview",

			/* 146 */"Character Count: {0}",

			/* 147 */"EventID, Date, Status, Description",
			/* 148 */"FAIL",
			/* 149 */"SUCCESS",
			/* 150 */"Cancelled by user",
			/* 151 */"Cancelled by event",
			/* 152 */"Error sending page message to {0}",
			/* 153 */"No modem list",
			/* 154 */"No modem available",
			/* 155 */"No acknowledgement",
			/* 156 */"Connection refused by mail server {0} - {1}",
			/* 157 */"Error connecting to mail server {0}",
			/* 158 */"Error communicating with mail server {0} - {1}",
			/* 159 */"for deviceHost {0}, deviceID {1}",
			/* 160 */"result = {0}, exit = {1}",
			/* 161 */"Broadcast not supported on this platform",
			/* 162 */"Action Description",
			/* 163 */"Event {0} Actions on {1}",
			/* 164 */"Event Information",
			/* 165 */"EventID",
			/* 166 */"Source",

			/* 167 */"User-initiated Pause during Shutdown",
			/* 168 */"User-initiated Resume during Shutdown",

			/* 169 */"NO email address was configured",
			/* 170 */"NO page address was configured",
			/* 171 */"NO service provider was configured",

			/* 172 */"Description",
			/* 173 */"shutdown sequence initiated",

			/* 174 */ "The \"{0}\" event is DISABLED. Right-click on the Event row title to enable.",
			/* 175 */ "The \"{0}\" action is DISABLED. {1}.",
			/* 176 */ "Right-click on the {0} column title to enable",
			/* 177 */ "Upgrade to {0} to enable this event action",
			/* 178 */ "DISABLED - {0}." };

	/**
	 * Get the contents.
	 * 
	 * @return array of strings
	 * @see com.alvibex.dpg.i18n.LxBaseResourceBundle#getContents()
	 */
	@Override
	public String[] getContents() {
		// Returns the shared static array itself, not a copy. Writing into the returned array
		// changes the text for every user of this bundle.
		return contents;
	}

	/**
	 * Get the last index.
	 * 
	 * @return the last index
	 * @see com.alvibex.dpg.i18n.LxBaseResourceBundle#getLastIndex()
	 */
	@Override
	public int getLastIndex() {
		// Highest valid index. With the null at slot 0 and 178 strings after it, the length is
		// 179, so this returns 178. Valid lookups are 1 to this value inclusive, and 0 is the
		// reserved INVALID_INDEX.
		return (contents.length - 1);
	}
}
