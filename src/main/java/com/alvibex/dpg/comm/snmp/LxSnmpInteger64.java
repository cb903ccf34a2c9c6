package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpNativeData;
import com.alvibex.dpg.snmp.LxJniSnmpUInt64;

import java.math.BigInteger;

/**
 * This class represents all SNMP values which can be interpreted or
 * represented as a Java long to the 64-bit versions. It provide
 * conversion support between native JNI data and Java.
 *
 * @see LxSnmpInteger for 32-bit values
 *
 * @have.implementation
 */
public class LxSnmpInteger64 implements LxiSnmpJniNativeApiConversion
{
   /** SNMP 64-bit normalized value. */
   private BigInteger m_bigIntValue;

   /** SNMP normalized primitive type. */
   private LxSnmpIntegerType m_type;

   /**
    * Creates object representing a normalized SNMP 64-bit integer.
    *
    * @param bigIntVal of integer
    * @param type of SNMP integer
    */
   public LxSnmpInteger64(BigInteger bigIntVal, LxSnmpIntegerType type)
   {
      m_type = type;
      m_bigIntValue = bigIntVal;
   }


   /**
    * Get the value of this 64-bit int.
    * @return big integer normalized.
    */
   public BigInteger getValue()
   {
      return m_bigIntValue;
   }

   /**
    * Get the type of this 64-bit int.
    * @return type of big integer normalized.
    */
   public final LxSnmpIntegerType getType()
   {
      return m_type;
   }

   /* implementation of LxiSnmpJniNativeApiConversion */ 

   /** @return the specific JNI subtype and initialize it with this object */
   public LxJniSnmpNativeData toSnmpNativeApiType()
     throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      LxJniSnmpNativeData jniVal = null;

      try
      {
         if (getType() == LxSnmpIntegerType.COUNTER64)
         {
            // Only COUNTER64 converts. Other types, including null, throw UNSUPPORTED_TYPE
            // uncaught.
            jniVal = new LxJniSnmpUInt64(getValue());
         }
         else
         {
            throw new LxSnmpException(LxSnmpException.UNSUPPORTED_TYPE, "type:" + getType());
         }
      }
      catch (LxJniSnmpException exception)
      {
         // This log message says integer32 and names LxSnmpInteger even though this is the 64-bit
         // path.
         LxLogMgr.logError("ERROR: Unable to create native JNI integer32.",
                           "LxSnmpInteger.toSnmpNativeApiType", null, exception);
         throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_INTEGER,
          "64-bit integer");
      }

      return jniVal;
   }

   /** initialize this object with the specific JNI subtype */
   public void fromSnmpNativeApiType(LxJniSnmpNativeData nativeInt)
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      if (nativeInt instanceof LxJniSnmpUInt64)
      {
         synchronized (this)
         {
            // Type is forced to COUNTER64 along with the value, and both are set under the object
            // lock.
            m_bigIntValue = ((LxJniSnmpUInt64) nativeInt).getBigInt();
            m_type = LxSnmpIntegerType.COUNTER64;
         }
      }
      else
      {
         throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_INTEGER,
          "not big integer");
      }
   }

} /* LxSnmpInteger64 */
