/*
 * Keeps the same self-linking list of internal-group instances as the other group classes, but
 * nothing in the class calls the private constructor. The list therefore stays empty: first() and
 * last() return null, size() returns 0 and elements() yields nothing. getFeatureGroup still walks
 * the list, and here it returns an empty Vector.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * BasicUPS internal group.
 */
public final class LxBasicUpsInternalGroup
{
  /**
   * Appends this instance to the static list and increments the counter, which is the only way the
   * list grows.
   */
  private LxBasicUpsInternalGroup(LxDeviceDataId pdid)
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
          private LxBasicUpsInternalGroup curr = first();
          public boolean hasMoreElements()
          {
            return (curr != null);
          }
          public Object nextElement()
          {
            LxBasicUpsInternalGroup next = curr;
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

  public static LxBasicUpsInternalGroup first()
  {
    return s_first;
  }

  public static LxBasicUpsInternalGroup last()
  {
    return s_last;
  }

  public LxBasicUpsInternalGroup prev()
  {
    return m_prev;
  }

  public LxBasicUpsInternalGroup next()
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
    // With no instances, this enumeration is exhausted at once, so the inner loop never reads the
    // feature array.
    Enumeration e = elements();
    while(e.hasMoreElements())
    {
      LxFeatureId pFeatureID = ((LxBasicUpsInternalGroup)e.nextElement()).getDid().getFeature();
      for(i = 0; i < afeatures.length; ++i)
      {
        if(pFeatureID.equals(afeatures[i].getFeatureId()))
        {
          Group.addElement(new LxFeature(pFeatureID, null));
        }
      }
    }
    // Unlike the input, inverter and output groups, an empty result is returned as an empty Vector
    // rather than null.
    return Group;
  }
  private LxDeviceDataId        m_did;
  private LxBasicUpsInternalGroup    m_prev;
  private LxBasicUpsInternalGroup    m_next;
  /**
   * Any constants added later must be declared below these fields, or these initializers would run
   * after them and wipe the list.
   */
  private static int            s_upperBound = 0;
  private static LxBasicUpsInternalGroup s_first = null;
  private static LxBasicUpsInternalGroup s_last = null;
}
