/*
 * Defines a fixed, ordered set of input-condition constants, each wrapping one device data id.
 * Each private constructor call appends the new instance to a static doubly linked list and bumps
 * a counter, so first(), next(), elements() and size() all report the three constants in
 * declaration order. getFeatureGroup walks that same order and keeps only the ids that appear in a
 * given feature array.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * BasicUPS input group.
 */
public final class LxBasicUpsInputGroup
{
  /**
   * Runs once per constant during class initialization and links this instance after the current
   * tail, so the first constant keeps a null prev and the last keeps a null next.
   */
  private LxBasicUpsInputGroup(LxDeviceDataId pdid)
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
          // The walk starts at the head and follows next links; once curr is null, hasMoreElements
          // is false and nextElement must not be called again, since curr.next() would dereference
          // null.
          private LxBasicUpsInputGroup curr = first();
          public boolean hasMoreElements()
          {
            return (curr != null);
          }
          public Object nextElement()
          {
            LxBasicUpsInputGroup next = curr;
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

  public static LxBasicUpsInputGroup first()
  {
    return s_first;
  }

  public static LxBasicUpsInputGroup last()
  {
    return s_last;
  }

  public LxBasicUpsInputGroup prev()
  {
    return m_prev;
  }

  public LxBasicUpsInputGroup next()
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
      LxFeatureId pFeatureID = ((LxBasicUpsInputGroup)e.nextElement()).getDid().getFeature();
      // Every array entry whose feature id equals the group's adds a new feature with a null
      // second argument, so duplicate ids in the array give duplicate entries, and result order
      // follows the constants rather than the array.
      for(i = 0; i < afeatures.length; ++i)
      {
        if(pFeatureID.equals(afeatures[i].getFeatureId()))
        {
          Group.addElement(new LxFeature(pFeatureID, null));
        }
      }
    }
    // An empty result comes back as null; an array matching only the over-voltage feature yields a
    // one-element Vector.
    if(Group.size() != 0)
      return Group;
    else
      return null;
  }
  private LxDeviceDataId        m_did;
  private LxBasicUpsInputGroup    m_prev;
  private LxBasicUpsInputGroup    m_next;
  /**
   * These initializers run in textual order before the constants below are constructed; placed
   * after the constants, they would reset the count and list ends to empty.
   */
  private static int            s_upperBound = 0;
  private static LxBasicUpsInputGroup s_first = null;
  private static LxBasicUpsInputGroup s_last = null;

//-- Input Conditions
public static final LxBasicUpsInputGroup INP_FREQFAULT = new LxBasicUpsInputGroup(LxDeviceDataId.cond_InpFreqFault);
public static final LxBasicUpsInputGroup INP_OVERVOLTS = new LxBasicUpsInputGroup(LxDeviceDataId.cond_InpOverVoltage);
public static final LxBasicUpsInputGroup INP_MAINSFAIL = new LxBasicUpsInputGroup(LxDeviceDataId.cond_InpUtilityFail);

 }
