package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpInt32;
import com.alvibex.dpg.snmp.LxJniSnmpNativeData;

/**
 * This class represents all SNMP values which can be interpreted or
 * represented as a Java integer of the 32-bit versions.
 * It provide conversion support between native JNI data and Java.
 *
 * @see LxSnmpInteger64 for 64-bit values
 *
 * @have.implementation
 */
public class LxSnmpInteger implements LxiSnmpJniNativeApiConversion
{
   /** SNMP normalized value. */
   private long m_value;

   /** SNMP normalized primitive type. */
   private LxSnmpIntegerType m_type;

   /**
    * Creates object representing a normalized SNMP integer.
    *
    * @param value of integer
    * @param type of SNMP integer
    */
   public LxSnmpInteger(long value, LxSnmpIntegerType type)
   {
      m_value = value;
      m_type = type;
   }

   /**
    * Get the value of this 32-bit int.
    * @return value normalized.
    */
   public long getValue()
   {
      return m_value;
   }

   /**
    * Get the type of this 32-bit int.
    * @return type of integer normalized.
    */
   public final LxSnmpIntegerType getType()
   {
      return m_type;
   }

   /** diagnostic ;) @return text describing contents */
   public String toString()
   {
      String msg = "LxSnmpInteger:";
      msg += "type[" + getType().toString() + "]";
      msg += ", value[" + getValue() + "]";
      return msg;
   }

   /* implementation of LxiSnmpJniNativeApiConversion */ 

   /** @return the specific JNI subtype and initialize it with this object */
   public LxJniSnmpNativeData toSnmpNativeApiType()
     throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      LxJniSnmpNativeData jniVal = null;

      LxSnmpIntegerType type = getType();

      try
      {
         // Only the 32-bit kinds are accepted. COUNTER64 or a null type throws UNSUPPORTED_TYPE,
         // which passes straight out because only LxJniSnmpException is caught.
         if ((type == LxSnmpIntegerType.INTEGER) ||
             (type == LxSnmpIntegerType.COUNTER32) ||
             (type == LxSnmpIntegerType.GUAGE32) ||
             (type == LxSnmpIntegerType.UNSIGNED32) ||
             (type == LxSnmpIntegerType.TIMETICKS))
         {
            // The native tag is taken from the type, for example COUNTER32 becomes 65. UNSIGNED32
            // and GUAGE32 both map to 66.
            jniVal = new LxJniSnmpInt32(getValue(), type.getNativeCodeValue());
         }
         else
         {
            throw new LxSnmpException(LxSnmpException.UNSUPPORTED_TYPE, "type:" + getType());
         }
      }
      catch (LxJniSnmpException exception)
      {
         LxLogMgr.logError("ERROR: Unable to create native JNI integer32.",
                           "LxSnmpInteger.toSnmpNativeApiType", null, exception);
         throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_INTEGER,
          "32-bit integer");
      }

      return jniVal;
   }

   /** initialize this object with the specific JNI subtype */
   public void fromSnmpNativeApiType(LxJniSnmpNativeData nativeInt)
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      if (nativeInt instanceof LxJniSnmpInt32)
      {
         try
         {
            // The lock keeps value and type updated together for other synchronized readers. The
            // getters are not synchronized.
            synchronized (this)
            {
               m_value = ((LxJniSnmpInt32) nativeInt).getValue();
               // The type is always reset to INTEGER, so a received Counter32 or Timeticks loses
               // its original type here.
               m_type = LxSnmpIntegerType.INTEGER;
            }
         }
         catch (LxJniSnmpException exception)
         {
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_INTEGER,
             "not integer");
         }
      }
      else
      {
         throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_INTEGER,
          "not integer");
      }

   }

} /* LxSnmpInteger */
