/*
 * Defines a fixed set of descriptors, each naming two cache offsets, that turn a raw integer read
 * from an LxEspInterface cache into a scaled value. Instances come only from the static final
 * constants at the end; each constructor call appends itself to a class-wide doubly linked list,
 * which elements(), first(), last() and size() expose in declaration order. getData reads the raw
 * value at the caller's offset, then passes it with this descriptor's two offsets to
 * getScaledValue.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Collection of scaled values.
 * <p>
 * Note: Clients will not be allowed to construct objects of this class.
 */
final class LxEspScaledObjDef
implements LxiEspObjectType
{
  //-------------------------------------------------------------------------
  // Static collection of all objects of this class.

  private LxEspScaledObjDef m_prev;
  private LxEspScaledObjDef m_next;

  /**
   * These static fields must stay declared above the constants: static initializers run in text
   * order, so moving them below would reset the count and list heads after the constants had
   * registered. Once the class is initialized s_upperBound is 14, one per constant.
   */
  private static int s_upperBound = 0;
  private static LxEspScaledObjDef s_first = null;
  private static LxEspScaledObjDef s_last = null;

  //-------------------------------------------------------------------------
  // Data members

  private int m_scalarOffset; // Offset into cache of scalar value,
  private int m_offsetOffset; // and into cache of offset value.

  //-------------------------------------------------------------------------
  // Private class constructor.

  private LxEspScaledObjDef(
    int scalarOffset,
    int offsetOffset)
  {
    m_scalarOffset = scalarOffset;
    m_offsetOffset = offsetOffset;

    /* Add this object to the static collections. */
    s_upperBound++;

    if (s_first == null) s_first = this;

    // The first instance gets no m_prev and becomes s_first; each later one is linked after the
    // current tail, so the list keeps declaration order from INPUT_VOLTAGE to GROUND_CURRENT.
    if (s_last != null) { m_prev = s_last; s_last.m_next = this; }

      s_last = this;
  }

  //-------------------------------------------------------------------------
  // Enumerator for all objects of this class.

  public static Enumeration elements()
  {
    return new Enumeration() {
      // Starts at s_first and follows m_next, visiting the 14 constants in declaration order;
      // nextElement must only be called while hasMoreElements is true, as it calls next() on the
      // current entry.
      private LxEspScaledObjDef curr = LxEspScaledObjDef.first();

      public boolean hasMoreElements() {
        return curr != null;
      }
      public Object nextElement() {
        LxEspScaledObjDef temp = curr; curr = curr.next(); return temp;
      }
    };
  }

  //-------------------------------------------------------------------------
  // Instance methods

  public String toString()
  {
    return new StringBuffer()
      .append("ScalarOffset: ").append(String.valueOf(m_scalarOffset))
      .append(" OffsetOffset: ").append(String.valueOf(m_offsetOffset))
      .toString();
  }

  //-------------------------------------------------------------------------
  // Accessor functions.

  public static int size()
  {
    return s_upperBound;
  }

  public static LxEspScaledObjDef first()
  {
    return s_first;
  }

  public static LxEspScaledObjDef last()
  {
    return s_last;
  }

  public LxEspScaledObjDef prev()
  {
    return m_prev;
  }

  public LxEspScaledObjDef next()
  {
    return m_next;
  }

  public int getScalarOffset()
  {
    return m_scalarOffset;
  }

  public int getOffsetOffset()
  {
    return m_offsetOffset;
  }

  /**
   * Process object numeric range into data numeric range.
   *
   * @return Appropriate interpreted representation of the data.
   */
  public LxiDeviceData getData(LxEspInterface lei, int offset, int length)
  {
    Integer value;

    // The class does not override equals, so this is an identity test: only the DC_CURRENT
    // constant reads a signed value at the offset, and the other 13 read it unsigned.
    if (LxEspScaledObjDef.this.equals(LxEspScaledObjDef.DC_CURRENT))
    {
      value = (Integer)lei.getInt(offset).getValue();
    }
    else
    {
      value = (Integer)lei.getUnsignedInt(offset).getValue();
    }

    // The scaling inputs are this descriptor's own two cache offsets, not the caller's offset; for
    // FREQUENCY the raw value is scaled using offsets 17 and 18.
    return lei.getScaledValue(value, getScalarOffset(), getOffsetOffset());
  }

  //-------------------------------------------------------------------------
  // Collection constructors.

  public static final LxEspScaledObjDef INPUT_VOLTAGE =
    new LxEspScaledObjDef(1,2);
  public static final LxEspScaledObjDef OUTPUT_VOLTAGE =
    new LxEspScaledObjDef(3,4);
  public static final LxEspScaledObjDef BYPASS_VOLTAGE =
    new LxEspScaledObjDef(5,6);
  public static final LxEspScaledObjDef INPUT_CURRENT =
    new LxEspScaledObjDef(7,8);
  public static final LxEspScaledObjDef OUTPUT_CURRENT =
    new LxEspScaledObjDef(9,10);
  public static final LxEspScaledObjDef BYPASS_CURRENT =
    new LxEspScaledObjDef(11,12);
  public static final LxEspScaledObjDef LOAD_VA =
    new LxEspScaledObjDef(13,14);
  public static final LxEspScaledObjDef LOAD_WATTS =
    new LxEspScaledObjDef(15,16);
  public static final LxEspScaledObjDef FREQUENCY =
    new LxEspScaledObjDef(17,18);
  public static final LxEspScaledObjDef DC_VOLTS =
    new LxEspScaledObjDef(19,20);
  public static final LxEspScaledObjDef DC_CURRENT =
    new LxEspScaledObjDef(21,22);
  public static final LxEspScaledObjDef TEMPERATURE =
    new LxEspScaledObjDef(23,24);
  /**
   * Offsets 25 to 27 are skipped here; 26 and 27 are the pair used by OUT_CUR_C_FAC in
   * LxEspScaledFracObjDef.
   */
  public static final LxEspScaledObjDef OUT_CUR_K_FAC =
    new LxEspScaledObjDef(28,29);
  public static final LxEspScaledObjDef GROUND_CURRENT =
    new LxEspScaledObjDef(30,31);
}
