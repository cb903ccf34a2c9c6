/*
 * Defines a fixed, ordered set of executable object types. Each type is created once as a static
 * constant and appended to a doubly linked list at class initialization; elements, first, last,
 * next and prev walk that list, and size returns how many were created. getData reads every
 * executable value as an unsigned integer at the given offset and ignores len.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * These are Alvibex ESP executable data objects.
 */
final class LxEspExecutableObjDef implements LxiEspObjectType {

    private int m_type;
    private LxEspExecutableObjDef m_prev;
    private LxEspExecutableObjDef m_next;

    /**
     * These initializers run in textual order before NULL and VALUE are built, so the list starts
     * empty. Moving the constants above them would let these initializers wipe the list the
     * constructor built.
     */
    private static int s_upperBound = 0;
    private static LxEspExecutableObjDef s_first = null;
    private static LxEspExecutableObjDef s_last = null;

    /**
     * Private, so NULL and VALUE are the only instances. Each one raises the count and joins the
     * tail, which makes NULL (0x00) first and VALUE (0x01) last.
     */
    private LxEspExecutableObjDef(int type) {

        m_type = type;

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

    public static Enumeration elements() {

        return new Enumeration() {

            // Walks from first() through next() until null; calling nextElement past the end
            // dereferences null.
            private LxEspExecutableObjDef curr = LxEspExecutableObjDef.first();

            public boolean hasMoreElements() {
                return (curr != null);
            }

            public Object nextElement() {

                LxEspExecutableObjDef val = curr;

                curr = curr.next();

                return val;
            }
        };
    }

    public String toString() {
        return String.valueOf(m_type);
    }

    public static int size() {
        return s_upperBound;
    }

    public static LxEspExecutableObjDef first() {
        return s_first;
    }

    public static LxEspExecutableObjDef last() {
        return s_last;
    }

    public LxEspExecutableObjDef prev() {
        return m_prev;
    }

    public LxEspExecutableObjDef next() {
        return m_next;
    }

    public int getValue() {
        return m_type;
    }

    public LxiDeviceData getData(LxEspInterface espInterface,
                                 int offset,
                                 int len) {

        return espInterface.getUnsignedInt(offset);
    }

    /**
     * The executable object types.
     */
    public final static LxEspExecutableObjDef NULL = new LxEspExecutableObjDef(0x00);
    public final static LxEspExecutableObjDef VALUE = new LxEspExecutableObjDef(0x01);

}
