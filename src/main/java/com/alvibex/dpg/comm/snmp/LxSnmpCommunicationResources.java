package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

public class LxSnmpCommunicationResources extends LxBaseResourceBundle {

   // shared bundle instance for this package
   // e.g.:  LxSnmpCommunicationResources.rb.getString(<index>)
   static public LxBaseResourceBundle rb =
    (LxBaseResourceBundle) getBundle((LxSnmpCommunicationResources.resourceClass == null ? (LxSnmpCommunicationResources.resourceClass
    = LxSnmpCommunicationResources.eloadClass("com.alvibex.dpg.comm.snmp.LxSnmpCommunicationResources")) : LxSnmpCommunicationResources.resourceClass).getName());

   /**
    * Index 0 is reserved as the invalid index and matches the null placeholder at the start of
    * contents.
    */
   public static final int INVALID_INDEX = 0;

   // return the list of all strings for this class, strings are sorted by index
   public String[] getContents() {
      return contents;
   }

   // return the last index, used to determine the upper bound of the known indexed strings
   public int getLastIndex() {
      // The contents hold only a null at index 0, so this returns 0, which equals INVALID_INDEX,
      // and no valid string index exists yet.
      return contents.length - 1;
   }

   // list all string and indexes for this class
   private static final String[] contents = {
      null
   };

   static Class resourceClass;

   /**
    * This turns the checked ClassNotFoundException into an error, so it can be called from a
    * static field initialiser.
    */
   static Class eloadClass(String s) {
      try {
         return Class.forName(s);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
