package com.alvibex.dpg.i18n;

/**
 * Strings of the address book, its email and paging addresses, service providers and the modem,
 * looked up by integer index. Each constant is the position of its text in contents.
 */
public class LxAddressBookResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // Email addresses
  public static final int EMAIL_ADDRESS_DESC = 1;
  public static final int EMAIL_ADDRESS = 2;
  public static final int EMAIL_ADDRESSES = 3;
  public static final int ADDRBOOK_ENTRY = 4;
  public static final int ADDRESS_COL_HDR = 5;
  public static final int NAME_COL_HDR = 6;
  public static final int TYPE_COL_HDR = 7;

  // Email service provider
  public static final int SMTP_PROVIDER = 8;
  public static final int MAIL_SERVER_LBL = 9;
  public static final int RETURN_ADDR_LBL = 10;

  /**
   * Removal questions. PROVIDER_IN_USE_TITLE and PROVIDER_IN_USE_ERR take the provider ({0}) and
   * the address name(s) ({1}); REMOVE_ENTRY_TITLE and ENTRY_NOT_REMOVED take the entry ({0}) and
   * the list ({1}).
   */
  public static final int CONTINUE_QUESTION = 11;
  public static final int PROVIDER_IN_USE_TITLE = 12;
  public static final int PROVIDER_IN_USE_ERR = 13;
  public static final int ADDRBOOK_ENTRIES = 14;
  public static final int REMOVE_ENTRY_TITLE = 15;
  public static final int ENTRY_NOT_REMOVED = 16;

  // Address editing
  public static final int ADDRESS_LBL = 17;
  public static final int SERVICE_PROVIDER_LBL = 18;
  /**
   * Same text as NEW_EL in LxBasicGuiResources, but a separate index in a separate bundle.
   */
  public static final int NEW_PROVIDER_EL = 19;
  public static final int SELECT_PROVIDER_TYPE = 20;
  public static final int SERVICE_PROVIDER = 21;
  public static final int SELECT_PROVIDER = 22;
  public static final int SELECT_ENTRY_TYPE = 23;
  public static final int SERVICE_PROVIDERS = 24;

  // Pagers
  public static final int SELECT_PAGING_TYPE = 25;
  public static final int PAGER = 26;
  public static final int PAGER_DESC = 27;
  public static final int PAGER_ID_LBL = 28;
  public static final int PAGER_TYPE_LBL = 29;
  public static final int PAGING_SERVICE = 30;
  public static final int ALPHANUMERIC = 31;
  public static final int NUMERIC = 32;
  public static final int PAGERS = 33;
  public static final int PAGER_ENTRY = 34;

  // Paging service providers
  public static final int TAP_PROVIDER = 35;
  public static final int TAP_PROVIDER_DESC = 36;
  /**
   * Same text as TOUCH_TONE_PHONE_LBL, kept as its own entry so each can change alone.
   */
  public static final int TAP_PHONE_LBL = 37;
  public static final int PROVIDER_TYPE_LBL = 38;
  public static final int TOUCH_TONE_PROVIDER = 39;
  public static final int TOUCH_TONE_PROVIDER_DESC = 40;
  public static final int TOUCH_TONE_PHONE_LBL = 41;

  /**
   * Modem settings. The prefix choices 46, 47 and 49 to 51 are dialed as they stand.
   */
  public static final int SERIAL_PORT_LBL = 42;
  public static final int DIAL_PREFIXES_GBTITLE = 43;
  public static final int DIAL_PREFIXES_DESC = 44;
  public static final int EXTERNAL_LINE_LBL = 45;
  public static final int EXTERNAL_LINE_9 = 46;
  public static final int EXTERNAL_LINE_8 = 47;
  public static final int CALL_WAITING_LBL = 48;
  public static final int CALL_WAITING_STAR70 = 49;
  public static final int CALL_WAITING_70 = 50;
  public static final int CALL_WAITING_1170 = 51;
  public static final int MODEM_COMMANDS_GBTITLE = 52;
  public static final int MODEM_INIT_LBL = 53;
  public static final int MODEM_RESET_LBL = 54;
  public static final int MODEM_ATTENTION_LBL = 55;
  public static final int MODEM_DIAL_LBL = 56;
  public static final int MODEM_HANGUP_LBL = 57;

  // Modem connection states
  public static final int STATE_INITIAL = 58;
  public static final int STATE_PORT_OPEN = 59;
  public static final int STATE_MODEM_INITIALIZED = 60;
  public static final int STATE_CONNECTED = 61;
  public static final int STATE_IO_TIMEOUT = 62;
  public static final int STATE_READY_FOR_DISCONNECT = 63;
  public static final int STATE_READY_FOR_CLOSE = 64;
  public static final int STATE_DISCONNECTED = 65;

  /**
   * Dialing monitor: the title takes the address book name, the message the phone number, the
   * port text the serial port.
   */
  public static final int DIALING_TITLE = 66;
  public static final int DIALING_MSG = 67;
  public static final int NO_MODEM = 68;
  public static final int MODEM_ON_PORT = 69;

  // Modem errors
  public static final int ERR_MODEM_TIMEOUT = 70;
  public static final int ERR_PORT_IN_USE = 71;
  public static final int ERR_NO_SERIAL_LIBRARY = 72;
  public static final int ERR_NO_MODEM = 73;
  public static final int ERR_MODEM_DISABLED = 74;

  // TAP paging states
  public static final int TAP_ID_REQUESTED = 75;
  public static final int TAP_ID_TRANSMITTED = 76;
  public static final int TAP_ID_ACK = 77;
  public static final int TAP_ID_NAK = 78;
  public static final int TAP_ID_EOT = 79;
  public static final int TAP_GO_AHEAD = 80;
  public static final int TAP_MESSAGE_NAK = 81;
  public static final int TAP_MESSAGE_ABANDON = 82;
  public static final int TAP_MESSAGE_EOT = 83;

  /**
   * MODEM_ENABLED and MODEM sit between the TAP states and NOT_IN_ADDRBOOK; their texts are at 84
   * and 85.
   */
  public static final int MODEM_ENABLED = 84;
  public static final int MODEM = 85;

  /**
   * Address given to names no longer in the address book; lists test addresses for this prefix.
   */
  public static final int NOT_IN_ADDRBOOK = 86;
  public static final int DUP_EMAIL_ERR = 87;
  public static final int DUP_PAGER_ERR = 88;

  // TAP provider settings
  public static final int SERIAL_PARAMS_LBL = 89;
  public static final int MSG_LENGTH_GBTITLE = 90;
  public static final int MSG_TRUNC_CB = 91;
  public static final int MSG_LENGTH_DESC = 92;
  public static final int MAX_MSG_LENGTH = 93;

  // Touch-tone provider settings
  public static final int TT_HINTS_TITLE = 94;
  public static final int TT_HINTS = 95;
  public static final int TT_PHONE_CMD_LBL = 96;
  public static final int TT_PAGER_ID_CMD_LBL = 97;
  public static final int TT_MESSAGE_CMD_LBL = 98;

  /**
   * rb is set before contents, which is declared below, so the bundle that getBundle builds here
   * first sees contents as null. That is why the base class rereads getContents at each lookup and
   * accepts null. getBundle uses the default locale at class load, and the cast needs every locale
   * variant to extend LxBaseResourceBundle.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxAddressBookResources.getBundle(LxAddressBookResources.class.getName());

  /**
   * Returns the field as it is at the time of the call, so a lookup made after class loading sees
   * the full list.
   */
  public String[] getContents() { return (contents); }
  /**
   * Derived from the array, so it moves with it: slot 0 plus 98 strings gives length 99 and last
   * index 98. Throws NullPointerException if called while contents is still null.
   */
  public int getLastIndex() { return (contents.length-1); }

  /**
   * Each constant must equal its string's position. Adding or removing an entry shifts every later
   * index, so every constant after it must change too. The hint split with + is one entry, 95.
   * Strings with {n} are argument patterns; keep the numbers that callers fill.
   */
  private final static String contents[] = {
    // This is a placeholder to cause the indexes to start at 1
    null,

    // Email addresses
    "An address that receives messages by email",
    "Email Address",
    "Email Addresses",
    "Address Book Entry",
    "Address",
    "Name",
    "Type",

    // Email service provider
    "SMTP Mail Server",
    "Mail server:",
    "Return address:",

    // Removal questions
    "Do you want to continue?",
    "Delete {1}, which uses service provider {0}?",
    "Service provider {0} is still used by: {1}",
    "Address Book Entries",
    "Remove {0} from {1}?",
    "{0} was not removed from {1}.",

    // Address editing
    "Address:",
    "Service provider:",
    "New...",
    "Select the type of service provider",
    "Service Provider",
    "Select a service provider",
    "Select the type of address book entry",
    "Service Providers",

    // Pagers
    "Select the type of paging service",
    "Pager",
    "A pager that receives messages through a paging service",
    "Pager ID:",
    "Pager type:",
    "Paging Service",
    "Alphanumeric",
    "Numeric",
    "Pagers",
    "Pager Entry",

    // Paging service providers
    "TAP Paging Service",
    "Sends alphanumeric pages by modem with the Telocator Alphanumeric Protocol (TAP)",
    "Paging service phone number:",
    "Service type:",
    "Touch-Tone Paging Service",
    "Sends numeric pages by dialing the pager and keying in the message as tones",
    "Paging service phone number:",

    // Modem settings
    "Modem serial port:",
    "Dialing Prefixes",
    "Numbers dialed before every call",
    "Outside line:",
    "9,",
    "8,",
    "Disable call waiting:",
    "*70,",
    "70#,",
    "1170,",
    "Modem Commands",
    "Initialize:",
    "Reset:",
    "Attention:",
    "Dial:",
    "Hang up:",

    // Modem connection states
    "Idle",
    "Serial port opened",
    "Modem initialized",
    "Connected",
    "The modem did not respond",
    "Disconnecting",
    "Closing the serial port",
    "Disconnected",

    // Dialing monitor
    "Paging {0}",
    "Dialing {0}...",
    "No modem",
    "Modem on {0}",

    // Modem errors
    "The modem did not respond in time.",
    "The modem's serial port is in use.",
    "The serial port library could not be loaded.",
    "No modem is configured.",
    "The modem is disabled.",

    // TAP paging states
    "Logon requested",
    "Logon sent",
    "Logon accepted",
    "Logon rejected",
    "The paging service ended the call",
    "Ready for the next message",
    "Message rejected",
    "Message abandoned",
    "Message sent; the paging service ended the call",

    "Enable the modem",
    "Modem",

    "not in the Address Book",
    "An email address with this name is already in the Address Book.",
    "A pager with this name is already in the Address Book.",

    // TAP provider settings
    "Serial port settings:",
    "Message Length",
    "Truncate long messages",
    "Longer messages are cut off after this many characters:",
    "Maximum message length",

    // Touch-tone provider settings
    "Dialing Commands",
    "Each command is dialed right after its field: a comma (,) pauses for two seconds, " +
    "and the digits, * and # are sent as tones.",
    "After the phone number:",
    "After the pager ID:",
    "After the message:"
  };
}
