/*
 * Declares six data interpretation definitions that all read element 25, each taking a single bit
 * flag from bits 0 to 5, and none carrying a device data id. Each constructor call appends the
 * instance to a class-wide doubly linked list and counts it. elements(), first(), next() and
 * size() therefore walk and count the six in declaration order. getData hands offset 25 and length
 * one to the bit flag type.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * This class manages metadata for the data interpretation objects of the
 * UPS ESP specification.
 */
final class LxEspUpsDataInterp
    extends LxEspObjectDef
{
  // Interface constants
  private static final int s_version = 0;
  private static final int s_interfaceId = -119;
  private static final int s_pollWeight = 2;

  // Specification object describing this device data
  private LxEspUpsDataInterp m_prev;
  private LxEspUpsDataInterp m_next;
  /**
   * Must stay declared above the constants at the bottom. Java runs static initializers in textual
   * order, so later explicit 0 and null values would erase the list and count the six constants
   * had built.
   */
  private static int s_upperBound = 0;
  private static LxEspUpsDataInterp s_first = null;
  private static LxEspUpsDataInterp s_last = null;

  private LxDeviceDataId m_did;
  private int m_offset;  // one-based offset from first phys element
  private int m_length;  // one-based element count
  private LxiEspObjectType m_espObjType;


  private LxEspUpsDataInterp( LxDeviceDataId did, int offset,
    LxiEspObjectType espObjType )
  {
    m_did = did;
    m_offset = offset;
    m_length = 1;  // (count one for scalars)
    m_espObjType = espObjType;
    s_upperBound++;
    if ( s_first == null )
      s_first = this;
    if ( s_last != null )
    {
      m_prev = s_last;
      s_last.m_next = this;
    }
    s_last = this;
  }

  private LxEspUpsDataInterp( LxDeviceDataId did, int offset, int length,
    LxiEspObjectType espObjType )
  {
    m_did = did;
    m_offset = offset;
    m_length = length;
    m_espObjType = espObjType;
    s_upperBound++;
    if ( s_first == null )
      s_first = this;
    if ( s_last != null )
    {
      m_prev = s_last;
      s_last.m_next = this;
    }
    s_last = this;
  }

  /**
   * Returns a new cursor from first() on each call. Callers must check hasMoreElements first, as
   * nextElement dereferences a null curr once the list is exhausted.
   */
  public static Enumeration elements()
  {
    return new Enumeration()
    {
      private LxEspUpsDataInterp curr = first();

      public boolean hasMoreElements()
      {
        return (curr != null);
      }

      public Object nextElement()
      {
        LxEspUpsDataInterp tmp = curr;
        curr = curr.next();
        return tmp;
      }
    };
  }

  /**
   * Every object below is built with a null did, so this method must tolerate a null m_did.
   */
  public String toString()
  {
    return String.valueOf( m_did );
  }

  public static int size()
  {
    return s_upperBound;
  }

  public static LxEspUpsDataInterp first()
  {
    return s_first;
  }

  public static LxEspUpsDataInterp last()
  {
    return s_last;
  }

  public LxEspUpsDataInterp prev()
  {
    return m_prev;
  }

  public LxEspUpsDataInterp next()
  {
    return m_next;
  }

  public Enumeration getObjectDefs()
  {
    return elements();
  }

  /**
   * All six read the same element 25 with length one; only the bit flag type passed in differs.
   */
  public LxiDeviceData getData( LxEspInterface lei )
  {
    return m_espObjType.getData( lei, m_offset, m_length );
  }

  /**
   * Returns null for all six constants, since each is built with a null id.
   */
  public LxDeviceDataId getDid()
  {
    return m_did;
  }

  public int getOffset()
  {
    return m_offset;
  }

  public int getLength()
  {
    return m_length;
  }

  public LxiEspObjectType getObjectType()
  {
    return m_espObjType;
  }

  public int getIId()
  {
    return s_interfaceId;
  }

  public int getPollWeight()
  {
    return s_pollWeight;
  }

  public int getVersion()
  {
    return s_version;
  }

  // ==== === == =        ======= === = =        =       = =    = =
  // The following are the data interpretation objects.
  // They carry no device data id of their own.
  //
  public static final LxEspUpsDataInterp HAS_INVERTER_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_0  );

  public static final LxEspUpsDataInterp HAS_BATTERY_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_1  );

  public static final LxEspUpsDataInterp HAS_PFC_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_2  );

  public static final LxEspUpsDataInterp HAS_AMBIENT_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_3  );

  public static final LxEspUpsDataInterp HAS_AUX1_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_4  );

  public static final LxEspUpsDataInterp HAS_AUX2_TEMP =
   new LxEspUpsDataInterp( null, 25,
      LxEspBitflagObjDef.BIT_5  );

}
