/*
 * Maps each user-visible string of the main viewer to a fixed int index and holds the English text
 * in one array, where each string's position equals the value of its constant. A caller reaches
 * the bundle through the static rb field and passes one of the constants. getContents and
 * getLastIndex expose the array and its highest valid index to the base class. Index 0 is reserved
 * as INVALID_INDEX with a null entry, so real strings run from 1 to 163, and many of them carry
 * positional placeholders such as {0}.
 */
package com.alvibex.dpg.i18n;

/**
 * Each constant below must equal the array position of its string. A new string goes at the end of
 * contents and takes the next number, 164, because inserting one mid-array would shift every later
 * string onto a different constant.
 */
public class LxMainViewerResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // The file menu
  public static final int FILE = 1;
  /**
   * SAVE at 2 resolves to "Save Event Configuration", the second entry after the null placeholder;
   * FILE at 1 resolves to "Device".
   */
  public static final int SAVE = 2;
  public static final int SAVE_AS_EL = 3;
  public static final int EXIT = 4;
  /**
   * ABOUT_EL ends the file menu group at 5 and EDIT picks up at 6 with no gap, so the numbering
   * stays dense with each value used once.
   */
  public static final int ABOUT_EL = 5;

  // The edit menu
  public static final int EDIT = 6;
  public static final int COPY = 7;
  public static final int CUT = 8;
  public static final int PASTE = 9;
  /**
   * NEW_EL, ADD_EL, COPY_EL and EDIT_EL resolve to texts ending in "...", while COPY at 7 resolves
   * to the plain "Copy".
   */
  public static final int NEW_EL = 10;
  public static final int ADD_EL = 11;
  public static final int COPY_EL = 12;
  public static final int EDIT_EL = 13;
  public static final int DELETE = 14;

  // The configure menu
  public static final int CONFIGURE = 15;
  public static final int ADDRBOOK_EL = 16;
  public static final int PAGESRV_EL = 17;
  public static final int EMAILSRV_EL = 18;
  public static final int MODEM_EL = 19;
  public static final int LOGGING_EL = 20;
  /**
   * LCLDEV_EL at 21 resolves to "Local Device..." in the menu, while the dialog title for the same
   * feature is the separate entry LCLDEV_DLGTITLE at 42.
   */
  public static final int LCLDEV_EL = 21;

  // The tab labels
  public static final int TAB_OVERVIEW = 22;
  public static final int TAB_EVTLOG = 23;
  public static final int TAB_EVTREACT = 24;
  public static final int TAB_SCHED = 25;
  public static final int TAB_GRAPH = 26;
  public static final int TAB_ALARM = 27;
  /**
   * Seven tab labels occupy 22 to 28; TAB_EVTREACT at 24 resolves to "Event Configuration" and
   * TAB_ALARM at 27 to "Event Actions".
   */
  public static final int TAB_FACILITY = 28;

  // The about dialog
  public static final int COPYRIGHT = 29;
  /**
   * ABOUT_TITL's text "About {0} {1}" takes two arguments, in positions 0 and 1.
   */
  public static final int ABOUT_TITL = 30;
  public static final int ABOUT_MSG = 31;

  // Other pushbuttons and menu items
  public static final int SAVE_SHDESC = 32;
  public static final int ADDRBOOK_SHDESC = 33;
  public static final int ADDRBOOK_DLGTITLE = 34;
  public static final int MODEM_SHDESC = 35;
  public static final int MODEM_DLGTITLE = 36;
  public static final int PAGESRV_SHDESC = 37;
  public static final int PAGESRV_DLGTITLE = 38;
  public static final int EMAILSRV_SHDESC = 39;
  public static final int EMAILSRV_DLGTITLE = 40;
  public static final int LCLDEV_SHDESC = 41;
  public static final int LCLDEV_DLGTITLE = 42;
  public static final int LOGGING_SHDESC = 43;
  public static final int LOGGING_DLGTITLE = 44;
  /**
   * SAVE_CHANGES_ASK at 45 has no placeholders, unlike TAB_SAVE_CHANGES_QUESTION at 90, which
   * takes two arguments.
   */
  public static final int SAVE_CHANGES_ASK = 45;

  public static final int ABOUT_SHDESC = 46;

  // Generic data load messages
  public static final int LOAD_IO_ERROR = 47;

  // Overview tree
  public static final int MASTER_DEVICE_LIST = 48;
  public static final int LOGICAL_DEVICE_LIST_NAME = 49;
  public static final int LIEB_WORLD_ENTERPR = 50;
  public static final int MASTER_WORKSTATION_LIST_NAME = 51;
  public static final int LOGICAL_WORKSTATION_LIST_NAME = 52;

  // Error messages
  public static final int CANT_SAVE_IO_EXIT = 53;

  // Progress messages
  public static final int SAVING_DATA_EL = 54;
  /**
   * CONNECTING_EL at 55 and WS_CONNECTING at 141 both resolve to "Connecting...", but as separate
   * entries that can be changed independently.
   */
  public static final int CONNECTING_EL = 55;

  // Frame titles
  public static final int CONNECTION_STATUS = 56;

  // Misc
  public static final int CANT_SAVE = 57;
  /**
   * COULDNT_LOAD at 58 ends with "Exiting." and COULDNT_SAVE_EXIT at 59 ends with the question
   * "Exit Anyway?"; both take the reason as {0}.
   */
  public static final int COULDNT_LOAD = 58;
  public static final int COULDNT_SAVE_EXIT = 59;
  public static final int APP_READY = 60;
  /**
   * CANT_SAVE at 57 is the fixed text "Could not save : I/O Error.", while COULDNT_SAVE at 61
   * inserts the reason as {0} instead.
   */
  public static final int COULDNT_SAVE = 61;

  // Master/detail tree root nodes
  public static final int LOGGING_DISP_PNL_LOGGING = 62;
  public static final int SCHED_VIEW_DISP_PNL_SCHEDULER = 63;

  // Viewer launcher
  public static final int MAIN_VIEWER_NAME = 64;
  public static final int MAIN_VIEWER_LAUNCH_ERROR_MSG = 65;
  /**
   * In the Java literal, the text at 66 begins with two apostrophes, a backslash and two more
   * apostrophes. A formatter such as java.text.MessageFormat would turn each doubled apostrophe
   * into a single one.
   */
  public static final int PROCESS_ID_ILLEGAL_BACKSLASH = 66;
  public static final int PROCESS_ID_ILLEGAL_CHARACTER = 67;

  /**
   * LOCAL_DEVICES_GROUP at 68 resolves to "My Device List"; its counterpart NONLOCAL_DEVICES_GROUP
   * at 101 resolves to "Network Device List".
   */
  public static final int LOCAL_DEVICES_GROUP  = 68;

  // Strings for the overall ('root') status icon
  public static final int OVERVIEW_ROOT_STATUS_ICON_TOOLTIPTEXT = 69;
  public static final int OVERVIEW_ROOT_STATUS_ICON_SHDESC = 70;

  public static final int EXITING_EL = 71;

  /**
   * License upgrade strings run from 72 to 82. UPGRADE_LIC_DESC at 75 takes one argument, and
   * LIC_FILE_INVALID_MSG at 78 takes two, {0} and {1}.
   */
  public static final int UPGRADE_LIC_EL = 72;
  public static final int UPGRADE_LIC_SHDESC = 73;
  public static final int UPGRADE_LIC_DLGTITLE = 74;
  public static final int UPGRADE_LIC_DESC = 75;
  public static final int LIC_FILE_LBL = 76;
  public static final int LIC_FILE_READ_ERR_MSG = 77;
  public static final int LIC_FILE_INVALID_MSG = 78;
  public static final int LIC_FILE_COPY_ERR_MSG = 79;
  public static final int LIC_FILE_LOAD_ERR_MSG = 80;
  public static final int LICENSE_AGREEMNT_TITLE = 81;
  public static final int LICENSE_AGREEMNT_ERR_MSG = 82;

  // local service control dialog
  public static final int SERVICE_CTRL_EL = 83;
  public static final int SERVICE_CTRL_SHDESC = 84;
  public static final int SERVICE_CTRL_DLGTITLE = 85;
  public static final int SERVICE_ISRUN_MSG = 86;
  public static final int SERVICE_NORUN_MSG = 87;
  /**
   * SERVICE_ISRUN_MSG and SERVICE_NORUN_MSG at 86 and 87 share one argument slot, {0}, for the
   * service, and differ only in "NOT".
   */
  public static final int SERVICE_CTRL_ERR_MSG = 88;

  // tab switching
  public static final int TAB_SAVE_CHANGES_TITLE = 89;
  public static final int TAB_SAVE_CHANGES_QUESTION = 90;
  public static final int TAB_LOADING_DATA_EL = 91;

  // generic data edit messages
  public static final int ERROR_LOADING_CFG_DATA = 92;
  public static final int ERROR_SAVING_CFG_DATA = 93;
  public static final int ERROR_EDITING_CFG_DATA = 94;

  // messages for specific publishers
  public static final int EDITPUBHELPER_LOADING_XXX = 95;
  /**
   * The entries from 95 to 100 each place a single argument, {0}, into a generic sentence such as
   * "Loading the {0}...".
   */
  public static final int EDITPUBHELPER_SAVING_XXX = 96;
  public static final int EDITPUBHELPER_EDIT_XXX_DLG_TITLE = 97;
  public static final int EDITPUBHELPER_ERROR_LOADING_XXX = 98;
  public static final int EDITPUBHELPER_ERROR_SAVING_XXX = 99;
  public static final int EDITPUBHELPER_ERROR_EDITING_XXX = 100;

  // Local/NonLocal devices and workstations groups
  public static final int NONLOCAL_DEVICES_GROUP = 101;
  /**
   * LOCAL_WORKSTATIONS_GROUP at 102 resolves to "My Event Actions" and NONLOCAL_WORKSTATIONS_GROUP
   * at 103 to "Network Event Actions".
   */
  public static final int LOCAL_WORKSTATIONS_GROUP = 102;
  public static final int NONLOCAL_WORKSTATIONS_GROUP = 103;

  /**
   * MAINFRAME_TITLE at 104 is "{0} Viewer", so a single argument forms the whole frame title.
   */
  public static final int MAINFRAME_TITLE = 104;

  // installation list editing
  public static final int DEVICE_LIST_EL = 105;
  public static final int DEVICE_LIST_SHDESC = 106;
  /**
   * DEVICE_LIST_SHDESC and DEVICE_LIST_DLGTITLE, at 106 and 107, are distinct entries holding the
   * same text "Edit My Device List"; both slots are needed to keep later indexes aligned.
   */
  public static final int DEVICE_LIST_DLGTITLE = 107;
  public static final int INSTALLATION_LIST_EL = 108;
  public static final int INSTALLATION_LIST_SHDESC = 109;
  public static final int INSTALLATION_LIST_DLGTITLE = 110;
  public static final int MODIFY_SECRET_EL = 111;
  public static final int MODIFY_SECRET_SHDESC = 112;
  public static final int MODIFY_SECRET_DLGTITLE = 113;
  /**
   * INSTALLATION_LIST_DESCLABEL at 114 is four joined literals forming one entry. It uses {0}
   * three times and {1} through {4} once each, so five distinct arguments fill it.
   */
  public static final int INSTALLATION_LIST_DESCLABEL = 114;
  public static final int INSTALLATION_LIST_PANELTITLE = 115;
  public static final int INSTALLATION_MODIFY_DLGTITLE = 116;
  public static final int ADD = 117;
  public static final int INSTALLATION_ADDEDIT_DESC = 118;
/**
 * LIC_UPG_SUCCESS at 119 reports a successful license installation and sits among the
 * installation-list entries only by number.
 */
public static final int LIC_UPG_SUCCESS = 119;

  public static final int REMOTE_INSTALLATION_PW_PROMPT = 120;
  /**
   * REMOTE_INSTALLATION_PW_TITLE at 121 resolves to "Connect to: " with a trailing space, and the
   * prompt at 120 ends in a colon; neither has a placeholder, while the failure text at 122 takes
   * one.
   */
  public static final int REMOTE_INSTALLATION_PW_TITLE = 121;
  public static final int REMOTE_INSTALLATION_PASSWORD_FAIL = 122;

  public static final int GUI_ACCESS_ERR_MSG = 123;

  public static final int NETWORK_ADMIN_LIC_MSG = 124;
  /**
   * NETWORK_ADMIN_LIC_MSG at 124 uses {0} twice for the same argument, whereas DUP_HOST_ERR_MSG at
   * 125 has no placeholder.
   */
  public static final int DUP_HOST_ERR_MSG = 125;

  // Web-browser specific messages
  public static final int WEB_BROWSER_MENU_EL = 126;
  public static final int WEB_BROWSER_SHDESC = 127;
  public static final int WEB_BROWSER_DLGTITLE = 128;
  /**
   * WEB_BROWSER_DESC at 129 joins two literals and embeds escaped double quotes around "Start
   * Browser...", the same text stored separately as START_BROWSER at 140.
   */
  public static final int WEB_BROWSER_DESC = 129;
  public static final int WEB_BROWSER_LBL = 130;
  public static final int WEB_BROWSER_NOT_FOUND_ERR_MSG = 131;
  public static final int WEB_BROWSER_WINDOWS_DEFAULT_LBL = 132;

  public static final int WEB_SPEC_GB_TITLE = 133;
  public static final int WEB_SPEC_GB_DESC = 134;
  public static final int WEB_SPEC_GB_CB = 135;
  public static final int WEB_SPEC_GB_URL = 136;

  public static final int WEB_SPEC_INVALID_URL_TITLE = 137;
  /**
   * WEB_SPEC_INVALID_URL_DESCR at 138 shows two example URL forms, the second built around {0}.
   */
  public static final int WEB_SPEC_INVALID_URL_DESCR = 138;

  public static final int OPTIONS_CMD_LINE_OPTIONAL = 139;

  public static final int START_BROWSER = 140;

  // My Device List connect status popup message
  public static final int WS_CONNECTING = 141;
  public static final int WS_CONNECTED = 142;
  public static final int WS_INVALID_PASSWORD = 143;
  public static final int WS_REMOTE_ACCESS_DENIED = 144;
  public static final int WS_ML_VERSION_MISMATCH = 145;
  public static final int WS_UNREACHABLE = 146;
  /**
   * WS_UNREACHABLE_REFERRAL at 147 takes three arguments: {0} leads the sentence, {1} names a tree
   * and {2} a tab.
   */
  public static final int WS_UNREACHABLE_REFERRAL = 147;

  // Options menu
  public static final int OPTIONS = 148;
  public static final int OPTIONS_SHDESC = 149;
  public static final int NOTIFICATION_OPTIONS = 150;
  public static final int DISABLE_POPUPS = 151;
  public static final int COUNTDOWN_LBL = 152;
  public static final int SHOW_CD_WINDOW = 153;
  public static final int ENABLE_PAUSE = 154;
  public static final int ENABLE_CANCEL = 155;
  public static final int SHUTDOWN_OPTIONS = 156;
  public static final int POWERDOWN_LBL = 157;
  /**
   * POWERDOWN_LBL2 at 158 holds the parenthesized continuation of POWERDOWN_LBL's text at 157 as a
   * separate entry.
   */
  public static final int POWERDOWN_LBL2 = 158;
  public static final int SHOW_ACTIONS = 159;

  // For license type display
  public static final int ADVANCED_PRODUCT_NAME = 160;
  public static final int BASIC_PRODUCT_NAME = 161;
  /**
   * BASIC_PRODUCT_NAME at 161 is the bare "{0}", so its result is just the argument.
   * INSTALLED_LICENSE_INFO at 162 spans two lines and fills them with {0} and {1}.
   */
  public static final int INSTALLED_LICENSE_INFO = 162;

  /**
   * UNLICENSED_MENU_ITEM_TOOL_TIP at 163 is the highest index and must equal getLastIndex(), which
   * is 164 entries minus one.
   */
  public static final int UNLICENSED_MENU_ITEM_TOOL_TIP = 163;

  /**
   * Created once when the class initializes, by looking up a bundle under this class's fully
   * qualified name and casting it. If the returned object is not an LxBaseResourceBundle, the cast
   * throws and class initialization fails, so every later use of the class fails too.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxMainViewerResources.getBundle(LxMainViewerResources.class.getName());

  /**
   * Returns the private array itself, not a copy, so a caller that writes into it changes the text
   * every later lookup sees.
   */
  public String[] getContents() { return (contents); }
  /**
   * With 164 entries including the null at 0, this returns 163. Valid string indexes run from 1
   * through this value, and 0 is left for INVALID_INDEX.
   */
  public int getLastIndex() { return (contents.length-1); }

  /**
   * Position is the only link between a text and its constant, and the section comments inside the
   * array are not checked. Each string must sit at the position its constant names, counting the
   * leading null as 0. For example, the first string under the array's "Progress/wait messages"
   * heading sits at 53, so it is what CANT_SAVE_IO_EXIT returns.
   */
  private final static String contents[] = {
    // This is a placeholder to cause the indexes to start at 1
    null,

    // The file menu
    "Device",
    "Save Event Configuration",
    "Save As...",
    "Exit",
    "About...",

    // The edit menu
    "Edit",
    "Copy",
    "Cut",
    "Paste",
    "New...",
    "Add...",
    "Copy...",
    "Edit...",
    "Delete",

    // The configure menu
    "Configure",
    "Address Book...",
    "Paging Services...",
    "Email Services...",
    "Modem...",
    "Logging...",
    "Local Device...",

    // The tab labels
    "Overview",
    "Event Log",
    "Event Configuration",
    "Schedules",
    "Graphs",
    "Event Actions",
    "Facility View",

    // The about dialog
    "Copyright \u00A9 1997-2004 {0}. All rights reserved.",
    "About {0} {1}",
    "{0}\nVersion: {1}\n{2}\nhttp://{3}\n\n{4}\n\n" +
    "Operating System: {5}\nVersion: {6}\n \n" +
    "Java Vendor: {7}\nVersion: {8}\nHome: {9}",

    // Other pushbuttons and menu items
    "Save the Configuration",
    "Edit the Address Book",
    "Address Book",
    "Configure the Modem",
    "Modem Configuration",
    "Edit the Paging Service Provider List",
    "Paging Service Providers",
    "Edit the Email Service Provider List",
    "Email Service Providers",
    "Configure the local device",
    "Device Configuration",
    "Configure the Event Log",
    "Event Log Configuration",
    "Do you want to save changes?",

    "Information about the application",

    // Generic data load messages
    "Could not load: I/O Error.",

    // Overview tree
    "Master Device List",
    "MultiLink Network",
    "Sample Global Holdings",
    "Master Workstation List",
    "MultiLink Workstation Network",

    // Progress/wait messages
    "Could not save : I/O Error. Exit Anyway?",
    "Saving the Configuration Data...",
    "Connecting...",

    // Frame titles
    "Connection Status",

    // Other messages
    "Could not save : I/O Error.",
    "Could not load : {0}. Exiting.",
    "Could not save : {0}. Exit Anyway?",
    "This application is ready.",
    "Could not save : {0}.",

    // Master/detail tree root nodes
    "Event Log",
    "Scheduler",

    // Viewer launcher
    "Viewer",
    "Unable to launch the Viewer\n",
    "''\\'' is not a legal character in machine names.",
    "Illegal character",

    "My Device List",

    // Strings for the overall ('root') status icon
    "Overall System Condition",
    "Shows the Condition of the entire Overview Tree",

    "Exiting...",

    "Upgrade License...",
    "Upgrade the Capabilities License",
    "Upgrade License",
    "This will install a new Capabilities License for this {0} installation.",
    "License file",
    "Error reading the specified license file.",
    "The specified file is not a valid license for {0} {1}.",
    "Error copying the license file.",
    "Error loading the license file.",

    "License Agreement",
    "Unable to read the License Agreement file; cannot proceed.",

    // local service control dialog
    "Service...",
    "Start or stop the service",
    "Service Control",
    "The local service {0} is currently running.",
    "The local service {0} is currently NOT running.",
    "Error performing the service operation.",

    // tab switching
    "Save Changes",
    "Do you want to save changes to {0} for {1}?",
    "Loading the Configuration Data...",

    // generic data edit messages
    "Unable to load the configuration data.",
    "Unable to save the configuration data.",
    "Unable to edit the configuration data.",

    // messages for specific publishers
    "Loading the {0}...",
    "Saving the {0}...",
    "Edit {0}",
    "Unable to load the {0}.",
    "Unable to save the {0}.",
    "Unable to edit the {0}.",

    "Network Device List",

    "My Event Actions",
    "Network Event Actions",

    "{0} Viewer",
    "Edit My Device List...",
    "Edit My Device List",
    "Edit My Device List",
    "Edit Network Device List...",
    "Edit the list of {0} Installations to be monitored.",
    "Edit Network Device List",

    "Local password...",
    "Modify password of this installation.",
    "Modify {0} Password",

    "The {0} network installations below will be displayed in your viewer. " +
    "You can monitor remote {0} installations from {1} on the {2} tab and " +
    "you can edit the configuration settings of remote {0} installations from " +
    "{3} on the {4} tab.",

    "Network Device Hosts",
    "{0} Network Device Host",
    "Add",

    "Specify the network name (either hostname or ip address) and the " +
    "password for the {0} installation",

    "The license installation has succeeded.",

    "Incorrect password specified for network device host:",

    "Connect to: ",
    "Incorrect password specified for connection to {0}",
    "Cannot access desktop: {0}",

    "To add {0} network installations, you need to install the {0} " +
    "Network Administration License.",
    "The specified host is already in the Network Device list.",

    "Specify Web Browser...",
    "Specify Web Browser to Start",
    "Specify Web Browser",
    "This web browser will be started by {0} when a user selects " +
    "\"Start Browser...\".",
    "Web Browser:",
    "Unable to locate specified web browser.",
    "Use Windows default browser.",

    "Web-specific properties",
    "Enabling this allows {0} to provide access to the following web " +
    "page for more information on this device.",
    "Enable web access",
    "URL:",

    "Invalid URL",
    "Please enter a valid URL (e.g., \"192.168.1.1\" or \"http://{0}\").",

    "Command-line options (if needed):",

    "Start Browser...",

    "Connecting...",
    "Connected",
    "Unable to connect - invalid password",
    "Unable to connect - remote access prevented",
    "Unable to connect - {0} version mismatch",
    "Unable to connect - {0} host not responding",
    "{0} Please refer to the {1} tree on the {2} tab for host connection status.",

    "Options",
    "Modifies global product settings",
    "Notification Options",
    "Disable all {0} popup windows",
    "Countdown to Shutdown",
    "Display countdown window",
    "Enable Pause button",
    "Enable Cancel button",
    "Shutdown Options",
    "Power down computer after shutdown",
    "(if supported by OS and hardware)",
    "Show actions...",

    "{0} Advanced",
    "{0}",
    "Network Administration License: {0}\nNetwork Shutdown License: {1}",

    "DISABLED - Upgrade to {0} to enable this menu item."
  };
}
