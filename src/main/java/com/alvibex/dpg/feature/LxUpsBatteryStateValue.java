package com.alvibex.dpg.feature;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * UPS Battery State Values.
 * 
 */
public final class LxUpsBatteryStateValue implements Serializable {

    /** One line description of LxUpsBatteryStateValue instance */
    private String m_id;

    /** Linked List:  previous LxUpsBatteryStateValue in set */
    private LxUpsBatteryStateValue m_prev;

    /** Linked List:  next LxUpsBatteryStateValue in set */
    private LxUpsBatteryStateValue m_next;

    /** The number of LxUpsBatteryStateValue's created */
    private static int m_upperBound = 0;

    /** Linked List:  first LxUpsBatteryStateValue in set */
    private static LxUpsBatteryStateValue m_first = null;

    /** Linked List:  last LxUpsBatteryStateValue in set */
    private static LxUpsBatteryStateValue m_last = null;

    /** Private constructor */
    private LxUpsBatteryStateValue(String id) {
        // Each new instance is appended to the static doubly linked list in creation order and
        // raises the count.
        m_id = id;
        m_upperBound++;

        if (m_first == null) {
            m_first = this;
        }

        if (m_last != null) {
            m_prev = m_last;
            m_last.m_next = this;
        }

        m_last = this;
    }

    /**
     * @return an enumeration of all LxUpsBatteryStateValue's
     */
    public static Enumeration elements() {
        Enumeration enumVal = new Enumeration() {
            // Starts from the head read when the enumeration is created.
            private LxUpsBatteryStateValue curr = first();

            public boolean hasMoreElements() {
                return (curr != null);
            }

            public Object nextElement() {
                LxUpsBatteryStateValue n = curr;

                // Calling this after the last element fails with NullPointerException, because
                // curr is null.
                curr = curr.next();

                return n;
            }
        };

        return enumVal;
    }

    /**
     * @return the String representation of this LxUpsBatteryStateValue
     */
    public String toString() {
        return m_id;
    }

    /**
     * @return the number of LxUpsBatteryStateValue's
     */
    public static int size() {
        return m_upperBound;
    }

    /**
     * @return first LxUpsBatteryStateValue
     */
    public static LxUpsBatteryStateValue first() {
        return m_first;
    }

    /**
     * @return last LxUpsBatteryStateValue
     */
    public static LxUpsBatteryStateValue last() {
        return m_last;
    }

    /**
     * @return previous LxUpsBatteryStateValue
     */
    public LxUpsBatteryStateValue prev() {
        return m_prev;
    }

    /**
     * @return next LxUpsBatteryStateValue
     */
    public LxUpsBatteryStateValue next() {
        return m_next;
    }

    /**
     * @return the LxUpsBatteryStateValue with the id passed in, or null if none
     */
    public static Object valueOf(String value) {
        // This is a linear, case-sensitive match on the id, such as "BatteryLow". A null or
        // unknown id returns null.
        Enumeration e = elements();

        while (e.hasMoreElements()) {
            LxUpsBatteryStateValue obj = (LxUpsBatteryStateValue)e.nextElement();

            if (obj.toString().equals(value)) {
                return obj;
            }
        }

        return null;
    }

    /**
     * Keep these after the static list fields. Static initializers run in textual order, so if
     * these moved above them, "= 0" and "= null" would reset the count and the list after the
     * constants were built. Declaration order here is the enumeration order: NORMAL, LOW, WEAK.
     */
    public static final LxUpsBatteryStateValue NORMAL = new LxUpsBatteryStateValue("BatteryNormal");
    public static final LxUpsBatteryStateValue LOW = new LxUpsBatteryStateValue("BatteryLow");
    public static final LxUpsBatteryStateValue WEAK = new LxUpsBatteryStateValue("BatteryWeak");
}
