package com.alvibex.dpg.feature;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * UPS Output Source Values.
 * 
 */
public final class LxUpsOutputSourceValue implements Serializable {

    /** One line description of LxUpsOutputSourceValue instance */
    private String m_id;

    /** Linked List:  previous LxUpsOutputSourceValue in set */
    private LxUpsOutputSourceValue m_prev;

    /** Linked List:  next LxUpsOutputSourceValue in set */
    private LxUpsOutputSourceValue m_next;

    /** The number of LxUpsOutputSourceValue's created */
    private static int m_upperBound = 0;

    /** Linked List:  first LxUpsOutputSourceValue in set */
    private static LxUpsOutputSourceValue m_first = null;

    /** Linked List:  last LxUpsOutputSourceValue in set */
    private static LxUpsOutputSourceValue m_last = null;

    /** Private constructor */
    private LxUpsOutputSourceValue(String id) {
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
     * @return an enumeration of all LxUpsOutputSourceValue's
     */
    public static Enumeration elements() {
        Enumeration enumVal = new Enumeration() {
            private LxUpsOutputSourceValue curr = first();

            public boolean hasMoreElements() {
                return (curr != null);
            }

            public Object nextElement() {
                LxUpsOutputSourceValue n = curr;

                // Calling this after the last element fails with NullPointerException, because
                // curr is null.
                curr = curr.next();

                return n;
            }
        };

        return enumVal;
    }

    /**
     * @return the String representation of this LxUpsOutputSourceValue
     */
    public String toString() {
        return m_id;
    }

    /**
     * @return the number of LxUpsOutputSourceValue's
     */
    public static int size() {
        return m_upperBound;
    }

    /**
     * @return first LxUpsOutputSourceValue
     */
    public static LxUpsOutputSourceValue first() {
        return m_first;
    }

    /**
     * @return last LxUpsOutputSourceValue
     */
    public static LxUpsOutputSourceValue last() {
        return m_last;
    }

    /**
     * @return previous LxUpsOutputSourceValue
     */
    public LxUpsOutputSourceValue prev() {
        return m_prev;
    }

    /**
     * @return next LxUpsOutputSourceValue
     */
    public LxUpsOutputSourceValue next() {
        return m_next;
    }

    /**
     * @return the LxUpsOutputSourceValue with the id passed in, or null if none
     */
    public static Object valueOf(String value) {
        // This is a linear, case-sensitive match on the id. A null or unknown id returns null, and
        // callers must cast the result.
        Enumeration e = elements();

        while (e.hasMoreElements()) {
            LxUpsOutputSourceValue obj = (LxUpsOutputSourceValue)e.nextElement();

            if (obj.toString().equals(value)) {
                return obj;
            }
        }

        return null;
    }

    /**
     * The same ordering rule applies: these must follow the static list fields. This NORMAL has id
     * "Normal", so it is distinct from the battery NORMAL, whose id is "BatteryNormal".
     */
    public static final LxUpsOutputSourceValue NORMAL = new LxUpsOutputSourceValue("Normal");
    public static final LxUpsOutputSourceValue ON_BATTERY = new LxUpsOutputSourceValue("OnBattery");
}
