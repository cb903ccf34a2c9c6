package com.alvibex.dpg.i18n;

public class LxPublishResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // Misc
  public static final int CONNECTING_EL = 1;
  public static final int CONNECTION_STATUS = 2;
  /**
   * Connection texts indexed from 1, with position 0 left null so that INVALID_INDEX never maps to
   * a string.
   */
  public static final int LOCAL_HOST = 3;

  /**
   * Shared instance looked up by this class's name.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxPublishResources.getBundle(LxPublishResources.class.getName());

  public String[] getContents() { return (contents); }
  /**
   * Returns 3, which equals LOCAL_HOST, the highest valid index.
   */
  public int getLastIndex() { return (contents.length-1); }

  private final static String contents[] = {
    // This is a placeholder to cause the indexes to start at 1
    null,

    "Connecting...",
    "Connection Status",
    "Local Host"
  };
}
