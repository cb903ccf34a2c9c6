package com.alvibex.dpg.comm.snmp;

import java.util.Enumeration;

/**
 * This class represents the generic trap types defined by RFC 1215.
 *
 * @have.implementation
 */
public final class LxSnmpGenericTrapType
{
   /** number of defined types */
   private static int s_upperBound = 0;

   /** linked list reference */
   private static LxSnmpGenericTrapType s_first = null; // first element in list

   /** linked list reference to last entry */
   private static LxSnmpGenericTrapType s_last = null;  // last element in list

   /**
    * This trap type is sent when a device on the network enters the
    * initialization state.
    * @value 0
    */
   public static final LxSnmpGenericTrapType COLD_START = new LxSnmpGenericTrapType("ColdStart", 0 /*value*/); // coldStart

   /**
    * This trap type is sent when a device on the network enters the
    * re-initialization state.
    * @value 1
    */
   public static final LxSnmpGenericTrapType WARM_START = new LxSnmpGenericTrapType("WarmStart", 1 /*value*/); // warmStart

   /**
    * This trap type is sent when a linkDown event occurs on
    * the named interface.
    * @value 2
    */
   public static final LxSnmpGenericTrapType LINK_DOWN = new LxSnmpGenericTrapType("LinkDown", 2 /*value*/); // linkDown

   /**
    * This trap type is sent when a linkUp event occurs on
    * the named interface.
    * @value 3
    */
   public static final LxSnmpGenericTrapType LINK_UP = new LxSnmpGenericTrapType(   "LinkUp"  ,3);  // linkUp

   /**
    * This trap type is sent when an invalid community was referenced.
    * See SNMP community parameters.
    * @value 4
    */
   public static final LxSnmpGenericTrapType AUTHENTICATION_FAILURE = new LxSnmpGenericTrapType(   "AuthenticationFailure"  ,4); // authenticationFailure

   /**
    * This trap type is sent when a EGP peer becomes unreachable
    * @value 5
    */
   public static final LxSnmpGenericTrapType EGP_NEIGHBOR_LOSS = new LxSnmpGenericTrapType(   "EgpNeighborLoss"  , 5 /*value*/); // egpNeighborLoss

   /**
    * This trap type is sent as an enterprise specific trap.
    * @value 6
    */
   public static final LxSnmpGenericTrapType ENTERPRISE_SPECIFIC = new LxSnmpGenericTrapType(   "EnterpriseSpecific"  , 6 /*value*/); // enterpriseSpecific

   /** string representation of the SNMP generic trap type */
   private String m_id;

   /** code value of the SNMP generic trap type on the network */
   private int m_codeValue;


   // not public
   // linkedList
   private LxSnmpGenericTrapType m_prev; // previous type
   private LxSnmpGenericTrapType m_next; // next type

   /**
    * List of the defined trap types.
    *
    * @return Enumeration of LxSnmpGenericTrapType in list.
    */
   public static Enumeration elements()
   {
      return new Enumeration()
      {
         private LxSnmpGenericTrapType curr = LxSnmpGenericTrapType.first();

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
            // Calling this after hasMoreElements() returns false throws NullPointerException, not
            // NoSuchElementException.
            LxSnmpGenericTrapType ret = curr;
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

   /** @return the coded value the primitive for this object */
   public int getCodeValue()
   {
      return m_codeValue;
   }

   /**
    * * * * * * * * * *  * * * * * * * * * *  * * * * * * * * * *
    * Determines the LxSnmpGenericTrapType associated with the integer
    * trap type code number. These values are defined in the RFC1215.
    * @param typeCode is value returned on the network in the SNMPv1 TRAP message.
    * @return LxSnmpGenericTrapType associated with code value
    * @exception LxSnmpException is thrown if the code value is not supported.
    */
   public static LxSnmpGenericTrapType getByCodeValue(int typeCode)
     throws LxSnmpException
   {
      // This does a linear search in list order. Code values are unique, so the first match is the
      // only one.
      Enumeration enumerator = elements();
      while (enumerator.hasMoreElements())
      {
         LxSnmpGenericTrapType trapType = (LxSnmpGenericTrapType) enumerator.nextElement();
         if (typeCode == trapType.getCodeValue())
         {
            return trapType;
         }
      }

      // Any code outside 0..6 is rejected with UNKNOWN_TRAP_TYPE instead of returning null.
      throw new LxSnmpException(LxSnmpException.UNKNOWN_TRAP_TYPE, "generic trap type code:"+typeCode);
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
   public static LxSnmpGenericTrapType first()
   {
      return s_first;
   }

   /** @return last node in the list */
   public static LxSnmpGenericTrapType last()
   {
      return s_last;
   }


   /** @return reference to previous element in list */
   public LxSnmpGenericTrapType prev()
   {
      return m_prev;
   }

   /** @return reference to next element in list */
   public LxSnmpGenericTrapType next()
   {
      return m_next;
   }



   /** internal use only, called by constants */
   private LxSnmpGenericTrapType(String type, int typeCode)
   {
      m_id = type;
      m_codeValue = typeCode;

      // s_upperBound is counted once for each constant constructed, so size() is 7 after class
      // initialisation.
      ++s_upperBound;

      // Constants are appended in declaration order, so enumeration runs from COLD_START (0) to
      // ENTERPRISE_SPECIFIC (6). The static list fields must be declared above the constants, or
      // their "= null" initialisers would run afterwards and wipe the list.
      if (null == s_first)
      {
         s_first = this;
      }

      if (null != s_last)
      {
         // Each new node links back to the previous tail and becomes the new tail, which keeps a
         // doubly linked list.
         m_prev = s_last;          // I think we are the LAST one
         s_last.m_next = this;     // the old last thinks we may be the last one
      }

      s_last = this;                // I really think we are the last one
   }
}
