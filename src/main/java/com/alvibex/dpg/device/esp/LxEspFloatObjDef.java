package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * These are Alvibex ESP float data objects.
 */
final class LxEspFloatObjDef implements LxiEspObjectType {

    private int m_type;
    private LxEspFloatObjDef m_prev;
    private LxEspFloatObjDef m_next;

    private static int s_upperBound = 0;
    private static LxEspFloatObjDef s_first = null;
    private static LxEspFloatObjDef s_last = null;

    /**
     * Constructor
     */
    private LxEspFloatObjDef(int type) {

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

            private LxEspFloatObjDef curr = LxEspFloatObjDef.first();

            public boolean hasMoreElements() {
                return (curr != null);
            }

            // Throws NullPointerException once the end has been passed, because curr is not
            // checked.
            public Object nextElement() {

                LxEspFloatObjDef val = curr;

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
    public static LxEspFloatObjDef first() {
        return s_first;
    }

    /**
     * @return the last enumeration for the interface.
     */
    public static LxEspFloatObjDef last() {
        return s_last;
    }

    /**
     * @return the previous enumeration
     */
    public LxEspFloatObjDef prev() {
        return m_prev;
    }

    /**
     * @return the next enumeration
     */
    public LxEspFloatObjDef next() {
        return m_next;
    }

    /**
     * @return the integer value of this constant.
     */
    public int getType() {
        // Same value as toString but as an int; this class names the accessor getType, not
        // getValue.
        return m_type;
    }

    /**
     * Constructs and returns a floating point data object for the given
     * ESP parameters
     *
     * @param espInterface the interface holding the data
     * @param offset the offset of the value
     * @param len the length of the value
     */
    public LxiDeviceData getData(LxEspInterface espInterface,
                                 int offset,
                                 int len) {

        // Every float type reads the same way from offset; len is not used.
        return espInterface.getFloat(offset);
    }

    /**
     * This identifies the standard float objects.
     */
    public static final LxEspFloatObjDef STANDARD = new LxEspFloatObjDef(0x00);

}
