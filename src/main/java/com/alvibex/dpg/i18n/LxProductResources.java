package com.alvibex.dpg.i18n;

/**
 * Product naming strings; constants 1 to 20 are positions in contents.
 */
public class LxProductResources extends LxBaseResourceBundle
{
  // Invalid index (used to test for valid resources)
  public static final int INVALID_INDEX = 0;

  // Shipped company name
  public static final int COMPANY_NAME = 1;
  /**
   * The "_NOSYM" entries are the same names without the trademark symbols, for places where those
   * characters are not wanted.
   */
  public static final int COMPANY_NAME_NOSYM = 2;

  // Family name
  public static final int FAMILY_NAME         = 3;
  public static final int FAMILY_NAME_NOSYM   = 4;

  // Collective name
  public static final int GROUP_NAME = 5;
  public static final int GROUP_NAME_NOSYM = 6;

  // abbreviation
  public static final int GROUP_NAME_ABBREV         = 7;
  /**
   * Abbreviations from longest to shortest at 7, 8 and 9. The same pattern is repeated for product
   * names at 12 to 14.
   */
  public static final int GROUP_NAME_ABBREV_SHORT   = 8;
  public static final int GROUP_NAME_ABBREV_SHORTEST = 9;

  // Product name
  public static final int PRODUCT_NAME = 10;

  // Intentionally has no product symbol characters
  public static final int PRODUCT_NAME_NOSYM = 11;

  // Intentionally has no product symbol characters
  public static final int PRODUCT_NAME_ABBREV = 12;
  public static final int PRODUCT_NAME_ABBREV_SHORT = 13;
  public static final int PRODUCT_NAME_ABBREV_SHORTEST = 14;

  // The about dialog
  public static final int COPYRIGHT_NAME    = 15;
  /**
   * About dialog and support values 15 to 20 come in array order. Changing their order breaks the
   * indexes.
   */
  public static final int SERVICE_NAME      = 16;
  public static final int COMPANY_WEBSITE   = 17;
  public static final int PRODUCT_WEBSITE   = 18;

  public static final int SUPPORT_OFFICE        = 19;
  public static final int SUPPORT_EMAIL         = 20;

  /**
   * Shared instance looked up by this class's name.
   */
  public static LxBaseResourceBundle rb
    = (LxBaseResourceBundle) LxProductResources.getBundle(LxProductResources.class.getName());

  public String[] getContents() { return (contents); }
  /**
   * Returns 20 with the placeholder at 0.
   */
  public int getLastIndex() { return (contents.length-1); }

  private final static String contents[] = {
    // This is a placeholder to cause the indexes to start at 1
    null,

    // Shipped company name
    "Examplecorp\u00AE",
    "Examplecorp",

    // Family name & Group name
    "MultiLink (TM)",
    "MultiLink",

    "MultiLink (TM)",
    "MultiLink",

    "MultiLink",
    "MultiLink",
    "ML",

    // Product name
    "MultiLink (TM)",
    "MultiLink",

    "MultiLink",
    "MultiLink",
    "ML",

    // The about dialog
    "Examplecorp Inc.",
    "AlvibexM",
    "www.examplecorp.example",
    "multilink.examplecorp.example",

    "Technical Applications Support",
    "monitoring@examplecorp.example"
  };
}
