package com.alvibex.dpg.i18n;

/** Messages whose content should vary based on product type.
  */

public class LxMessageResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // Used to warn when resource threshold reached
  public static final int RESOURCE_WARN_LEVEL_EXCEEDED = 1;

  /**
   * Shared instance looked up by this class's name.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxMessageResources.getBundle(LxMessageResources.class.getName());

  public String[] getContents() { return (contents); }
  /**
   * One real entry, so this returns 1.
   */
  public int getLastIndex() { return (contents.length-1); }

  /**
   * The message takes four arguments, {0} to {3}, which are product values such as company,
   * product, support office and website.
   */
  private final static String contents[] = {
    // Placeholder to cause the indexes to start at 1
    null,

    "{1} has detected that this installation may not be optimally configured.\n\n" +
    "To optimize your resource utilization, you should contact {0} {2} and discuss " +
    "your installation objectives and deployment options.\n\n" +
    "You will find the phone number and e-mail address for your local support office " +
    "by clicking on the support link at http://{3}."
  };
}
