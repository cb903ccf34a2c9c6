/*
 * Declares nine output condition and state constants, each wrapping a device data id. The
 * constructor links them into a static doubly linked list from OUT_OFF to OUT_ONBYPASS, and size()
 * reports 9. elements(), first(), last(), prev() and next() expose that order. getFeatureGroup
 * returns, in that order, one new feature per array entry whose id matches a constant's feature,
 * or null if none match.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * BasicUPS output group.
 */
public final class LxBasicUpsOutputGroup
{
  /**
   * When OUT_ONBATTERY is built, s_last is OUT_OFF, so OUT_OFF.m_next becomes OUT_ONBATTERY, its
   * m_prev becomes OUT_OFF, and the counter goes from 1 to 2.
   */
  private LxBasicUpsOutputGroup(LxDeviceDataId pdid)
  {
    m_did = pdid;
    ++s_upperBound;

    if (s_first == null)
      s_first = this;

    if (s_last != null)
    {
      m_prev = s_last;
      s_last.m_next = this;
    }

    s_last = this;
  }

  public static Enumeration elements()
  {
    return new Enumeration()
        {
          // Starts from OUT_OFF and follows next links until the null after OUT_ONBYPASS.
          private LxBasicUpsOutputGroup curr = first();
          public boolean hasMoreElements()
          {
            return (curr != null);
          }
          public Object nextElement()
          {
            LxBasicUpsOutputGroup next = curr;
            curr = curr.next();
            return next;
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

  public static LxBasicUpsOutputGroup first()
  {
    return s_first;
  }

  public static LxBasicUpsOutputGroup last()
  {
    return s_last;
  }

  public LxBasicUpsOutputGroup prev()
  {
    return m_prev;
  }

  public LxBasicUpsOutputGroup next()
  {
    return m_next;
  }
  public LxDeviceDataId getDid()
  {
    return m_did;
  }

  //	Return a Vector with the Features/Methods by groups
  public static Vector getFeatureGroup(LxFeature[] afeatures)
  {
    int i;
    Vector Group = new Vector();
    Enumeration e = elements();
    while(e.hasMoreElements())
    {
      LxFeatureId pFeatureID = ((LxBasicUpsOutputGroup)e.nextElement()).getDid().getFeature();
      // Each constant is compared against the whole array, so an id listed twice in the array is
      // added twice.
      for(i = 0; i < afeatures.length; ++i)
      {
        if(pFeatureID.equals(afeatures[i].getFeatureId()))
        {
          Group.addElement(new LxFeature(pFeatureID, null));
        }
      }
    }
    // No matches yields null; if the array held only the on-battery and overload features, the
    // Vector has two entries in constant order.
    if(Group.size() != 0)
      return Group;
    else
      return null;
  }
  private LxDeviceDataId        m_did;
  private LxBasicUpsOutputGroup    m_prev;
  private LxBasicUpsOutputGroup    m_next;
  /**
   * These must stay above the constants, or their initializers would run afterwards and reset the
   * count and list ends.
   */
  private static int            s_upperBound = 0;
  private static LxBasicUpsOutputGroup s_first = null;
  private static LxBasicUpsOutputGroup s_last = null;

//-- Output Conditions
public static final LxBasicUpsOutputGroup OUT_OFF      = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_OutOff);
public static final LxBasicUpsOutputGroup OUT_ONBATTERY    = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_OutOnBat);
public static final LxBasicUpsOutputGroup OUT_OVERVOLTS   = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_OutOverVoltage);
public static final LxBasicUpsOutputGroup OUT_UNDERVOLTS    = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_OutUnderVoltage);
public static final LxBasicUpsOutputGroup OUT_BOOSTON    = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_SysBoostOn);
public static final LxBasicUpsOutputGroup OUT_BUCKON    = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_SysBuckOn);
public static final LxBasicUpsOutputGroup OUT_OVERLOAD   = new LxBasicUpsOutputGroup(LxDeviceDataId.cond_SysOverload);
/**
 * These last two wrap state ids rather than condition ids, but they join the same list and are
 * matched the same way.
 */
public static final LxBasicUpsOutputGroup OUT_ONUPS    = new LxBasicUpsOutputGroup(LxDeviceDataId.state_OutOnInverter);
public static final LxBasicUpsOutputGroup OUT_ONBYPASS    = new LxBasicUpsOutputGroup(LxDeviceDataId.state_OutOnSBS);

 }
