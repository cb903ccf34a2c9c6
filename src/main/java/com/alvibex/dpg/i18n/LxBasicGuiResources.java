package com.alvibex.dpg.i18n;

/**
 * Button labels and message box titles shared by every dialog, looked up by integer index.
 * Each constant is the position of its text in contents.
 */
public class LxBasicGuiResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // Dialog buttons
  public static final int APPLY = 1;
  public static final int OK = 2;
  public static final int HELP = 3;
  public static final int CLOSE = 4;
  public static final int CANCEL = 5;
  public static final int YES = 6;
  public static final int NO = 7;
  public static final int FINISH = 8;

  // Message box title for errors
  public static final int ERROR = 9;

  // Wizard and file buttons
  public static final int BACK = 10;
  public static final int NEXT = 11;
  public static final int SAVE = 12;
  public static final int OPEN = 13;
  public static final int COPY = 14;
  public static final int REFRESH = 15;
  public static final int BROWSE_EL = 16;
  public static final int SELECT = 17;
  public static final int INSTALL = 18;

  // Message box title for information
  public static final int INFORMATION = 19;

  // Service and list editing buttons
  public static final int START = 20;
  public static final int STOP = 21;
  public static final int NEW_EL = 22;
  public static final int EDIT_EL = 23;
  public static final int DELETE = 24;
  public static final int DEFAULTS = 25;
  public static final int ACCEPT = 26;

  /**
   * Message box titles: WARNING for questions and warnings, ATTENTION for notices that need no
   * answer.
   */
  public static final int WARNING = 27;
  public static final int ATTENTION = 28;

  /**
   * Set before contents, which is declared below, so the instance that getBundle builds first sees
   * a null array; lookups read getContents each time to allow for that.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxBasicGuiResources.getBundle(LxBasicGuiResources.class.getName());

  public String[] getContents() { return (contents); }
  /**
   * Length 29 here, slot 0 plus 28 texts, so the last index is ATTENTION, 28.
   */
  public int getLastIndex() { return (contents.length-1); }

  /**
   * Each position must match its constant. ERROR (9) and INFORMATION (19) sit between groups, so
   * an entry added anywhere before them moves them and every later constant.
   */
  private final static String contents[] = {
    // This is a placeholder to cause the indexes to start at 1
    null,

    // Dialog buttons
    "Apply",
    "OK",
    "Help",
    "Close",
    "Cancel",
    "Yes",
    "No",
    "Finish",

    "Error",

    // Wizard and file buttons
    "< Back",
    "Next >",
    "Save",
    "Open",
    "Copy",
    "Refresh",
    "Browse...",
    "Select",
    "Install",

    "Information",

    // Service and list editing buttons
    "Start",
    "Stop",
    "New...",
    "Edit...",
    "Delete",
    "Defaults",
    "Accept",

    // Message box titles
    "Warning",
    "Attention"
  };
}
