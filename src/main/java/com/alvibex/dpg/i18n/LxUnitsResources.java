package com.alvibex.dpg.i18n;

/**
 * The measurement unit resource class is used to hold resources for the different
 * measurement units.
 *
 * @see LxBaseResourceBundle
 */
public class LxUnitsResources extends LxBaseResourceBundle
{

    /** invalid resource ID */
    public static final int INVALID_INDEX = 0;
    /** apparent power unit: Volt-amperes */
    public static final int APP_PWR_VA_ABBR = 1;
    /** apparent power unit: kiloVolt-amperes */
    public static final int APP_PWR_KVA_ABBR = 2;
    /** data unit: kilobyte */
    public static final int DATA_KB_ABBR = 3;
    /** data unit: megabyte */
    public static final int DATA_MB_ABBR = 4;
    /** charge unit: Amp-hours */
    public static final int CHARGE_AH_ABBR = 5;
    /** current unit: Ampere */
    public static final int CURRENT_A_ABBR = 6;
    /** potential unit: Volt */
    public static final int POTENTIAL_V_ABBR = 7;
    /** potential unit: Volts AC */
    public static final int POTENTIAL_VAC_ABBR = 8;
    /** potential unit: Volts DC */
    public static final int POTENTIAL_VDC_ABBR = 9;
    /** energy unit: Watt-hours */
    public static final int ENERGY_WH_ABBR = 10;
    /** energy unit: Kilowatt-hours */
    public static final int ENERGY_KWH_ABBR = 11;
    /** frequency unit: Hertz */
    public static final int FREQUENCY_HZ_ABBR = 12;
    /** percentage unit: percent */
    public static final int PERCENTAGE_ABBR = 13;
    /** angle unit: radian */
    public static final int ANGLE_RAD_ABBR = 14;
    /** angle unit: degree */
    public static final int ANGLE_DEG_ABBR = 15;
    /** power unit: Watt */
    public static final int POWER_W_ABBR = 16;
    /** power unit: kilowatt */
    public static final int POWER_KW_ABBR = 17;
    /** communications speed unit: bits per second */
    public static final int COMM_SPEED_BPS_ABBR = 18;
    /** time unit: milliseconds */
    public static final int TIME_MS_ABBR = 19;
    /** time unit: seconds */
    public static final int TIME_SEC_ABBR = 20;
    /** alternate time unit: seconds */
    public static final int TIME_SEC_NONSI_ABBR = 21;
    /** time unit: minutes */
    public static final int TIME_MIN_ABBR = 22;
    /** hours */
    public static final int TIME_H_ABBR = 23;
    /** Thermal unit: degrees Celsius */
    public static final int TEMP_C_ABBR = 24;
    /** Thermal unit: degrees Fahrenheit */
    public static final int TEMP_F_ABBR = 25;

    /**
     * This returns the shared array, not a copy.
     */
    public String[] getContents() { return contents; }
    /**
     * This returns the highest valid unit ID. The array holds null plus 25 abbreviations, so this
     * returns 25 (TEMP_F_ABBR).
     */
    public int getLastIndex()
    {
        return contents.length - 1;
    }

    /**
     * resourceClass holds the Class once it has been resolved by the next line.
     */
    static Class resourceClass;
    /**
     * The lookup key is this class's fully qualified name, and it must change with any rename or
     * move.
     */
    static public LxBaseResourceBundle rb = (LxBaseResourceBundle)getBundle((resourceClass == null ? (resourceClass = classForName("com.alvibex.dpg.i18n.LxUnitsResources")): resourceClass).getName());

    /**
     * The index in this array is the unit ID, and slot 0 is null for INVALID_INDEX. The degree
     * entries use an octal escape for a single character, and the temperature entries add a space
     * and the scale letter after it.
     */
    private static final String[] contents = {
        null,
        "VA",                               // APP_PWR_VA_ABBR
        "kVA",                              // APP_PWR_KVA_ABBR
        "KB",                               // DATA_KB_ABBR
        "MB",                               // DATA_MB_ABBR
        "Ah",                               // CHARGE_AH_ABBR
        "A",                                // CURRENT_A_ABBR
        "V",                                // POTENTIAL_V_ABBR
        "Vac",                              // POTENTIAL_VAC_ABBR
        "Vdc",                              // POTENTIAL_VDC_ABBR
        "Wh",                               // ENERGY_WH_ABBR
        "kWh",                              // ENERGY_KWH_ABBR
        "Hz",                               // FREQUENCY_HZ_ABBR
        "%",                                // PERCENTAGE_ABBR
        "rad",                              // ANGLE_RAD_ABBR
        "\272",                             // ANGLE_DEG_ABBR
        "W",                                // POWER_W_ABBR
        "kW",                               // POWER_KW_ABBR
        "bps",                              // COMM_SPEED_BPS_ABBR
        "ms",                               // TIME_MS_ABBR
        "s",                                // TIME_SEC_ABBR
        "sec",                              // TIME_SEC_NONSI_ABBR
        "min",                              // TIME_MIN_ABBR
        "hr",                               // TIME_H_ABBR
        "\272 C",                           // TEMP_C_ABBR
        "\272 F",                           // TEMP_F_ABBR
    };

    /**
     * This wraps the checked ClassNotFoundException in an Error so the lookup can sit in a static
     * field initializer.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
