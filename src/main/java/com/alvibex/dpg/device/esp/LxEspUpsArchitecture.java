/*
 * Defines a fixed set of UPS architecture object definitions as static constants, each pairing a
 * device data id with a one-based element offset, an element count and an object type that decodes
 * the value. Every constructor call appends the new instance to a class-wide doubly linked list
 * and bumps a counter. Once class initialization finishes, first(), next() and elements() walk the
 * constants in declaration order, and size() reports 21. getData hands the stored offset and
 * length to the object type, which reads from the given interface. Interface id, poll weight and
 * version are class-wide constants shared by every instance.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * This class manages metadata for the architecture objects of the UPS ESP
 * specification, and groups them with an enumeration.
 */
final class LxEspUpsArchitecture
    extends LxEspObjectDef
{
  // Interface constants
  private static final int s_version = 0;
  private static final int s_interfaceId = -120;;
  private static final int s_pollWeight = 8;

  // Specification object describing this device data
  private LxEspUpsArchitecture m_prev;
  /**
   * Together with m_prev, links to the neighbouring definitions in construction order; both are
   * null at the ends of the list.
   */
  private LxEspUpsArchitecture m_next;
  /**
   * These static fields must stay declared above the constants at the bottom. Java runs static
   * initializers in textual order, so if they came later, their explicit 0 and null would run
   * after the constructors and erase the count and list the constants had built.
   */
  private static int s_upperBound = 0;
  private static LxEspUpsArchitecture s_first = null;
  private static LxEspUpsArchitecture s_last = null;

  private LxDeviceDataId m_did;
  private int m_offset;  // one-based offset from first phys element
  private int m_length;  // one-based element count
  private LxiEspObjectType m_espObjType;


  /**
   * Scalar form fixes the length at one, then links this instance at the tail. s_first is set only
   * by the first instance; each later one points back to the old tail and becomes its successor.
   */
  private LxEspUpsArchitecture( LxDeviceDataId did, int offset,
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

  /**
   * Same linking as the scalar constructor, but keeps the caller's element count for multi-element
   * values such as the ISO 8859-1 strings below.
   */
  private LxEspUpsArchitecture( LxDeviceDataId did, int offset, int length,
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
   * Each call returns a new cursor starting at first(). Callers must check hasMoreElements before
   * nextElement, because past the end curr is null and curr.next() would throw.
   */
  public static Enumeration elements()
  {
    return new Enumeration()
    {
      private LxEspUpsArchitecture curr = first();

      public boolean hasMoreElements()
      {
        return (curr != null);
      }

      public Object nextElement()
      {
        LxEspUpsArchitecture tmp = curr;
        curr = curr.next();
        return tmp;
      }
    };
  }

  /**
   * Relies on a non-null did, which every constant in this class supplies.
   */
  public String toString()
  {
    return m_did.toString();
  }

  public static int size()
  {
    return s_upperBound;
  }

  public static LxEspUpsArchitecture first()
  {
    return s_first;
  }

  public static LxEspUpsArchitecture last()
  {
    return s_last;
  }

  public LxEspUpsArchitecture prev()
  {
    return m_prev;
  }

  public LxEspUpsArchitecture next()
  {
    return m_next;
  }

  /**
   * Ignores this instance and enumerates every definition in the class.
   */
  public Enumeration getObjectDefs()
  {
    return elements();
  }

  /**
   * The object type does the reading and decoding; for UPS_MODEL_NAME it is asked for 15 elements
   * starting at element 4.
   */
  public LxiDeviceData getData( LxEspInterface lei )
  {
    return m_espObjType.getData( lei, m_offset, m_length );
  }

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
  // The following are the architecture objects.
  //
  public static final LxEspUpsArchitecture INPUT_HOT_COUNT =
    new LxEspUpsArchitecture( LxDeviceDataId.val_InpHotCount, 1,
      LxEspBitfieldObjDef.BIT_0_THRU_BIT_1  );

  /**
   * Several constants share one element and differ only in the bits they take. Element 1 holds the
   * input hot count in bits 0-1 and this split flag in bit 2, with the output and bypass fields
   * further up the same element.
   */
  public static final LxEspUpsArchitecture INPUT_SPLIT =
    new LxEspUpsArchitecture( LxDeviceDataId.state_InpSplit, 1,
      LxEspBitflagObjDef.BIT_2  );

  public static final LxEspUpsArchitecture OUTPUT_HOT_COUNT =
    new LxEspUpsArchitecture( LxDeviceDataId.val_OutHotCount, 1,
      LxEspBitfieldObjDef.BIT_4_THRU_BIT_5 );

  public static final LxEspUpsArchitecture OUTPUT_SPLIT =
    new LxEspUpsArchitecture( LxDeviceDataId.state_OutSplit, 1,
      LxEspBitflagObjDef.BIT_6  );

  public static final LxEspUpsArchitecture BYPASS_HOT_COUNT =
    new LxEspUpsArchitecture( LxDeviceDataId.val_SBSHotCount, 1,
      LxEspBitfieldObjDef.BIT_8_THRU_BIT_9 );

  public static final LxEspUpsArchitecture BYPASS_SPLIT =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SBSSplit, 1,
      LxEspBitflagObjDef.BIT_10  );

  public static final LxEspUpsArchitecture OFFLINE_UPS =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SysOffline, 1,
      LxEspBitflagObjDef.BIT_12  );

  public static final LxEspUpsArchitecture INTERACTIVE_UPS =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SysInteractive, 1,
      LxEspBitflagObjDef.BIT_13  );

  public static final LxEspUpsArchitecture DUAL_INPUT_UPS =
   new LxEspUpsArchitecture( LxDeviceDataId.state_InpDual, 1,
      LxEspBitflagObjDef.BIT_14  );

  public static final LxEspUpsArchitecture UPS_SUB_MODULE_COUNT =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysSubModCount, 2,
      LxEspBitfieldObjDef.BIT_0_THRU_BIT_4  );

  public static final LxEspUpsArchitecture OUTLET_MAP =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysOutletMap, 3,
      LxEspIntegerObjDef.UNSIGNED  );

  /**
   * String fields are laid end to end. The model name covers elements 4 to 18, so the firmware
   * revision starts at 4 + 15 = 19, the serial number at 19 + 8 = 27, the manufacturing date at 27
   * + 10 = 37 and the battery count at 37 + 4 = 41.
   */
  public static final LxEspUpsArchitecture UPS_MODEL_NAME =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysModelName, 4, 15,
      LxEspStringObjDef.ISO_8859_1  );

  public static final LxEspUpsArchitecture UPS_FIRMWARE_REV =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysFirmwareRev, 19, 8,
      LxEspStringObjDef.ISO_8859_1  );

  public static final LxEspUpsArchitecture UPS_SERIAL_NUMBER =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysSerialNum, 27, 10,
      LxEspStringObjDef.ISO_8859_1  );

  public static final LxEspUpsArchitecture UPS_MFG_DATE =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysMfgDate, 37, 4,
      LxEspStringObjDef.ISO_8859_1  );

  public static final LxEspUpsArchitecture BATTERY_COUNT =
   new LxEspUpsArchitecture( LxDeviceDataId.val_BatCount, 41,
      LxEspIntegerObjDef.UNSIGNED  );

  public static final LxEspUpsArchitecture POWER_MODULE_COUNT =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysPwrModuleCount, 42,
      LxEspBitfieldObjDef.BIT_0_THRU_BIT_7  );

  /**
   * Shares element 42 with the power module count, taking the high eight bits while that one takes
   * the low eight.
   */
  public static final LxEspUpsArchitecture BATTERY_MODULE_COUNT =
   new LxEspUpsArchitecture( LxDeviceDataId.val_SysBatModuleCount, 42,
      LxEspBitfieldObjDef.BIT_8_THRU_BIT_15  );

  public static final LxEspUpsArchitecture REDUNDANT_CONTROL_MODULE_PRESENT =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SysRedunCtrlModule, 43,
      LxEspBitflagObjDef.BIT_0  );

  public static final LxEspUpsArchitecture FREQUENCY_CONVERSION =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SysFreqConversion, 43,
      LxEspBitflagObjDef.BIT_1  );

  public static final LxEspUpsArchitecture VOLTAGE_CONVERSION =
   new LxEspUpsArchitecture( LxDeviceDataId.state_SysVoltageConvert, 43,
      LxEspBitflagObjDef.BIT_2  );


}
