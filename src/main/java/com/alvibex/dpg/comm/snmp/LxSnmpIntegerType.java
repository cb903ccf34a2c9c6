package com.alvibex.dpg.comm.snmp;

import java.util.Enumeration;

/**
 * Enumerated type representing current SNMP integer types to conversion
 * with native JNI SNMP API.
 *
 * @have.implementation
 */
public final class LxSnmpIntegerType
{
   /** number of defined types */
   private static int s_upperBound = 0;

   /** linked list reference */
   private static LxSnmpIntegerType s_first = null; // first element in list

   /** linked list reference to last entry */
   private static LxSnmpIntegerType s_last = null;  // last element in list

   /** Ordinary integer primitive. */
   public static final LxSnmpIntegerType INTEGER = new LxSnmpIntegerType("Integer", 0 /*value*/, (short) 2);

   /** Synonym for a Counter32 integer primitive. */
   public static final LxSnmpIntegerType COUNTER32 = new LxSnmpIntegerType("Counter32", 1 /*value*/, (short) 65);

   /** Synonym for a Guage32 integer primitive. */
   public static final LxSnmpIntegerType GUAGE32 = new LxSnmpIntegerType("Guage32", 2 /*value*/, (short) 66);

   /** Synonym for a Unsigned32 integer primitive. */
   public static final LxSnmpIntegerType UNSIGNED32 = new LxSnmpIntegerType("Unsigned32", 3 /*value*/, (short) 66);

   /** Synonym for a Timeticks integer primitive. */
   public static final LxSnmpIntegerType TIMETICKS = new LxSnmpIntegerType("Timeticks", 4 /*value*/, (short) 67);

   /** Synonym for a Counter64 integer primitive. */
   public static final LxSnmpIntegerType COUNTER64 = new LxSnmpIntegerType("Counter64", 5 /*value*/, (short) 70);

   /** string representation of the SNMP integer type */
   private String m_id;

   /** ordinal code value of the SNMP integer type */
   private int m_codeValue;

   /** code value of the SNMP integer type in the JNI layer */
   private short m_nativeCodeValue;

   // not public
   // linkedList
   private LxSnmpIntegerType m_prev; // previous type
   private LxSnmpIntegerType m_next; // next type

   /**
    * List of the defined integer types.
    * @return Enumeration list of LxSnmpIntegerType.
    */
   public static Enumeration elements()
   {
      return new Enumeration()
      {
         private LxSnmpIntegerType curr = LxSnmpIntegerType.first();

         /** overrides Enumeration.hasMoreElements() */
         public boolean hasMoreElements()
         {
            return null != curr;
         }

         /**
          * Overrides Enumeration.nextElement().
          * @return list element
          */
         public Object nextElement()
         {
            LxSnmpIntegerType ret = curr;
            curr = curr.next();
            return ret;
         }
      };
   }

   /** @return the String representation of the object */
   public String toString()
   {
      return m_id;
   }

   /**
    * Gets the ordinal code value of the primitive.
    * @return coded value of this object
    */
   public int getCodeValue()
   {
      return m_codeValue;
   }

   /**
    * Gets the native code value of the primitive in the SNMP JNI layer.
    * @return coded value of this object
    */
   public short getNativeCodeValue()
   {
      return m_nativeCodeValue;
   }

   /**
    * * * * * * * * * *  * * * * * * * * * *  * * * * * * * * * *
    * Determines the LxSnmpIntegerType associated with the integer type code
    * number as defined by the JNI layer.
    * @param native_data_type is value returned the JNI layer from native data
    * @return LxSnmpIntegerType associated with code value
    *
    * internal use only
    */
   static LxSnmpIntegerType getFromJniNativeCode(int native_data_type)
     throws LxSnmpException
   {
      // This does a linear search in list order. For native code 66, GUAGE32 comes first and is
      // always returned, so UNSIGNED32 is never produced here.
      Enumeration enumerator = elements();
      while (enumerator.hasMoreElements())
      {
         LxSnmpIntegerType intType = (LxSnmpIntegerType) enumerator.nextElement();
         if (native_data_type == intType.getNativeCodeValue())
         {
            return intType;
         }
      }

      // An unknown native tag is reported as UNSUPPORTED_TYPE.
      throw new LxSnmpException(LxSnmpException.UNSUPPORTED_TYPE, "native data type:"+native_data_type);
   }

   /** @return size of the enumerated type */
   public static int size()
   {
      return s_upperBound;
   }

   /**
    * Get the first node in the list.
    *
    * @return first node in list.
    */
   public static LxSnmpIntegerType first()
   {
      return s_first;
   }

   /** @return last node in the list */
   public static LxSnmpIntegerType last()
   {
      return s_last;
   }


   /** @return reference to previous element in list */
   public LxSnmpIntegerType prev()
   {
      return m_prev;
   }

   /** @return reference to next element in list */
   public LxSnmpIntegerType next()
   {
      return m_next;
   }



   /** internal use only, called by constants */
   private LxSnmpIntegerType(String type, int typeCode, short jniNativeTypeCode)
   {
      m_id = type;
      m_codeValue = typeCode;
      m_nativeCodeValue = jniNativeTypeCode;

      // The count rises once per constant, so size() is 6.
      ++s_upperBound;

      if (null == s_first)
      {
         s_first = this;
      }

      if (null != s_last)
      {
         m_prev = s_last;          // I think we are the LAST one
         s_last.m_next = this;     // the old last thinks we may be the last one
      }

      s_last = this;                // I really think we are the last one
   }
}
