/*
 * Reports which bypass features a device offers by matching the feature ID of each given feature
 * against the feature IDs of two fixed lists of device data items. getAlertGroup builds new
 * features for the alert-tree item, and isSupported answers whether any view item is present.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Vector;

/**
 * LxBasicUpsBypassGroup groups the UPS bypass related device data items.
 */
public final class LxBasicUpsBypassGroup
{
    /**
     * All members are static, so no instance is ever needed.
     */
    private LxBasicUpsBypassGroup()
    {
        // do nothing
    }

    /**
     * Items reported by getAlertGroup; this one also appears in s_viewDids.
     */
    private static final LxDeviceDataId s_treeDids[] =
        {
            LxDeviceDataId.cond_SBSInpVoltageIntrpt
        };

    // Device data items whose presence means the bypass view is supported.
    private static final LxDeviceDataId s_viewDids[] = 
        {
            LxDeviceDataId.val_SBSFreq,
            LxDeviceDataId.nom_SBSVoltage,
            LxDeviceDataId.cond_SBSInpVoltageIntrpt,
            LxDeviceDataId.val_SBSCurRMS_a,
            LxDeviceDataId.val_SBSCurRMS_b,
            LxDeviceDataId.val_SBSCurRMS_c,
            LxDeviceDataId.val_SBSVoltsInpRMS_ab,
            LxDeviceDataId.val_SBSVoltsInpRMS_bc,
            LxDeviceDataId.val_SBSVoltsInpRMS_ca,
            LxDeviceDataId.setpt_SBSFreqRange,
            LxDeviceDataId.setpt_SBSOverVoltage,
            LxDeviceDataId.setpt_SBSHiVoltsWarn,
            LxDeviceDataId.setpt_SBSUnderVoltage,
            LxDeviceDataId.setpt_SBSLoVoltsWarn
        };

    
    public static Vector getAlertGroup(LxFeature[] features)
    {
        if (null == features)
        {
            // A null array gives the same null result as an array with no match.
            return null;
        }
        
        Vector v = new Vector();
        
        for(int i = 0; i < features.length; i++) 
        {
            LxFeature f = features[i];
            
            for(int j = 0; j < s_treeDids.length; ++j)
            {
                LxFeatureId fid = s_treeDids[j].getFeature();
                
                // Each match adds one entry, so a feature ID given twice yields two entries with a
                // null second argument.
                if(fid.equals(f.getFeatureId()))
                {
                    v.addElement(new LxFeature(fid, null));
                }
            }
        }

        // An empty result becomes null, so callers test for null rather than size.
        return v.size() == 0 ? null : v; 
    }
    
    public static boolean isSupported(LxFeature[] features)
    {
        if(null != features)
        {
            for(int i = 0; i < features.length; i++) 
            {
                LxFeature f = features[i];
                
                for(int j = 0; j < s_viewDids.length; ++j)
                {
                    if(s_viewDids[j].getFeature().equals(f.getFeatureId()))
                    {
                        // Stops at the first match, so the order of features does not matter.
                        return true; 
                    }
                }
            }
        }
        
        return false;
    }
}
