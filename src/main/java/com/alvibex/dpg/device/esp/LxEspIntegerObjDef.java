/*
 * Provides the two 16-bit integer object types, SIGNED and UNSIGNED, as fixed instances chained
 * into a doubly linked list in construction order. elements() walks that list from first(), and
 * getData decodes a cached item through the matching LxEspInterface getter.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * Integer object definition classes.
 * This object type represents a size of two
 * Bytes(16 bits), represented most sig byte first, least sig byte second.  This class
 * should be used any time an ESP objectDef Data Type is referenced as an integer.
 *
 */

final class LxEspIntegerObjDef implements LxiEspObjectType {
    //***************************************
    //*		STATIC
    //***************************************
    private LxEspIntegerObjDef m_prev;
    private LxEspIntegerObjDef m_next;
    /**
     * These static fields are declared before SIGNED and UNSIGNED at the end of the class, so they
     * are initialized first; moving the constants above them would let these explicit initializers
     * reset the count and list ends after both constructors had run.
     */
    private static int s_upperBound = 0;
    private static LxEspIntegerObjDef s_first = null;
    private static LxEspIntegerObjDef s_last = null;

    private boolean m_isUnsigned;

    //***************************************
    //*		CONSTRUCTORS
    //***************************************
    /**
     * No default constructor
     */
    private LxEspIntegerObjDef(boolean isUnsigned) {
        m_isUnsigned = isUnsigned;

        // Each construction appends this instance to the tail of the static list, so after class
        // setup first() is SIGNED, last() is UNSIGNED and size() is 2.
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

    //***************************************
    //*		STATIC METHODS
    //***************************************
    public static Enumeration elements() {
        return new Enumeration() {
            private LxEspIntegerObjDef curr = first();
            public boolean hasMoreElements() {
                return (curr != null);
            }

            public Object nextElement() {
                Object prev = curr;
                curr = curr.next();
                return prev;
            }
        };
    }

    public String toString() {
        return String.valueOf(m_isUnsigned);
    }

    public static int size() { return s_upperBound; }

    public static LxEspIntegerObjDef first() { return s_first; }
    public static LxEspIntegerObjDef last() { return s_last; }

    //***************************************
    //*            METHODS
    //***************************************
    public LxEspIntegerObjDef prev() { return m_prev; }
    public LxEspIntegerObjDef next() { return m_next; }

    public boolean isUnsigned() { return m_isUnsigned; }

    /**
     * The offset is an item index into the interface cache, at two bytes per item. length is not
     * used here, because one two-byte item is read.
     */
    public LxiDeviceData getData(LxEspInterface lei, int offset, int length) {
        if (m_isUnsigned)
            return lei.getUnsignedInt(offset);
        else
            return lei.getInt(offset);
    }

    //***************************************
    //*        CLASS DECLARATIONS
    //***************************************
    public static final LxEspIntegerObjDef SIGNED = new LxEspIntegerObjDef(false);
    public static final LxEspIntegerObjDef UNSIGNED = new LxEspIntegerObjDef(true);
}
