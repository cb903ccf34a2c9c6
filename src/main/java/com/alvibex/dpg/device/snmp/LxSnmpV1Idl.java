package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageStatus;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * Title: <code>LxSnmpV1Idl</code>
 * </p>
 *
 * <p>
 * Description: This class contains the logic for determining the kind of device
 * that a snmp MIB view of the world is being supplied for. And returns the object 
 * responsible for implementing the correct API for that MIB view.
 * </p>
 */
final class LxSnmpV1Idl
{

        // Device MIB object identifiers
        static final String s_UPSStationS = "1.3.6.1.4.1.476.1.1.1.2";
        static final String s_UPSStationD = "1.3.6.1.4.1.476.1.1.1.3";
        static final String s_UPSStationG = "1.3.6.1.4.1.476.1.1.1.4";
        static final String s_Series300 = "1.3.6.1.4.1.476.1.1.1.5";
        static final String s_PowerSure = "1.3.6.1.4.1.476.1.1.1.6";
        static final String s_UPSStationS3 = "1.3.6.1.4.1.476.1.1.1.7";
        static final String s_AP200 = "1.3.6.1.4.1.476.1.1.1.8";
        static final String s_AP4300 = "1.3.6.1.4.1.476.1.1.1.10";
        static final String s_Series600_SMS = "1.3.6.1.4.1.476.1.1.1.11";
        static final String s_UPSStationGxt = "1.3.6.1.4.1.476.1.1.1.14";
        static final String s_PwrSureInteractive = "1.3.6.1.4.1.476.1.1.1.15";
        static final String s_HiNet = "1.3.6.1.4.1.476.1.1.1.20";
        static final String s_SiteNetIntegrator = "1.3.6.1.4.1.476.1.2.1.1";

        /**
         * This is the exact prefix key only; lookups are exact-string matches, so a device
         * reporting a longer OID below it does not map to LxlgpExtensions unless listed on its
         * own.
         */
        static final String s_NicNac = "1.3.6.1.4.1.476.1.42";
        static final String s_Series7200 = "1.3.6.1.4.1.476.1.42.4.2.1";
        static final String s_Npower = "1.3.6.1.4.1.476.1.42.4.2.5";
        static final String s_Nx = "1.3.6.1.4.1.476.1.42.4.2.8";
        static final String s_HiNetOCWeb = "1.3.6.1.4.1.476.1.42.4.2.9";

        /**
         * Not a real device OID: a placeholder key so callers can ask for the generic RFC 1628
         * implementation.
         */
        static final String UNKNOWN_DEVICE = "0.0"; //Must map to 'Rfc1628' class

        static final int NUM_RETRIES = 2;
        static final int DEFAULT_RECV_TIMEOUT = 1000;
        static final String OID_sysObjectId = "1.3.6.1.2.1.1.2.0";

        // Device implementations supported by SNMP Protocol Driver
        static final Hashtable s_mibExtensions = new Hashtable(23);
        static {


        // This is the associative hashmap that maps MIB Object Identifiers
        // (specific code identifiers for MIBs) to the classes that concretely implement them.
        // The mib Object Identifiers are used to determine the type of device type we are talking to
        // in order to return that implemantation.
                s_mibExtensions.put(s_UPSStationS, LxluExtensions.class);
                s_mibExtensions.put(s_UPSStationD, LxluExtensions.class);
                s_mibExtensions.put(s_UPSStationG, LxluExtensions.class);
                s_mibExtensions.put(s_Series300, Lxls300Extensions.class);
                s_mibExtensions.put(s_PowerSure, LxluExtensions.class);
                s_mibExtensions.put(s_UPSStationS3, LxluExtensions.class);
                s_mibExtensions.put(s_AP200, LxluExtensions.class);
                s_mibExtensions.put(s_AP4300, LxluExtensions.class);
                s_mibExtensions.put(s_Series600_SMS, Lxlc600Extensions.class);
                s_mibExtensions.put(s_UPSStationGxt, LxluExtensions.class);
                s_mibExtensions.put(s_PwrSureInteractive, LxluExtensions.class);
                s_mibExtensions.put(s_HiNet, LxluExtensions.class);
                s_mibExtensions.put(s_SiteNetIntegrator, LxluExtensions.class);

                s_mibExtensions.put(s_Series7200, LxlgpS7200Extensions.class);
                s_mibExtensions.put(s_Npower, LxlgpNpwrExtensions.class);
                s_mibExtensions.put(s_Nx, LxlgpNxExtensions.class);
                s_mibExtensions.put(s_HiNetOCWeb, LxlgpBypExtensions.class);
                s_mibExtensions.put(s_NicNac, LxlgpExtensions.class);

                // This is where generic Rfc1628 implementation class gets assigned
                // to the 'UNKNOWN_DEVICE' pseudo-mib object identifier.
                s_mibExtensions.put(UNKNOWN_DEVICE, LxRfc1628Extensions.class);
        }



        public LxSnmpV1Idl()
        {
        }






        /**
         * A new instance is created on every call; null is returned both for an unknown code and
         * when the class cannot be instantiated, for example because it has no public no-argument
         * constructor.
         */
        public static LxMibExtensions getMibExtensions(String deviceCode)
        {
                //Use the incoming code to search for an entry in the Hashtable.
                // If found, get the associated class.
                Class mibClz = (Class) (s_mibExtensions.get(deviceCode));

                //Found associated class and can instantiate it?
                LxMibExtensions extensions = null;
                if (null != mibClz)
                {
                        try
                        {
                                //Try to instantiate the adapter, and cast it to type LxMibExtensions
                                extensions = (LxMibExtensions)(mibClz.newInstance());
                        }
                        catch (Exception e)
                        {
                                // Instantiation failed; null is returned
                        }
                }
                return extensions;
        }




        /*****************************************************************************
         * This method pulls the device's MIB Object Identifier out of the incoming
         * <code>LxSnmpMessage</code> object and returns the associated
         * <code>LxMibExtension</code> object, if any. Otherwise, it returns null.
         *
         * @param msg object containing the response to the initial system
         *  object query.
         *
         * @return the fully initialized <code>LxMibExtension</code> derivative.
         ******************************************************************************/
        public static LxMibExtensions getMibExtensions(LxSnmpMessage msg)
        {
                LxMibExtensions out = null;
                // Starts empty so that a reply with no usable sysObjectID varbind looks up "" and
                // returns null.
                String MIBObjectId = "";

                //Ok-
                // is the response valid?
                if (null == msg)
                {
                        return out;
                }

                // Any error status, including NO_SUCH_NAME, returns null without looking at the
                // varbinds.
                if (msg.getStatus() != LxSnmpMessageStatus.NO_ERROR)
                {
                        return out;
                }

                //Yup, No errors. So extract the MIB object id for the device.
                for (Enumeration e = msg.getVarbinds().elements(); e.hasMoreElements(); )
                {
                        LxSnmpVarbind vb = (LxSnmpVarbind) e.nextElement();
                        if((vb.getOid().toNumberForm()).equals(OID_sysObjectId)) 
                        {
                                LxiSnmpJniNativeApiConversion jniObj = vb.getValue();
                                if (jniObj instanceof LxSnmpOid)
                                {
                                        // If more than one varbind carries sysObjectID, the last
                                        // OID-valued one is used.
                                        MIBObjectId = ((LxSnmpOid) jniObj).toNumberForm();
                                }
                        }
                }

                //Now- Use the incoming object id to search for an entry in the
                // Hashtable.
                // If found, get the associated class.
                Class mibClzz = (Class) (s_mibExtensions.get(MIBObjectId));

                //Found associated class and can instantiate it?
                if (null != mibClzz)
                {
                        try
                        {
                                //Try to instantiate the adapter, and cast it to type LxMibExtensions
                                out = (LxMibExtensions)(mibClzz.newInstance());
                        }
                        catch (Exception e)
                        {
                                // Instantiation failed; handled the same as a
                                // null incoming message, null is returned.
                        }
                }

                return out;
        }




        /**
         * True for the UNKNOWN_DEVICE placeholder as well as for the real device OIDs.
         */
        public static boolean isSupported(String mibObjectId)
        {
                return s_mibExtensions.containsKey(mibObjectId);
        }
}
