package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * LxBasicUpsBatteryGroup is a type safe enum used to group UPS battery and battery
 * related conditions and states.
 */
public final class LxBasicUpsBatteryGroup
{
    private LxBasicUpsBatteryGroup m_prev;
    private LxBasicUpsBatteryGroup m_next;

    /**
     * Counts every instance the constructor builds; size() reports it, so it equals the number of
     * constants once both static blocks have run.
     */
    private static int s_upperBound                      = 0;
    /**
     * Head of the doubly linked list of constants in construction order; stays null until the
     * first constructor call.
     */
    private static LxBasicUpsBatteryGroup s_first        = null;
    /**
     * Tail of the list; each new instance is linked after it and then becomes the new tail.
     */
    private static LxBasicUpsBatteryGroup s_last         = null;

    private LxDeviceDataId m_did;

    // Purpose:
    //   Creates an instance of LxBasicUpsBatteryGroup from the specified parameters
    //   and appends it to the list of defined instances.
    // Arguments:
    //   did -- A LxDeviceDataId which uniquely identifies a type of device data item.
    // Returns:
    //   new instance of LxBasicUpsBatteryGroup
    private LxBasicUpsBatteryGroup(LxDeviceDataId did)
    {
    // Every constructor call appends to the shared list, so building an instance anywhere but the
    // static blocks would add it to elements() and size().
    m_did = did;

    s_upperBound++;

    // Only the first instance built becomes the head; later calls leave s_first alone.
    if (s_first == null)
        s_first = this;

    // The first instance has no predecessor, so its m_prev stays null and prev() returns null for
    // it.
    if (s_last != null)
    {
        this.m_prev = s_last;
        s_last.m_next = this;
    }

    // Setting the tail last lets the checks above see the previous tail before it is replaced.
    s_last = this;
    }

    // Purpose:
    //   Returns an iterator that allows the caller to iterate through all the
    //   static final instance variables of this type safe enum.
    // Returns:
    //   an iterator
    public static Enumeration elements()
    {
        // Walks the list from first() through next(); the order is the order of the assignments in
        // the static blocks below.
        return new Enumeration()
        {
            // The start is read when the enumeration is created, so one built before
            // initialization finishes sees only the instances linked so far.
            private LxBasicUpsBatteryGroup curr = LxBasicUpsBatteryGroup.first();
            public boolean hasMoreElements()    { return (this.curr != null); }
            public Object nextElement()         {
              LxBasicUpsBatteryGroup tmp = this.curr;
              // Calling nextElement() after hasMoreElements() has returned false throws
              // NullPointerException, because curr is null by then.
              this.curr = this.curr.next();
              return tmp;
            }
        };
    }

    // Purpose:
    //   Returns a string representation of this object.
    // Precondition:
    //   none
    // Returns:
    //   A string which uniquely identifies this object.
    public String toString()
    {
        return this.m_did.toString();
    }

    // Purpose:
    //   Returns the number of static final instance variables defined for this type safe enum.
    // Returns:
    //   the number of instances created so far
    public static int size()
    {
        return s_upperBound;
    }

    // Purpose:
    //   Returns the first static final instance variable defined for this type safe enum.
    // Returns:
    //   The first static final instance variable defined for this type safe enum.
    //   or
    //   null if there are no static final instance variables defined.
    public static LxBasicUpsBatteryGroup first()
    {
       return s_first;
    }

    // Purpose:
    //   Returns the last static final instance variable defined for this type safe enum.
    // Returns:
    //   The last static final instance variable defined for this type safe enum.
    //   or
    //   null if there are no static final instance variables defined.
    public static LxBasicUpsBatteryGroup last()
    {
        return s_last;
    }

    // Purpose:
    //   Returns the preceding static final instance variable.
    // Returns:
    //   The preceding static final instance variable defined for this type safe enum.
    //   or
    //   null if the specified static final instance is the first one defined.
    public LxBasicUpsBatteryGroup prev()
    {
        return this.m_prev;
    }

    // Purpose:
    //   Returns the next static final instance variable.
    // Returns:
    //   The next static final instance variable defined for this type safe enum.
    //   or
    //   null if the specified static final instance is the last one defined.
    public LxBasicUpsBatteryGroup next()
    {
        return this.m_next;
    }

    // Purpose:
    //  Returns the unique device data ID for the group of device data items.
    // Precondition:
    //  none
    // Returns:
    //  an LxDeviceDataId which uniquely identifies this group.
    public LxDeviceDataId getDid()
    {
        return this.m_did;
    }

    // Collects a feature for each group member whose feature appears in the given
    // features; returns null if there is none.
    public static Vector getFeatureGroup(LxFeature[] features)
    {
        Vector v = new Vector();
        Enumeration en = LxBasicUpsBatteryGroup.elements();
        while (en.hasMoreElements())
        {
            LxBasicUpsBatteryGroup group = (LxBasicUpsBatteryGroup)en.nextElement();
            // Only the feature part of each group's device data ID is compared, so two groups that
            // share a feature each add their own entry.
            LxFeatureId fid = group.getDid().getFeature();

            // A null features array throws NullPointerException here; there is no null check as in
            // LxBasicUpsBypassGroup.
            for (int i = 0; i < features.length; i++)
            {
                if (fid.equals(features[i].getFeatureId()))
                {
                    // Adds one entry per matching array element, so a feature listed twice in
                    // features is added twice. The new feature holds only the ID, with null as its
                    // second argument.
                    v.addElement(new LxFeature(fid, null));
                }
            }
        }

        // Callers get null rather than an empty Vector when nothing matches.
        return v.size() == 0 ? null : v;
    }
    
    // --------------------------------------------------------------------------------
    // BEGIN -- static, final, initialization of the type safe enumerator
    //          instance variables. 
    // ------------------------------------------------------------------------------

    public static final LxBasicUpsBatteryGroup BAT_CBOPEN;
    public static final LxBasicUpsBatteryGroup BAT_CHARGERFAIL;
    public static final LxBasicUpsBatteryGroup BAT_CYCBUFWARN;
    public static final LxBasicUpsBatteryGroup BAT_LOW;
    public static final LxBasicUpsBatteryGroup BAT_FUSEFAIL;
    public static final LxBasicUpsBatteryGroup BAT_WEAK;
    public static final LxBasicUpsBatteryGroup BAT_OVERTEMP;
    public static final LxBasicUpsBatteryGroup BAT_OVERVOLT;
    public static final LxBasicUpsBatteryGroup BAT_UNDERVOLT;
    public static final LxBasicUpsBatteryGroup BAT_DISCHARGE;

    /**
     * Static blocks run in source order, so the ten condition groups are linked before
     * BAT_ENHANCER; moving these blocks changes the iteration order.
     */
    static
    {
        BAT_CBOPEN      = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatCbOpen);
        BAT_CHARGERFAIL = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatChargerFail);
        BAT_CYCBUFWARN  = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatCycleBuffWarn);
        BAT_LOW         = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatEOD);
        BAT_FUSEFAIL    = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatInpFuseFail);
        BAT_WEAK        = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatNeedsReplaced);
        BAT_OVERTEMP    = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatOverTemp);
        BAT_OVERVOLT    = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatOverVoltage);
        BAT_UNDERVOLT   = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_BatUnderVoltage);
        BAT_DISCHARGE   = new LxBasicUpsBatteryGroup(LxDeviceDataId.cond_OutOnBat);
	}

    /**
     * BAT_ENHANCER is built from a state ID rather than a condition ID, yet it sits in the same
     * list and counts in size().
     */
    public static final LxBasicUpsBatteryGroup BAT_ENHANCER;

    static
    {
        BAT_ENHANCER = new LxBasicUpsBatteryGroup(LxDeviceDataId.state_BatLifeEnhance);
    }
    // ------------------------------------------------------------------------------
    // END --static, final, initialization of the type safe enumerator
    //          instance variables.
    // -----------------------------------------------------------------------------*
}
