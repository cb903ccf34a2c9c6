package com.alvibex.dpg.storedInfo;

interface LxiStoredInfoUtilityConstants
{
   /** Key used to read an integer value from the Stored Information data. */
   public final static String INT_KEY            = "";

   /** Key used to read a String value from the Stored Information data. */
   public final static String STRING_KEY         = "\u0001";

   /** Key used to read an LxiExternalizable value from the Stored Information 
    *	data. */
   public final static String EXTERNALIZABLE_KEY = "\u0002";

   /** Key used to read an array of LxiExternalizable values from the Stored 
    *  Information data. */
   public final static String EXTERNALIZABLES_KEY = "\u0003";

   /** Wrapper for <code>null</code> references that must be stored in the
	* underlying <code>Hashtable</code> */
   public final static LxNullReference NULL = new LxNullReference();
}
