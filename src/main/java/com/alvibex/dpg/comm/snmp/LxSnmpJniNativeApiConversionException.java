package com.alvibex.dpg.comm.snmp;

/**
 * This class represents an JNI conversion exception. It is a convenience
 * class used to <b>log</b> errors in conversion between the Java data
 * types and native JNI types.
 *
 * @see LxSnmpException for LxSnmpService exceptions
 *
 * @have.implementation
 */
public class LxSnmpJniNativeApiConversionException extends Exception
{
   /** unknown failure converting */
   public static final int UNKNOWN = 0;

   /** failure converting Java LxSnmpInteger to native data */
   public static final int CONVERSION_ERROR_INTEGER = 1;

   /** failure converting Java LxSnmpString to native data */
   public static final int CONVERSION_ERROR_STRING = 2;

   /** failure converting Java LxSnmpOid to native data */
   public static final int CONVERSION_ERROR_OID = 3;

   /** failure converting Java LxSnmpVarbind to native data */
   public static final int CONVERSION_ERROR_VARBIND = 4;

   /** failure converting network JNI message to Java LxSnmpMessage */
   public static final int CONVERSION_ERROR_MESSAGE_FROM_NETWORK = 5;

   /** failure converting Java LxSnmpMessage to network JNI message */
   public static final int CONVERSION_ERROR_MESSAGE_TO_NETWORK = 6;

   /** failure converting message status */
   public static final int CONVERSION_ERROR_MESSAGE_STATUS = 7;

   /** failure converting version from JNI to Java LxSnmpMessage */
   public static final int CONVERSION_ERROR_MESSAGE_VERSION = 8;

   private int m_category;
   private String m_description;

   /**
    * Creates an instance of this object using the supplied parameters.
    *
    * @param category used to describe the exception
    * @param description describing the exception
    */
   public LxSnmpJniNativeApiConversionException(int category, String description)
   {
      m_category = category;
      m_description = description;
   }

   /**
    * @return the category of the exception
    */
   public final int getCategory()
   {
      return m_category;
   }


   /**
    * @return the description of the exception
    */
   public final String getDescription()
   {
      return m_description;
   }


   /** @return the String representation of the object */
   public String toString()
   {
      String msg = "";

      msg += "ERROR: An exception occurred when converting '";

      // Only categories 1 to 4 get a label. UNKNOWN and categories 5 to 8 all print *UNKNOWN*.
      switch (getCategory())
      {
         case CONVERSION_ERROR_INTEGER:
         {
            msg += "INTEGER";
            break;
         }
         case CONVERSION_ERROR_OID:
         {
            msg += "OID";
            break;
         }
         case CONVERSION_ERROR_STRING:
         {
            msg += "STRING";
            break;
         }
         case CONVERSION_ERROR_VARBIND:
         {
            msg += "VARBIND";
            break;
         }
         default:
         {
            msg += "*UNKNOWN*";
            break;
         }
      }

      // The description is put on a new line inside quotes, for example "...converting
      // 'OID'\n'bad'".
      msg += "'\n'" + getDescription() + "'";

      return msg;
   }


} /* LxSnmpJniNativeApiConversionException */
