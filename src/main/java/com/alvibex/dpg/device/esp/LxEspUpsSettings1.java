/*
 * Defines a fixed set of settings object definitions, each a static constant built in declaration
 * order and appended to a doubly linked list held in static fields with a running count. Entries
 * are reached directly through their constants, or in order through first()/next(), elements() or
 * getObjectDefs(). Each entry records a data id, an offset, a length and an object type, and
 * getData hands the offset and length, with the caller's interface, to that object type for
 * decoding. Most entries cover one unit; LOCATION uses the explicit-length constructor to span 15.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Typesafe set of LxEspObjectDef constants. <br>
 * All objects are kept in a single linked list. <br>
 * Objects can be traversed sequentially <br>
 * or pointed to directly during coding. @see LxEspObjectDef
 */

final class LxEspUpsSettings1 extends LxEspObjectDef {
    /**
     * Neighbour links, written only during construction; null m_next marks the last entry and ends
     * a forward walk.
     */
    private LxEspUpsSettings1 m_prev;
    private LxEspUpsSettings1 m_next;

    /**
     * Entry count and list ends. These initializers must stay textually above the constants, since
     * static initialization runs top to bottom and would otherwise reset state the constants had
     * already built.
     */
    private static int              s_upperBound    = 0;
    private static LxEspUpsSettings1 s_first         = null;
    private static LxEspUpsSettings1 s_last          = null;

    private LxDeviceDataId m_did;
    private int            m_offset;
    /**
     * Number of units the entry covers; 1 for the three-argument constructor, 15 for LOCATION.
     */
    private int            m_length;
    private LxiEspObjectType m_espObjType;

    /**
     * Class-wide values returned as is by getVersion, getIId and getPollWeight for every entry.
     */
    private final static int s_version      = 0;
    private final static int s_interfaceId  = -95;
    private final static int s_pollWeight   = 2;

    /**
     * Builds a single-unit entry and links it after the current last one, so traversal follows
     * declaration order starting with REREAD.
     */
    private
    LxEspUpsSettings1( LxDeviceDataId did,
                       int offset,
                       LxiEspObjectType espObjType )
    {
        m_did = did;
        m_offset = offset;
        m_length = 1;
        m_espObjType = espObjType;

        // With 18 constants, size() ends at 18; s_first stays REREAD and s_last becomes
        // AUTO_RESTART_PERCENT.
        ++s_upperBound;
        if ( s_first == null )
            s_first = this;
        if ( s_last != null )
        {
            m_prev = s_last;
            s_last.m_next = this;
        }
        s_last = this;
    }

    /**
     * Used only by LOCATION, which passes offset 19 and length 15, so it covers offsets 19 through
     * 33.
     */
    private
    LxEspUpsSettings1( LxDeviceDataId did,
                       int offset,
                       int length,
                       LxiEspObjectType espObjType )
    {
        m_did = did;
        m_offset = offset;
        m_length = length;
        m_espObjType = espObjType;

        ++s_upperBound;
        if ( s_first == null )
            s_first = this;
        if ( s_last != null )
        {
            m_prev = s_last;
            s_last.m_next = this;
        }
        s_last = this;
    }

    // Purpose:     allow use of for loops with these objects
    public static Enumeration
    elements()
    {
        return new Enumeration()
        {
            // The cursor is captured at creation; each elements() call starts again from first()
            // without affecting other cursors.
            private LxEspUpsSettings1 curr = LxEspUpsSettings1.first();

            @Override
            public boolean
            hasMoreElements()
            {
                return (curr != null);
            }

            @Override
            public Object
            nextElement()
            {
                // Returns the current entry, then moves on; calling this again after
                // hasMoreElements returns false dereferences null and throws NullPointerException.
                LxEspUpsSettings1 rval = curr;
                curr = curr.next();
                return rval;
            }
        };
    }

    @Override
    public String
    toString()
    {
        // For REREAD this yields the text of LxDeviceDataId.unknown, since that entry has no
        // specific data id.
        return m_did.toString();
    }

    public static int
    size()
    {
        return s_upperBound;
    }

    public static LxEspUpsSettings1
    first()
    {
        return s_first;
    }

    public static LxEspUpsSettings1
    last()
    {
        return s_last;
    }

    public LxEspUpsSettings1
    prev()
    {
        return m_prev;
    }

    public LxEspUpsSettings1
    next()
    {
        return m_next;
    }

    @Override
    public Enumeration
    getObjectDefs()
    {
        // Returns the full list from the start, whichever entry it is called on.
        return elements();
    }

    @Override
    public LxiDeviceData
    getData( LxEspInterface lei )
    {
        // Delegates decoding to the object type; e.g. LOCATION calls ISO_8859_1.getData(lei, 19,
        // 15), while AUTO_RESTART_DELAY calls DECASECOND.getData(lei, 4, 1).
        return m_espObjType.getData( lei, m_offset, m_length );
    }

    public LxDeviceDataId
    getDid()
    {
        return m_did;
    }

    public int
    getOffset()
    {
        return m_offset;
    }

    public int
    getLength()
    {
        return m_length;
    }

    public LxiEspObjectType
    getObjectType()
    {
        return m_espObjType;
    }

    public int
    getIId()
    {
        // Returns the class-wide value -95 for every entry.
        return s_interfaceId;
    }

    public int
    getPollWeight()
    {
        return s_pollWeight;
    }

    public int
    getVersion()
    {
        return s_version;
    }

    /**
     * Interface object 95, standard ups settings #1.
     */
    public final static LxEspUpsSettings1 REREAD
                                           = new LxEspUpsSettings1( LxDeviceDataId.unknown,
                                                                    1,
                                                                    LxEspIntegerObjDef.UNSIGNED );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 CURRENT_MODULE_ID
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysCurModuleId,
                                                                    2,
                                                                    LxEspIntegerObjDef.UNSIGNED );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 AUTO_RESTART
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysAutoRestart,
                                                                    3,
                                                                    LxEspIntegerObjDef.UNSIGNED );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 AUTO_RESTART_DELAY
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysAutoRestartDelay,
                                                                    4,
                                                                    LxEspTickObjDef.DECASECOND );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_INPUT_VOLTAGE
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_InpVoltage,
                                                                    5,
                                                                    LxEspScaledObjDef.INPUT_VOLTAGE );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_OUTPUT_VOLTAGE
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_OutVoltage,
                                                                    6,
                                                                    LxEspScaledObjDef.OUTPUT_VOLTAGE );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_BYPASS_VOLTAGE
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_SBSVoltage,
                                                                    7,
                                                                    LxEspScaledObjDef.BYPASS_VOLTAGE );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_VA
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_OutVA,
                                                                    8,
                                                                    LxEspScaledObjDef.LOAD_VA );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_INPUT_FREQ
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_InpFreq,
                                                                    9,
                                                                    LxEspScaledObjDef.FREQUENCY );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_OUTPUT_FREQ
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_OutFreq,
                                                                    10,
                                                                    LxEspScaledObjDef.FREQUENCY );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_POWER_FACTOR
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_SysPowerFactor,
                                                                    11,
                                                                    LxEspFloatObjDef.STANDARD );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_INPUT_CURRENT
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_InpCurrent,
                                                                    12,
                                                                    LxEspScaledObjDef.INPUT_CURRENT );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 NOMINAL_BATTERY_VOLTAGE
                                           = new LxEspUpsSettings1( LxDeviceDataId.nom_BatVolts,
                                                                    13,
                                                                    LxEspScaledObjDef.DC_VOLTS );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 LOW_BATTERY_TIME
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_BatLowTime,
                                                                    14,
                                                                    LxEspIntegerObjDef.UNSIGNED );

    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 LOCATION
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysLocation,
                                                                    19,
                                                                    15,
                                                                    LxEspStringObjDef.ISO_8859_1 );
    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 SYSTEM_CAPACITY
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysCapacity,
                                                                    34,
                                                                    LxEspScaledObjDef.LOAD_VA );
    
    /**
     * Offset 35 directly follows SYSTEM_CAPACITY at 34, which is the first offset after LOCATION's
     * range of 19 through 33; moving LOCATION or changing its length means checking these offsets
     * do not overlap it.
     */
    public final static LxEspUpsSettings1 SYSTEM_FRAME_CAPACITY
                                           = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysFrameCapacity,
                                                                    35,
                                                                    LxEspScaledObjDef.LOAD_VA );
    
    // IOBJECT_UpsSettings1
    public final static LxEspUpsSettings1 AUTO_RESTART_PERCENT
                                            = new LxEspUpsSettings1( LxDeviceDataId.setpt_SysAutoRestartPercent,
                                                                    36,
                                                                    LxEspIntegerObjDef.UNSIGNED );

}
