/*
 * Builds a fixed registry of named device data identifiers during class initialization. Each
 * identifier pairs a registered string with a feature id, a value class loaded by reflection from
 * a short suffix, and an access code: read-only, writeable or executable. Every public constant
 * goes through the private constructor, which appends it to a static doubly linked list and bumps
 * a counter, so source order becomes iteration order. Callers walk the list with elements() or
 * first()/next(), find entries by their registered string with getByName, and read feature, value
 * class and access through getters. The static list heads are declared above all constants, and
 * they must stay there so they are initialized before any constant is linked.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Enumeration;

/**
 * Instances exist only as the static constants declared below, because the constructor is private
 * and is called only from those field initializers. The list and the count therefore stop changing
 * once class initialization has finished. There is no equals override, so two references are equal
 * only when they are the same constant, and comparing with == is enough. The class is final, so no
 * subclass can add entries or change the accessors.
 */
public final class LxDeviceDataId
{
    /**
     * Access codes kept in m_access and turned into the letters 'r', 'w' and 'x' by toString.
     * Every entry registered in this class passes one of these three, so getAccess returns 0, 1 or
     * 2 for each of them.
     */
    public static final int READONLY   = 0;
    public static final int WRITEABLE  = 1;
    public static final int EXECUTABLE = 2;

    /**
     * Registered name read by getName, toString and getByName. It is the string literal passed to
     * the constructor, not the Java field name, and every entry below supplies a non-null literal,
     * so getName never yields null for them.
     */
    private String              m_id;
    /**
     * Neighbours in the global list, set only inside constructors. m_prev stays null for the head
     * (unknown) and m_next stays null for the tail (val_TransfrmrTemp). A node's m_next is filled
     * in later, when the next constant in source order is constructed.
     */
    private LxDeviceDataId      m_prev;
    private LxDeviceDataId      m_next;
    /**
     * Count of constructed entries, reported by size(). Java runs static initializers in textual
     * order, so these three must stay above the constants. If they were moved below, their "= 0"
     * and "= null" initializers would run after the constants had been linked and would wipe the
     * count and both list ends, leaving first() null and size() zero.
     */
    private static int          s_upperBound = 0;
    /**
     * Head and tail of the list. s_first is set once, by the first construction, while s_last
     * moves to each new entry, so new entries are appended at the tail and never inserted in the
     * middle.
     */
    private static LxDeviceDataId  s_first        = null;
    private static LxDeviceDataId  s_last         = null;
    /**
     * Feature id tied to this entry. Most entries pass a named LxFeatureId constant, several pass
     * LxFeatureId.UNKNOWN, and val_SysLoadKey passes null, so code reading getFeature has to
     * handle both the UNKNOWN marker and null.
     */
    private        LxFeatureId  m_feature;
    /**
     * Value class resolved from the suffix argument when the entry is constructed, or null when
     * that class cannot be found. It is a raw Class, so callers get no compile-time element type
     * and must cast whatever they create from it.
     */
    private        Class        m_classType;
    /**
     * One of the three access codes above. It is stored without a range check, and the 'u' branch
     * in toString covers any other value.
     */
    private        int          m_access;

    //--------------------------------------------------------------

    private LxDeviceDataId(String id, LxFeatureId feature, String classSuffix, int access)
    {
        // Stores the feature and access first, then resolves the value class, then links the new
        // node at the tail of the static list. The instance is not reachable from anywhere else
        // until the linking steps run, so the order of the field assignments above those steps
        // does not matter to other code.
        m_feature   = feature;
        m_access    = access;
        // The one-argument Class.forName uses this class's loader and also initializes the loaded
        // class, which happens here, inside this class's own static initialization. Only
        // ClassNotFoundException is caught, so any other error raised while loading or
        // initializing a value class propagates and makes initialization of this whole class fail.
        try
        {
            // The suffix is resolved against this package only. For example, "LxFloatData" loads
            // com.alvibex.dpg.device.LxFloatData.
            m_classType = Class.forName("com.alvibex.dpg.device." + classSuffix);
        }
        catch (ClassNotFoundException e)
        {
            // A missing value class does not stop registration: the entry is still linked and
            // counted, and getValueClass then returns null for it. Code that instantiates values
            // from the class must therefore check for null first.
            m_classType = null;
        }

        // The name is assigned after the class lookup but before linking, so the entry is complete
        // by the time getByName or an enumeration can reach it.
        m_id        = id;

        // increment static master upper bound
        // and also establish the linked list
        s_upperBound++;
        // Trace for the first two constants. Constructing unknown finds s_first and s_last both
        // null, so it becomes head and tail with no links, and the count becomes 1. Constructing
        // cmd_BatStatsReset then leaves the head alone, sets its own m_prev to unknown, sets
        // unknown.m_next to itself and becomes the new tail, bringing s_upperBound to 2.
        if (s_first == null) s_first = this;
        // The old tail must be linked before s_last is reassigned on the next line. Reversing the
        // two steps would make the new node point at itself and cut it off from the rest of the
        // list.
        if (s_last  != null) { m_prev = s_last; s_last.m_next = this; }
        s_last = this;
    }

    //---------------------------------------------------------------------------

    public static Enumeration elements()
    {
        // Returns a new cursor each call, starting from the head read at creation and following
        // next() links. It yields entries in source order, beginning with unknown and ending with
        // val_TransfrmrTemp. Each enumeration keeps its own cursor and the list does not change
        // after class initialization, so separate enumerations do not disturb each other. The raw
        // Enumeration hands back Object, so callers cast each element, as getByName does.
        return new Enumeration() {
            // Cursor state belongs to this anonymous object alone. first() is read when the object
            // is created, not when the first element is requested.
            private LxDeviceDataId curr = first();
            // Stays true until the cursor has moved past val_TransfrmrTemp, whose next() is null.
            public boolean hasMoreElements() { return (curr != null); }
            // Returns the current node, then advances to its successor. There is no end check, so
            // callers must call hasMoreElements before each nextElement: past the end, the null
            // cursor is dereferenced and a NullPointerException is thrown rather than
            // NoSuchElementException.
            public Object  nextElement() { LxDeviceDataId c = curr; curr = curr.next(); return c; } };
    }

    //---------------------------------------------------------------------------

    public static LxDeviceDataId getByName(String name)
    {
        // Linear scan in source order, comparing the argument with each registered string using
        // case-sensitive String.equals. The registered string is what is matched, not the Java
        // field name. The first match wins, so if two entries ever shared a string, only the
        // earlier one could be found here. The cost grows with the number of entries, since
        // nothing is indexed.
        for (Enumeration enumeration = elements(); enumeration.hasMoreElements(); )
        {
            // The cast cannot fail, because every element the enumeration yields is a node of this
            // list.
            LxDeviceDataId id = (LxDeviceDataId) enumeration.nextElement();
            // Calls equals on the stored name with the argument, so a null argument simply matches
            // nothing. Example: getByName("nom_BatCap") walks past unknown and the cmd_ and cond_
            // entries and returns the nom_BatCap constant, while getByName("NOM_BATCAP") finds no
            // entry.
            if (id.getName().equals(name)) return id;
        }
        // Null means no entry has that exact string. It is not replaced by the unknown entry, so
        // callers must check the result themselves and pick any fallback they want.
        return null;
    }

    //---------------------------------------------------------------------------

    public final String getName() { return m_id; }

    /**
     * Formats as the registered name, a colon, then one access letter. For example, cmd_BatTest
     * gives "cmd_BatTest:x", nom_BatCap gives "nom_BatCap:w" and unknown gives "unknown:r". The
     * method is final, so this format holds for every entry.
     */
    public final String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append(getName() + ":");

        // getAccess cannot be overridden because the class is final, so switching on it gives the
        // same result as switching on m_access directly.
        switch (getAccess())
        {
            case READONLY:
                b.append('r'); break;
            case WRITEABLE:
                b.append('w'); break;
            case EXECUTABLE:
                b.append('x'); break;
            // Reached only for values outside 0 to 2. None of the entries declared in this class
            // use such a value, so only a newly added entry passing another code would produce
            // "name:u".
            default:
                b.append('u'); break;
        }

        return b.toString();
    }

    //---------------------------------------------------------------------------

    public static int size() { return s_upperBound; }

        /**
         * first() returns unknown and last() returns val_TransfrmrTemp, the first and last
         * constants in source order. size() equals the number of constants, unknown included,
         * because each construction adds exactly one to the counter.
         */
        public static LxDeviceDataId    first() { return s_first; }
        public static LxDeviceDataId    last()  { return s_last; }
        /**
         * prev() on the head and next() on the tail return null, and that null is what ends a
         * manual walk in either direction.
         */
        public        LxDeviceDataId    prev()  { return m_prev; }
        public        LxDeviceDataId    next()  { return m_next; }

        /**
         * getFeature may return LxFeatureId.UNKNOWN for entries without a specific feature, or
         * null for val_SysLoadKey. getValueClass may return null if the suffix class was not found
         * when the entry was built.
         */
        public        LxFeatureId    getFeature()    { return m_feature; }
        public        Class        getValueClass() { return m_classType; }
        public        int          getAccess()     { return m_access; }

        //--------------------------------------------------------------
        public    static    final    LxDeviceDataId    unknown                    = new LxDeviceDataId("unknown",                   LxFeatureId.UNKNOWN,                    "LxIntegerData",           READONLY  );

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    cmd_BatStatsReset          = new LxDeviceDataId("cmd_BatStatsReset",         LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);

        /**
         * The cmd_ group, starting with cmd_BatStatsReset just above, is EXECUTABLE throughout and
         * uses LxIntegerData for each entry, so toString ends each of them in ":x".
         * cmd_BatStatsReset has no specific feature and uses LxFeatureId.UNKNOWN, while
         * cmd_BatTest is bound to D_BAT_TEST.
         */
        public    static    final    LxDeviceDataId    cmd_BatTest                = new LxDeviceDataId("cmd_BatTest",               LxFeatureId.D_BAT_TEST,                 "LxIntegerData",           EXECUTABLE);

        /**
         * Output off and on each come in a plain form and a WithDelay form. The delayed forms are
         * bound to the separate countdown features, so each of the four commands resolves to a
         * different feature id.
         */
        public    static    final    LxDeviceDataId    cmd_OutOff                 = new LxDeviceDataId("cmd_OutOff",                LxFeatureId.D_OUT_CONTROL_OFF,          "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_OutOffWithDelay        = new LxDeviceDataId("cmd_OutOffWithDelay",       LxFeatureId.D_OUT_CONTROL_OFF_COUNTDOWN,"LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_OutOn                  = new LxDeviceDataId("cmd_OutOn",                 LxFeatureId.D_OUT_CONTROL_ON,           "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_OutOnWithDelay         = new LxDeviceDataId("cmd_OutOnWithDelay",        LxFeatureId.D_OUT_CONTROL_ON_COUNTDOWN, "LxIntegerData",           EXECUTABLE);
        /**
         * Uses D_OUT_REBOOT, the same feature as setpt_OutOffMode in the setpt_ group. A feature
         * therefore does not single out one entry, and any code mapping a feature back to entries
         * has to expect more than one match.
         */
        public    static    final    LxDeviceDataId    cmd_OutRebootWithDelay     = new LxDeviceDataId("cmd_OutRebootWithDelay",    LxFeatureId.D_OUT_REBOOT,               "LxIntegerData",           EXECUTABLE);

        public    static    final    LxDeviceDataId    cmd_SysAlarmSilence        = new LxDeviceDataId("cmd_SysAlarmSilence",       LxFeatureId.D_AUDIBLE_ALARM_SILENCE,    "LxIntegerData",           EXECUTABLE);
        /**
         * From cmd_SysCancelPending to the end of this group, every entry except cmd_SysSelfTest
         * uses LxFeatureId.UNKNOWN. getFeature returns that marker constant for them, not null.
         */
        public    static    final    LxDeviceDataId    cmd_SysCancelPending       = new LxDeviceDataId("cmd_SysCancelPending",      LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysResetCounters       = new LxDeviceDataId("cmd_SysResetCounters",      LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysResetSettings       = new LxDeviceDataId("cmd_SysResetSettings",      LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysSelfTest            = new LxDeviceDataId("cmd_SysSelfTest",           LxFeatureId.D_TEST,                     "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysShutdown            = new LxDeviceDataId("cmd_SysShutdown",           LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysTestPanel           = new LxDeviceDataId("cmd_SysTestPanel",          LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysXfer2Inv            = new LxDeviceDataId("cmd_SysXfer2Inv",           LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);
        public    static    final    LxDeviceDataId    cmd_SysXfer2SBS            = new LxDeviceDataId("cmd_SysXfer2SBS",           LxFeatureId.UNKNOWN,                    "LxIntegerData",           EXECUTABLE);

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    cond_BatCbOpen             = new LxDeviceDataId("cond_BatCbOpen",              LxFeatureId.D_BAT_SW_OPEND,               "LxBooleanData",           READONLY  );
        /**
         * The cond_ group, which begins with cond_BatCbOpen just above, is READONLY throughout and
         * mostly typed LxBooleanData. Because not every entry here uses that class, check
         * getValueClass rather than assuming a boolean value from the cond_ prefix.
         */
        public    static    final    LxDeviceDataId    cond_BatChargerFail        = new LxDeviceDataId("cond_BatChargerFail",         LxFeatureId.D_BAT_CHARGER_FAILED,         "LxBooleanData",           READONLY  );
        /**
         * cond_BatCycleBuffWarn and cond_BatInpFuseFail have no specific feature and use
         * LxFeatureId.UNKNOWN, while their battery-related neighbours are each bound to their own
         * feature.
         */
        public    static    final    LxDeviceDataId    cond_BatCycleBuffWarn      = new LxDeviceDataId("cond_BatCycleBuffWarn",       LxFeatureId.UNKNOWN,                      "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatEOD                = new LxDeviceDataId("cond_BatEOD",                 LxFeatureId.D_BAT_LOW,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatInpFuseFail        = new LxDeviceDataId("cond_BatInpFuseFail",         LxFeatureId.UNKNOWN,                      "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatModuleFailed       = new LxDeviceDataId("cond_BatModuleFailed",        LxFeatureId.D_BAT_MOD_FAILED,             "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatNeedsReplaced      = new LxDeviceDataId("cond_BatNeedsReplaced",       LxFeatureId.D_REPLACE_BAT_NOTICE,         "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatWeak               = new LxDeviceDataId("cond_BatWeak",                LxFeatureId.D_BAT_WEAK,                   "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatOverTemp           = new LxDeviceDataId("cond_BatOverTemp",            LxFeatureId.D_BAT_TEMP_HIGH,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatOverVoltage        = new LxDeviceDataId("cond_BatOverVoltage",         LxFeatureId.D_BAT_VOLT_HIGH,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_BatUnderVoltage       = new LxDeviceDataId("cond_BatUnderVoltage",        LxFeatureId.D_BAT_VOLT_LOW,               "LxBooleanData",           READONLY  );
        /**
         * The three input conditions cover frequency, overvoltage and utility failure, each with
         * its own feature.
         */
        public    static    final    LxDeviceDataId    cond_InpFreqFault          = new LxDeviceDataId("cond_InpFreqFault",           LxFeatureId.D_INP_FREQ_RANGE_OUT,         "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_InpOverVoltage        = new LxDeviceDataId("cond_InpOverVoltage",         LxFeatureId.D_INP_VOLT_HIGH,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_InpUtilityFail        = new LxDeviceDataId("cond_InpUtilityFail",         LxFeatureId.D_UTILITY_FAILED,             "LxBooleanData",           READONLY  );
        /**
         * cond_OutOff and cond_OutOnBat are read-only conditions, separate from the executable
         * cmd_Out entries above and bound to different features.
         */
        public    static    final    LxDeviceDataId    cond_OutOff                = new LxDeviceDataId("cond_OutOff",                 LxFeatureId.D_OUT_OFF,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_OutOnBat              = new LxDeviceDataId("cond_OutOnBat",               LxFeatureId.D_OUT_BAT,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_OutOverVoltage        = new LxDeviceDataId("cond_OutOverVoltage",         LxFeatureId.D_OUT_VOLT_HIGH,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_OutUnderVoltage       = new LxDeviceDataId("cond_OutUnderVoltage",        LxFeatureId.D_OUT_VOLT_LOW,               "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_PwrModuleFailed       = new LxDeviceDataId("cond_PwrModuleFailed",        LxFeatureId.D_POWER_MOD_FAILED,           "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SBSInpVoltageIntrpt   = new LxDeviceDataId("cond_SBSInpVoltageIntrpt",    LxFeatureId.D_BY_POWER_OUT_TOL,           "LxBooleanData",           READONLY  );

    /**
     * An ordinary entry despite its indentation: it is linked after cond_SBSInpVoltageIntrpt and
     * before cond_SysAmbientOverTemp, exactly as its position in the source dictates.
     */
    public    static    final    LxDeviceDataId    cond_SysAlarm              = new LxDeviceDataId("cond_SysAlarm",               LxFeatureId.D_SYS_ALARM,                  "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysAmbientOverTemp    = new LxDeviceDataId("cond_SysAmbientOverTemp",     LxFeatureId.D_AMBIENT_TEMP_HIGH,          "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysBoostOn            = new LxDeviceDataId("cond_SysBoostOn",             LxFeatureId.D_OUT_BOOST,                  "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysBuckOn             = new LxDeviceDataId("cond_SysBuckOn",              LxFeatureId.D_OUT_BUCK,                   "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysCheckAirFilter     = new LxDeviceDataId("cond_SysCheckAirFilter",      LxFeatureId.D_CHECK_AIR_FILTER,           "LxBooleanData",           READONLY  );
        /**
         * The failed main-control, redundant-control and user-interface module conditions are each
         * bound to a distinct failure feature.
         */
        public    static    final    LxDeviceDataId    cond_SysFailedMainControlModule   = new LxDeviceDataId("cond_SysFailedMainControlModule",   LxFeatureId.D_MAIN_CONTROL_FAILED,           "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysFailedRedunControlModule  = new LxDeviceDataId("cond_SysFailedRedunControlModule",  LxFeatureId.D_REDUN_CTRL_MOD_FAIL,  "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysFailedUIModule     = new LxDeviceDataId("cond_SysFailedUIModule",      LxFeatureId.D_USER_INTERFACE_FAILED,      "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysInternalCommsFail  = new LxDeviceDataId("cond_SysInternalCommsFail",   LxFeatureId.D_INT_COMMS_LOST,             "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysMaxLoad            = new LxDeviceDataId("cond_SysMaxload",             LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH,   "LxBooleanData",           READONLY  );
        /**
         * The eight cond_SysOptCardFail_n entries map one to one onto D_OPT_CARD_1_FAIL through
         * D_OPT_CARD_8_FAIL, and they are enumerated in numeric order.
         */
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_1      = new LxDeviceDataId("cond_SysOptCardFail_1",       LxFeatureId.D_OPT_CARD_1_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_2      = new LxDeviceDataId("cond_SysOptCardFail_2",       LxFeatureId.D_OPT_CARD_2_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_3      = new LxDeviceDataId("cond_SysOptCardFail_3",       LxFeatureId.D_OPT_CARD_3_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_4      = new LxDeviceDataId("cond_SysOptCardFail_4",       LxFeatureId.D_OPT_CARD_4_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_5      = new LxDeviceDataId("cond_SysOptCardFail_5",       LxFeatureId.D_OPT_CARD_5_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_6      = new LxDeviceDataId("cond_SysOptCardFail_6",       LxFeatureId.D_OPT_CARD_6_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_7      = new LxDeviceDataId("cond_SysOptCardFail_7",       LxFeatureId.D_OPT_CARD_7_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOptCardFail_8      = new LxDeviceDataId("cond_SysOptCardFail_8",       LxFeatureId.D_OPT_CARD_8_FAIL,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOverload           = new LxDeviceDataId("cond_SysOverload",            LxFeatureId.D_OUT_LOAD_HIGH,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysOverTempWarn       = new LxDeviceDataId("cond_SysOverTempWarn",        LxFeatureId.D_COMPONENT_TEMP_HIGH,        "LxBooleanData",           READONLY  );
        /**
         * These two conditions pair with setpt_SysRedunBatModulesMin and
         * setpt_SysRedunPwrModulesMin further down. The conditions and the setpoints are bound to
         * different features.
         */
        public    static    final    LxDeviceDataId    cond_SysRedunBatModulesMin = new LxDeviceDataId("cond_SysRedunBatModulesMin",  LxFeatureId.D_REDUN_BAT_LEAVE,            "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysRedunPwrModulesMin = new LxDeviceDataId("cond_SysRedunPwrModulesMin",  LxFeatureId.D_REDUN_POWER_LEAVE,          "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    cond_SysShutdownPending    = new LxDeviceDataId("cond_SysShutdownPending",     LxFeatureId.D_OUT_OFF_PENDING,            "LxBooleanData",           READONLY  );

        /**
         * Last entry of the cond_ group. The next entry in the list is nom_BatCap.
         */
        public    static    final    LxDeviceDataId    cond_TransOverTempWarn     = new LxDeviceDataId("cond_TransOverTempWarn",      LxFeatureId.D_TRANSFORMER_TEMP_HIGH,      "LxBooleanData",           READONLY  );

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    nom_BatCap                 = new LxDeviceDataId("nom_BatCap",                 LxFeatureId.D_NOM_BAT_CAPACITY,           "LxIntegerData",           WRITEABLE );
        /**
         * nom_ entries are WRITEABLE except nom_InpCurrent and nom_SysPowerFactor, which are
         * READONLY. nom_BatCap, just above, is the only one typed LxIntegerData; the rest use
         * LxFloatData.
         */
        public    static    final    LxDeviceDataId    nom_BatVolts               = new LxDeviceDataId("nom_BatVolts",               LxFeatureId.D_NOM_BAT_VOLT,               "LxFloatData",             WRITEABLE );
        /**
         * The two DC nominal voltages are numbered 1 and 2 and map to D_NOM_DC_VOLT_1 and
         * D_NOM_DC_VOLT_2 respectively.
         */
        public    static    final    LxDeviceDataId    nom_DC1Voltage             = new LxDeviceDataId("nom_DC1Voltage",             LxFeatureId.D_NOM_DC_VOLT_1,              "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_DC2Voltage             = new LxDeviceDataId("nom_DC2Voltage",             LxFeatureId.D_NOM_DC_VOLT_2,              "LxFloatData",             WRITEABLE );
        /**
         * READONLY within an otherwise writeable group, so toString renders it as
         * "nom_InpCurrent:r".
         */
        public    static    final    LxDeviceDataId    nom_InpCurrent             = new LxDeviceDataId("nom_InpCurrent",             LxFeatureId.D_NOM_INP_CURRENT,            "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    nom_InpFreq                = new LxDeviceDataId("nom_InpFreq",                LxFeatureId.D_NOM_INP_FREQ,               "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_InpVoltage             = new LxDeviceDataId("nom_InpVoltage",             LxFeatureId.D_NOM_INP_VOLT,               "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_OutFreq                = new LxDeviceDataId("nom_OutFreq",                LxFeatureId.D_NOM_OUT_FREQ,               "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_OutVA                  = new LxDeviceDataId("nom_OutVA",                  LxFeatureId.D_NOM_LOAD,                   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_OutVoltage             = new LxDeviceDataId("nom_OutVoltage",             LxFeatureId.D_NOM_OUT_VOLT,               "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    nom_SBSVoltage             = new LxDeviceDataId("nom_SBSVoltage",             LxFeatureId.D_NOM_BY_VOLT,                "LxFloatData",             WRITEABLE );
        /**
         * Also READONLY, rendered as "nom_SysPowerFactor:r". It is the last nom_ entry before the
         * setpt_ group.
         */
        public    static    final    LxDeviceDataId    nom_SysPowerFactor         = new LxDeviceDataId("nom_SysPowerFactor",         LxFeatureId.D_NOM_POWER_FACTOR,           "LxFloatData",             READONLY  );

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    setpt_BatAutoTestEnable    = new LxDeviceDataId("setpt_BatAutoTestEnable",    LxFeatureId.D_BAT_AUTO_TEST_ENABLED,  "LxEnableDisableData",     WRITEABLE );
        /**
         * Every setpt_ entry, starting with setpt_BatAutoTestEnable just above, is WRITEABLE.
         * Their value classes vary among LxEnableDisableData, LxIntegerData, LxFloatData,
         * LxStringData and LxBooleanData, so the prefix does not tell the value type.
         */
        public    static    final    LxDeviceDataId    setpt_BatAutoTestInterval  = new LxDeviceDataId("setpt_BatAutoTestInterval",  LxFeatureId.D_BAT_AUTO_TEST_INTERVAL, "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatAutoTestStartTime = new LxDeviceDataId("setpt_BatAutoTestStartTime", LxFeatureId.D_BAT_AUTO_TEST_START,    "LxIntegerData",           WRITEABLE );
        /**
         * The battery voltage and temperature thresholds in this run are LxFloatData.
         * setpt_BatLowTime, between them, is LxIntegerData.
         */
        public    static    final    LxDeviceDataId    setpt_BatEODVoltage        = new LxDeviceDataId("setpt_BatEODVoltage",        LxFeatureId.D_BAT_VOLT_EOD,           "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatFloatVoltage      = new LxDeviceDataId("setpt_BatFloatVoltage",      LxFeatureId.D_BAT_VOLT_FLOAT,         "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatHiTempWarn        = new LxDeviceDataId("setpt_BatHiTempWarn",        LxFeatureId.D_BAT_TEMP_WARN,          "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatHiVoltsWarn       = new LxDeviceDataId("setpt_BatHiVoltsWarn",       LxFeatureId.D_BAT_VOLT_HIGH_WARN,     "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatLowTime           = new LxDeviceDataId("setpt_BatLowTime",           LxFeatureId.D_BAT_LOW_CUTOFF_TIME,    "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_BatOverVoltage       = new LxDeviceDataId("setpt_BatOverVoltage",       LxFeatureId.D_BAT_VOLT_HIGH_FAIL,     "LxFloatData",             WRITEABLE );
        /**
         * The DC thresholds come in _1 and _2 pairs for high warning, low warning, overvoltage and
         * undervoltage. Each is bound to the matching D_DC_1_ or D_DC_2_ setpoint feature.
         */
        public    static    final    LxDeviceDataId    setpt_DCHiVoltsWarn_1      = new LxDeviceDataId("setpt_DCHiVoltsWarn_1",      LxFeatureId.D_DC_1_VOLT_HIGH_WARN_SETPT,  "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCHiVoltsWarn_2      = new LxDeviceDataId("setpt_DCHiVoltsWarn_2",      LxFeatureId.D_DC_2_VOLT_HIGH_WARN_SETPT,  "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCLoVoltsWarn_1      = new LxDeviceDataId("setpt_DCLoVoltsWarn_1",      LxFeatureId.D_DC_1_VOLT_LOW_WARN_SETPT,   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCLoVoltsWarn_2      = new LxDeviceDataId("setpt_DCLoVoltsWarn_2",      LxFeatureId.D_DC_2_VOLT_LOW_WARN_SETPT,   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCOverVoltage_1      = new LxDeviceDataId("setpt_DCOverVoltage_1",      LxFeatureId.D_DC_1_VOLT_HIGH_FAIL_SETPT,  "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCOverVoltage_2      = new LxDeviceDataId("setpt_DCOverVoltage_2",      LxFeatureId.D_DC_2_VOLT_HIGH_FAIL_SETPT,  "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCUnderVoltage_1     = new LxDeviceDataId("setpt_DCUnderVoltage_1",     LxFeatureId.D_DC_1_VOLT_LOW_FAIL_SETPT,   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_DCUnderVoltage_2     = new LxDeviceDataId("setpt_DCUnderVoltage_2",     LxFeatureId.D_DC_2_VOLT_LOW_FAIL_SETPT,   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_InvHiTempWarn        = new LxDeviceDataId("setpt_InvHiTempWarn",        LxFeatureId.D_INV_TEMP_WARN,        "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutHiVoltsWarn       = new LxDeviceDataId("setpt_OutHiVoltsWarn",       LxFeatureId.D_OUT_VOLT_HIGH_WARN,         "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutLoVoltsWarn       = new LxDeviceDataId("setpt_OutLoVoltsWarn",       LxFeatureId.D_OUT_VOLT_LOW_WARN,          "LxFloatData",             WRITEABLE );
        /**
         * setpt_OutOffDelay and setpt_OutOnDelay have no specific feature and use UNKNOWN.
         * setpt_OutOffMode, between them, is bound to D_OUT_REBOOT, the same feature as
         * cmd_OutRebootWithDelay.
         */
        public    static    final    LxDeviceDataId    setpt_OutOffDelay          = new LxDeviceDataId("setpt_OutOffDelay",          LxFeatureId.UNKNOWN,                      "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutOffMode           = new LxDeviceDataId("setpt_OutOffMode",           LxFeatureId.D_OUT_REBOOT,                 "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutOnDelay           = new LxDeviceDataId("setpt_OutOnDelay",           LxFeatureId.UNKNOWN,                      "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutOverVoltage       = new LxDeviceDataId("setpt_OutOverVoltage",       LxFeatureId.D_OUT_VOLT_HIGH_FAIL,         "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_OutUnderVoltage      = new LxDeviceDataId("setpt_OutUnderVoltage",      LxFeatureId.D_OUT_VOLT_LOW_FAIL,          "LxFloatData",             WRITEABLE );
        /**
         * The five setpt_PLL entries are LxIntegerData, each tied to its own D_PLL_ feature.
         */
        public    static    final    LxDeviceDataId    setpt_PLLCapFreq           = new LxDeviceDataId("setpt_PLLCapFreq",           LxFeatureId.D_PLL_CAPACITY,               "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_PLLInPhaseFreq       = new LxDeviceDataId("setpt_PLLInPhaseFreq",       LxFeatureId.D_PLL_IN_PH,                  "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_PLLLockInvFreq       = new LxDeviceDataId("setpt_PLLLockInvFreq",       LxFeatureId.D_PLL_LOCK_INV,               "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_PLLLockSBSFreq       = new LxDeviceDataId("setpt_PLLLockSBSFreq",       LxFeatureId.D_PLL_LOCK_BY,                "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_PLLSlewFreq          = new LxDeviceDataId("setpt_PLLSlewFreq",          LxFeatureId.D_PLL_SLEW,                   "LxIntegerData",           WRITEABLE );
        /**
         * setpt_RectHiTempWarn, setpt_SysCurModuleId and setpt_SysFrameCapacity are writeable but
         * carry LxFeatureId.UNKNOWN, so getFeature cannot tell them apart.
         */
        public    static    final    LxDeviceDataId    setpt_RectHiTempWarn       = new LxDeviceDataId("setpt_RectHiTempWarn",       LxFeatureId.UNKNOWN,                      "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SBSFreqRange         = new LxDeviceDataId("setpt_SBSFreqRange",         LxFeatureId.D_BY_FREQ_RNG,                "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SBSHiVoltsWarn       = new LxDeviceDataId("setpt_SBSHiVoltsWarn",       LxFeatureId.D_BY_VOLT_HIGH_WARN,          "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SBSLoVoltsWarn       = new LxDeviceDataId("setpt_SBSLoVoltsWarn",       LxFeatureId.D_BY_VOLT_LOW_WARN,           "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SBSOverVoltage       = new LxDeviceDataId("setpt_SBSOverVoltage",       LxFeatureId.D_BY_VOLT_HIGH_FAIL,          "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SBSUnderVoltage      = new LxDeviceDataId("setpt_SBSUnderVoltage",      LxFeatureId.D_BY_VOLT_LOW_FAIL,           "LxFloatData",             WRITEABLE );
        /**
         * setpt_SysAudibleAlarmEnable and setpt_SysAutoRestart join setpt_BatAutoTestEnable as the
         * LxEnableDisableData entries. The restart delay and percent beside them are plain
         * integers.
         */
        public    static    final    LxDeviceDataId    setpt_SysAudibleAlarmEnable= new LxDeviceDataId("setpt_SysAudibleAlarmEnable",LxFeatureId.D_AUDIBLE_ALARM_STATE,    "LxEnableDisableData",     WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysAutoRestart       = new LxDeviceDataId("setpt_SysAutoRestart",       LxFeatureId.D_AUTO_RESTART,               "LxEnableDisableData",     WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysAutoRestartDelay  = new LxDeviceDataId("setpt_SysAutoRestartDelay",  LxFeatureId.D_DELAY_AUTO_RESTART,         "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysAutoRestartPercent= new LxDeviceDataId("setpt_SysAutoRestartPercent",LxFeatureId.D_AUTO_RESTART_PERCENT,       "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysCapacity          = new LxDeviceDataId("setpt_SysCapacity",          LxFeatureId.D_SYS_CAPACITY,               "LxFloatData",             WRITEABLE );
        /**
         * setpt_SysContact and setpt_SysLocation are the only writeable LxStringData entries. The
         * other string entries are the read-only val_Sys fields near the end of the list.
         */
        public    static    final    LxDeviceDataId    setpt_SysContact           = new LxDeviceDataId("setpt_SysContact",           LxFeatureId.D_CONTACT,                    "LxStringData",            WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysCurModuleId       = new LxDeviceDataId("setpt_SysCurModuleId",       LxFeatureId.UNKNOWN,                      "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysFrameCapacity     = new LxDeviceDataId("setpt_SysFrameCapacity",     LxFeatureId.UNKNOWN,                      "LxFloatData" ,            WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysHiTempWarn        = new LxDeviceDataId("setpt_SysHiTempWarn",        LxFeatureId.D_AMBIENT_TEMP_WARN,          "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysLocation          = new LxDeviceDataId("setpt_SysLocation",          LxFeatureId.D_LOCATION,                   "LxStringData",            WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysMaxLoad           = new LxDeviceDataId("setpt_SysMaxLoad",           LxFeatureId.D_LOAD_MAX,                   "LxFloatData",             WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysRedunBatModulesMin= new LxDeviceDataId("setpt_SysRedunBatModulesMin",LxFeatureId.D_REDUN_MIN_BAT_MOD,            "LxIntegerData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysRedunPwrModulesMin= new LxDeviceDataId("setpt_SysRedunPwrModulesMin",LxFeatureId.D_REDUN_MIN_POWER_MOD,          "LxIntegerData",           WRITEABLE );
        /**
         * The only WRITEABLE entry typed LxBooleanData; every other LxBooleanData entry, in the
         * cond_ and state_ groups, is READONLY.
         */
        public    static    final    LxDeviceDataId    setpt_SysStandby           = new LxDeviceDataId("setpt_SysStandby",           LxFeatureId.D_REDUN_STANDBY,              "LxBooleanData",           WRITEABLE );
        public    static    final    LxDeviceDataId    setpt_SysTempFail          = new LxDeviceDataId("setpt_SysTempFail",          LxFeatureId.D_TEMP_FAIL,                  "LxFloatData",             WRITEABLE );

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    state_BatCharged           = new LxDeviceDataId("state_BatCharged",           LxFeatureId.D_BAT_FULL_CHARGE,            "LxBooleanData",           READONLY  );
        /**
         * All state_ entries, from state_BatCharged just above onward, are READONLY and typed
         * LxBooleanData.
         */
        public    static    final    LxDeviceDataId    state_BatLifeEnhance       = new LxDeviceDataId("state_BatLifeEnhance",       LxFeatureId.D_BAT_LIFE_ENHANCE,           "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_BatTest              = new LxDeviceDataId("state_BatTest",              LxFeatureId.D_BAT_TEST_IN_PROGRESS,       "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_InpDual              = new LxDeviceDataId("state_InpDual",              LxFeatureId.D_DUAL_INPUT,                 "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_InpSplit             = new LxDeviceDataId("state_InpSplit",             LxFeatureId.D_INP_SPLIT,                  "LxBooleanData",           READONLY  );
        /**
         * state_OutOnInverter uses UNKNOWN, unlike state_OutOnSBS, which is bound to D_OUT_BY.
         */
        public    static    final    LxDeviceDataId    state_OutOnInverter        = new LxDeviceDataId("state_OutOnInverter",        LxFeatureId.UNKNOWN,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_OutOnSBS             = new LxDeviceDataId("state_OutOnSBS",             LxFeatureId.D_OUT_BY,                     "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_OutSplit             = new LxDeviceDataId("state_OutSplit",             LxFeatureId.D_OUT_SPLIT,                  "LxBooleanData",           READONLY  );
        /**
         * state_RectDcDcOn, state_SysDiagLinkSet and state_SysNewEventHistory also use
         * LxFeatureId.UNKNOWN.
         */
        public    static    final    LxDeviceDataId    state_RectDcDcOn           = new LxDeviceDataId("state_RectDcDcOn",           LxFeatureId.UNKNOWN,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SBSSplit             = new LxDeviceDataId("state_SBSSplit",             LxFeatureId.D_BY_SPLIT,                   "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysDiagLinkSet       = new LxDeviceDataId("state_SysDiagLinkSet",       LxFeatureId.UNKNOWN,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysFreqConversion    = new LxDeviceDataId("state_SysFreqConversion",    LxFeatureId.D_FREQ_CONVERT,               "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysInrushLimitOn     = new LxDeviceDataId("state_SysInrushLimitOn",     LxFeatureId.D_IN_RUSH_LIMIT_ON,           "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysInteractive       = new LxDeviceDataId("state_SysInteractive",       LxFeatureId.D_INTERACTIVE,                "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysOffline           = new LxDeviceDataId("state_SysOffline",           LxFeatureId.D_OFFLINE,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysNewEventHistory   = new LxDeviceDataId("state_SysNewEventHistory",   LxFeatureId.UNKNOWN,                    "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysPfcOn             = new LxDeviceDataId("state_SysPfcOn",             LxFeatureId.D_PFC_ON,                     "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysRedunCtrlModule   = new LxDeviceDataId("state_SysRedunCtrlModule",   LxFeatureId.D_REDUN_CONTROL,              "LxBooleanData",           READONLY  );
        public    static    final    LxDeviceDataId    state_SysVoltageConvert    = new LxDeviceDataId("state_SysVoltageConvert",    LxFeatureId.D_VOLT_CONVERT,               "LxBooleanData",           READONLY  );

        //--------------------------------------------------------------

        public    static    final    LxDeviceDataId    val_BatAmpHours            = new LxDeviceDataId("val_BatAmpHours",            LxFeatureId.D_BAT_AMP_HOURS,          "LxIntegerData",           READONLY  );
        /**
         * All val_ entries, starting with val_BatAmpHours just above, are READONLY. Most use
         * LxFloatData or LxIntegerData; LxTestResultEnumData is used for the two test results and
         * LxStringData for the identity strings.
         */
        public    static    final    LxDeviceDataId    val_BatCap                 = new LxDeviceDataId("val_BatCap",                 LxFeatureId.D_BAT_CAPACITY,           "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_BatCount               = new LxDeviceDataId("val_BatCount",               LxFeatureId.D_BAT_COUNT,              "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_BatCur                 = new LxDeviceDataId("val_BatCur",                 LxFeatureId.D_BAT_CURRENT,            "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_BatCycleDuration       = new LxDeviceDataId("val_BatCycleDuration",       LxFeatureId.D_BAT_DISCHARGE_TIME,     "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_BatDischargeCount      = new LxDeviceDataId("val_BatDischargeCount",      LxFeatureId.D_BAT_DISCHARGE_CNT,      "LxIntegerData",           READONLY  );
        /**
         * val_BatKWattHours and val_BatWattHours are both bound to D_BAT_WATT_HOURS, a second case
         * where one feature belongs to two registered names.
         */
        public    static    final    LxDeviceDataId    val_BatKWattHours          = new LxDeviceDataId("val_BatKWattHours",          LxFeatureId.D_BAT_WATT_HOURS,         "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_BatTemp                = new LxDeviceDataId("val_BatTemp",                LxFeatureId.D_BAT_TEMP,               "LxFloatData",             READONLY  );
        /**
         * One of the two entries typed LxTestResultEnumData; the other is val_SysSelfTestResult.
         */
        public    static    final    LxDeviceDataId    val_BatTestResult          = new LxDeviceDataId("val_BatTestResult",          LxFeatureId.D_BAT_TEST_STATUS,        "LxTestResultEnumData",    READONLY  );
        public    static    final    LxDeviceDataId    val_BatTimeRem             = new LxDeviceDataId("val_BatTimeRem",             LxFeatureId.D_BAT_TIME_REMAIN,        "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_BatVolts               = new LxDeviceDataId("val_BatVolts",               LxFeatureId.D_BAT_VOLT,               "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_BatWattHours           = new LxDeviceDataId("val_BatWattHours",           LxFeatureId.D_BAT_WATT_HOURS,         "LxIntegerData",           READONLY  );

        /**
         * Input currents per phase use suffixes _a, _b and _c, bound to the PH_A, PH_B and PH_C
         * current features in that order.
         */
        public    static    final    LxDeviceDataId    val_InpCurRMS_a            = new LxDeviceDataId("val_InpCurRMS_a",            LxFeatureId.D_INP_CURRENT_PH_A,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpCurRMS_b            = new LxDeviceDataId("val_InpCurRMS_b",            LxFeatureId.D_INP_CURRENT_PH_B,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpCurRMS_c            = new LxDeviceDataId("val_InpCurRMS_c",            LxFeatureId.D_INP_CURRENT_PH_C,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpFreq                = new LxDeviceDataId("val_InpFreq",                LxFeatureId.D_INP_FREQ,                   "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpHotCount            = new LxDeviceDataId("val_InpHotCount",            LxFeatureId.D_INP_NUM_LINES,              "LxIntegerData",           READONLY  );
        /**
         * The Max and Min input voltages use suffixes _ab, _bc and _ca, bound to the PH_A, PH_B
         * and PH_C max and min features in that order.
         */
        public    static    final    LxDeviceDataId    val_InpVoltsMax_ab         = new LxDeviceDataId("val_InpVoltsMax_ab",         LxFeatureId.D_INP_VOLT_MAX_PH_A,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsMax_bc         = new LxDeviceDataId("val_InpVoltsMax_bc",         LxFeatureId.D_INP_VOLT_MAX_PH_B,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsMax_ca         = new LxDeviceDataId("val_InpVoltsMax_ca",         LxFeatureId.D_INP_VOLT_MAX_PH_C,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsMin_ab         = new LxDeviceDataId("val_InpVoltsMin_ab",         LxFeatureId.D_INP_VOLT_MIN_PH_A,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsMin_bc         = new LxDeviceDataId("val_InpVoltsMin_bc",         LxFeatureId.D_INP_VOLT_MIN_PH_B,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsMin_ca         = new LxDeviceDataId("val_InpVoltsMin_ca",         LxFeatureId.D_INP_VOLT_MIN_PH_C,          "LxFloatData",             READONLY  );
        /**
         * RMS input voltages come in three families: _ab, _bc and _ca map to the PH_AB, PH_BC and
         * PH_CA features; _an, _bn and _cn map to PH_A, PH_B and PH_C; and _ax, _bx and _cx map to
         * UNKNOWN.
         */
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_ab         = new LxDeviceDataId("val_InpVoltsRMS_ab",         LxFeatureId.D_INP_VOLT_PH_AB,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_an         = new LxDeviceDataId("val_InpVoltsRMS_an",         LxFeatureId.D_INP_VOLT_PH_A,              "LxFloatData",             READONLY  );
        /**
         * Every _x voltage entry, for input, output and SBS alike, uses LxFeatureId.UNKNOWN.
         */
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_ax         = new LxDeviceDataId("val_InpVoltsRMS_ax",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_bc         = new LxDeviceDataId("val_InpVoltsRMS_bc",         LxFeatureId.D_INP_VOLT_PH_BC,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_bn         = new LxDeviceDataId("val_InpVoltsRMS_bn",         LxFeatureId.D_INP_VOLT_PH_B,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_bx         = new LxDeviceDataId("val_InpVoltsRMS_bx",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_ca         = new LxDeviceDataId("val_InpVoltsRMS_ca",         LxFeatureId.D_INP_VOLT_PH_CA,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_cn         = new LxDeviceDataId("val_InpVoltsRMS_cn",         LxFeatureId.D_INP_VOLT_PH_C,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_InpVoltsRMS_cx         = new LxDeviceDataId("val_InpVoltsRMS_cx",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );

        public    static    final    LxDeviceDataId    val_InvTemp                = new LxDeviceDataId("val_InvTemp",                LxFeatureId.D_INV_TEMP,                   "LxFloatData",             READONLY  );

        /**
         * The output current metrics (crest factor, K factor, RMS and THD) each have _a, _b and _c
         * entries bound to the matching phase features.
         */
        public    static    final    LxDeviceDataId    val_OutCurCrestFactor_a    = new LxDeviceDataId("val_OutCurCrestFactor_a",    LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_A, "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurCrestFactor_b    = new LxDeviceDataId("val_OutCurCrestFactor_b",    LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_B, "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurCrestFactor_c    = new LxDeviceDataId("val_OutCurCrestFactor_c",    LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_C, "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurKFactor_a        = new LxDeviceDataId("val_OutCurKFactor_a",        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_A,     "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurKFactor_b        = new LxDeviceDataId("val_OutCurKFactor_b",        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_B,     "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurKFactor_c        = new LxDeviceDataId("val_OutCurKFactor_c",        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_C,     "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurRMS_a            = new LxDeviceDataId("val_OutCurRMS_a",            LxFeatureId.D_OUT_CURRENT_PH_A,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurRMS_b            = new LxDeviceDataId("val_OutCurRMS_b",            LxFeatureId.D_OUT_CURRENT_PH_B,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurRMS_c            = new LxDeviceDataId("val_OutCurRMS_c",            LxFeatureId.D_OUT_CURRENT_PH_C,           "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurTHD_a            = new LxDeviceDataId("val_OutCurTHD_a",            LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_A,   "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurTHD_b            = new LxDeviceDataId("val_OutCurTHD_b",            LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_B,   "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutCurTHD_c            = new LxDeviceDataId("val_OutCurTHD_c",            LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_C,   "LxFloatData",         READONLY  );
        public    static    final    LxDeviceDataId    val_OutFreq                = new LxDeviceDataId("val_OutFreq",                LxFeatureId.D_OUT_FREQ,                   "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutHotCount            = new LxDeviceDataId("val_OutHotCount",            LxFeatureId.D_OUT_NUM_LINES,              "LxIntegerData",           READONLY  );
        /**
         * val_OutLoadPercent, val_OutLoadVA and val_OutLoadWatts have no phase suffix but are
         * bound to the phase A features, while the _b and _c siblings use PH_B and PH_C. Watts has
         * no _b or _c entry.
         */
        public    static    final    LxDeviceDataId    val_OutLoadPercent         = new LxDeviceDataId("val_OutLoadPercent",         LxFeatureId.D_OUT_PERCENT_LOAD_PH_A,      "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadPercent_b       = new LxDeviceDataId("val_OutLoadPercent_B",       LxFeatureId.D_OUT_PERCENT_LOAD_PH_B,      "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadPercent_c       = new LxDeviceDataId("val_OutLoadPercent_C",       LxFeatureId.D_OUT_PERCENT_LOAD_PH_C,      "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadVA              = new LxDeviceDataId("val_OutLoadVA",              LxFeatureId.D_OUT_VA_PH_A,                "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadVA_b            = new LxDeviceDataId("val_OutLoadVA_b",            LxFeatureId.D_OUT_VA_PH_B,                "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadVA_c            = new LxDeviceDataId("val_OutLoadVA_c",            LxFeatureId.D_OUT_VA_PH_C,                "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutLoadWatts           = new LxDeviceDataId("val_OutLoadWatts",           LxFeatureId.D_OUT_WATT_PH_A,              "LxFloatData",             READONLY  );
        /**
         * Output max, min, RMS and THD voltages follow the same suffix pattern as the input
         * voltages. THD uses _ab, _bc and _ca, bound to the PH_A, PH_B and PH_C total-harmonic
         * features.
         */
        public    static    final    LxDeviceDataId    val_OutVoltsMax_ab         = new LxDeviceDataId("val_OutVoltsMax_ab",         LxFeatureId.D_OUT_VOLT_MAX_PH_A,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsMax_bc         = new LxDeviceDataId("val_OutVoltsMax_bc",         LxFeatureId.D_OUT_VOLT_MAX_PH_B,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsMax_ca         = new LxDeviceDataId("val_OutVoltsMax_ca",         LxFeatureId.D_OUT_VOLT_MAX_PH_C,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsMin_ab         = new LxDeviceDataId("val_OutVoltsMin_ab",         LxFeatureId.D_OUT_VOLT_MIN_PH_A,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsMin_bc         = new LxDeviceDataId("val_OutVoltsMin_bc",         LxFeatureId.D_OUT_VOLT_MIN_PH_B,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsMin_ca         = new LxDeviceDataId("val_OutVoltsMin_ca",         LxFeatureId.D_OUT_VOLT_MIN_PH_C,          "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_ab         = new LxDeviceDataId("val_OutVoltsRMS_ab",         LxFeatureId.D_OUT_VOLT_PH_AB,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_an         = new LxDeviceDataId("val_OutVoltsRMS_an",         LxFeatureId.D_OUT_VOLT_PH_A,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_ax         = new LxDeviceDataId("val_OutVoltsRMS_ax",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_bc         = new LxDeviceDataId("val_OutVoltsRMS_bc",         LxFeatureId.D_OUT_VOLT_PH_BC,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_bn         = new LxDeviceDataId("val_OutVoltsRMS_bn",         LxFeatureId.D_OUT_VOLT_PH_B,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_bx         = new LxDeviceDataId("val_OutVoltsRMS_bx",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_ca         = new LxDeviceDataId("val_OutVoltsRMS_ca",         LxFeatureId.D_OUT_VOLT_PH_CA,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_cn         = new LxDeviceDataId("val_OutVoltsRMS_cn",         LxFeatureId.D_OUT_VOLT_PH_C,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsRMS_cx         = new LxDeviceDataId("val_OutVoltsRMS_cx",         LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsTHD_ab         = new LxDeviceDataId("val_OutVoltsTHD_ab",         LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_A,   "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsTHD_bc         = new LxDeviceDataId("val_OutVoltsTHD_bc",         LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_B,   "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_OutVoltsTHD_ca         = new LxDeviceDataId("val_OutVoltsTHD_ca",         LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_C,   "LxFloatData",             READONLY  );

        public    static    final    LxDeviceDataId    val_PfcTemp                = new LxDeviceDataId("val_PfcTemp",                LxFeatureId.D_PFC_TEMP,                   "LxFloatData",             READONLY  );

        /**
         * The SBS entries mirror the input ones: per-phase currents, a frequency, a line count,
         * and RMS voltages in the _ab/_bc/_ca, _an/_bn/_cn and UNKNOWN-bound _ax/_bx/_cx forms.
         */
        public    static    final    LxDeviceDataId    val_SBSCurRMS_a            = new LxDeviceDataId("val_SBSCurRMS_a",            LxFeatureId.D_BY_CURRENT_PH_A,            "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSCurRMS_b            = new LxDeviceDataId("val_SBSCurRMS_b",            LxFeatureId.D_BY_CURRENT_PH_B,            "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSCurRMS_c            = new LxDeviceDataId("val_SBSCurRMS_c",            LxFeatureId.D_BY_CURRENT_PH_C,            "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSFreq                = new LxDeviceDataId("val_SBSFreq",                LxFeatureId.D_BY_FREQ,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSHotCount            = new LxDeviceDataId("val_SBSHotCount",            LxFeatureId.D_BY_NUM_LINES,               "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_ab      = new LxDeviceDataId("val_SBSVoltsInpRMS_ab",      LxFeatureId.D_BY_VOLTS_PH_AB,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_bc      = new LxDeviceDataId("val_SBSVoltsInpRMS_bc",      LxFeatureId.D_BY_VOLTS_PH_BC,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_ca      = new LxDeviceDataId("val_SBSVoltsInpRMS_ca",      LxFeatureId.D_BY_VOLTS_PH_CA,             "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_an      = new LxDeviceDataId("val_SBSVoltsInpRMS_an",      LxFeatureId.D_BY_VOLTS_PH_A,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_bn      = new LxDeviceDataId("val_SBSVoltsInpRMS_bn",      LxFeatureId.D_BY_VOLTS_PH_B,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_cn      = new LxDeviceDataId("val_SBSVoltsInpRMS_cn",      LxFeatureId.D_BY_VOLTS_PH_C,              "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_ax      = new LxDeviceDataId("val_SBSVoltsInpRMS_ax",      LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_bx      = new LxDeviceDataId("val_SBSVoltsInpRMS_bx",      LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SBSVoltsInpRMS_cx      = new LxDeviceDataId("val_SBSVoltsInpRMS_cx",      LxFeatureId.UNKNOWN,                    "LxFloatData",             READONLY  );

        /**
         * The module counts here, total and failed, are LxIntegerData, each with its own feature.
         */
        public    static    final    LxDeviceDataId    val_SysBatModuleCount      = new LxDeviceDataId("val_SysBatModuleCount",        LxFeatureId.D_BAT_MOD_COUNT,               "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SysFailedBatModuleCount= new LxDeviceDataId("val_SysFailedBatModuleCount",  LxFeatureId.D_BAT_NUM_MODULE_FAILED,       "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SysFailedPwrModuleCount= new LxDeviceDataId("val_SysFailedPwrModuleCount",  LxFeatureId.D_POWER_NUM_MOD_FAIL,          "LxIntegerData",           READONLY  );
        /**
         * val_SysFirmwareRev, val_SysMfgDate, val_SysModelName and val_SysSerialNum are the
         * read-only LxStringData entries.
         */
        public    static    final    LxDeviceDataId    val_SysFirmwareRev         = new LxDeviceDataId("val_SysFirmwareRev",           LxFeatureId.D_FIRMWARE_VERSION,            "LxStringData",            READONLY  );

        /**
         * The only entry whose feature is null rather than LxFeatureId.UNKNOWN. getFeature returns
         * null here, so any caller that invokes a method on the feature must guard for it.
         */
        public    static    final    LxDeviceDataId    val_SysLoadKey             = new LxDeviceDataId("val_SysLoadKey",               null,                                      "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SysMfgDate             = new LxDeviceDataId("val_SysMfgDate",               LxFeatureId.D_MANUFACTURE_DATE,            "LxStringData",            READONLY  );
        public    static    final    LxDeviceDataId    val_SysModelName           = new LxDeviceDataId("val_SysModelName",             LxFeatureId.D_MODEL_NAME,                  "LxStringData",            READONLY  );
        /**
         * Has no specific feature either, but uses the UNKNOWN marker, so getFeature returns a
         * non-null value here.
         */
        public    static    final    LxDeviceDataId    val_SysOutletMap           = new LxDeviceDataId("val_SysOutletMap",             LxFeatureId.UNKNOWN,                     "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SysPwrModuleCount      = new LxDeviceDataId("val_SysPwrModuleCount",        LxFeatureId.D_POWER_MOD_COUNT,             "LxIntegerData",           READONLY  );
        public    static    final    LxDeviceDataId    val_SysSelfTestResult      = new LxDeviceDataId("val_SysSelfTestResult",        LxFeatureId.D_TEST_STATUS,                 "LxTestResultEnumData",    READONLY  );
        public    static    final    LxDeviceDataId    val_SysSerialNum           = new LxDeviceDataId("val_SysSerialNum",             LxFeatureId.D_SERIAL_NUMBER,               "LxStringData",            READONLY  );
        public    static    final    LxDeviceDataId    val_SysSubModCount         = new LxDeviceDataId("val_SysSubModCount",           LxFeatureId.D_MODULE_COUNT,                "LxIntegerData",           READONLY  );
        /**
         * Two numbered temperatures and an ambient temperature, each tied to its own feature and
         * typed LxFloatData.
         */
        public    static    final    LxDeviceDataId    val_SysTemp_1              = new LxDeviceDataId("val_SysTemp_1",                LxFeatureId.D_TEMP_1,                      "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SysTemp_2              = new LxDeviceDataId("val_SysTemp_2",                LxFeatureId.D_TEMP_2,                      "LxFloatData",             READONLY  );
        public    static    final    LxDeviceDataId    val_SysTempAmbient         = new LxDeviceDataId("val_SysTempAmbient",           LxFeatureId.D_AMBIENT_TEMP,                "LxFloatData",             READONLY  );

        /**
         * Last constant, so it is s_last: last() returns it and its next() is null. A constant
         * declared after it would be appended behind it and would extend enumerations and size().
         */
        public    static    final    LxDeviceDataId    val_TransfrmrTemp          = new LxDeviceDataId("val_TransfrmrTemp",            LxFeatureId.D_TRANSFORMER_TEMP,            "LxFloatData",             READONLY  );

};         // class LxDeviceDataId
