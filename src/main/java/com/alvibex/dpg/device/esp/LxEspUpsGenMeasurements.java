/*
 * Defines a fixed set of measurement object definitions, each a static constant built in
 * declaration order, and links them into a doubly linked list held in static fields together with
 * a running count. Callers can name an entry directly through its constant, or walk all of them
 * with first()/next(), elements() or getObjectDefs(). Each entry records a data id, an offset, a
 * length and an object type, and getData passes the offset and length with the caller's interface
 * to that object type, which does the actual read. All entries return the same interface id, poll
 * weight and version.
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

final class LxEspUpsGenMeasurements extends LxEspObjectDef {
    /**
     * Neighbour links, set only by the constructors: the first entry's m_prev and the last entry's
     * m_next stay null, and that null m_next is what ends a forward traversal.
     */
    private LxEspUpsGenMeasurements m_prev;
    private LxEspUpsGenMeasurements m_next;

    /**
     * Number of constructed entries. These three static initializers must stay above the
     * constants, because static initializers run in textual order and a later `= 0` or `= null`
     * would wipe the count and list the constants had already built.
     */
    private static int              s_upperBound    = 0;
    private static LxEspUpsGenMeasurements s_first         = null;
    private static LxEspUpsGenMeasurements s_last          = null;

    /**
     * Identifies the data item this entry supplies; toString returns its text.
     */
    private LxDeviceDataId m_did;
    /**
     * Position passed to the object type's getData; with m_length, it selects the unit or units to
     * read for this entry.
     */
    private int            m_offset;
    private int            m_length;
    private LxiEspObjectType m_espObjType;

    /**
     * Shared by every entry of this class and returned unchanged by getVersion, getIId and
     * getPollWeight.
     */
    private final static int s_version      = 0;
    private final static int s_interfaceId  = -107;
    private final static int s_pollWeight   = 1;

    /**
     * Builds a single-unit entry (length 1) and appends it to the static list, so list order
     * equals declaration order.
     */
    private
    LxEspUpsGenMeasurements( LxDeviceDataId did,
                             int offset,
                             LxiEspObjectType espObjType )
    {
        m_did = did;
        m_offset = offset;
        m_length = 1;
        m_espObjType = espObjType;

        // The first instance constructed becomes s_first, and each later one is hooked after the
        // current s_last; e.g. BATTERY_TIME_REMAIN is first, BATTERY_VOLTAGE is its next, and
        // XFRMR_TEMP ends up last with size() equal to 17.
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
     * Same linking as the single-unit constructor, with an explicit length for entries spanning
     * more than one unit; none of the constants here use it.
     */
    private
    LxEspUpsGenMeasurements( LxDeviceDataId did,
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
        // Each call returns a new, independent cursor that starts at first(), so several
        // traversals can run side by side.
        return new Enumeration()
        {
            private LxEspUpsGenMeasurements curr = LxEspUpsGenMeasurements.first();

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
                // Returns the current entry and advances; once hasMoreElements is false, curr is
                // null and a further call throws NullPointerException, so callers must check
                // first.
                LxEspUpsGenMeasurements rval = curr;
                curr = curr.next();
                return rval;
            }
        };
    }

    @Override
    public String
    toString()
    {
        return m_did.toString();
    }

    /**
     * Counts the constructors that have run, which is 17 once class initialization has finished.
     */
    public static int
    size()
    {
        return s_upperBound;
    }

    public static LxEspUpsGenMeasurements
    first()
    {
        return s_first;
    }

    public static LxEspUpsGenMeasurements
    last()
    {
        return s_last;
    }

    public LxEspUpsGenMeasurements
    prev()
    {
        return m_prev;
    }

    public LxEspUpsGenMeasurements
    next()
    {
        return m_next;
    }

    /**
     * Although it is an instance method, it returns an enumeration over the whole list from
     * first(), not one that starts at this entry.
     */
    @Override
    public Enumeration
    getObjectDefs()
    {
        return elements();
    }

    @Override
    public LxiDeviceData
    getData( LxEspInterface lei )
    {
        // The result depends entirely on the object type; e.g. BATTERY_VOLTAGE calls
        // DC_VOLTS.getData(lei, 2, 1), and LOAD_PERCENT calls UNSIGNED.getData(lei, 7, 1).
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

    /**
     * Returns the class-wide value -107 whatever entry it is called on.
     */
    public int
    getIId()
    {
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
     * Interface object 107, general measurements.
     */
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BATTERY_TIME_REMAIN
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_BatTimeRem,
                                                                               1,
                                                                               LxEspIntegerObjDef.UNSIGNED );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BATTERY_VOLTAGE
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_BatVolts,
                                                                               2,
                                                                               LxEspScaledObjDef.DC_VOLTS );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BATTERY_CURRENT
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_BatCur,
                                                                               3,
                                                                               LxEspScaledObjDef.DC_CURRENT );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BATTERY_CAPACITY
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_BatCap,
                                                                               4,
                                                                               LxEspIntegerObjDef.UNSIGNED );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements LOAD_WATTS
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_OutLoadWatts,
                                                                               5,
                                                                               LxEspScaledObjDef.LOAD_WATTS );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements LOAD_VA
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_OutLoadVA,
                                                                               6,
                                                                               LxEspScaledObjDef.LOAD_VA );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements LOAD_PERCENT
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_OutLoadPercent,
                                                                               7,
                                                                               LxEspIntegerObjDef.UNSIGNED );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements INPUT_FREQUENCY
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_InpFreq,
                                                                               8,
                                                                               LxEspScaledObjDef.FREQUENCY );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements OUTPUT_FREQUENCY
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_OutFreq,
                                                                               9,
                                                                               LxEspScaledObjDef.FREQUENCY );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BYPASS_FREQUENCY
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_SBSFreq,
                                                                               10,
                                                                               LxEspScaledObjDef.FREQUENCY );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements INVERTER_TEMP
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_InvTemp,
                                                                               11,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements BATTERY_TEMP
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_BatTemp,
                                                                               12,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements PFC_TEMP
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_PfcTemp,
                                                                               13,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements AMBIENT_TEMP
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_SysTempAmbient,
                                                                               14,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements TEMP_1
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_SysTemp_1,
                                                                               15,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements TEMP_2
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_SysTemp_2,
                                                                               16,
                                                                               LxEspScaledObjDef.TEMPERATURE );
    // IOBJECT_GenMeas
    public final static LxEspUpsGenMeasurements XFRMR_TEMP
                                                = new LxEspUpsGenMeasurements( LxDeviceDataId.val_TransfrmrTemp,
                                                                               17,
                                                                               LxEspScaledObjDef.TEMPERATURE );

}
