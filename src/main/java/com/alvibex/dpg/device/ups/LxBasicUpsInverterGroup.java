/*
 * Holds the ordered list of inverter-condition instances, built like the input group: each
 * constructor call appends to a static doubly linked list and increments a counter. No constants
 * are declared yet, so size() is 0, first() and last() are null, and elements() is empty.
 * getFeatureGroup filters that list against a feature array.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * BasicUPS inverter group.
 */
public final class LxBasicUpsInverterGroup
{
  /**
   * Links this instance after the current tail; the first one created also becomes the head.
   */
  private LxBasicUpsInverterGroup(LxDeviceDataId pdid)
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
          // The walk starts at the head, and the caller must check hasMoreElements before each
          // nextElement, because curr becomes null at the end.
          private LxBasicUpsInverterGroup curr = first();
          public boolean hasMoreElements()
          {
            return (curr != null);
          }
          public Object nextElement()
          {
            LxBasicUpsInverterGroup next = curr;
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

  public static LxBasicUpsInverterGroup first()
  {
    return s_first;
  }

  public static LxBasicUpsInverterGroup last()
  {
    return s_last;
  }

  public LxBasicUpsInverterGroup prev()
  {
    return m_prev;
  }

  public LxBasicUpsInverterGroup next()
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
      LxFeatureId pFeatureID = ((LxBasicUpsInverterGroup)e.nextElement()).getDid().getFeature();
      // One new feature is added per matching array entry, so repeated ids in the array repeat in
      // the result.
      for(i = 0; i < afeatures.length; ++i)
      {
        if(pFeatureID.equals(afeatures[i].getFeatureId()))
        {
          Group.addElement(new LxFeature(pFeatureID, null));
        }
      }
    }
    // Because the list is empty, the loop adds nothing, and this returns null for any array.
    if(Group.size() != 0)
      return Group;
    else
      return null;
  }
  private LxDeviceDataId        m_did;
  private LxBasicUpsInverterGroup    m_prev;
  private LxBasicUpsInverterGroup    m_next;
  /**
   * Constants added later must come after these initializers, since static initializers run in
   * textual order.
   */
  private static int            s_upperBound = 0;
  private static LxBasicUpsInverterGroup s_first = null;
  private static LxBasicUpsInverterGroup s_last = null;

//-- Add the Inverter Conditions's fields here
 }
