package com.alvibex.dpg.device.esp;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Interface Definition Language
 */
final class LxEspIdl {
    private static final int s_idlVersion = 8;

    //******************************************************************************************
    //Interface ID's
    static final String COPYRIGHT = "Copyright (c) 1995-2002 Sample Vendor Ltd. All rights reserved.";
    /**
     * Interface ids are negative so they fit a signed byte when sent; the cast in buildPacket
     * keeps the low eight bits.
     */
    static final int INTERFACEDIR_ID = -127;
    static final int EXCEPTIONLIST_ID = -126;
    static final int PROTOCOL_ID = -125;
    static final int PasswordID = -124;
    static final int SrvSettingsID = -123;
    static final int EspTestID = -88;
    static final int UpsArchitectureID = -120;
    static final int UpsDataInterpID = -119;
    static final int Phase0measurementsID = -112;
    static final int Phase1measurementsID = -111;
    static final int Phase2measurementsID = -110;
    static final int UpsStatusID = -108;
    static final int UpsGenMeasurementsID = -107;
    static final int BatStatisticsID = -106;
    static final int EventHistroyID = -105;
    static final int UpsBasicCommandsID = -100;
    static final int UpsSettings1ID = -95;
    static final int UpsSettings2ID = -94;
    //******************************************************************************************

    // Default stuff
    static final int NUM_RETRIES = 2;
    static final int DEFAULT_BITRATE = 2400;
    static final int DEFAULT_XFERSIZE = 1;
    /**
     * Casting to byte keeps 100 in range; values above 127 would turn negative.
     */
    static final byte DEFAULT_RECV_TIMEOUT = (byte)(100);
    static final byte DEFAULT_CHAR_TIMEOUT = (byte)(100);
    // Maximum message size
    static final int MAXIMUM_MSG_SIZE = 258;

    static final byte SOH = (byte)(0x01);
    static final byte NAK = (byte)(0x15);
    static final byte DEPRECATED_NAK = (byte)(0x0f);

    static final byte IVC_ID = (byte)(0x37);

    //Error Codes
    static final byte XFER_OUTOFRANGE = (byte)(0x01);
    static final byte EXEC_UNSUPPORTED = (byte)(0x02);
    static final byte WRITE_TOREADONLY = (byte)(0x03);
    static final byte BLOCK_SIZEERR = (byte)(0x04);
    static final byte BLOCK_EXEC = (byte)(0x05);
    static final byte WRITE_VALUE_ERR = (byte)(0x06);
    static final byte EXEC_PARM_ERR = (byte)(0x07);
    static final byte EXEC_UNAVAILABLE = (byte)(0x08);
    static final byte READ_TOWRITEONLY = (byte)(0x09);
    static final byte PASSWORD_LOCK = (byte)(0x0a);

    // The load key is XORed with LOAD_KEY_VALIDATE for the "VALIDATE" TExec;
    // AA55_VALIDATE is written as is for the "AA55" TExec.
    static final int LOAD_KEY_VALIDATE = 0x4C4D;
    static final int AA55_VALIDATE = 0xAA55;

    /**
     * Maps an Integer interface id to the first object definition of that interface; ids absent
     * here are reported as unsupported.
     */
    static final Hashtable s_espInterfaces = new Hashtable(23);
    static {
        // Each first() call triggers that definition class's static initialization, so the whole
        // linked list of its objects exists before lookup.
        s_espInterfaces.put(new Integer(SrvSettingsID), LxEspSrvSettings.first());
        s_espInterfaces.put(new Integer(UpsArchitectureID), LxEspUpsArchitecture.first());
        s_espInterfaces.put(new Integer(UpsDataInterpID), LxEspUpsDataInterp.first());
        s_espInterfaces.put(new Integer(Phase0measurementsID), LxEspPhase0measurements.first());
        s_espInterfaces.put(new Integer(Phase1measurementsID), LxEspPhase1measurements.first());
        s_espInterfaces.put(new Integer(Phase2measurementsID), LxEspPhase2measurements.first());
        s_espInterfaces.put(new Integer(UpsStatusID), LxEspUpsStatus.first());
        s_espInterfaces.put(new Integer(UpsGenMeasurementsID), LxEspUpsGenMeasurements.first());
        s_espInterfaces.put(new Integer(BatStatisticsID), LxEspBatStatistics.first());
        s_espInterfaces.put(new Integer(UpsBasicCommandsID), LxEspUpsBasicCommands.first());
        s_espInterfaces.put(new Integer(UpsSettings1ID), LxEspUpsSettings1.first());
        s_espInterfaces.put(new Integer(UpsSettings2ID), LxEspUpsSettings2.first());
    }

    public LxEspIdl() {}

    /**
     * Create the ESP header for a transfer of an object.
     *
     * @param   interfaceId - The ESP interface/object id of the object
     * @param   start - The starting position, relative to the entire interface, of the
     * 				object
     * @param	length - The number of items to transfer...
     * 				a data transfer size of two is always used
     * @return	Byte[] - A byte array with the prepared ESP header
     * 					for interfaceId, and a two byte transfer size.
     */
    public static byte[] buildPacket(int interfaceId, int start, int length) {
        // Header layout is id, transfer size, length, start; the word size byte is always 2,
        // meaning two bytes per item.
        byte[] buffer = new byte[4];
        // Each field is narrowed to one byte, so ids, starts and lengths above 255 wrap; negative
        // interface ids such as -100 become 0x9C.
        buffer[0] = (byte)interfaceId;
        buffer[1] = 2;
        buffer[2] = (byte)length;
        // Callers may set the high bit of start (offset | 0x80) to address an executable object;
        // that bit survives the cast unchanged.
        buffer[3] = (byte)start;
        return buffer;
    }

    /**
     * Get the list of LxEspObjectDef's that correspond to the interfaceId that is passed in.
     *
     * @param   interfaceId - The interface id for which to retrieve the LxiObjectDef's.
     * @return  An enumeration of LxEspObjectDef's associated to the passed in interfaceId.
     * @throws NullPointerException If the key interfaceId does not exist in the hashtable.
     */
    public static Enumeration getInterfaceDefElements(int interfaceId) {
        // An unknown id yields null from the table, and the next call then throws
        // NullPointerException.
        LxEspObjectDef leod = (LxEspObjectDef)s_espInterfaces.get(new Integer(interfaceId));
        Enumeration many = leod.getObjectDefs();
        return many;

    }
    /**
     * Simply checks if s_espInterfaces' keys contains interfaceId.
     *
     * @param	interfaceId - The interface id for which to query membership in s_espInterfaces.
     * @return 	TRUE if s_espInterfaces contains a LxEspObjectDef with key == interfaceId,
     * 			else FALSE.
     */
    public static boolean isSupported(int interfaceId) {
        // Hashtable keys are Integer objects, so the int must be boxed to match what the static
        // block stored.
        Integer key = new Integer(interfaceId);
        return s_espInterfaces.containsKey(key);
    }


}
