/*
 * Defines a fixed table of twenty measurement definitions, each pairing an LxDeviceDataId with an
 * offset into an ESP data object and an LxiEspObjectType that decodes the value stored there.
 * Every constructor call appends the new instance to a static doubly linked list, so list order is
 * the declaration order of the public constants, offsets 1 through 20. elements() and
 * getObjectDefs() walk that list from s_first through next(), and getData() passes an entry's
 * offset and length, together with the caller's LxEspInterface, to its object type. All entries
 * report interface ID -112, poll weight 2 and version 0 from class-wide constants.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

final class LxEspPhase0measurements extends LxEspObjectDef
{
    // member data
    private LxEspPhase0measurements m_prev; // link list previous
    /**
     * m_prev and m_next stay null at the ends of the list: s_first has no m_prev and s_last has no
     * m_next, and the null m_next is what ends the enumeration in elements().
     */
    private LxEspPhase0measurements m_next; // link list next
    /**
     * Counts constructor calls, so size() reports 20 once class initialization has finished. These
     * three static fields must stay declared above the public constants. Static initializers run
     * in textual order, so if the constants came first, the explicit "= 0" and "= null"
     * initializers would run afterwards and wipe out the count and the list the constructors had
     * built.
     */
    private static int s_upperBound = 0;
    private static LxEspPhase0measurements s_first = null;  // link list front
    private static LxEspPhase0measurements s_last = null;   // link list back
    private LxDeviceDataId m_did;           // unique ID for SDP item
    private int m_offset;                   // data offset within the data object (length depends on unit type)
    private int m_length;                   // data size within the data object (see spec)
    private LxiEspObjectType m_espObjType;  // data unit type

    // ESP specific derived values
    private static final int s_version = 0;
    /**
     * getIId() returns this value for every instance; the matching classes for the other two
     * phases in this package use -111 and -110.
     */
    private static final int s_interfaceId = -112;          // default ESP interface ID for this object type
    private static final int s_pollWeight = 2;              // default ESP polling weight for this object type

    /**
     * Builds an entry spanning a single unit at the given offset; every public constant below uses
     * this form.
     */
    private LxEspPhase0measurements( LxDeviceDataId did, int offset, LxiEspObjectType espObjType )
    {
        m_did = did;
        m_offset = offset;
        m_length = 1;
        m_espObjType = espObjType;
        // Registration happens in the constructor, so creating an instance adds it permanently to
        // the class-wide count and list; no code shown removes an entry.
        ++s_upperBound;
        // Only the first construction finds s_first null, which makes that instance the head;
        // later constructions leave the head unchanged.
        if ( s_first == null )
            s_first = this;
        // Links the new node after the current tail. On the first call s_last is null, so the head
        // gets no predecessor.
        if ( s_last != null )
        {
            m_prev = s_last;
            s_last.m_next = this;
        }
        s_last = this;
    }

    /**
     * Registers the entry exactly as the three-argument form does, but stores the given length,
     * which getData() then passes on to the object type.
     */
    private LxEspPhase0measurements( LxDeviceDataId did, int offset, int length, LxiEspObjectType espObjType )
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

    // required enumerates
    public static Enumeration elements()
 {
        // Each call returns a new, independent enumeration whose cursor starts at the list head as
        // it stands at that moment.
        return new Enumeration()
        {
            // member data
            private LxEspPhase0measurements curr = LxEspPhase0measurements.first();
            // accessor data
            public boolean hasMoreElements()
            {
                return ( curr != null );
            }

            public Object nextElement()
            {
                // Returns the current node and then advances. Callers must test hasMoreElements()
                // first, because once curr is null the call curr.next() throws
                // NullPointerException.
                LxEspPhase0measurements currEl = curr;
                curr = curr.next();
                return currEl;
            }
        };
    }

    public String toString()
    {
        return m_did.toString();
    }

    // required accessors
    public static int size()
    {
        return s_upperBound;
    }

    public static LxEspPhase0measurements first()
    {
        return s_first;
    }

    public static LxEspPhase0measurements last()
    {
        return s_last;
    }
    
    public LxEspPhase0measurements prev()
    {
        return m_prev;
    }

    public LxEspPhase0measurements next()
    {
        return m_next;
    }

    /**
     * The result does not depend on which instance this is called on: every entry returns the same
     * full list, starting from the head.
     */
    public Enumeration getObjectDefs()
    {
        return elements();
    }

    /**
     * Decoding is left to the entry's object type. For OUTPUT_CURRENT_RMS this call is
     * LxEspScaledObjDef.OUTPUT_CURRENT.getData(iface, 4, 1).
     */
    public LxiDeviceData getData( LxEspInterface iface )
    {
        return m_espObjType.getData( iface, m_offset, m_length );
    }

    // required unit type accessors 
    public LxDeviceDataId getDid()
    {
        return m_did;
    }

    public int getOffset()
    {
        return m_offset;
    }

    public int getLength()
    {
        return m_length;
    }

    public LxiEspObjectType getObjectType()
    {
        return m_espObjType;
    }

    // required ESP derivative accessors
    public int getIId()
    {
        return s_interfaceId;
    }

    public int getPollWeight()
    {
        // Poll weight and version are per-class constants, so every entry returns 2 and 0
        // whichever measurement it describes.
        return s_pollWeight;
    }

    public int getVersion()
    {
        return s_version;
    }

    // static ESP instances
    public static final LxEspPhase0measurements  INPUT_VOLTAGE_LX_RMS    = new LxEspPhase0measurements( LxDeviceDataId.val_InpVoltsRMS_ax,
                                                                                                         1,
                                                                                                         LxEspScaledObjDef.INPUT_VOLTAGE );
    /**
     * Declaration order sets list order, so this entry becomes the second node, after
     * INPUT_VOLTAGE_LX_RMS at offset 1.
     */
    public static final LxEspPhase0measurements  INPUT_CURRENT_RMS      = new LxEspPhase0measurements( LxDeviceDataId.val_InpCurRMS_a,
                                                                                                         2,
                                                                                                         LxEspScaledObjDef.INPUT_CURRENT );
    public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LX_RMS  = new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsRMS_ax,
                                                                                                               3,
                                                                                                               LxEspScaledObjDef.OUTPUT_VOLTAGE );
    public static final LxEspPhase0measurements  OUTPUT_CURRENT_RMS    = new LxEspPhase0measurements( LxDeviceDataId.val_OutCurRMS_a,
                                                                                                               4,
                                                                                                               LxEspScaledObjDef.OUTPUT_CURRENT );
    public static final LxEspPhase0measurements  BYPASS_VOLTAGE_RMS     = new LxEspPhase0measurements( LxDeviceDataId.val_SBSVoltsInpRMS_ax,
                                                                                                         5,
                                                                                                         LxEspScaledObjDef.BYPASS_VOLTAGE );
    public static final LxEspPhase0measurements  BYPASS_CURRENT_RMS    = new LxEspPhase0measurements( LxDeviceDataId.val_SBSCurRMS_a,
                                                                                                         6,
                                                                                                         LxEspScaledObjDef.BYPASS_CURRENT );
    /**
     * Several entries reuse one object type at different offsets: INPUT_VOLTAGE decodes offsets 1,
     * 7, 8, 17 and 18 in this table.
     */
    public static final LxEspPhase0measurements  INPUT_VOLTAGE_LL_MAX   = new LxEspPhase0measurements( LxDeviceDataId.val_InpVoltsMax_ab,
                                                                                                         7,
                                                                                                         LxEspScaledObjDef.INPUT_VOLTAGE );
    public static final LxEspPhase0measurements  INPUT_VOLTAGE_LL_MIN   = new LxEspPhase0measurements( LxDeviceDataId.val_InpVoltsMin_ab,
                                                                                                         8,
                                                                                                         LxEspScaledObjDef.INPUT_VOLTAGE );
    public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LL_MAX = new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsMax_ab,
                                                                                                               9,
                                                                                                               LxEspScaledObjDef.OUTPUT_VOLTAGE );
    public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LL_MIN = new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsMin_ab,
                                                                                                               10,
                                                                                                               LxEspScaledObjDef.OUTPUT_VOLTAGE );
    public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LN_RMS  = new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsRMS_an,
                                                                                                               11,
                                                                                                               LxEspScaledObjDef.OUTPUT_VOLTAGE );
	public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LL_THD	= new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsTHD_ab,
																											   12,
																											   LxEspScaledObjDef.OUTPUT_VOLTAGE );
	public static final LxEspPhase0measurements  OUTPUT_CURRENT_THD		= new LxEspPhase0measurements( LxDeviceDataId.val_OutCurTHD_a,
																											   13,
																											   LxEspScaledObjDef.OUTPUT_CURRENT );
	/**
	 * The only entry taken from LxEspScaledFracObjDef; every other entry, including the K-factor
	 * entry that follows, uses LxEspScaledObjDef.
	 */
	public static final LxEspPhase0measurements  OUTPUT_CURRENT_C_FACTOR		= new LxEspPhase0measurements( LxDeviceDataId.val_OutCurCrestFactor_a,
																											   14,
																											   LxEspScaledFracObjDef.OUT_CUR_C_FAC );
	public static final LxEspPhase0measurements  OUTPUT_CURRENT_K_FACTOR		= new LxEspPhase0measurements( LxDeviceDataId.val_OutCurKFactor_a,
																											   15,
																											   LxEspScaledObjDef.OUT_CUR_K_FAC );
	public static final LxEspPhase0measurements  OUTPUT_VOLTAGE_LL_RMS	= new LxEspPhase0measurements( LxDeviceDataId.val_OutVoltsRMS_ab,
																											   16,
																											   LxEspScaledObjDef.OUTPUT_VOLTAGE );
	public static final LxEspPhase0measurements  INPUT_VOLTAGE_LN_RMS	= new LxEspPhase0measurements( LxDeviceDataId.val_InpVoltsRMS_an,
																											   17,
																											   LxEspScaledObjDef.INPUT_VOLTAGE );
	public static final LxEspPhase0measurements  INPUT_VOLTAGE_LL_RMS	= new LxEspPhase0measurements( LxDeviceDataId.val_InpVoltsRMS_ab,
																											   18,
																											   LxEspScaledObjDef.INPUT_VOLTAGE );
	public static final LxEspPhase0measurements  BYPASS_VOLTAGE_LN_RMS	= new LxEspPhase0measurements( LxDeviceDataId.val_SBSVoltsInpRMS_an,
																											   19,
																											   LxEspScaledObjDef.BYPASS_VOLTAGE );
	/**
	 * Declared last, so it becomes s_last at offset 20, and its null m_next ends every
	 * enumeration.
	 */
	public static final LxEspPhase0measurements  BYPASS_VOLTAGE_LL_RMS	= new LxEspPhase0measurements( LxDeviceDataId.val_SBSVoltsInpRMS_ab,
																											   20,
																											   LxEspScaledObjDef.BYPASS_VOLTAGE );
}
