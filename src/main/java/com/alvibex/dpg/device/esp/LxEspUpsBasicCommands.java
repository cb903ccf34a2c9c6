/*
 * Declares the UPS basic command objects as static constants, one per element from offset 1 to 15,
 * each tied to a device data id and an object type that reads or acts on that element. Each
 * constructor call links the instance into a class-wide doubly linked list in declaration order
 * and counts it. elements(), first(), next() and size() then expose that list, and size() reports
 * 15. getData passes the stored offset and length to the object type along with the caller's
 * interface.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * This class manages metadata for the basic command objects of the UPS ESP
 * specification.
 */
final class LxEspUpsBasicCommands
    extends LxEspObjectDef
{
  // Interface constants
  private static final int s_version = 0;
  private static final int s_interfaceId = -100;
  private static final int s_pollWeight = 2;

  // Specification object describing this device data
  private LxEspUpsBasicCommands m_prev;
  private LxEspUpsBasicCommands m_next;
  /**
   * Must stay declared above the constants at the bottom, since static initializers run in textual
   * order. Placed later, their explicit 0 and null would reset the count and list after the
   * constants were built.
   */
  private static int s_upperBound = 0;
  private static LxEspUpsBasicCommands s_first = null;
  private static LxEspUpsBasicCommands s_last = null;

  private LxDeviceDataId m_did;
  private int m_offset;  // one-based offset from first phys element
  private int m_length;  // one-based element count
  private LxiEspObjectType m_espObjType;


  /**
   * Every constant in this class uses this scalar form, so each command covers exactly one
   * element.
   */
  private LxEspUpsBasicCommands( LxDeviceDataId did, int offset,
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
   * Keeps the given element count and links the instance at the tail exactly as the scalar form
   * does.
   */
  private LxEspUpsBasicCommands( LxDeviceDataId did, int offset, int length,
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
   * Returns a fresh cursor from first() on each call. Check hasMoreElements before nextElement,
   * since at the end curr is null and curr.next() would throw.
   */
  public static Enumeration elements()
  {
    return new Enumeration()
    {
      private LxEspUpsBasicCommands curr = first();

      public boolean hasMoreElements()
      {
        return (curr != null);
      }

      public Object nextElement()
      {
        LxEspUpsBasicCommands tmp = curr;
        curr = curr.next();
        return tmp;
      }
    };
  }

  public String toString()
  {
    return m_did.toString();
  }

  public static int size()
  {
    return s_upperBound;
  }

  public static LxEspUpsBasicCommands first()
  {
    return s_first;
  }

  public static LxEspUpsBasicCommands last()
  {
    return s_last;
  }

  public LxEspUpsBasicCommands prev()
  {
    return m_prev;
  }

  public LxEspUpsBasicCommands next()
  {
    return m_next;
  }

  /**
   * Ignores this instance and enumerates every command definition in the class.
   */
  public Enumeration getObjectDefs()
  {
    return elements();
  }

  /**
   * For CANCEL this asks the validated-exec object type for one element at offset 3.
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
  // The following are the basic command objects.
  //

  public static final LxEspUpsBasicCommands ALARM_SILENCE =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysAlarmSilence, 1,
      LxEspExecutableObjDef.VALUE  );

  public static final LxEspUpsBasicCommands BATTERY_TEST =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_BatTest, 2,
      LxEspTestObjDef.STANDARD  );

  public static final LxEspUpsBasicCommands CANCEL =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysCancelPending, 3,
      LxEspValidatedExecObjDef.LOAD_KEY  );

  /**
   * Unlike the commands around them, the four entries at offsets 4 to 7 use the unsigned integer
   * type.
   */
  public static final LxEspUpsBasicCommands OUTPUT_ON_DELAY =
   new LxEspUpsBasicCommands( LxDeviceDataId.setpt_OutOnDelay, 4,
      LxEspIntegerObjDef.UNSIGNED  );

  public static final LxEspUpsBasicCommands OUTPUT_OFF_DELAY =
   new LxEspUpsBasicCommands( LxDeviceDataId.setpt_OutOffDelay, 5,
      LxEspIntegerObjDef.UNSIGNED  );

  public static final LxEspUpsBasicCommands OUTPUT_OFF_MODE =
   new LxEspUpsBasicCommands( LxDeviceDataId.setpt_OutOffMode, 6,
      LxEspIntegerObjDef.UNSIGNED  );

  public static final LxEspUpsBasicCommands LOAD_KEY =
   new LxEspUpsBasicCommands( LxDeviceDataId.val_SysLoadKey, 7,
      LxEspIntegerObjDef.UNSIGNED  );

  public static final LxEspUpsBasicCommands OUTPUT_OFF =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_OutOff, 8,
      LxEspValidatedExecObjDef.LOAD_KEY  );

  public static final LxEspUpsBasicCommands OUTPUT_ON =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_OutOn, 9,
      LxEspValidatedExecObjDef.LOAD_KEY  );

  public static final LxEspUpsBasicCommands XFER_TO_BYPASS =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysXfer2SBS, 10,
      LxEspValidatedExecObjDef.LOAD_KEY  );

  public static final LxEspUpsBasicCommands XFER_TO_INVERTER =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysXfer2Inv, 11,
      LxEspValidatedExecObjDef.LOAD_KEY  );

  public static final LxEspUpsBasicCommands SELF_TEST =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysSelfTest, 12,
      LxEspTestObjDef.STANDARD  );

  public static final LxEspUpsBasicCommands FRONT_PANEL_TEST =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysTestPanel, 13,
      LxEspTestObjDef.STANDARD  );

  /**
   * The two reset commands use the AA55 validated-exec type rather than the LOAD_KEY type used by
   * the cancel, output and transfer commands.
   */
  public static final LxEspUpsBasicCommands RESET_COUNTERS =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysResetCounters, 14,
      LxEspValidatedExecObjDef.AA55  );

  public static final LxEspUpsBasicCommands RESET_SETTINGS =
   new LxEspUpsBasicCommands( LxDeviceDataId.cmd_SysResetSettings, 15,
      LxEspValidatedExecObjDef.AA55  );

}
