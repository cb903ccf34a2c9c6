/*
 * Maps integer resource IDs to English text for general application dialogs: menus, gauges,
 * tables, logging, serial settings, directory search, passwords and numeric field limits. Each
 * public constant is a position in the private contents array, whose first entry is null for
 * INVALID_INDEX. getContents and getLastIndex expose that array and its top index to the
 * LxBaseResourceBundle base. When the class is first initialized, the static rb field looks up a
 * bundle under this class's fully qualified name, resolved by classForName and cached in
 * resourceClass.
 */
package com.alvibex.dpg.i18n;

public class LxSwingResources extends LxBaseResourceBundle
{


    /**
     * Index 0 maps to the null first element of contents, so looking up this ID returns null
     * rather than text.
     */
    public static final int INVALID_INDEX = 0;/** invalid resource ID */
    /**
     * Each constant must equal the position of its string in contents. For example, EXIT = 1
     * selects "Exit", and EXIT_SHDESC = 2 selects its longer description "Exit the Application".
     */
    public static final int EXIT = 1;
    public static final int EXIT_SHDESC = 2;
    public static final int STATUSBAR = 3;
    public static final int STATUSBAR_SHDESC = 4;
    public static final int TOOLBAR = 5;
    public static final int TOOLBAR_SHDESC = 6;
    public static final int CANCEL = 7;
    public static final int ABOUT_EL = 8;
    public static final int ABOUT_EL_SHDESC = 9;
    /**
     * PROPERTIES_DLGTITLE and PROPERTIES hold the same text but are separate indexes, so editing
     * one string leaves the other unchanged.
     */
    public static final int PROPERTIES_DLGTITLE = 10;
    /**
     * The {0} placeholder is filled by the caller, producing a title such as "Printer Properties"
     * when the argument is "Printer".
     */
    public static final int PROPERTIES_FOR_DLGTITLE = 11;
    public static final int PROPERTIES = 12;
    public static final int PROPERTIES_SHDESC = 13;
    public static final int BASE_GAUGE_CUST_METER_COLOR = 14;
    public static final int BASE_GAUGE_CUST_RANGE = 15;
    public static final int BASE_GAUGE_CUST_MINIMUM = 16;
    public static final int BASE_GAUGE_CUST_MAXIMUM = 17;
    public static final int BASE_GAUGE_CUST_CHANGE = 18;
    public static final int BASE_GAUGE_CUST_PICK_METER_COLOR = 19;
    /**
     * The invalid-value title and the enter-a-value message are adjacent IDs, 20 and 21.
     */
    public static final int BASE_CUSTOMIZER_INVALID_VALUE = 20;
    public static final int BASE_CUSTOMIZER_ENTER_VALUE = 21;
    public static final int BASE_CUSTOMIZER_NAME = 22;
    public static final int BASE_DUAL_EXT_TBL_CUST_GREATER_THAN_SYM = 23;
    public static final int BASE_DUAL_EXT_TBL_CUST_LESS_THAN_SYM = 24;
    /**
     * NAME_IN_USE and SURE_YOU_WANT_TO_DELETE each contain one {0} placeholder, which the caller
     * fills with the item name.
     */
    public static final int BASE_EXT_TBL_NAME_IN_USE = 25;
    public static final int BASE_EXT_TBL_PLEASE_RENAME = 26;
    public static final int BASE_EXT_TBL_CUST_SURE_YOU_WANT_TO_DELETE = 27;
    public static final int BASE_EXT_TBL_CUST_VERIFY_DELETE = 28;
    public static final int GAUGE_LIST_LIST_OF_GRAPHS = 29;
    public static final int GAUGE_LIST_CUST_EDIT_GRAPH = 30;
    public static final int LOG_MGR_DATA_CUST_USER_LOG = 31;
    public static final int LOG_MGR_DATA_CUST_USER_LOG_TEXT = 32;
    public static final int TEXT_FILE_LOGGER_CUST_RESET_TO_DEFAULTS = 33;
    public static final int TEXT_FILE_LOGGER_CUST_VERIFY_RESET_TITLE = 34;
    public static final int TEXT_FILE_LOGGER_CUST_VERIFY_RESET_MSG = 35;
    public static final int LOG_MGR_DATA_CUST_REFRESH = 36;
    /**
     * The header string is a single comma-separated line naming six columns.
     */
    public static final int TEXT_FILE_LOGGER_HEADER = 37;
    public static final int TEXT_FILE_LOGGER_CUST_LOG_FILE = 38;
    public static final int TEXT_FILE_LOGGER_CUST_SIZE = 39;
    public static final int TEXT_FILE_LOGGER_CUST_ENABLED = 40;
    public static final int ERROR_READING_TEXT_FILE_LOG = 41;
    public static final int CHOOSE_DESC_CL_DIALOG_TYPE = 42;
    public static final int DEFAULT_J_CAL_RENDER_MORE = 43;
    public static final int INVALID_SERIALPORT_MSG = 44;
    /**
     * The three serial-parameter strings are consecutive values 45 to 47, in the order 8N1, 7E1,
     * 7O1.
     */
    public static final int SERIAL_PARAMS_8N1 = 45;
    public static final int SERIAL_PARAMS_7E1 = 46;
    public static final int SERIAL_PARAMS_7O1 = 47;
    /**
     * The {0} placeholder is filled by the caller, producing a title such as "Backup Status" when
     * the argument is "Backup".
     */
    public static final int SERVICE_MSG_BOX_TITLE = 48;
    /**
     * The "UNUSED" string at index 49 keeps SEARCH_SELECTION_TEXT and every later ID aligned with
     * their strings.
     */
    public static final int UNUSED_49 = 49;
    public static final int SEARCH_SELECTION_TEXT = 50;
    public static final int SEARCH_NDS = 51;
    /**
     * SEARCH_BINDERY, SEARCH_TREE, SEARCH_CONTEXT and SEARCH_REFRESH_LIST have no tag beside their
     * strings in contents, so only position links them. "Bindery Services" is at 52, "Tree:" at
     * 53, "Context:" at 54 and "Refresh List" at 56.
     */
    public static final int SEARCH_BINDERY = 52;
    public static final int SEARCH_TREE = 53;
    public static final int SEARCH_CONTEXT = 54;
    public static final int SEARCH_SERVER_LIST = 55;
    public static final int SEARCH_REFRESH_LIST = 56;
    public static final int SEARCH_ERROR_INVALID_TREE_CTXT = 57;
    public static final int SEARCH_NO_SERVERS_FOUND = 58;
    public static final int DISABLED = 59;
    public static final int ENABLED = 60;
    public static final int HOSTNAME_LBL = 61;
    public static final int INVALID_IPADDR_ERR_MSG = 62;
    /**
     * This text takes three placeholders, {0}, {1} and {2}. The caller must supply all three
     * arguments or the unfilled ones stay visible.
     */
    public static final int REMOTE_ACCESS = 63;
    /**
     * The four password labels, values 64 to 67, also have no tags beside their strings, so their
     * order in contents alone decides which label each ID returns.
     */
    public static final int PASSWORD_LBL = 64;
    public static final int OLD_PASSWORD_LBL = 65;
    public static final int NEW_PASSWORD_LBL = 66;
    public static final int CONFIRM_PASSWORD_LBL = 67;
    public static final int VALID_PASSWORD_MSG = 68;
    public static final int INVALID_PASSWORD_MSG = 69;
    public static final int NONMATCH_PASSWORD_MSG = 70;
    public static final int SAVE_PASSWORD = 71;
    /**
     * ON and AT carry spaces on both sides so they can be placed directly between other text.
     */
    public static final int ON = 72;
    public static final int AT = 73;
    /**
     * This string starts with two line breaks and contains no host name, so on its own it reads
     * only as a closing instruction line.
     */
    public static final int UNKNOWNHOST_ERROR = 74;
    public static final int ENTER_OLD_PW_FIRST = 75;
    public static final int LICENSE_STATE_NOTINSTALLED = 76;
    public static final int LICENSE_STATE_INSTALLED = 77;
    public static final int PROPERTIES_NOT_AVAILABLE = 78;
    /**
     * The {0} placeholder takes the field name and {1} takes the limit. The doubled single quotes
     * around {0} are kept as written in contents.
     */
    public static final int TEXTFIELDINT_MAX_RANGE_EXCEEDED = 79;
    public static final int TEXTFIELDINT_MIN_RANGE_EXCEEDED = 80;
    /**
     * This is the highest value and equals getLastIndex, since contents has 82 elements (indexes 0
     * to 81). A new resource takes 82, with its string appended after "Select a Directory".
     */
    public static final int SPECIFY_DIR_TITLE = 81;

    /**
     * Returns the shared static array itself, so a change a caller makes to an element affects
     * every later lookup.
     */
    public String[] getContents()
    {
        return contents;
    }

    /**
     * Computes the top valid ID from the array length. For this class that is 82 minus one, giving
     * 81.
     */
    public int getLastIndex()
    {
        return contents.length - 1;
    }


    /**
     * Holds the resolved Class object, which is null until classForName fills it on first
     * initialization.
     */
    static Class resourceClass;
    /**
     * The bundle is looked up under "com.alvibex.dpg.i18n.LxSwingResources", and the cast fails if
     * the result is not an LxBaseResourceBundle. Static fields are initialized in the order
     * written, so this runs before contents is assigned.
     */
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle)getBundle((resourceClass == null ? (resourceClass = classForName("com.alvibex.dpg.i18n.LxSwingResources")): resourceClass).getName());
    /**
     * Element order must match the constants above. Entries without tags, such as "Tree:" or
     * "Password:", can only be checked by counting from the null at index 0.
     */
    private static final String[] contents = {
	null,
	"Exit",                               /* EXIT */
	"Exit the Application",               /* EXIT_SHDESC */
	"StatusBar",                          /* STATUSBAR */
	"Show/Hide the StatusBar",            /* STATUSBAR_SHDESC */
	"ToolBar",                            /* TOOLBAR */
	"Show/Hide the ToolBar",              /* TOOLBAR_SHDESC */
	"Cancel",                             /* CANCEL             */
	"About...",                           /* ABOUT_EL           */
	"Information about this Application", /* ABOUT_EL_SHDESC    */
	"Properties",                         /* PROPERTIES_DLGTITLE*/
	"{0} Properties",                     /* PROPERTIES_FOR_DLGTITLE*/
	"Properties",                         /* PROPERTIES         */
	"View Properties of the selected item.", /* PROPERTIES_SHDESC*/
	"Meter Color: ",                      /* BASE_GAUGE_CUST_METER_COLOR*/
	"Range",                              /* BASE_GAUGE_CUST_RANGE */
	"Minimum: ",                          /* BASE_GAUGE_CUST_MINIMUM */
	"Maximum: ",                          /* BASE_GAUGE_CUST_MAXIMUM */
	"Change",                             /* BASE_GAUGE_CUST_CHANGE */
	"Pick Meter Color",                   /* BASE_GAUGE_CUST_PICK_METER_COLOR */
	"Invalid Value",                      /* BASE_CUSTOMIZER_INVALID_VALUE */
	"Please enter a value for this field.",                        /* BASE_CUSTOMIZER_ENTER_VALUE */
	"Name: ",                             /* BASE_CUSTOMIZER_NAME */
	">",                                  /* BASE_DUAL_EXT_TBL_CUST_GREATER_THAN_SYM */
	"<",                                  /* BASE_DUAL_EXT_TBL_CUST_LESS_THAN_SYM */
	"The name \"{0}\" is already in use. Please use another name.", /* BASE_EXT_TBL_NAME_IN_USE */
	"Please Rename",                      /* BASE_EXT_TBL_PLEASE_RENAME */
	"Are you sure you want to delete \"{0}\"?",                    /* BASE_EXT_TBL_CUST_SURE_YOU_WANT_TO_DELETE */
	"Verify Delete",                      /* BASE_EXT_TBL_CUST_VERIFY_DELETE */
	"A list of graphs.",                  /* GAUGE_LIST_LIST_OF_GRAPHS */
	"Edit Graph",                         /* GAUGE_LIST_CUST_EDIT_GRAPH */
	"User Log",                           /* LOG_MGR_DATA_CUST_USER_LOG */
	"User Log Text",                      /* LOG_MGR_DATA_CUST_USER_LOG_TEXT */
	"Reset to Defaults",                  /* TEXT_FILE_LOGGER_CUST_RESET_TO_DEFAULTS */
	"Verify Reset",                       /* TEXT_FILE_LOGGER_CUST_VERIFY_RESET_TITLE */
	"Are you sure you want to reset the log file settings to default values?", /* TEXT_FILE_LOGGER_CUST_VERIFY_RESET_MSG */
	"Refresh",                            /* LOG_MGR_DATA_CUST_REFRESH */
	"EventID, TypeID, Severity, Date, Source, Description",/* TEXT_FILE_LOGGER_HEADER */
	"Log File: ",                         /* TEXT_FILE_LOGGER_CUST_LOG_FILE */
	"Max Size: ",                         /* TEXT_FILE_LOGGER_CUST_SIZE */
	"Logging Enabled",                    /* TEXT_FILE_LOGGER_CUST_ENABLED */
	"Unable to read the event log file.", /* ERROR_READING_TEXT_FILE_LOG */
	"Type: ",                             /* CHOOSE_DESC_CL_DIALOG_TYPE */
	"(more...)",                          /* DEFAULT_J_CAL_RENDER_MORE */
	"Please specify a valid serial port for your system.", /* INVALID_SERIALPORT_MSG */
	"8 data bits, no parity, 1 stop bit", /* SERIAL_PARAMS_8N1 */
	"7 data bits, even parity, 1 stop bit", /* SERIAL_PARAMS_7E1 */
	"7 data bits, odd parity, 1 stop bit", /* SERIAL_PARAMS_7O1 */
	"{0} Status",                         /* SERVICE_MSG_BOX_TITLE */
	"UNUSED",                         /* UNUSED_49 */
	"Type of search to perform:",         /* SEARCH_SELECTION_TEXT */
	"Novell Directory Services",          /* SEARCH_NDS            */
	"Bindery Services",
	"Tree:",
	"Context:",
	"Server List:",                       /* SEARCH_SERVER_LIST    */
	"Refresh List",
	"Please enter a valid Tree and Context.", /* SEARCH_ERROR_INVALID_TREE_CTXT */
	"No servers found!",                  /* SEARCH_NO_SERVERS_FOUND */
	"Disabled",                           /* DISABLED          */
	"Enabled",                            /* ENABLED           */
	"Hostname or IP address:",             /* HOSTNAME_LBL      */
	"Please specify valid hostname or machine IP address.", /* INVALID_IPADDR_ERR_MSG */
	"Prevent the {0} software on this host, {1} [{2}], from being remotely monitored and configured.", /* REMOTE_ACCESS */
	"Password:",
	"Old Password:",
	"New Password:",
	"Confirm Password:",
	"Valid passwords are either empty (none) or 1-32 alphanumeric characters.", /* VALID_PASSWORD_MSG */
	"The password is not valid. Please enter a valid password.",                 /* INVALID_PASSWORD_MSG */
	"The password was not confirmed. Please ensure that the password and confirmation match exactly.",                                                          /* NONMATCH_PASSWORD_MSG */
	"Save password",                                           /* SAVE_PASSWORD */
	" on ",                               /* ON                */
	" at ",                               /* AT                */
	"\n\nClick OK to continue or Cancel to reenter.", /* UNKNOWNHOST_ERROR */
	"Enter the old password to enable the fields below.", /* ENTER_OLD_PW_FIRST */
	"Not Installed",                      /* LICENSE_STATE_NOTINSTALLED */
	"Installed",                          /* LICENSE_STATE_INSTALLED */
	"Properties are not available.",      /* PROPERTIES_NOT_AVAILABLE */
	"The entry for ''{0}'' is above the maximum value of {1}. The entry will be set to the maximum value after clicking OK.", /* TEXTFIELDINT_MAX_RANGE_EXCEEDED */
	"The entry for ''{0}'' is below the minimum value of {1}. The entry will be set to the minimum value after clicking OK.", /* TEXTFIELDINT_MIN_RANGE_EXCEEDED */
	"Select a Directory",                  /* SPECIFY_DIR_TITLE */
   };

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so it can be used
     * inside the static initializer of rb, which may not throw checked exceptions.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Only the exception's message is kept, so the original stack trace is not attached to
            // the error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
