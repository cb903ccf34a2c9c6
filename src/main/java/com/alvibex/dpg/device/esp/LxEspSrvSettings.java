package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of ESP objects (attribute tuples).
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspSrvSettings
  extends LxEspObjectDef
{
  //-------------------------------------------------------------------------
  // Static collection of all objects of this class.

  private LxEspSrvSettings m_prev;
  /**
   * Doubly linked in construction order, which getObjectDefs() relies on to list settings in
   * declaration order.
   */
  private LxEspSrvSettings m_next;

  private static int s_upperBound = 0;
  private static LxEspSrvSettings s_first = null;
  private static LxEspSrvSettings s_last = null;

  //-------------------------------------------------------------------------
  // Data members - how to get a specific attribute.

  private LxDeviceDataId m_did;
  private int m_offset;
  private int m_length;
  private LxiEspObjectType m_espObjType;

  //-------------------------------------------------------------------------
  // Private class constants.

  private static final int s_version = 0;
  /**
   * Fixed descriptor values returned by getIId, getPollWeight and getVersion for every setting of
   * this class.
   */
  private static final int s_interfaceId = -123;
  private static final int s_pollWeight = 2;

  //-------------------------------------------------------------------------
  // Private class constructor.

  private LxEspSrvSettings(
    LxDeviceDataId did,
    int offset,
    LxiEspObjectType espObjType)
  {
    m_did = did;
    m_offset = offset;
    // The three-argument form always uses a length of one.
    m_length = 1;
    m_espObjType = espObjType;

    /* Add this object to the static collections. */
    s_upperBound++;

    if (s_first == null) s_first = this;

    // Append to the tail; the first instance becomes both head and tail of the list.
    if (s_last != null) { m_prev = s_last; s_last.m_next = this; }

    s_last = this;
  }

  private LxEspSrvSettings(
    LxDeviceDataId did,
    int offset,
    int length,
    LxiEspObjectType espObjType)
  {
    m_did = did;
    m_offset = offset;
    m_length = length;
    m_espObjType = espObjType;

    /* Add this object to the static collections. */
    s_upperBound++;

    if (s_first == null) s_first = this;

    if (s_last != null) { m_prev = s_last; s_last.m_next = this; }

      s_last = this;
  }

  //-------------------------------------------------------------------------
  // Enumerator for all objects of this class.

  public static Enumeration elements()
  {
    // nextElement() past the end throws NullPointerException, so callers must check
    // hasMoreElements() first.
    return new Enumeration() {
      private LxEspSrvSettings curr = LxEspSrvSettings.first();

      public boolean hasMoreElements() {
        return curr != null;
      }
      public Object nextElement() {
        LxEspSrvSettings temp = curr; curr = curr.next(); return temp;
      }
    };
  }

  //-------------------------------------------------------------------------
  // Instance methods

  public String toString()
  {
    // Gives "null" for a setting built with a null id, such as PHONE_NUMBER.
    return String.valueOf( m_did );
  }

  //-------------------------------------------------------------------------
  // Accessor functions.

  public static int size()
  {
    return s_upperBound;
  }

  public static LxEspSrvSettings first()
  {
    return s_first;
  }

  public static LxEspSrvSettings last()
  {
    return s_last;
  }

  public LxEspSrvSettings prev()
  {
    return m_prev;
  }

  public LxEspSrvSettings next()
  {
    return m_next;
  }

  // This method enumerates all of the elements as required by the interface.

  public Enumeration getObjectDefs()
  {
    // Every instance returns the same class-wide enumeration, not one tied to itself.
    return LxEspSrvSettings.elements();
  }

  public LxiDeviceData getData(LxEspInterface lei)
  {
    // Decoding is delegated to the object type, passing this setting's offset and length.
    return m_espObjType.getData(lei, m_offset, m_length);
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

  //-------------------------------------------------------------------------
  // Interface descriptor values.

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

  //-------------------------------------------------------------------------
  // Collection constructors.

  public static final LxEspSrvSettings CONTACT =
    new LxEspSrvSettings(
      LxDeviceDataId.setpt_SysContact, 3, 8, LxEspStringObjDef.ISO_8859_1);
  /**
   * Built with a null data id, so getDid() returns null and toString() gives "null" for this setting.
   */
  public static final LxEspSrvSettings PHONE_NUMBER =
    new LxEspSrvSettings(
      null, 11, 10, LxEspStringObjDef.ISO_8859_1);
}
