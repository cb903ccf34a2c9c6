/*
 * Maps UPS feature ids to the alert ids that can be posted for them, and to the alert that clears
 * each one. Constructing an instance fills two class-wide Hashtables, and both lookup methods read
 * only those tables. Until the first instance is built, getAlertIdList finds nothing and
 * getAlertId yields null for alerts that turn off. getAlertIdList expands a vector of condition
 * features into every related alert feature. getAlertId picks a single id to post: the feature
 * itself when it turns on, or its complement from the second table when it turns off.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceAlertIds;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class LxBasicUpsAlertIds extends LxDeviceAlertIds
{

    /**
     * Each array lists the alert ids tied to one key feature; for on/off conditions it holds the
     * raised alert followed by the one posted when it ends, and getAlertIdList emits them in this
     * order.
     */
    private static final LxFeatureId[] s_batteryTestFeatures              = new LxFeatureId[]{
        LxFeatureId.D_BAT_TEST_STARTED,
        LxFeatureId.D_BAT_TEST_FAILED,
        LxFeatureId.D_BAT_TEST_PASSED
    };
    private static final LxFeatureId[] s_sysTestFeatures                  = new LxFeatureId[]{
        LxFeatureId.D_TEST_STARTED,
        LxFeatureId.D_TEST_FAILED,
        LxFeatureId.D_TEST_PASSED,
        LxFeatureId.D_TEST_ACCESS_DENIED
    };
    /**
     * Single-id arrays like this one map a feature to exactly one alert id; the constructor stores
     * this one under D_BAT_CAPACITY.
     */
    private static final LxFeatureId[] s_batCapacityFeatures              = new LxFeatureId[]{
        LxFeatureId.D_BAT_CAPACITY_LTE_N
    };
    private static final LxFeatureId[] s_batTimeFeatures                  = new LxFeatureId[]{
        LxFeatureId.D_BAT_TIME_LTE_N_MIN
    };
    private static final LxFeatureId[] s_onBatFeatures                    = new LxFeatureId[]{
        LxFeatureId.D_OUT_BAT,
        LxFeatureId.D_OUT_RETURN_FROM_BAT
    };
    private static final LxFeatureId[] s_onBypassFeatures                 = new LxFeatureId[]{
        LxFeatureId.D_OUT_BY,
        LxFeatureId.D_OUT_RETURN_FROM_BY
    };
    private static final LxFeatureId[] s_batChargeStateFeatures           = new LxFeatureId[]{
        LxFeatureId.D_BAT_FULL_CHARGE,
        LxFeatureId.D_BAT_FULL_CHARGE
    };
    private static final LxFeatureId[] s_batWeakFeatures                  = new LxFeatureId[]{LxFeatureId.D_BAT_WEAK};
    private static final LxFeatureId[] s_batLowFeatures                   = new LxFeatureId[]{LxFeatureId.D_BAT_LOW};
    private static final LxFeatureId[] s_hiTempFeatures                   = new LxFeatureId[]{
        LxFeatureId.D_COMPONENT_TEMP_HIGH,
        LxFeatureId.D_COMPONENT_TEMP_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_boostFeatures                    = new LxFeatureId[]{
        LxFeatureId.D_OUT_BOOST,
        LxFeatureId.D_OUT_BOOST_CLEARED
    };
    private static final LxFeatureId[] s_hiInpVoltsFeatures               = new LxFeatureId[]{
        LxFeatureId.D_INP_VOLT_HIGH,
        LxFeatureId.D_INP_VOLT_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_hiOutVoltsFeatures               = new LxFeatureId[]{
        LxFeatureId.D_OUT_VOLT_HIGH,
        LxFeatureId.D_OUT_VOLT_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_loOutVoltsFeatures               = new LxFeatureId[]{
        LxFeatureId.D_OUT_VOLT_LOW,
        LxFeatureId.D_OUT_VOLT_LOW_CLEARED
    };
    private static final LxFeatureId[] s_batChargerFailedFeatures         = new LxFeatureId[]{LxFeatureId.D_BAT_CHARGER_FAILED};
    private static final LxFeatureId[] s_hiOutLoadFeatures                = new LxFeatureId[]{
        LxFeatureId.D_OUT_LOAD_HIGH,
        LxFeatureId.D_OUT_LOAD_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_bypBadFeatures                   = new LxFeatureId[]{
        LxFeatureId.D_BY_POWER_OUT_TOL,
        LxFeatureId.D_BY_POWER_OUT_TOL_CLEARED
    };
    private static final LxFeatureId[] s_inpFreqBadFeatures               = new LxFeatureId[]{
        LxFeatureId.D_INP_FREQ_RANGE_OUT,
        LxFeatureId.D_INP_FREQ_RANGE_OUT_CLEARED
    };
    private static final LxFeatureId[] s_buckFeatures                     = new LxFeatureId[]{
        LxFeatureId.D_OUT_BUCK,
        LxFeatureId.D_OUT_BUCK_CLEARED
    };
    private static final LxFeatureId[] s_hiAmbientFeatures                = new LxFeatureId[]{
        LxFeatureId.D_AMBIENT_TEMP_HIGH,
        LxFeatureId.D_AMBIENT_TEMP_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_intCommsLostFeatures             = new LxFeatureId[]{
        LxFeatureId.D_INT_COMMS_LOST,
        LxFeatureId.D_INT_COMMS_RESTORED
    };
    private static final LxFeatureId[] s_hiUserLoadFeatures               = new LxFeatureId[]{
        LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH,
        LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_pwrRedundancyFeatures            = new LxFeatureId[]{
        LxFeatureId.D_REDUN_POWER_LEAVE,
        LxFeatureId.D_REDUN_POWER_ENTER
    };
    private static final LxFeatureId[] s_hiXfrmrTempFeatures              = new LxFeatureId[]{
        LxFeatureId.D_TRANSFORMER_TEMP_HIGH,
        LxFeatureId.D_TRANSFORMER_TEMP_HIGH_CLEARED
    };
    private static final LxFeatureId[] s_sysShutdownFeatures              = new LxFeatureId[]{LxFeatureId.SYSTEM_SHUTDOWN_STARTED};
    private static final LxFeatureId[] s_batReplaceFeatures               = new LxFeatureId[]{LxFeatureId.D_REPLACE_BAT_NOTICE};
    private static final LxFeatureId[] s_batModFailedFeatures             = new LxFeatureId[]{LxFeatureId.D_BAT_MOD_FAILED};
    private static final LxFeatureId[] s_pwrModFailedFeatures             = new LxFeatureId[]{LxFeatureId.D_POWER_MOD_FAILED};
    private static final LxFeatureId[] s_mainCtrlFailedFeatures           = new LxFeatureId[]{LxFeatureId.D_MAIN_CONTROL_FAILED};
    private static final LxFeatureId[] s_redunCtrlFailedFeatures          = new LxFeatureId[]{LxFeatureId.D_REDUN_CTRL_MOD_FAIL};
    private static final LxFeatureId[] s_userIntfFailedFeatures           = new LxFeatureId[]{LxFeatureId.D_USER_INTERFACE_FAILED};
    /**
     * Comms state and output-off have two-entry arrays in s_alertMap but no entry in
     * s_complementAlertMap, so getAlertIdList returns both ids while getAlertId returns null when
     * D_COMMS_STATE or D_OUT_OFF turns off.
     */
    private static final LxFeatureId[] s_devCommsStateFeatures            = new LxFeatureId[]{LxFeatureId.D_DISCONNECTED,
                        LxFeatureId.D_CONNECTED
                                                                                         };
    private static final LxFeatureId[] s_outputOffFeatures                = new LxFeatureId[]{LxFeatureId.D_OUT_OFF,
                        LxFeatureId.D_OUT_ON
                                                                                         };
    private static final LxFeatureId[] s_outputOffPendFeatures            = new LxFeatureId[]{LxFeatureId.D_OUT_OFF_PENDING};
    private static final LxFeatureId[] s_sysAlarmFeatures                 = new LxFeatureId[]{LxFeatureId.D_SYS_ALARM};
    private static final LxFeatureId[] s_batCbFeatures                    = new LxFeatureId[]{LxFeatureId.D_BAT_SW_OPEND,
                        LxFeatureId.D_BAT_SW_CLOSED
                                                                                         };

    /**
     * Keyed by the feature id read from each input feature, with one of the arrays above as the
     * value; the initial capacities equal the 36 and 17 entries the constructor adds.
     */
    private static Hashtable           s_alertMap                         = new Hashtable(36);
    private static Hashtable           s_complementAlertMap                        = new Hashtable(17);

    /**
     * Fills the shared tables on every construction, not once per class. Hashtable.put replaces
     * the value under an existing key, so building more instances rewrites the same entries
     * without growing either table. Both lookup methods depend on at least one instance having
     * been constructed first.
     */
    public LxBasicUpsAlertIds()
    {
        s_alertMap.put(LxFeatureId.D_OUT_BAT, s_onBatFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_BY, s_onBypassFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_FULL_CHARGE, s_batChargeStateFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_WEAK, s_batWeakFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_LOW, s_batLowFeatures);
        s_alertMap.put(LxFeatureId.D_COMPONENT_TEMP_HIGH, s_hiTempFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_BOOST, s_boostFeatures);
        s_alertMap.put(LxFeatureId.D_INP_VOLT_HIGH, s_hiInpVoltsFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_VOLT_HIGH, s_hiOutVoltsFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_VOLT_LOW, s_loOutVoltsFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_CHARGER_FAILED, s_batChargerFailedFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_LOAD_HIGH, s_hiOutLoadFeatures);
        s_alertMap.put(LxFeatureId.D_BY_POWER_OUT_TOL, s_bypBadFeatures);
        s_alertMap.put(LxFeatureId.D_INP_FREQ_RANGE_OUT, s_inpFreqBadFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_BUCK, s_buckFeatures);
        s_alertMap.put(LxFeatureId.D_AMBIENT_TEMP_HIGH, s_hiAmbientFeatures);
        s_alertMap.put(LxFeatureId.D_INT_COMMS_LOST, s_intCommsLostFeatures);
        s_alertMap.put(LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH, s_hiUserLoadFeatures);
        s_alertMap.put(LxFeatureId.D_REDUN_POWER_LEAVE, s_pwrRedundancyFeatures);
        s_alertMap.put(LxFeatureId.D_TRANSFORMER_TEMP_HIGH, s_hiXfrmrTempFeatures);
        s_alertMap.put(LxFeatureId.SYSTEM_SHUTDOWN_STARTED, s_sysShutdownFeatures);
        s_alertMap.put(LxFeatureId.D_REPLACE_BAT_NOTICE, s_batReplaceFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_MOD_FAILED, s_batModFailedFeatures);
        s_alertMap.put(LxFeatureId.D_POWER_MOD_FAILED, s_pwrModFailedFeatures);
        s_alertMap.put(LxFeatureId.D_MAIN_CONTROL_FAILED, s_mainCtrlFailedFeatures);
        s_alertMap.put(LxFeatureId.D_REDUN_CTRL_MOD_FAIL, s_redunCtrlFailedFeatures);
        s_alertMap.put(LxFeatureId.D_USER_INTERFACE_FAILED, s_userIntfFailedFeatures);
        // This key and the next four, through D_COMMS_STATE, are features that do not appear in
        // the arrays they map to, so an input feature of these kinds yields only the derived alert
        // ids; every other key also heads its own array.
        s_alertMap.put(LxFeatureId.D_BAT_CAPACITY, s_batCapacityFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_TIME_REMAIN, s_batTimeFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_TEST, s_batteryTestFeatures);
        s_alertMap.put(LxFeatureId.D_TEST, s_sysTestFeatures);
        s_alertMap.put(LxFeatureId.D_COMMS_STATE, s_devCommsStateFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_OFF, s_outputOffFeatures);
        s_alertMap.put(LxFeatureId.D_OUT_OFF_PENDING, s_outputOffPendFeatures);
        s_alertMap.put(LxFeatureId.D_SYS_ALARM, s_sysAlarmFeatures);
        s_alertMap.put(LxFeatureId.D_BAT_SW_OPEND, s_batCbFeatures);

        //----------------------------------------------------------------------
        // These are the alternate alerts that get posted for various features
        // such as the Alarm-to-Normal complements.
        //----------------------------------------------------------------------
        s_complementAlertMap.put(LxFeatureId.D_OUT_BAT, LxFeatureId.D_OUT_RETURN_FROM_BAT);
        // Each complement in this table is the second element of the matching array in s_alertMap,
        // so a pair changed in one table must also be changed in the other for the two methods to
        // agree.
        s_complementAlertMap.put(LxFeatureId.D_OUT_BY, LxFeatureId.D_OUT_RETURN_FROM_BY);
        s_complementAlertMap.put(LxFeatureId.D_COMPONENT_TEMP_HIGH, LxFeatureId.D_COMPONENT_TEMP_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_OUT_BOOST, LxFeatureId.D_OUT_BOOST_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_INP_VOLT_HIGH, LxFeatureId.D_INP_VOLT_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_OUT_VOLT_HIGH, LxFeatureId.D_OUT_VOLT_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_OUT_VOLT_LOW, LxFeatureId.D_OUT_VOLT_LOW_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_OUT_LOAD_HIGH, LxFeatureId.D_OUT_LOAD_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_BY_POWER_OUT_TOL, LxFeatureId.D_BY_POWER_OUT_TOL_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_INP_FREQ_RANGE_OUT, LxFeatureId.D_INP_FREQ_RANGE_OUT_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_OUT_BUCK, LxFeatureId.D_OUT_BUCK_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_AMBIENT_TEMP_HIGH, LxFeatureId.D_AMBIENT_TEMP_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_INT_COMMS_LOST, LxFeatureId.D_INT_COMMS_RESTORED);
        s_complementAlertMap.put(LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH, LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_REDUN_POWER_LEAVE, LxFeatureId.D_REDUN_POWER_ENTER);
        s_complementAlertMap.put(LxFeatureId.D_TRANSFORMER_TEMP_HIGH, LxFeatureId.D_TRANSFORMER_TEMP_HIGH_CLEARED);
        s_complementAlertMap.put(LxFeatureId.D_BAT_SW_OPEND, LxFeatureId.D_BAT_SW_CLOSED);
    }

    // ----------------------------------------------------------------
    // This routine will parse a vector of LxFeatures and return a
    // new vector representing the alerts that are possible given the
    // conditions.
    // ----------------------------------------------------------------
    public Vector getAlertIdList(Vector ondVector)
    {
        // Each input element is cast to LxFeature, and its feature id selects an array from
        // s_alertMap. Every id in that array becomes a new LxFeature with a null second argument,
        // appended in input order and then array order. Example: features for D_OUT_BAT and
        // D_BAT_LOW yield D_OUT_BAT, D_OUT_RETURN_FROM_BAT, D_BAT_LOW.
        try
        {
            Vector alarmIds = new Vector();
            Enumeration alerts = ondVector.elements();

            while (alerts.hasMoreElements())
            {
                LxFeatureId cond = ((LxFeature)alerts.nextElement()).getFeatureId();
                LxFeatureId[] conds = (LxFeatureId[])s_alertMap.get(cond);
                // Features with no entry are skipped silently, and before any constructor has run
                // that means every feature.
                if (conds != null)
                {
                    for (int i = 0; i < conds.length; i++)
                        alarmIds.addElement(new LxFeature(conds[i], null));
                }
            }
            // An empty result is reported as null, the same value the catch below returns.
            return (alarmIds.size() == 0) ? null : alarmIds;
        }
        catch (NullPointerException e)
        {
            // A null vector, a null element, or an element whose feature id is null (Hashtable.get
            // rejects null keys) ends up here, and the whole call returns null, discarding any ids
            // already gathered.
            return null;
        }
    }

    // ----------------------------------------------------------------
    // Returns the alert id to post for an alert feature: the feature
    // itself when on, its complement alert when off. Returns null if
    // the feature is not an alert or has no complement.
    // ----------------------------------------------------------------
    public LxFeatureId getAlertId(LxFeatureId featureId, Boolean onOff)
        throws LxFeatureException
    {
        // Starts as null, so a non-alert feature, or an alert turning off with no complement,
        // falls through to return null.
        LxFeatureId altId = null;
        // The definition from LxFeatureFactory decides whether the id is an alert at all; the
        // declared LxFeatureException can only come from this lookup, since nothing else in the
        // method throws a checked exception.
        if (LxFeatureFactory.getFeatureDefinition(featureId).isAlert())
        {
            // onOff is unboxed only for alerts, so a null onOff throws NullPointerException only
            // when the feature is an alert. Example, for features the factory marks as alerts:
            // D_OUT_VOLT_LOW with false gives D_OUT_VOLT_LOW_CLEARED, D_BAT_WEAK with false gives
            // null because it has no complement entry, and either with true gives itself.
            if (onOff.booleanValue())
                altId = featureId;
            else
                altId = (LxFeatureId)s_complementAlertMap.get(featureId);
        }

        return altId;
    }
}
