package com.alvibex.dpg.comm;

/**
 * Channel failure with a category code (e.g. 0 closed, 3 corrupted, 7 other, 8 no channel,
 * 9 greeting failed, 10 authentication failed, 11 access denied, 12 version mismatch).
 */
public class LxChannelException extends Exception {

   /**
    * Holds one of the category codes listed on the class; the value is stored as given.
    */
   private final int m_category;

   public LxChannelException(int category, String message, Throwable cause) {
      super(message, cause);
      m_category = category;
   }

   public int getCategory() {
      return m_category;
   }
}
