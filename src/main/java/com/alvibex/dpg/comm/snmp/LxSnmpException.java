package com.alvibex.dpg.comm.snmp;

/**
 * This class represents an exception with the JNI SNMP API.
 * This includes all cases in which the Java to native JNI
 * API is involved.  This class provides the category and
 * description of the exception.  It is set when the exception
 * is created.
 *
 * @see LxSnmpJniNativeApiConversionException for conversion errors
 *
 * @have.implementation
 */
public class LxSnmpException extends Exception
{
   /** the setting or getting of a value which is not supported */
   public static final int UNSUPPORTED_TYPE = 0;

   /** the session is unknown to the JNI SNMP layer */
   public static final int UNKNOWN_SESSION = 1;

   /** INTERNAL ERROR, POSSIBLE SOFTWARE FAILURE ** improper oid format */
   public static final int BAD_OID_FORMAT = 2;

   /** initialization failed */
   public static final int INITIALIZATION_FAILED = 3;

   /** a supplied argument was uninitialized or improper */
   public static final int IMPROPER_ARGUMENT = 4;

   /** the message is not supported by the JNI SNMP layer to be transmitted on the network */
   public static final int MESSAGE_NOT_SUPPORTED = 5;

   /** an address could not be resolved */
   public static final int ADDRESS_NOT_RESOLVED = 6;

   /** the message has an improper form */
   public static final int IMPROPER_MESSAGE_FORM = 7;

   /** multiple instances of the same manageable object are not permitted */
   public static final int MULTIPLE_INSTANCES_NOT_SUPPORTED = 8;

   /** trap type not known */
   public static final int UNKNOWN_TRAP_TYPE = 9;

   /** failed to convert from a native JNI type to a Java type */
   public static final int FAILED_CONVERSION_FROM_JNI = 10;

   /** failed to convert from a Java type to a native JNI type */
   public static final int FAILED_CONVERSION_TO_JNI = 11;

   /** unknown native type generated */
   public static final int UNKNOWN_NATIVE_TYPE = 12;

   /** unknown MIB OID type */
   public static final int UNKNOWN_MIBOID_TYPE = 13;

   /** version not supported */
   public static final int UNSUPPORTED_VERSION = 14;

   /** the value cannot be changed */
   public static final int NON_MUTABLE_VALUE = 15;

   private int m_category;
   private String m_description;

   /**
    * Creates an instance of this object.
    *
    * @param category of exception
    * @param description of exception
    */
   public LxSnmpException(int category, String description)
   {
      // The category is one of the int constants above, but it is not validated, so any int is
      // accepted and stored as given.
      m_category = category;
      m_description = description;
   }

   /**
    * @return type of the exception
    */
   public final int getCategory()
   {
      return m_category;
   }

   /**
    * @return description of the exception
    */
   public final String getDescription()
   {
      return m_description;
   }


   /** @return the String representation of the object */
   public String toString()
   {
      // The result is built as the superclass text followed by " cat:<n> desc:'<text>':end desc.".
      // Because getMessage is never set, the superclass part carries only the class name.
      String msg = super.toString();
      msg += " cat:" + getCategory();
      msg += " desc:'" + getDescription() + "':end desc.";
      return msg;
   }

} /* LxSnmpException */
