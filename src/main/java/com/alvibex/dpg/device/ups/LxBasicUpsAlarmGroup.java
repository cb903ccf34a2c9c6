/*
 * Defines a fixed set of UPS alarm groups, one for each device data id, and links them into a
 * doubly linked list in the order the static constants are declared. Each private constructor call
 * appends the new instance to the list and increments the shared counter, so the list and size()
 * are complete once class initialization has finished. elements(), and first() with next(), walk
 * that list from ALRM_BATCBOPEN to ALRM_GENERAL. getFeatureGroup uses that walk to pick out the
 * groups whose feature matches any of the given features.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Vector;

public final class LxBasicUpsAlarmGroup
{
    /**
     * Neighbours in the shared list; m_prev stays null for the first constant and m_next stays
     * null for the last.
     */
    private LxBasicUpsAlarmGroup m_prev;
    private LxBasicUpsAlarmGroup m_next;
    /**
     * These three statics must stay declared above the constants, because static initializers run
     * in text order: placed after them, their = 0 and = null initializers would run after the
     * constructors and wipe out the count and both list ends. s_upperBound counts constructed
     * instances, which is 35 once the class is initialized.
     */
    private static int s_upperBound = 0;
    private static LxBasicUpsAlarmGroup s_first = null;
    private static LxBasicUpsAlarmGroup s_last  = null;

    private LxDeviceDataId m_did;

    /**
     * Appends at the tail: the first instance also sets s_first, and each later one links back to
     * the old s_last and forward from it, then becomes the new s_last. Being private, it lets the
     * list hold only the constants below.
     */
    private LxBasicUpsAlarmGroup(LxDeviceDataId did)
    {
        m_did = did;
        s_upperBound += 1;
        if (s_first == null) s_first = this;
        if (s_last != null)
        {
            m_prev = s_last;
            s_last.m_next = this;
        }
        s_last = this;
    }

    /**
     * Returns a fresh enumeration that starts at first() when it is created and follows next()
     * links; hasMoreElements turns false after the last constant, whose m_next is null.
     */
    public static Enumeration elements()
    {
        return new Enumeration()
        {
            private LxBasicUpsAlarmGroup curr = LxBasicUpsAlarmGroup.first();
            public boolean hasMoreElements()
            {
                return curr != null;
            }
            public Object nextElement()
            {
                // Holds the current element so it can be returned after curr moves one step
                // forward.
                LxBasicUpsAlarmGroup previous = curr;
                curr = curr.next();
                return previous;
            }
        };
    }

    public String toString()
    {
        // The text comes entirely from the device data id; the group adds nothing of its own.
        return m_did.toString();
    }

    public static int size()
    {
        return s_upperBound;
    }

    public static LxBasicUpsAlarmGroup first()
    {
        return s_first;
    }

    public static LxBasicUpsAlarmGroup last()
    {
        return s_last;
    }

    public LxBasicUpsAlarmGroup prev()
    {
        return m_prev;
    }

    public LxBasicUpsAlarmGroup next()
    {
        return m_next;
    }

    public LxDeviceDataId getDid()
    {
        return m_did;
    }

    /**
     * For each group, compares the feature of its data id with the feature id of every entry in
     * members, and adds a new LxFeature with a null second argument for each match, so a group
     * matched by two entries is added twice. Example: members holding one feature equal to the
     * feature of cond_OutOnBat yields a one-element vector carrying ALRM_ONBATTERY's feature. A
     * null members array throws NullPointerException on the first group.
     */
    public static Vector getFeatureGroup(LxFeature[] members)
    {
        Vector matches = new Vector();

        Enumeration alarms = elements();
        while (alarms.hasMoreElements())
        {
            LxBasicUpsAlarmGroup alarm = (LxBasicUpsAlarmGroup)alarms.nextElement();
            LxFeatureId alarmFID = alarm.getDid().getFeature();
            for (int i = 0; i < members.length; i++)
            {
                if (alarmFID.equals(members[i].getFeatureId()))
                {
                    matches.addElement(new LxFeature(alarmFID, null));
                }
            }
        }

        // No match gives null rather than an empty vector, so callers must test for null.
        return (matches.size() != 0) ? matches : null;
    }

    //============================================================================
    //
    // This list of statics holds one alarm group per device data id.
    //
    //----------------------------------------------------------------------------
    public  static final LxBasicUpsAlarmGroup ALRM_BATCBOPEN       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatCbOpen);
    public  static final LxBasicUpsAlarmGroup ALRM_BATCHRGFAIL     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatChargerFail);
    public  static final LxBasicUpsAlarmGroup ALRM_BATCYCWARN      = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatCycleBuffWarn);
    public  static final LxBasicUpsAlarmGroup ALRM_BATEOD          = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatEOD);
    public  static final LxBasicUpsAlarmGroup ALRM_BATFUSEFAIL     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatInpFuseFail);
    public  static final LxBasicUpsAlarmGroup ALRM_BATMODFAIL      = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatModuleFailed);
    public  static final LxBasicUpsAlarmGroup ALRM_BATNEEDSREPLACED = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatNeedsReplaced);
    public  static final LxBasicUpsAlarmGroup ALRM_BATOVERTEMP     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatOverTemp);
    public  static final LxBasicUpsAlarmGroup ALRM_BATOVERVOLT     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatOverVoltage);
    public  static final LxBasicUpsAlarmGroup ALRM_BATUNDERVOLT    = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_BatUnderVoltage);
    public  static final LxBasicUpsAlarmGroup ALRM_INPFREQFAULT    = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_InpFreqFault);
    public  static final LxBasicUpsAlarmGroup ALRM_INPOVERVOLT     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_InpOverVoltage);
    public  static final LxBasicUpsAlarmGroup ALRM_INPUTILFAIL     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_InpUtilityFail);
    public  static final LxBasicUpsAlarmGroup ALRM_OUTPUTOFF       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_OutOff);
    public  static final LxBasicUpsAlarmGroup ALRM_ONBATTERY       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_OutOnBat);
    public  static final LxBasicUpsAlarmGroup ALRM_OUTOVERVOLT     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_OutOverVoltage);
    public  static final LxBasicUpsAlarmGroup ALRM_OUTUNDERVOLT    = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_OutUnderVoltage);
    public  static final LxBasicUpsAlarmGroup ALRM_PWRMODFAIL      = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_PwrModuleFailed);
    public  static final LxBasicUpsAlarmGroup ALRM_BYPBAD          = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SBSInpVoltageIntrpt);
    public  static final LxBasicUpsAlarmGroup ALRM_AMBOVERTEMP     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysAmbientOverTemp);
    public  static final LxBasicUpsAlarmGroup ALRM_ONBOOST         = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysBoostOn);
    public  static final LxBasicUpsAlarmGroup ALRM_ONBUCK          = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysBuckOn);
    public  static final LxBasicUpsAlarmGroup ALRM_CHECKFILTER     = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysCheckAirFilter);
    public  static final LxBasicUpsAlarmGroup ALRM_MSCFAILED       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysFailedMainControlModule);
    public  static final LxBasicUpsAlarmGroup ALRM_RSCFAILED       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysFailedRedunControlModule);
    public  static final LxBasicUpsAlarmGroup ALRM_UIFAILED        = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysFailedUIModule);
    public  static final LxBasicUpsAlarmGroup ALRM_INTCOMMSFAIL    = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysInternalCommsFail);
    public  static final LxBasicUpsAlarmGroup ALRM_MAXLOAD         = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysMaxLoad);
    public  static final LxBasicUpsAlarmGroup ALRM_OVERLOAD        = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysOverload);
    public  static final LxBasicUpsAlarmGroup ALRM_OVERTEMP        = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysOverTempWarn);
    public  static final LxBasicUpsAlarmGroup ALRM_REDUNLOSS       = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysRedunPwrModulesMin);
    public static final  LxBasicUpsAlarmGroup ALRM_SHUTDOWNPEND    = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysShutdownPending);
    public  static final LxBasicUpsAlarmGroup ALRM_TRNSFMROVERTEMP = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_TransOverTempWarn);
    public  static final LxBasicUpsAlarmGroup ALRM_ONBYPASS        = new LxBasicUpsAlarmGroup(LxDeviceDataId.state_OutOnSBS);
    /**
     * ALRM_GENERAL is declared last, so it is last() and the final element every walk returns; a
     * constant added after it becomes the new tail and raises size().
     */
    public  static final LxBasicUpsAlarmGroup ALRM_GENERAL         = new LxBasicUpsAlarmGroup(LxDeviceDataId.cond_SysAlarm);
}
