/*
 * Supplies the installer's English message texts by integer id: each public int constant is the
 * position of its text in the private contents array, which getContents returns and whose highest
 * position getLastIndex reports. The static rb field is built during class initialization. It
 * passes this class's own qualified name, resolved through class$ and cached in
 * lxInstallResourcesClass, to the inherited getBundle. Because lookups are positional, constant
 * values and array order must move together: inserting or removing one array entry shifts every
 * later message onto the wrong id. Reserved slots in both lists keep existing numbers fixed.
 */
package com.alvibex.dpg.i18n;

// Resource bundle for the install utility program
public class LxInstallResources extends LxBaseResourceBundle
{
    /**
     * Id 0 pairs with the null first element of contents, so a lookup with this id yields null
     * rather than text, and real messages start at 1. Like every constant here it is a
     * compile-time constant, so its value is copied into the classes that use it, and they must be
     * recompiled if it changes.
     */
    public static final int INVALID_INDEX =                                 0;

    // general
    public static final int INSTALL =                                       1;
    /**
     * Ids 1 to 6 are bare words or short phrases without any {n} placeholder, so their text can be
     * used directly; for example the element at position 2 is "Uninstall", and that is exactly
     * what a lookup with this id returns.
     */
    public static final int UNINSTALL =                                     2;
    public static final int WARNING =                                       3;
    public static final int ERROR =                                         4;
    public static final int INFORMATION =                                   5;
    public static final int SETUP_ERROR =                                   6;
    /**
     * The text returned at position 7 is the string "LICENSE.TXT", a file name rather than a
     * sentence. Editing it changes which name a caller receives, not any wording shown to the
     * user.
     */
    public static final int LICENSE_FILENAME =                              7;
    /**
     * Same kind of entry as the one at 7: position 8 holds the file name "README.TXT", not display
     * text, and takes no arguments.
     */
    public static final int README_FILENAME =                               8;
    /**
     * The text is only three placeholders separated by spaces, so the whole title comes from
     * caller arguments; it has the same wording as TEXT_FORMAT_3ARG at 133, but the two are
     * independent array entries, so editing one leaves the other unchanged.
     */
    public static final int INSTALL_TITLE =                                 9;
    /**
     * Ids 10 to 14 return their own literal text, such as "UNUSED_10", not null; only id 0 maps to
     * null. These five slots make the button group start at exactly 15, and dropping one from
     * either list would shift every later text by one.
     */
    public static final int UNUSED_10 =                                    10;
    public static final int UNUSED_11 =                                    11;
    public static final int UNUSED_12 =                                    12;
    public static final int UNUSED_13 =                                    13;
    public static final int UNUSED_14 =                                    14;

    // Buttons
    public static final int README_BTN_LBL =                               15;
    /**
     * The button labels at 15 to 19 carry no placeholders; "< Back" and "Next >" include their
     * arrow characters as part of the label text itself.
     */
    public static final int ACCEPT_BTN_LBL =                               16;
    public static final int BROWSE_BTN_LBL =                               17;
    public static final int BACK_BTN_LBL =                                 18;
    public static final int NEXT_BTN_LBL =                                 19;
    /**
     * Sits among the button labels yet is an error message. The comment headings are only visual,
     * and the sole link between this text and id 20 is its array position right after the five
     * labels.
     */
    public static final int LICENSE_READ_ERR_MSG =                          20;
    /**
     * Takes three arguments in order: {0} follows "version", {1} follows "from", and {2} follows
     * "consult". If formatted with java.text.MessageFormat, passing only two arguments would leave
     * the literal "{2}" in the output.
     */
    public static final int EMBEDDED_JVM_NOTICE =                           21;
    /**
     * Two arguments, in the same order as the first two of the notice at 21: version, then source.
     */
    public static final int JVM_LICENSE1_HDG =                              22;
    /**
     * Fixed text with no arguments, unlike the heading at 22 directly before it.
     */
    public static final int JVM_LICENSE2_HDG =                              23;
    /**
     * A distinct id from the license error at 20 with its own wording; neither takes arguments.
     */
    public static final int JRE_LICENSE_READ_ERR_MSG =                      24;
    /**
     * Ids 25 through 32 hold positions open. Removing one array element here would not change any
     * constant, but the text at 33 would then be read for id 32 and every later id would show its
     * neighbour's text, so both lists must change together.
     */
    public static final int UNUSED_25 =                                    25;
    public static final int UNUSED_26 =                                    26;
    public static final int UNUSED_27 =                                    27;
    public static final int UNUSED_28 =                                    28;
    public static final int UNUSED_29 =                                    29;
    public static final int UNUSED_30 =                                    30;
    public static final int UNUSED_31 =                                    31;
    public static final int UNUSED_32 =                                    32;

    // Site config radio buttons
    public static final int SITE_CFG_RB_LBL =                               33;
    public static final int PROD_DEFAULTS_RB_LBL =                          34;
    public static final int UNUSED_35 =                                    35;
    public static final int UNUSED_36 =                                    36;

    // Serial or network options radio button labels
    public static final int SERIAL_PORT_CONNECTION_RB_LBL =                 37;
    /**
     * {0} fills the alternative to an SNMP UPS: with the argument "AppName" the label reads
     * "Network to an SNMP UPS or AppName on another computer".
     */
    public static final int NETWORK_CONNECTION_RB_LBL =                     38;
    /**
     * This label and the one at 40 are fixed wording with no placeholders; the question at 167 has
     * matching wording about the connected UPS.
     */
    public static final int SERIAL_COMM_RB_LBL =                            39;
    public static final int CC_COMM_RB_LBL =                                40;
    public static final int UNUSED_41 =                                    41;
    public static final int UNUSED_42 =                                    42;
    public static final int UNUSED_43 =                                    43;
    public static final int UNUSED_44 =                                    44;
    public static final int UNUSED_45 =                                    45;
    public static final int UNUSED_46 =                                    46;
    public static final int UNUSED_47 =                                    47;
    public static final int UNUSED_48 =                                    48;
    public static final int UNUSED_49 =                                    49;
    public static final int UNUSED_50 =                                    50;
    public static final int UNUSED_51 =                                    51;
    public static final int UNUSED_52 =                                    52;
    public static final int UNUSED_53 =                                    53;
    public static final int UNUSED_54 =                                    54;
    public static final int UNUSED_55 =                                    55;
    public static final int UNUSED_56 =                                    56;

    // Text field labels
    public static final int INSTALL_DIR_TF_LBL =                            57;
    /**
     * Both port prompts, at 58 and 59, are fixed text; the second one asks for a board and port
     * pair rather than a single port name.
     */
    public static final int COMM_PORT_TF_LBL =                              58;
    public static final int BOARD_PORT_TF_LBL =                             59;
    public static final int UNUSED_60 =                                    60;

    // Network source device labels
    public static final int NET_DEV_DESC_LBL =                              61;
    public static final int NET_DEV_SRC_LBL =                               62;
    /**
     * The SNMP port numbers are literal characters inside the string, not placeholders, so the
     * ports shown change only by editing this text.
     */
    public static final int SNMP_UPS_RB_LBL =                               63;
    /**
     * The single argument {0} appears twice. With "AppName" the label reads "AppName source
     * (computer with AppName software using IP ports 3027/3029)". As at 63, the port numbers are
     * literal text.
     */
    public static final int SOFTWARE_RB_LBL =                               64;
    public static final int CUSTOM_RB_LBL =                                 65;
    public static final int SETUP_EL =                                      66;
    public static final int UNUSED_67 =                                    67;
    public static final int UNUSED_68 =                                    68;
    public static final int UNUSED_69 =                                    69;
    public static final int UNUSED_70 =                                    70;
    public static final int UNUSED_71 =                                    71;
    public static final int UNUSED_72 =                                    72;
    public static final int UNUSED_73 =                                    73;
    public static final int UNUSED_74 =                                    74;
    public static final int UNUSED_75 =                                    75;
    public static final int UNUSED_76 =                                    76;
    public static final int UNUSED_77 =                                    77;
    public static final int UNUSED_78 =                                    78;
    public static final int UNUSED_79 =                                    79;
    public static final int UNUSED_80 =                                    80;

    // Additional messages and warnings
    public static final int PASSWORD_MSG =                                  81;
    /**
     * Two arguments, {0} then {1}, placed next to each other with one space between, the same
     * arrangement the text at 178 uses.
     */
    public static final int VLH_PASSWORD_MSG =                              82;
    /**
     * Ends in a question and takes no arguments; the text describes the state where remote
     * administration is on and both password fields are blank.
     */
    public static final int RMT_ACCESS_NOAUTH_MSG =                         83;
    public static final int UNUSED_84 =                                    84;

    // Install summary messages
    public static final int INSTALL_SUMMARY_HEADER =                        85;
    /**
     * Each summary fragment from 86 onward ends with "\n" and indents its value with four spaces,
     * so fragments placed after the header at 85 form one block. With HOST as {0}, header plus
     * this entry gives "Install Summary:\n    Installing software on computer HOST\n".
     */
    public static final int INSTALL_SUMMARY_NEW =                           86;
    /**
     * Identical to 86 except for the leading verb, and takes the same single computer-name
     * argument.
     */
    public static final int INSTALL_SUMMARY_UPGRADE =                       87;
    /**
     * Puts the label and its value on separate lines: with /opt/app as {0} the text becomes
     * "Install Directory:\n    /opt/app\n".
     */
    public static final int INSTALL_SUMMARY_DIRECTORY =                     88;
    public static final int UNUSED_89 =                                    89;
    /**
     * Same two-line shape as 88, taking the site configuration directory as its single argument.
     */
    public static final int INSTALL_SUMMARY_SITE_CFG =                      90;
    public static final int UNUSED_91 =                                    91;
    /**
     * The serial and contact-closure fragments at 92 and 93 differ only in their heading; each
     * takes one argument on the indented second line.
     */
    public static final int INSTALL_SUMMARY_ESP2_COMMS =                    92;
    public static final int INSTALL_SUMMARY_CC_COMMS =                      93;
    public static final int UNUSED_94 =                                    94;
    public static final int UNUSED_95 =                                    95;
    public static final int UNUSED_96 =                                    96;
    public static final int UNUSED_97 =                                    97;
    /**
     * The fragments at 98 and 99 differ only in their heading, and each takes one argument.
     */
    public static final int INSTALL_SUMMARY_SNMPV1_DEV =                    98;
    public static final int INSTALL_SUMMARY_SNMPV3_DEV =                    99;
    /**
     * Here the heading is {1} and the value line is {0}, so argument order is the reverse of
     * reading order: arguments ("hostA", "AppName") yield "AppName device:\n    hostA\n". Passing
     * them the other way round puts the host in the heading.
     */
    public static final int INSTALL_SUMMARY_SOFTWARE_DEV =                  100;
    public static final int UNUSED_101 =                                    101;
    /**
     * One argument, shown alone on the indented line after the heading, like the other fragments
     * in this block.
     */
    public static final int INSTALL_SUMMARY_REMOTE_ACCESS =                 102;
    public static final int UNUSED_103 =                                   103;
    public static final int UNUSED_104 =                                   104;
    public static final int UNUSED_105 =                                   105;
    public static final int UNUSED_106 =                                   106;
    public static final int UNUSED_107 =                                   107;
    public static final int UNUSED_108 =                                   108;
    public static final int UNUSED_109 =                                   109;

    // dialog and frame titles
    public static final int README_FRAME_TITLE =                            110;
    /**
     * Titles from 110 to 122 are fixed phrases with no placeholders, so they need no formatting
     * step.
     */
    public static final int CHANGE_NETWORK_PORTS_FRAME_TITLE =              111;
    public static final int UNKNOWN_COMM_PORT_FRAME_TITLE =                 112;
    public static final int INSTALL_PROGRESS_BAR_FRAME_TITLE =              113;
    public static final int START_VIEWER_FRAME_TITLE =                      114;
    public static final int CONFIRM_UNINSTALL_FRAME_TITLE =                 115;
    public static final int UNINSTALL_PROGRESS_BAR_FRAME_TITLE =            116;
    public static final int CREATE_DIR_FRAME_TITLE =                        117;
    public static final int UNUSED_118 =                                   118;
    public static final int SPECIFY_NETWORK_PORTS_FRAME_TITLE =             119;
    public static final int UNAVAIL_NETWORK_PORT_FRAME_TITLE =              120;
    public static final int CFG_READ_ERROR_FRAME_TITLE =                    121;
    /**
     * The single text "Invalid Network Port(s)" covers both the one-port and many-port cases; the
     * matching message at 281 also takes no port list, only a range.
     */
    public static final int INVALID_NETWORK_PORT_FRAME_TITLE =              122;
    public static final int UNUSED_123 =                                   123;
    public static final int UNUSED_124 =                                   124;
    public static final int UNUSED_125 =                                   125;
    public static final int UNUSED_126 =                                   126;
    public static final int UNUSED_127 =                                   127;
    public static final int UNUSED_128 =                                   128;

    // misc general info indices
    public static final int SERVICE_DESC =                                  129;
    /**
     * Two arguments: {0} comes before the words "Start up the" and {1} sits before "daemon", so
     * ("X", "appd") gives "X Start up the appd daemon".
     */
    public static final int AIX_AUTO_START_COMMENT =                        130;
    public static final int NO_SERVER_AVAILABALE =                          131;
    /**
     * Ids 132 to 134 are pure join patterns that separate their arguments with single spaces:
     * ("a", "b") gives "a b". A translated text can reorder the placeholders without any change in
     * the callers.
     */
    public static final int TEXT_FORMAT_2ARG =                              132;
    /**
     * Three-argument join; the same text as INSTALL_TITLE at 9, but kept as a separate array
     * entry.
     */
    public static final int TEXT_FORMAT_3ARG =                              133;
    /**
     * Four-argument join: ("a", "b", "c", "d") gives "a b c d". Under java.text.MessageFormat, a
     * missing fourth argument would leave "{3}" in the result.
     */
    public static final int TEXT_FORMAT_4ARG =                              134;
    public static final int UNUSED_135 =                                   135;
    public static final int UNUSED_136 =                                   136;
    public static final int UNUSED_137 =                                   137;
    public static final int UNUSED_138 =                                   138;
    public static final int UNUSED_139 =                                   139;
    public static final int UNUSED_140 =                                   140;
    public static final int UNUSED_141 =                                   141;

    // splash screen messages
    public static final int SPLASH_WELCOME_MSG =                            142;
    /**
     * This and the entry at 144 are fixed subtitles with no arguments, while the welcome line at
     * 142 takes one argument.
     */
    public static final int SPLASH_MONITOR_APP_MSG =                        143;
    public static final int SPLASH_CLIENT_APP_MSG =                         144;

    // site configuration info messages
    public static final int SITE_CFG_MSG =                                  145;
    /**
     * Entries 145 to 147 are complete sentences with no placeholders, so they can be shown as they
     * are.
     */
    public static final int SITE_CFG_REVEIW_MSG =                           146;
    public static final int SITE_CFG_INSTALL_MSG =                          147;
    /**
     * {0} is wrapped in doubled single quotes. If formatted with java.text.MessageFormat, ''
     * yields one literal quote, so /opt/app reads "...specify an install directory of
     * '/opt/app'.". Many later messages use the same ''{0}'' form.
     */
    public static final int SITE_INSTALL_DIR_MSG =                          148;
    /**
     * One argument, which the wording treats as a name placed after "existing".
     */
    public static final int INSTALL_DIR_MSG =                               149;
    /**
     * One argument, the same position as at 149; the text continues with a note about copying cfg
     * and user subdirectories.
     */
    public static final int INSTALL_DIR_WARN_MSG =                          150;
    public static final int SELECT_SERVER_DLG_MSG =                         151;
    /**
     * Two arguments on two lines split by "\n": {0} is the subject of "does not exist" and {1} the
     * object of "create". Passing the same path for both gives "/opt/app does not exist.\nDo you
     * want to create /opt/app?".
     */
    public static final int CREATE_DIR_MSG =                                152;
    public static final int SPECIFY_INSTALL_DIR_MSG =                       153;

    // install error info messages
    public static final int INSTALL_DETECTED_MSG =                         154;
    /**
     * A fixed sentence with no argument, the counterpart to the detection message at 154, which
     * takes three.
     */
    public static final int USE_SETTINGS_MSG =                             155;
    public static final int UNUSED_156 =                                  156;
    /**
     * {0} fills the word before "UPS" and {1} the computer name in doubled quotes.
     */
    public static final int COMM_PORT_MSG =                                 157;
    /**
     * Long fixed text with no placeholders; the double spaces after its periods are part of the
     * string.
     */
    public static final int COMM_TYPE_CONFLICT_MSG =                        158;

    // comm port info messages
    public static final int DEV_NO_RESP_MSG =                              159;
    /**
     * Ids 159 to 165 each report one outcome for the serial port named by {0}, shown in doubled
     * quotes; all end with "!".
     */
    public static final int DEV_RESP_ECHO_MSG =                            160;
    public static final int DEV_ESP2_MSG =                                 161;
    public static final int DEV_ESP1_MSG =                                 162;
    public static final int DEV_RESP_UNRECOGNIZED_MSG =                    163;
    public static final int DEV_MODEM_MSG =                                164;
    public static final int DEV_UNKNOWN_MSG =                              165;
    /**
     * Starts with two newlines and has no placeholder. When it follows one of the texts at 159 to
     * 165, the question sits after a blank line: "No response received on serial port
     * 'port1'!\n\nAre you sure you want to proceed?".
     */
    public static final int UNKNOWN_COMM_PORT_FRAME_MSG =                   166;

    // UPS info messages
    public static final int UPS_COMM_TYPE_MSG =                             167;
    public static final int UNUSED_168 =                                   168;
    /**
     * One argument, the computer named after "powering computer"; the text says two connection
     * methods follow.
     */
    public static final int UPS_MONITOR_TYPE_MSG =                          169;
    /**
     * Ends with a colon and takes no argument, like the question at 167.
     */
    public static final int UPS_CONNECTION_TYPE_MSG =                        170;

    /**
     * Ids 171 to 175 hold positions open so that the install messages begin at 176; array and
     * constants must keep the same five slots.
     */
    public static final int UNUSED_171 =                                   171;
    public static final int UNUSED_172 =                                   172;
    public static final int UNUSED_173 =                                   173;
    public static final int UNUSED_174 =                                   174;
    public static final int UNUSED_175 =                                   175;

    // install messages
    public static final int START_INSTALL_MSG =                            176;
    public static final int INSTALL_SUCCESS_MSG =                           177;

    /**
     * Two arguments side by side, {0} then {1}, ending in a question mark: ("AppName", "Viewer")
     * gives "Would you like to start the AppName Viewer?".
     */
    public static final int START_VIEWER_MSG =                            178;

    // uninstall messages
    public static final int UNINSTALL_MSG =                                 179;
    /**
     * A yes or no question with no arguments.
     */
    public static final int CONFIRM_UNINSTALL_FRAME_MSG =                   180;
    public static final int UNINSTALL_PROGRESS_MSG =                        181;
    public static final int UNINSTALL_SUCCESS_MSG =                         182;
    /**
     * Breaks onto a second line with "\n"; takes no arguments.
     */
    public static final int UNINSTALL_FAIL_MSG =                            183;

    // general info messages
    public static final int CANCEL_MSG =                                   184;
    /**
     * Opens with two newlines, so it reads as a continuation when placed after another message;
     * {0} is the computer name in doubled quotes.
     */
    public static final int M1_CLIENT_UPGRADE_MSG =                         185;
    /**
     * One argument, placed directly before "Technical support".
     */
    public static final int SUPPORT_MSG =                                  186;
    /**
     * Three arguments: {0} names the site, {1} sits in parentheses after it, and {2} follows "to
     * run".
     */
    public static final int WEBSITE_SUPPORT_MSG =                           187;
    public static final int UNUSED_188 =                                  188;

    // errors
    public static final int FATAL_ERR_MSG =                                189;
    public static final int CFG_LOAD_MSG =                                  190;
    /**
     * {0} is the location whose configuration files were not all deleted, shown in doubled quotes.
     */
    public static final int CFG_FILES_DELETE_ERR_MSG =                      191;
    /**
     * Two arguments, source then destination, both in doubled quotes; the text ends with a
     * trailing space, so anything a caller adds starts after it.
     */
    public static final int DIR_COPY_ERR_MSG =                              192;
    public static final int UNSUP_UPG_ERR_MSG =                             193;
    public static final int NW_SNML11_SERVICE_RUNNING =                     194;
    /**
     * {0} and {1} each appear twice, so two arguments fill four places: ("AppName", "viewer")
     * gives "AppName install has detected that previously invoked viewer processes..." and later
     * "all instances of the AppName viewer".
     */
    public static final int STOP_VIEWERS_BEFORE_UPGRADE_MSG =               195;
    /**
     * Same pattern as 195 with "uninstall" in place of "install"; the trailing "\n" is part of
     * both texts.
     */
    public static final int STOP_VIEWERS_BEFORE_UNINSTALL_MSG =             196;
    /**
     * Entries 197 and 198 are short names rather than sentences; they are returned as they are and
     * carry no placeholders.
     */
    public static final int M1_CONFIG_EDITOR_NAME =                         197;
    public static final int M1_UPS_VIEWER_NAME =                            198;

    /**
     * Ids 199 to 205 hold positions open so that the serial port errors begin at 206.
     */
    public static final int UNUSED_199 =                                   199;
    public static final int UNUSED_200 =                                   200;
    public static final int UNUSED_201 =                                   201;
    public static final int UNUSED_202 =                                   202;
    public static final int UNUSED_203 =                                   203;
    public static final int UNUSED_204 =                                   204;
    public static final int UNUSED_205 =                                   205;

    /**
     * Fixed text without the port name, unlike 207 and most of 213 to 218, which take it as {0}.
     */
    public static final int COMM_PORT_IN_USE_BY_MOUSE_ERR_MSG =             206;
    public static final int PORT_ERROR_MSG =                                207;
    public static final int RUNTIME_ERR_MSG =                               208;
    public static final int INIT_ERR_MSG =                                  209;
    /**
     * Three arguments: {0} in doubled quotes, then {1} and {2}, each after a space; ("Welcome",
     * "failed:", "detail") gives "Screen 'Welcome' failed: detail".
     */
    public static final int SCREEN_INIT_ERR_MSG =                           210;
    public static final int README_EXCEPTION_ERR_MSG =                      211;
    public static final int README_NOT_FOUND_ERR_MSG =                      212;
    public static final int COMM_PORT_UNKNOWN_ERR_MSG =                     213;
    public static final int COMM_PORT_UNSPECIFIED_ERR_MSG =                 214;
    public static final int UNKNOWN_UPS_COMMS_MSG =                         215;
    /**
     * Ids 216 to 218 each take the port name as {0} and differ only in the reported condition; 207
     * combines the "not found" and "in use" cases into one text.
     */
    public static final int PORT_IN_USE_ERR_MSG =                           216;
    public static final int PORT_UNCONFIG_ERR_MSG =                         217;
    public static final int PORT_NOT_FOUND_ERR_MSG =                        218;
    public static final int PREINSTALL_ERR_MSG =                            219;
    public static final int UNINSTALL_SETUP_ERR_MSG =                       220;
    public static final int PREUNINSTALL_ERR_MSG =                          221;
    public static final int INSTALL_GROUP_ERR_MSG =                         222;
    /**
     * Its text is identical to the one at 226; callers choose by id, so editing one entry leaves
     * the other unchanged.
     */
    public static final int INSTALL_GROUP_LOAD_ERR_MSG =                    223;
    public static final int PLATFORM_LOAD_ERR_MSG =                         224;
    public static final int PLATFORM_GROUP_LOAD_ERR_MSG =                   225;
    public static final int PLATFORM_INSTALL_GROUP_LOAD_ERR_MSG =           226;
    public static final int POST_INSTALL_LOAD_ERR_MSG =                     227;
    public static final int INSTALL_CFG_SYS_TYPE_LOAD_ERR_MSG =             228;
    /**
     * The text names a method as literal characters and takes no argument.
     */
    public static final int INSTALL_CFG_LOAD_ERR_MSG =                      229;
    public static final int SITE_CFG_FILES_LOAD_ERR_MSG =                   230;
    /**
     * Two arguments in doubled quotes: {0} is the system the distribution targets and {1} the
     * system found.
     */
    public static final int INVALID_PLATFORM_ERR_MSG =                      231;
    /**
     * Four arguments in two pairs: {0} {1} describe the expected system and {2} {3} the present
     * one, so ("Linux", "x86", "Linux", "arm") gives "...for a 'Linux x86' system and will not be
     * installed on your 'Linux arm' system."
     */
    public static final int INVALID_PLATFORM_ARCH_ERR_MSG =                 232;
    public static final int UNSUPPORTED_PLATFORM_ERR_MSG =                  233;
    public static final int SERVER_INSTALL_ERR_MSG =                        234;
    public static final int TARGET_OS_JAVA_VER_INTERNAL_ERR_MSG =           235;
    /**
     * Three arguments: vendor, installed version and system, in that order, each in doubled
     * quotes.
     */
    public static final int JVM_UNSUPPORTED_ERR_MSG =                       236;
    public static final int GUI_ACCESS_ERR_MSG =                            237;
    /**
     * Ends with ": " and has no placeholder, so detail text is joined to it after lookup, as with
     * the texts at 241 and 242.
     */
    public static final int INSTALL_PRIVILEGES_ERR_MSG =                    238;
    /**
     * {0} sits where a verb is read, "In order to {0} this product", and goes in unchanged:
     * passing the text of INSTALL at 1 gives "In order to Install this product...".
     */
    public static final int NT_INSTALL_PRIVILEGES_ERR_MSG =                 239;
    public static final int UNIX_INSTALL_PRIVILEGES_ERR_MSG =               240;
    public static final int START_SCRIPT_WRITE_ERR_MSG =                    241;
    public static final int START_SCRIPT_SET_EXEC_ERR_MSG =                 242;
    public static final int REG_KEY_OPEN_ERR_MSG =                          243;
    public static final int SYS_REG_OPEN_ERR_MSG =                          244;
    public static final int CUSER_REG_OPEN_ERR_MSG =                        245;
    /**
     * Ends with "\n" and has no placeholder, so any text that follows starts on a new line.
     */
    public static final int INVALID_COMMAND_LINE_ARGS_ERR_MSG =             246;
    public static final int INSTALL_JVM_ERR_MSG =                           247;
    public static final int SET_EXEC_ERR_MSG =                              248;
    /**
     * Three arguments: source file and destination in doubled quotes, then the operation after
     * "operation = ".
     */
    public static final int INSTALL_FILE_ERR_MSG =                          249;
    public static final int DELETE_FILE_ERR_MSG =                           250;
    public static final int UNUSED_251 =                                   251;
    /**
     * {1} comes before {0} in reading order: {1} names the existing installation in the upgrade
     * sentence and {0} is the example directory at the end.
     */
    public static final int INVALID_DIR_ERR_MSG =                           252;
    public static final int CREATE_DIR_ERR_MSG =                            253;
    public static final int DIR_NOT_FOUND_ERR_MSG =                         254;
    public static final int SRC_PATH_NOT_FOUND_ERR_MSG =                    255;
    public static final int INSTALL_FILE_NOT_FOUND_ERR_MSG =                256;
    public static final int FILE_NOT_FOUND_ERR_MSG =                        257;
    public static final int SITE_CFG_FILES_NOT_FOUND_ERR_MSG =              258;
    public static final int LOG_FILE_ERR_MSG =                              259;
    /**
     * Entries 260 to 263 differ only in their verb and each take the service name as {0}.
     */
    public static final int ADD_SERVICE_ERR_MSG =                           260;
    public static final int START_SERVICE_ERR_MSG =                         261;
    public static final int STOP_SERVICE_ERR_MSG =                          262;
    public static final int DELETE_SERVICE_ERR_MSG =                        263;
    public static final int PRODPROP_ACCESS_ERR_MSG =                       264;
    public static final int SAVE_INSTALL_CFG_ERR_MSG =                      265;
    public static final int SAVE_CFG_ERR_MSG =                              266;
    public static final int NOVELL_INSTALL_PRIVILEGES_ERR_MSG =             267;
    /**
     * Two arguments: {0} is the server name in doubled quotes and {1} follows after a space, so a
     * further sentence can be passed as the second argument.
     */
    public static final int NOVELL_JVM_ERR_MSG =                            268;
    /**
     * From here on, values are written as 268 plus an offset. Each sum is still a compile-time
     * constant: 268+1 is 269, and the block runs to 268+16 = 284. Inserting an entry in the middle
     * means raising every later offset and adding an array element at the same position.
     */
    public static final int NOVELL_WRITE_START_CMD_ERR_MSG =                268+1;
    public static final int NOVELL_VERIFY_CLIENT_ERR_MSG =                  268+2;
    public static final int NOVELL_JAVA_INFO_NOT_OBTAINED_ERR_MSG =         268+3;
    public static final int NOVELL_JVM_UNSUPPORTED_ERR_MSG =                268+4;
    /**
     * Four arguments: vendor, version and server in doubled quotes, then {3}, unquoted, after a
     * space.
     */
    public static final int NOVELL_JVM_REQUIRED_ERR_MSG =                   268+5;
    /**
     * Three arguments: {0} names what must be stopped, {1} is the server in doubled quotes, and
     * {2} is trailing text.
     */
    public static final int NOVELL_UIA_RUNNING_ERR_MSG =                    268+6;
    public static final int NOVELL_COPY_PORT_TEST_ERR_MSG =                 268+7;
    public static final int NETWORK_PORT_UNSPECIFIED_ERR_MSG =              268+8;
    /**
     * The variants at 277, 278 and 279 take one, two or three port numbers; with two unavailable
     * ports such as 80 and 443, the text at 278 becomes "Network ports 80 and 443 are not
     * available.\nAre you sure you want to use them?".
     */
    public static final int NETWORK_PORTS_UNAVAIL1_ERR_MSG =                268+9;
    public static final int NETWORK_PORTS_UNAVAIL2_ERR_MSG =                268+10;
    public static final int NETWORK_PORTS_UNAVAIL3_ERR_MSG =                268+11;
    public static final int CFG_READ_ERR_MSG =                              268+12;
    /**
     * Two arguments give the bounds of the range inside doubled quotes: ("1024", "65535") gives
     * "...valid ports in the range '1024 - 65535'".
     */
    public static final int INVALID_NETWORK_PORT_ERR_MSG =                  268+13;
    /**
     * Two arguments: {0} before "Viewer" and {1} inside the parentheses.
     */
    public static final int SERVICE_OPEN_FILES_ERR_MSG =                    268+14;
    public static final int NOVELL_CONNECTION_FAILED_MSG =                  268+15;
    /**
     * The last id, 268+16 = 284; its text is the final array element, so getLastIndex returns 284.
     * A message added after it needs id 285 and a new last element.
     */
    public static final int SELECT_UPS_COMMS_MSG =                          268+16;

    /**
     * Built once during class initialization. lxInstallResourcesClass is still null here, so
     * class$ loads this class by its qualified name and the result is stored back in the field.
     * getName then yields "com.alvibex.dpg.i18n.LxInstallResources" as the name passed to the
     * inherited getBundle, and the result is cast to the base bundle type. A load failure surfaces
     * as NoClassDefFoundError from class$.
     */
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle)
                                getBundle((LxInstallResources.lxInstallResourcesClass == null ?
                                (LxInstallResources.lxInstallResourcesClass =
                                        class$("com.alvibex.dpg.i18n.LxInstallResources")) :
                                        LxInstallResources.lxInstallResourcesClass)
                                            .getName());

    private static final String contents[] =
    {
        // general
        null,
        /* INSTALL */                                                           "Install",
        /* UNINSTALL */                                                         "Uninstall",
        /* WARNING */                                                           "Warning",
        /* ERROR */                                                             "Error",
        /* INFORMATION */                                                       "Information",
        /* SETUP_ERROR */                                                       "Setup Error",
        /* LICENSE_FILENAME */                                                  "LICENSE.TXT",
        /* README_FILENAME */                                                   "README.TXT",
        /* INSTALL_TITLE */                                                     "{0} {1} {2}",
        /* UNUSED */                                                            "UNUSED_10",
        /* UNUSED */                                                            "UNUSED_11",
        /* UNUSED */                                                            "UNUSED_12",
        /* UNUSED */                                                            "UNUSED_13",
        /* UNUSED */                                                            "UNUSED_14",

        // buttons and labels
        /* README_BTN_LBL */                                                    "View ReadMe...",
        /* ACCEPT_BTN_LBL */                                                    "Accept",
        /* BROWSE_BTN_LBL */                                                    "Browse...",
        /* BACK_BTN_LBL */                                                      "< Back",
        /* NEXT_BTN_LBL */                                                      "Next >",
        /* LICENSE_READ_ERR_MSG */                                              "Error reading license file.",
        /* EMBEDDED_JVM_NOTICE */                                               "This installation includes Java Runtime Environment (JRE) version {0} from {1}. This JRE may require patches to the operating system in order to function properly. Please consult {2} for more information.",
        /* JVM_LICENSE1_HDG */                                                  "Java Runtime Environment (JRE) version {0} from {1}",
        /* JVM_LICENSE2_HDG */                                                  "This license agreement is for the Windows client.",
        /* JRE_LICENSE_READ_ERR_MSG */                                          "Error reading JRE license file.",
        /* UNUSED */                                                            "UNUSED_25",
        /* UNUSED */                                                            "UNUSED_26",
        /* UNUSED */                                                            "UNUSED_27",
        /* UNUSED */                                                            "UNUSED_28",
        /* UNUSED */                                                            "UNUSED_29",
        /* UNUSED */                                                            "UNUSED_30",
        /* UNUSED */                                                            "UNUSED_31",
        /* UNUSED */                                                            "UNUSED_32",

        // options
        /* SITE_CFG_RB_LBL */                                                   "Use the standard product defaults.",
        /* PROD_DEFAULTS_RB_LBL */                                              "Use the site-specific configuration files at:",
        /* UNUSED */                                                            "UNUSED_35",
        /* UNUSED */                                                            "UNUSED_36",

        // comms options
        /* SERIAL_PORT_CONNECTION_RB_LBL */                                     "Serial port on computer {0}",
        /* NETWORK_CONNECTION_RB_LBL */                                   "Network to an SNMP UPS or {0} on another computer",
        /* SERIAL_COMM_RB_LBL */                                                "Serial communications",
        /* CC_COMM_RB_LBL */                                                    "Contact-closure communications",
        /* UNUSED */                                                            "UNUSED_41",
        /* UNUSED */                                                            "UNUSED_42",
        /* UNUSED */                                                            "UNUSED_43",
        /* UNUSED */                                                            "UNUSED_44",
        /* UNUSED */                                                            "UNUSED_45",
        /* UNUSED */                                                            "UNUSED_46",
        /* UNUSED */                                                            "UNUSED_47",
        /* UNUSED */                                                            "UNUSED_48",
        /* UNUSED */                                                            "UNUSED_49",
        /* UNUSED */                                                            "UNUSED_50",
        /* UNUSED */                                                            "UNUSED_51",
        /* UNUSED */                                                            "UNUSED_52",
        /* UNUSED */                                                            "UNUSED_53",
        /* UNUSED */                                                            "UNUSED_54",
        /* UNUSED */                                                            "UNUSED_55",
        /* UNUSED */                                                            "UNUSED_56",

        // text field labels
        /* INSTALL_DIR_TF_LBL */                                                "Install directory:",
        /* COMM_PORT_TF_LBL */                                                  "Enter UPS Monitor Serial Port:",
        /* BOARD_PORT_TF_LBL */                                                 "Enter UPS Monitor Serial Port (Board/Port):",
        /* UNUSED */                                                            "UNUSED_60",

        // network source device labels
        /* NET_DEV_DESC_LBL */                                                  "We need to know more about the source device.",
        /* NET_DEV_SRC_LBL */                                                   "Source Type",
        /* SNMP_UPS_RB_LBL */                                                   "SNMP source (network UPS using SNMP ports 161/162)",
        /* SOFTWARE_RB_LBL */                                                   "{0} source (computer with {0} software using IP ports 3027/3029)",
        /* CUSTOM_RB_LBL */                                                     "Custom",
        /* SETUP_EL */                                                          "Setup...",
        /* UNUSED */                                                            "UNUSED_67",
        /* UNUSED */                                                            "UNUSED_68",
        /* UNUSED */                                                            "UNUSED_69",
        /* UNUSED */                                                            "UNUSED_70",
        /* UNUSED */                                                            "UNUSED_71",
        /* UNUSED */                                                            "UNUSED_72",
        /* UNUSED */                                                            "UNUSED_73",
        /* UNUSED */                                                            "UNUSED_74",
        /* UNUSED */                                                            "UNUSED_75",
        /* UNUSED */                                                            "UNUSED_76",
        /* UNUSED */                                                            "UNUSED_77",
        /* UNUSED */                                                            "UNUSED_78",
        /* UNUSED */                                                            "UNUSED_79",
        /* UNUSED */                                                            "UNUSED_80",

        /* PASSWORD_MSG */                                                      "Please enter a password that will be used to protect the {0} software on this machine. This password will allow others to monitor and control the local UPS and to change the local configuration settings using {0} on another computer. Such access may also be completely disabled.",
        /* VLH_PASSWORD_MSG */                                                  "NOTE: Remote access must be enabled to successfully run the {0} {1} from a Novell client machine.",
        /* RMT_ACCESS_NOAUTH_MSG */                                             "Remote administration for this installation is enabled, but the password fields are blank. In this state the product can be remotely configured without a password. Is this correct?",
        /* UNUSED */                                                            "UNUSED_84",
        /* INSTALL_SUMMARY_HEADER */                                            "Install Summary:\n",
        /* INSTALL_SUMMARY_NEW */                                               "    Installing software on computer {0}\n",
        /* INSTALL_SUMMARY_UPGRADE */                                           "    Upgrading software on computer {0}\n",
        /* INSTALL_SUMMARY_DIRECTORY */                                         "Install Directory:\n    {0}\n",
        /* UNUSED */                                                            "UNUSED_89",
        /* INSTALL_SUMMARY_SITE_CFG */                                          "Site Configuration Files Directory:\n    {0}\n",
        /* UNUSED */                                                            "UNUSED_91",
        /* INSTALL_SUMMARY_ESP2_COMMS */                                        "Serial UPS on:\n    {0}\n",
        /* INSTALL_SUMMARY_CC_COMMS */                                          "Contact-closure UPS on:\n    {0}\n",
        /* UNUSED */                                                            "UNUSED_94",
        /* UNUSED */                                                            "UNUSED_95",
        /* UNUSED */                                                            "UNUSED_96",
        /* UNUSED */                                                            "UNUSED_97",
        /* INSTALL_SUMMARY_SNMPV1_DEV */                                        "SNMPv1 device:\n    {0}\n",
        /* INSTALL_SUMMARY_SNMPV3_DEV */                                        "SNMPv3 device:\n    {0}\n",
        /* INSTALL_SUMMARY_SOFTWARE_DEV */                                      "{1} device:\n    {0}\n",
        /* UNUSED */                                                            "UNUSED_101",
        /* INSTALL_SUMMARY_REMOTE_ACCESS */                                     "Remote Configuration Enabled:\n    {0}\n",
        /* UNUSED */                                                            "UNUSED_103",
        /* UNUSED */                                                            "UNUSED_104",
        /* UNUSED */                                                            "UNUSED_105",
        /* UNUSED */                                                            "UNUSED_106",
        /* UNUSED */                                                            "UNUSED_107",
        /* UNUSED */                                                            "UNUSED_108",
        /* UNUSED */                                                            "UNUSED_109",

        // dialog and frame titles
        /* README_FRAME_TITLE */                                                "View ReadMe",
        /* CHANGE_NETWORK_PORTS_FRAME_TITLE */                                  "Change Network Ports",
        /* UNKNOWN_COMM_PORT_FRAME_TITLE */                                     "Confirm Serial Port",
        /* INSTALL_PROGRESS_BAR_FRAME_TITLE */                                  "Install in progress...",
        /* START_VIEWER_FRAME_TITLE */                                          "Start Viewer",
        /* CONFIRM_UNINSTALL_FRAME_TITLE */                                     "Confirm Uninstall",
        /* UNINSTALL_PROGRESS_BAR_FRAME_TITLE */                                "Uninstall in progress...",
        /* CREATE_DIR_FRAME_TITLE */                                            "Create Directory",
        /* UNUSED */                                                            "UNUSED_118",
        /* SPECIFY_NETWORK_PORTS_FRAME_TITLE */                                 "Specify Network Ports",
        /* UNAVAIL_NETWORK_PORT_FRAME_TITLE */                                  "Port Unavailable",
        /* CFG_READ_ERROR_FRAME_TITLE */                                        "Configuration Error",
        /* INVALID_NETWORK_PORT_FRAME_TITLE */                                  "Invalid Network Port(s)",
        /* UNUSED */                                                            "UNUSED_123",
        /* UNUSED */                                                            "UNUSED_124",
        /* UNUSED */                                                            "UNUSED_125",
        /* UNUSED */                                                            "UNUSED_126",
        /* UNUSED */                                                            "UNUSED_127",
        /* UNUSED */                                                            "UNUSED_128",

        // misc general info indices
        /* SERVICE_DESC */                                                      "Power surveillance and shutdown for Examplecorp UPS systems.",
        /* AIX_AUTO_START_COMMENT */                                            "{0} Start up the {1} daemon",
        /* NO_SERVER_AVAILABALE */                                              "No Server Available at Present Time",
        /* TEXT_FORMAT_2ARG */                                                  "{0} {1}",
        /* TEXT_FORMAT_3ARG */                                                  "{0} {1} {2}",
        /* TEXT_FORMAT_4ARG */                                                  "{0} {1} {2} {3}",
        /* UNUSED */                                                            "UNUSED_135",
        /* UNUSED */                                                            "UNUSED_136",
        /* UNUSED */                                                            "UNUSED_137",
        /* UNUSED */                                                            "UNUSED_138",
        /* UNUSED */                                                            "UNUSED_139",
        /* UNUSED */                                                            "UNUSED_140",
        /* UNUSED */                                                            "UNUSED_141",

        // splash screen messages
        /* SPLASH_WELCOME_MSG */                                                "Welcome to the {0}",
        /* SPLASH_MONITOR_APP_MSG */                                            "UPS Monitor/Shutdown Client Setup Application",
        /* SPLASH_CLIENT_APP_MSG */                                             "Shutdown Client Setup Application",

        // upgrade info messages
        /* SITE_CFG_MSG */                                                      "Select the default installation and run-time configuration settings to use for this installation.",
        /* SITE_CFG_REVEIW_MSG */                                               "The installation and run-time settings in the site-configuration files will be used as the configuration settings for this installation.",
        /* SITE_CFG_INSTALL_MSG */                                              "You can either install the software automatically without any further input or you can review and update the site-configuration settings before the actual installation is performed.",
        /* SITE_INSTALL_DIR_MSG */                                              "The site-configuration settings specify an install directory of ''{0}''.",
        /* INSTALL_DIR_MSG */                                                   "You can either upgrade the existing {0} application to the install directory shown below or specify a different installation directory for the application.",
        /* INSTALL_DIR_WARN_MSG */                                              "WARNING: This installation will replace your existing version of {0}. If installing to a different directory, any files in the existing cfg and user subdirectories will be copied to the new location.",
        /* SELECT_SERVER_DLG_MSG */                                             "Please select a Server on which to install the application.",
        /* CREATE_DIR_MSG */                                                    "{0} does not exist.\nDo you want to create {1}?",
        /* SPECIFY_INSTALL_DIR_MSG */                                           "Specify the installation directory for the application.",

        // upgrade error info messages
        /* INSTALL_DETECTED_MSG */                                              "An existing {0} application has been detected on computer ''{1}'' in directory ''{2}''.",
        /* USE_SETTINGS_MSG */                                                  "The installation and run-time settings of the currently installed application will be used as the configuration settings for this installation.",
        /* UNUSED */                                                            "UNUSED_156",
        /* COMM_PORT_MSG */                                                     "A {0} UPS must be connected to the serial port on computer ''{1}'' in order for the monitoring software to operate properly.",
        /* COMM_TYPE_CONFLICT_MSG */  "The site-configuration specifies a UPS with contact-closure communications which does not match the connected UPS using serial communications.  Either change the connected UPS to use contact-closure communications or do not use the site-configuration settings.",

        // comm port info messages
        /* DEV_NO_RESP_MSG */                                                   "No response received on serial port ''{0}''!",
        /* DEV_RESP_ECHO_MSG */                                                 "Echo response received on serial port ''{0}''!",
        /* DEV_ESP2_MSG */                                                      "Supported serial device responded on serial port ''{0}''!",
        /* DEV_ESP1_MSG */                                                      "A device with unsupported protocol is connected to serial port ''{0}''!",
        /* DEV_RESP_UNRECOGNIZED_MSG */                                         "Unknown device connected to serial port ''{0}''!",
        /* DEV_MODEM_MSG */                                                     "A modem is connected to serial port ''{0}''!",
        /* DEV_UNKNOWN_MSG */                                                   "Unknown response received on serial port ''{0}''!",
        /* UNKNOWN_COMM_PORT_FRAME_MSG */                                       "\n\nAre you sure you want to proceed?",

        // UPS info messages
        /* UPS_COMM_TYPE_MSG */                                                 "Will the connected UPS use:",
        /* UNUSED */                                                            "UNUSED_168",
        /* UPS_MONITOR_TYPE_MSG */                                              "We need to know how the UPS that is powering computer {0} will be monitored. There are two methods for connecting UPS that you want to monitor for status.",
        /* UPS_CONNECTION_TYPE_MSG */                                              "Is the UPS connected via:",

        /* UNUSED */                                                            "UNUSED_171",
        /* UNUSED */                                                            "UNUSED_172",
        /* UNUSED */                                                            "UNUSED_173",
        /* UNUSED */                                                            "UNUSED_174",
        /* UNUSED */                                                            "UNUSED_175",

        // install messages
        /* START_INSTALL_MSG */                                                 "The software is now being installed.\nThis process may  take a few minutes.",
        /* INSTALL_SUCCESS_MSG */                                               "The product was successfully installed.",
        /* START_VIEWER_MSG */                                                  "Would you like to start the {0} {1}?",

        // uninstall messages
        /* UNINSTALL_MSG */                                                     "\nThe Software will now be uninstalled from computer ''{0}''.\n\nInstall Directory: {1}\n",
        /* CONFIRM_UNINSTALL_FRAME_MSG */                                       "Are you sure you want to uninstall the software?",
        /* UNINSTALL_PROGRESS_MSG */                                            "The software is now being removed.\nThis process may  take a few minutes.",
        /* UNINSTALL_SUCCESS_MSG */                                             "The software was successfully removed.",
        /* UNINSTALL_FAIL_MSG */                                                "The software was NOT removed properly.\nPlease contact your System Administrator.",

        // general info messages
        /* CANCEL_MSG */                                                        "Are you sure you want to quit?",
        /* M1_CLIENT_UPGRADE_MSG */                                             "\n\nYour existing installation does not have a UPS connected to computer ''{0}''. For this case, you should select a Network UPS and then select the proper source type on the next screen.",
        /* SUPPORT_MSG */                                                       "Please contact {0} Technical support for assistance.",
        /* WEBSITE_SUPPORT_MSG */                                               "Please refer to the {0} web site ({1}) for more information on Software Requirements to run {2}.",
        /* UNUSED */                                                            "UNUSED_188",

        // errors
        /* FATAL_ERR_MSG */                                                     "An unexpected error has occurred.",
        /* CFG_LOAD_MSG */                                                      "An error occurred while reading the configuration files of the currently installed application, therefore the installation and runtime settings of the currently installed application will NOT be used as the configuration settings for this installation.",
        /* CFG_FILES_DELETE_ERR_MSG */                                          "Unable to delete all existing configuration files at ''{0}''.",
        /* DIR_COPY_ERR_MSG */                                                  "Unable to copy all files from ''{0}'' to ''{1}''. ",
        /* UNSUP_UPG_ERR_MSG */                                                 "Upgrading from the version you currently have is not supported. Please uninstall the existing version before installing this one.",
        /* NW_SNML11_SERVICE_RUNNING */                                         "To upgrade over the current version you must first stop the running service and unload all pertinent NLMs. Consult the user manual for more information.",
        /* STOP_VIEWERS_BEFORE_UPGRADE_MSG */                                   "{0} install has detected that previously invoked {1} processes may still be running. They must all be stopped before the software can be successfully upgraded.\n\nHave all instances of the {0} {1} been stopped?\n",
        /* STOP_VIEWERS_BEFORE_UNINSTALL_MSG */                                 "{0} uninstall has detected that previously invoked {1} processes may still be running. They must all be stopped before the software can be successfully uninstalled.\n\nHave all instances of the {0} {1} been stopped?\n",
        /* M1_CONFIG_EDITOR_NAME */                                             "Configuration Editor",
        /* M1_UPS_VIEWER_NAME */                                                "UPS Status Viewer",

        /* UNUSED */                                                            "UNUSED_199",
        /* UNUSED */                                                            "UNUSED_200",
        /* UNUSED */                                                            "UNUSED_201",
        /* UNUSED */                                                            "UNUSED_202",
        /* UNUSED */                                                            "UNUSED_203",
        /* UNUSED */                                                            "UNUSED_204",
        /* UNUSED */                                                            "UNUSED_205",

        /* COMM_PORT_IN_USE_BY_MOUSE_ERR_MSG */                                 "The specified serial port is currently being used by a pointing device (mouse). Please select another port.",
        /* PORT_ERROR_MSG */                                                    "Serial port ''{0}'' was not found or is in use!",
        /* RUNTIME_ERR_MSG */                                                   "Runtime error.",
        /* INIT_ERR_MSG */                                                      "Initialization Error.",
        /* SCREEN_INIT_ERR_MSG */                                               "Screen ''{0}'' {1} {2}",
        /* README_EXCEPTION_ERR_MSG */                                          "Error reading ReadMe file",
        /* README_NOT_FOUND_ERR_MSG */                                          "Cannot locate ReadMe file",
        /* COMM_PORT_UNKNOWN_ERR_MSG */                                         "Unknown error received on serial port ''{0}''!",
        /* COMM_PORT_UNSPECIFIED_ERR_MSG */                                     "A serial port must be specified.",
        /* UNKNOWN_UPS_COMMS_MSG */                                             "We were unable to communicate with a UPS connected to serial port ''{0}''.",
        /* PORT_IN_USE_ERR_MSG */                                               "Serial port ''{0}'' is in use!",
        /* PORT_UNCONFIG_ERR_MSG */                                             "Serial port ''{0}'' could not be configured!",
        /* PORT_NOT_FOUND_ERR_MSG */                                            "Serial port ''{0}'' was not found!",
        /* PREINSTALL_ERR_MSG */                                                "Pre-install actions failed.",
        /* UNINSTALL_SETUP_ERR_MSG */                                           "No 'path' entry in {0} file. Unable to continue.",
        /* PREUNINSTALL_ERR_MSG */                                              "Pre-uninstall actions failed.",
        /* INSTALL_GROUP_ERR_MSG */                                             "Unable to install group: {0}.",
        /* INSTALL_GROUP_LOAD_ERR_MSG */                                        "Error loading platform install group {0}.",
        /* PLATFORM_LOAD_ERR_MSG */                                             "ERROR --  {0} is not supported by this product distribution.",
        /* PLATFORM_GROUP_LOAD_ERR_MSG */                                       "Error loading platform post-install group {0}.",
        /* PLATFORM_INSTALL_GROUP_LOAD_ERR_MSG */                               "Error loading platform install group {0}.",
        /* POST_INSTALL_LOAD_ERR_MSG */                                         "Unable to post-install group: {0}.",
        /* INSTALL_CFG_SYS_TYPE_LOAD_ERR_MSG */                                 "Cannot get SystemType from ''{0}''.",
        /* INSTALL_CFG_LOAD_ERR_MSG */                                          "LxInstall.getInstallCfg() Error.",
        /* SITE_CFG_FILES_LOAD_ERR_MSG */                                       "The selected site configuration files cannot be used. Please specify an alternate location for the configuration files or use the standard product defaults.",
        /* INVALID_PLATFORM_ERR_MSG */                                          "This product distribution is for a ''{0}'' system and will not be installed on your ''{1}'' system.",
        /* INVALID_PLATFORM_ARCH_ERR_MSG */                                     "This product distribution is for a ''{0} {1}'' system and will not be installed on your ''{2} {3}'' system.",
        /* UNSUPPORTED_PLATFORM_ERR_MSG */                                      "This product distribution requires a more recent version of the ''{0}'' operating system than the version ''{1}'' installed on your system.",
        /* SERVER_INSTALL_ERR_MSG */                                            "Installation on a Server for this platform is NOT supported by this distribution.",
        /* TARGET_OS_JAVA_VER_INTERNAL_ERR_MSG */                               "Internal error in isTargetOsAndJavaVersionsOk().",
        /* JVM_UNSUPPORTED_ERR_MSG */                                           "This product distribution requires a more recent version of the Java Virtual Machine (JVM) from ''{0}'' than the version ''{1}'' installed on your ''{2}'' system.",
        /* GUI_ACCESS_ERR_MSG */                                                "Cannot access desktop: {0}",
        /* INSTALL_PRIVILEGES_ERR_MSG */                                        "Check Install Privileges Exception error: ",
        /* NT_INSTALL_PRIVILEGES_ERR_MSG */                                     "In order to {0} this product, the user must be a member of the Administrators group.",
        /* UNIX_INSTALL_PRIVILEGES_ERR_MSG */                                   "In order to {0} this product, the user must ''su'' to root, or be logged in as root.",
        /* START_SCRIPT_WRITE_ERR_MSG */                                        "Unable to write start script: ",
        /* START_SCRIPT_SET_EXEC_ERR_MSG */                                       "Unable to set execute permission on the Viewer start script: ",
        /* REG_KEY_OPEN_ERR_MSG */                                              "Unable to open registry key {0}",
        /* SYS_REG_OPEN_ERR_MSG */                                              "Unable to open Windows system registry",
        /* CUSER_REG_OPEN_ERR_MSG */                                            "Unable to open Windows current user registry",
        /* INVALID_COMMAND_LINE_ARGS_ERR_MSG */                                 "Invalid command line arguments!\n",
        /* INSTALL_JVM_ERR_MSG */                                               "Unable to install the JVM. See the install log file for more information.",
        /* SET_EXEC_ERR_MSG */                                                  "Unable to set execute permission on file ''{0}''.",
        /* INSTALL_FILE_ERR_MSG */                                              "Could not install file ''{0}'' to ''{1}''; operation = {2}",
        /* DELETE_FILE_ERR_MSG */                                               "Could not delete file ''{0}''.",
        /* UNUSED */                                                            "UNUSED_251",
        /* INVALID_DIR_ERR_MSG */                                               "You have specified an invalid installation directory. If this is an upgrade, please specify the existing {1} directory or a directory that does not currently exist. If this is a new installation, please specify a directory that does not currently exist. For example, {0}.",
        /* CREATE_DIR_ERR_MSG */                                                "Unable to create directory: {0}",
        /* DIR_NOT_FOUND_ERR_MSG */                                             "''{0}'' does not exist!",
        /* SRC_PATH_NOT_FOUND_ERR_MSG */                                        "The source path ''{0}'' does not exist.",
        /* INSTALL_FILE_NOT_FOUND_ERR_MSG */                                    "The install source file ''{0}'' does not exist.",
        /* FILE_NOT_FOUND_ERR_MSG */                                            "The file ''{0}'' does not exist.",
        /* SITE_CFG_FILES_NOT_FOUND_ERR_MSG */                                  "Site-configuration file(s) were not found at ''{0}''.",
        /* LOG_FILE_ERR_MSG */                                                  "Unable to create log file ''{0}''.",
        /* ADD_SERVICE_ERR_MSG */                                               "Unable to add the {0} service.",
        /* START_SERVICE_ERR_MSG */                                               "Unable to start the {0} service.",
        /* STOP_SERVICE_ERR_MSG */                                              "Unable to stop the {0} service.",
        /* DELETE_SERVICE_ERR_MSG */                                            "Unable to delete the {0} service.",
        /* PRODPROP_ACCESS_ERR_MSG */                                           "Could not access product properties file.",
        /* SAVE_INSTALL_CFG_ERR_MSG */                                          "Unable to write to {0}.",
        /* SAVE_CFG_ERR_MSG */                                                  "Unable to write configuration to {0}.",
        /* NOVELL_INSTALL_PRIVILEGES_ERR_MSG */                                 "This product installation requires Novell's NetWare Client be installed and configured with a valid user connection to the target NetWare Server. Please verify setup of Novell's NetWare Client.",
        /* NOVELL_JVM_ERR_MSG */                                                "This product distribution requires the Java.nlm to be loaded on the targeted Server ''{0}''. {1}",
        /* NOVELL_WRITE_START_CMD_ERR_MSG */                                    "Unable to write start command: {0}",
        /* NOVELL_VERIFY_CLIENT_ERR_MSG */                                      "Please verify setup of Novell's NetWare Client.",
        /* NOVELL_JAVA_INFO_NOT_OBTAINED_ERR_MSG */                             "Unable to get system and Java information from Server ''{0}''.",
        /* NOVELL_JVM_UNSUPPORTED_ERR_MSG */                                    "This product distribution requires a more recent version of the ''{0}'' operating system than the version ''{1}'' installed on Server ''{2}''.",
        /* NOVELL_JVM_REQUIRED_ERR_MSG */                                       "This product distribution requires a more recent version of the Java Virtual Machine (JVM) from ''{0}'' than the version ''{1}'' installed on Server ''{2}''. {3}",
        /* NOVELL_UIA_RUNNING_ERR_MSG */                                        "This product distribution requires that previous installations of {0} be stopped on the Server ''{1}''. {2}",
        /* NOVELL_COPY_PORT_TEST_ERR_MSG */                                     "Unable to copy UDP port test daemon to server.",
        /* NETWORK_PORT_UNSPECIFIED_ERR_MSG */                                  "All network ports must be specified.",
        /* NETWORK_PORTS_UNAVAIL1_ERR_MSG */                                    "Network port {0} is not available.\nAre you sure you want to use it?",
        /* NETWORK_PORTS_UNAVAIL2_ERR_MSG */                                    "Network ports {0} and {1} are not available.\nAre you sure you want to use them?",
        /* NETWORK_PORTS_UNAVAIL3_ERR_MSG */                                    "Network ports {0}, {1}, and {2} are not available.\nAre you sure you want to use them?",
        /* CFG_READ_ERR_MSG */                                                  "An existing {0} application has been detected and an error has occurred while loading its configuration file(s).\n\nYou may proceed using the default installation settings or select 'CANCEL' to abort this installation.",
        /* INVALID_NETWORK_PORT_ERR_MSG */                                      "The network ports in which you entered are invalid.  Please enter valid ports in the range ''{0} - {1}''",
        /* SERVICE_OPEN_FILES_ERR_MSG */                                        "Unable to replace open files. Make sure the {0} Viewer and Service ({1}) processes are not running and try again.",
        /* NOVELL_CONNECTION_FAILED_MSG */       "Error opening connection to NetWare server ''{0}''.",
        /* SELECT_UPS_COMMS_MSG */                                              "Please select the cable type for the UPS connected to serial port ''{0}''."
    };

    /**
     * Returns the array itself rather than a copy, so getContents()[CANCEL_MSG] reads element 184,
     * "Are you sure you want to quit?".
     */
    public String[] getContents()
    {
        return contents;
    }

    /**
     * Derived from the array length, so it follows the array on its own: 285 elements give 284,
     * equal to SELECT_UPS_COMMS_MSG. Adding an element raises it by one without any constant
     * changing.
     */
    public int getLastIndex()
    {
        return contents.length - 1;
    }

    /**
     * Resolves a class from its fully qualified name through Class.forName, which uses the loader
     * that defined this class. It turns the checked ClassNotFoundException into the unchecked
     * NoClassDefFoundError, so the method can be called inside a static field initializer, where
     * checked exceptions may not be thrown.
     */
    static Class class$( String s )
    {
        try
        {
            // For the name passed from rb, this is the class currently being initialized, so it is
            // already loaded and the lookup returns it.
            return Class.forName( s );
        }
        catch ( ClassNotFoundException classnotfoundexception )
        {
            // Only the message of the original exception is carried over; the exception object
            // itself is not attached as the cause.
            throw new NoClassDefFoundError( classnotfoundexception.getMessage() );
        }
    }

    /**
     * Cache for the Class object used by the rb initializer; it starts as null and is filled when
     * that initializer first runs. It is package-private and static, so other classes in
     * com.alvibex.dpg.i18n can read or replace it.
     */
    static Class lxInstallResourcesClass;

} // end of LxInstallResources class
