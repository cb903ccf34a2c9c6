/*
 * Defines a fixed set of device interface types, each carrying an id, a display name and a device
 * resource id. Each constant's constructor appends it to a static doubly linked list in
 * declaration order, so UNKNOWN comes first and FULLUPS last. elements walks that list from the
 * first constant, and the static lookups scan it to map an id to its type or device resource id
 * and a device resource id back to an id, falling back to UNKNOWN's values.
 */
package com.alvibex.dpg.device;

import java.util.Enumeration;

/**
 * A type-safe enumeration for Device interface types:
 * desktop workstation (0)
 * snmpv1 ups (1)
 * ml basic notification (2)
 * cc ups (3)
 * basic ups (4)
 * full ups (5)
 */
public final class LxDeviceInterfaceType
{
        private int m_ditId;
        private String m_ditName;
        private int m_deviceResourceId;

        private LxDeviceInterfaceType m_prev;
        private LxDeviceInterfaceType m_next;
        /**
         * These static fields must stay declared above the constants: their initializers run in
         * textual order, and placed below they would reset the list the constructors just built.
         */
        private static int m_upperBound = 0;
        private static LxDeviceInterfaceType m_first = null;
        private static LxDeviceInterfaceType m_last = null;


        public static final LxDeviceInterfaceType UNKNOWN =
                new LxDeviceInterfaceType(-1, "Unknown",             -1);
        public static final LxDeviceInterfaceType WS =
                new LxDeviceInterfaceType(0, "Workstation",          0);
        public static final LxDeviceInterfaceType SNMPV1 =
                new LxDeviceInterfaceType(1, "SNMPv1 UPS",           119);
        public static final LxDeviceInterfaceType MLBASICNOTIFICATION =
                new LxDeviceInterfaceType(2, "ML Basic Notification",120);
        public static final LxDeviceInterfaceType CCUPS =
                new LxDeviceInterfaceType(3, "CC UPS",               3);
        public static final LxDeviceInterfaceType BASICUPS =
                new LxDeviceInterfaceType(4, "Basic UPS",            4);
        public static final LxDeviceInterfaceType FULLUPS =
            new LxDeviceInterfaceType(5, "Full UPS",             5);


        /**
         * Constructors link each instance after the current last; with seven constants, size()
         * returns 7, including UNKNOWN.
         */
        private LxDeviceInterfaceType(int id, String name, int drId)
        {
                m_ditId = id;
                m_ditName = name;
                m_deviceResourceId = drId;


                ++m_upperBound;
                if(m_first == null) m_first = this;
                if(m_last != null)
                {
                        m_prev = m_last;
                        m_last.m_next = this;
                }
                m_last = this;
        }


        public static Enumeration elements()
        {
                return
                        new Enumeration()
                        {
                                // Iteration starts at first(), so UNKNOWN is the first element
                                // returned.
                                private LxDeviceInterfaceType curr = first();

                                public boolean hasMoreElements()
                                {
                                        return(curr != null);
                                }

                                public Object nextElement()
                                {
                                        Object ret = curr;
                                        curr = curr.next();
                                        return(ret);
                                }
                        };
        }


        public static int size()
        {
                return(m_upperBound);
        }


        public static LxDeviceInterfaceType first()
        {
                return(m_first);
        }


        public static LxDeviceInterfaceType last()
        {
                return(m_last);
        }


        public LxDeviceInterfaceType prev()
        {
                return(m_prev);
        }


        public LxDeviceInterfaceType next()
        {
                return(m_next);
        }


        public final int getId()
        {
                return(m_ditId);
        }


        public final String getName()
        {
                return(m_ditName);
        }


        public final int getDeviceResourceId()
        {
            return m_deviceResourceId;
        }


        public final String toString()
        {
                return(new StringBuffer().append("DIT:")
                                                 .append(getName())
                                                 .append("[Id:")
                                                 .append(getId())
                                                 .append(",drId:")
                                                 .append(getDeviceResourceId())
                                                 .append("]").toString() );
        }


        public final boolean equals(LxDeviceInterfaceType target)
        {
                // Identity is checked first, then ids; this takes the enum type as parameter, so
                // it overloads rather than overrides Object.equals, and equals(Object) keeps
                // identity semantics.
                if(super.equals(target))
                        return(true);
                else if(target != null)
                {
                        return(m_ditId == target.getId());
                }
                else
                        return(false);
        }


        public static LxDeviceInterfaceType getFromId(int targetId)
        {
                Enumeration e = elements();
                while(e.hasMoreElements())
                {
                        LxDeviceInterfaceType curr = (LxDeviceInterfaceType)e.nextElement();
                        if(curr.getId() == targetId)
                        {
                            return curr;
                        }
                }

                // For example, getFromId(3) returns CCUPS and getFromId(7) returns UNKNOWN;
                // getFromId(-1) also returns UNKNOWN, found by the scan itself.
                return UNKNOWN;
        } // getFromId(int)


        public static int getDeviceResourceIdFromId(int targetId)
        {
            Enumeration e = elements();
            while(e.hasMoreElements())
            {
                    LxDeviceInterfaceType curr = (LxDeviceInterfaceType)e.nextElement();
                    if(curr.getId() == targetId)
                    {
                        return curr.getDeviceResourceId();
                    }
            }

            // For example, id 1 maps to 119 and id 2 to 120; an id with no type yields UNKNOWN's
            // resource id, -1.
            return UNKNOWN.getDeviceResourceId();

        } // getDeviceResourceIdFromId(int)


        public static int getIdFromDeviceResourceId(int targetDeviceResourceId)
        {
            Enumeration e = elements();
            while(e.hasMoreElements())
            {
                    LxDeviceInterfaceType curr = (LxDeviceInterfaceType)e.nextElement();
                    if(curr.getDeviceResourceId() == targetDeviceResourceId)
                    {
                        return(curr.getId());
                    }
            }

            // The reverse map, e.g. resource id 120 gives id 2; an unmatched resource id yields
            // -1, the id of UNKNOWN.
            return UNKNOWN.getId();

        } // getIdFromDeviceResourceId(int)

} // LxDeviceInterfaceType
