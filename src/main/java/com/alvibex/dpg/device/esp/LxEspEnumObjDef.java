package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxTestResultEnumData;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * These are Alvibex ESP enumeration data objects.
 */
final class LxEspEnumObjDef implements LxiEspObjectType {

    private int m_type;
    private LxEspEnumObjDef m_prev;
    private LxEspEnumObjDef m_next;

    private static int s_upperBound = 0;
    private static LxEspEnumObjDef s_first = null;
    private static LxEspEnumObjDef s_last = null;

    /**
     * Constructor
     */
    private LxEspEnumObjDef(int type) {

        m_type = type;

        // size() counts constructed instances, so it equals the number of static constants
        // declared below.
        s_upperBound++;

        if (s_first == null) {
            s_first = this;
        }

        if (s_last != null) {
            m_prev = s_last;
            s_last.m_next = this;
        }

        s_last = this;
    }

    /**
     * @return all the enumerations for the interface.
     */
    public static Enumeration elements() {

        return new Enumeration() {

            private LxEspEnumObjDef curr = LxEspEnumObjDef.first();

            public boolean hasMoreElements() {
                return (curr != null);
            }

            // Throws NullPointerException past the end, because curr is dereferenced without a
            // check.
            public Object nextElement() {

                LxEspEnumObjDef val = curr;

                curr = curr.next();

                return val;
            }
        };
    }

    /**
     * @return the type value as a string.
     */
    public String toString() {
        return String.valueOf(m_type);
    }

    /**
     * @return the upper bound of the enumerator
     */
    public static int size() {
        return s_upperBound;
    }

    /**
     * @return the first enumeration for the interface.
     */
    public static LxEspEnumObjDef first() {
        return s_first;
    }

    /**
     * @return the last enumeration for the interface.
     */
    public static LxEspEnumObjDef last() {
        return s_last;
    }

    /**
     * @return the previous enumeration
     */
    public LxEspEnumObjDef prev() {
        return m_prev;
    }

    /**
     * @return the next enumeration
     */
    public LxEspEnumObjDef next() {
        return m_next;
    }

    /**
     * @return the integer value of this constant.
     */
    public int getValue() {
        return m_type;
    }

    /**
     * Constructs and returns a data object for the given ESP parameters
     *
     * @param espInterface the interface holding the data
     * @param offset the offset of the value
     * @param len the length of the value
     */
    public LxiDeviceData getData(LxEspInterface espInterface,
                                 int offset,
                                 int len) {

        int value;
        LxTestResultEnumData data = null;

        // The value is read as an unsigned int at offset; len is not used.
        value =
            ((Integer) espInterface.getUnsignedInt(offset).getValue()).intValue();

        // Only type 0x00 builds data; any other type returns null.
        switch (m_type) {
        case 0x00:
            data = new LxTestResultEnumData(value);
            break;
        }

        return data;
    }

    /**
     * This identifies the different possible test result enumeration values.
     */
    public static final LxEspEnumObjDef TEST_RESULT =
        new LxEspEnumObjDef(0x00);

}
