/*
 * Holds a byte cache of one ESP interface, at two bytes per item, and moves data between it and
 * the device through an LxEspDriver, locking the driver around each transaction. initAttr must run
 * first: it reads item 0 to learn the item count, allocates the cache and resizes the receive
 * buffer, and the other methods index into that cache. updateCache fills items 1 onward in chunks
 * of the maximum transfer size, readData refreshes a single object, and writeData encodes and
 * sends a value. The getters decode big-endian items from the cache, and the scaled getters can
 * use floats held in another interface.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxFloatData;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.UnsupportedEncodingException;

/**
 * ESP's basic data type is a byte and hierarchy is formed with interfaces/objects.
 * An interface contains a number of pieces of data, called objects, and each object can
 * consist of more than one byte. A cache is created for each interface.
 * This class has methods to get these objects based on offset, type, mask, etc.
 * All getXXX() methods take the object's offset as a parameter.
 *
 */

public class LxEspInterface {

    /**
     * Number of failed reads in a row after which updateCache gives up.
     */
    private static int COMM_FAIL_LIMIT = 2;

    /**
     * The byte constructor sign-extends the interface id, so ids such as -119 stay negative.
     */
    private int m_iid;

    /**
     * Items per transaction. initAttr sizes m_response from this value, so it has to be set before
     * initAttr runs.
     */
    private int m_maxTransferSize;

    // Interface that supplies scale and offset values to this one, or null
    private LxEspInterface m_scaleFactors;

    /**
     * Item k is stored at bytes 2k and 2k+1, high byte first; item 0 keeps the item count and the
     * second header byte.
     */
    protected byte[] m_cache;
    protected byte[] m_response;

    public LxEspInterface() {
        m_maxTransferSize = 1;
        m_response = new byte[2];
    }

    protected LxEspInterface(byte iid) {
        m_iid = iid;
        m_maxTransferSize = LxEspIdl.DEFAULT_XFERSIZE;
        m_response = new byte[2];
    }

    /**
     * Reads item 0 once, without retries, into the initial two-byte buffer. Returns false and
     * leaves the cache null if the read fails or the count is zero.
     */
    protected boolean initAttr(LxEspDriver driver) {
        m_cache = null;

        driver.lock();
        int respLength = driver.readTransaction(getInterFaceID(), 0, 1, m_response); //We *do not* do retries for the InitAttr!!
        driver.unlock();
        if (respLength > 0) {
            // The high bit is masked off, so the count is 0 to 127; a response starting with 0x85
            // gives 5 items and a 10-byte cache.
            int count = ((int)m_response[0])&0x7f;
            if (count > 0) {
                m_cache = new byte[2*count];
                m_cache[0] = (byte)count;
                m_cache[1] = m_response[1];
                m_response = new byte[2*getMaxTransfer()];
            }
        }

        return (m_cache != null);
    }

    /**
     * Requires a successful initAttr. Reading starts at index 1 because initAttr already filled
     * item 0.
     */
    protected boolean updateCache(LxEspDriver driver) {
        int startIndex;

        int failCount = 0;
        int msgLength = 0;	// The amount of data returned from readTransaction
        int maxTransfer = getMaxTransfer();
        int length = maxTransfer;
        int dataStart = 0;	// This is used to keep track of where in m_cache one is in filling it with responses

        // With 6 items and a maximum of 4, this reads items 1 to 4 and then a trimmed chunk
        // holding item 5 alone.
        for (startIndex=1; startIndex < m_cache[0]; startIndex+=length) {

            if (startIndex+length > m_cache[0])
                length = m_cache[0] - startIndex;

            driver.lock();
            msgLength = driver.readTransaction(getInterFaceID(), startIndex, length, m_response);
            driver.unlock();

            if (msgLength > 0) {
                // Only consecutive failures count. A failed chunk keeps its old cache bytes, and
                // the loop moves past it.
                failCount = 0; // reset failures
                dataStart = 2*startIndex;
                for (int i=0; i < msgLength; i++) {
                    m_cache[dataStart++] = m_response[i];
                }
            }
            else {
                failCount++;

                // Give up after repeated failures, or when the whole interface fits in a single transfer
                if (failCount >= COMM_FAIL_LIMIT || maxTransfer + 1 >= m_cache[0]) {
                    // With 3 items and a maximum of 2, one chunk covers items 1 and 2, so a single
                    // failure ends the update at once.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the object in a local buffer and copies it into the cache only after every chunk
     * succeeds, so a failed read leaves the cached object untouched.
     */
    protected boolean readData(LxEspDriver driver, LxEspObjectDef def) {
        //Use everything we got...
        int length = getMaxTransfer();
        int objectOffset = def.getOffset();
        int objectLength = def.getLength();
        byte[] localDefCache = new byte[objectLength*2];

        int startIndex  = 0;
        int msgLength  = 0;

        // A 5-item object with a maximum of 2 is read as chunks of 2, 2 and 1 items, starting at
        // its offset.
        for (startIndex=0; startIndex < objectLength; startIndex+=length) {
            // Ensure that we do not run off the object...
            length = Math.min((objectLength - startIndex), length);

            driver.lock();
            msgLength = driver.readTransaction(getInterFaceID(), objectOffset+startIndex, length, m_response);
            driver.unlock();

            if (msgLength <= 0) return false;
            System.arraycopy(m_response, 0, localDefCache, 2*startIndex, 2*length);
        }
        System.arraycopy(localDefCache, 0, m_cache, 2*objectOffset, localDefCache.length);
        return true;
    }

    /**
     * Writes value to the object def, first replacing or checking it for three executable object
     * types, which are matched by class name and addressed with bit 0x80 of the offset. Returns
     * false if a class lookup fails, a check below rejects the argument, encoding fails or a
     * packet is not sent.
     */
    protected boolean writeData(LxEspDriver driver, LxEspObjectDef def, LxiDeviceData value) {
        boolean doValidate = false;
        int itemsPerXfer = getMaxTransfer();
        int objectLength = def.getLength();
        int objectOffset = def.getOffset();
        Class isExecutable = null;
        Class isValidatedExec = null;
        Class isTest = null;

        try {
            isExecutable = Class.forName("com.alvibex.dpg.device.esp.LxEspExecutableObjDef");
            isValidatedExec = Class.forName("com.alvibex.dpg.device.esp.LxEspValidatedExecObjDef");
            isTest = Class.forName("com.alvibex.dpg.device.esp.LxEspTestObjDef");
        }
        catch(ClassNotFoundException ex) {
            LxLogMgr.logError("ERROR class not found", "LxEspInterface.writeData", null, ex);
            return false;
        }

        LxiEspObjectType type = def.getObjectType();
        if (isExecutable.isInstance(type)) {
            // executables are addressed with the high bit set
            objectOffset |= 0x80;
            int execType = ((LxEspExecutableObjDef)type).getValue();
            if (execType == 0) {	// EXECUTE ARG1
                // pass in a zero...NOTE HERE, THE DATA PASSED IN IS IGNORED
                value = new LxIntegerData(new Integer(0));
            }
            else if (execType != 1 || value == null) {
                LxLogMgr.log("Invalid type or null value passed in!", "LxEspInterface.writeData");
            }
        }
        else if (isValidatedExec.isInstance(type)) {	// LOAD KEY
            objectOffset |= 0x80;
            int execType = ((LxEspValidatedExecObjDef)type).getValue();
            if (execType == 0) {		//TExec "VALIDATE"
                // Type 0 needs the device's current load key, so the value is computed later,
                // under the driver lock.
                doValidate = true;
            }
            else if (execType == 1) {	//TExec "AA55"
                // the data passed in is ignored
                value = new LxIntegerData(new Integer(LxEspIdl.AA55_VALIDATE));
            }
            else {
                LxLogMgr.log("Unsupported LxEspValidatedExecObjDef!", "LxEspInterface.writeData");
                return false;
            }
        }
        else if (isTest.isInstance(type)) {
            objectOffset |= 0x80;
            int i;
            try {
                i = ((Integer)((LxIntegerData)value).getValue()).intValue();
                // Only 2 and 3 are accepted. A value that is not LxIntegerData, or is null, is
                // caught below and rejected.
                if (i != 2 && i != 3) {
                    LxLogMgr.logError("Invalid TExec argument: "+i, "LxEspInterface.writeData");
                    return false;
                }
            }
            catch (ClassCastException ex) {
                LxLogMgr.logError("Invalid argument for Test TExec!", "LxEspInterface.writeData", null, ex);
                return false;
            }
            catch (NullPointerException ex) {
                LxLogMgr.logError("Test TExec argument cannot be null!", "LxEspInterface.writeData");
                return false;
            }
        }

        // Keep the read of the load key and the write of the data together
        driver.lock();

        // Build the validated value from the current load key
        if (doValidate) {
            // The load key is read straight from the device, cached, decoded from the cache and
            // XORed with 0x4C4D; a key of 0x1234 gives 0x5E79.
            LxEspUpsBasicCommands loadKeyDef = LxEspUpsBasicCommands.LOAD_KEY;
            int keyOffset = loadKeyDef.getOffset();
            int keyLength = loadKeyDef.getLength();
            if (driver.readTransaction(getInterFaceID(), keyOffset, keyLength, m_response) > 0) {
                // set the m_cache with the load key
                System.arraycopy(m_response, 0, m_cache, 2*keyOffset, 2*keyLength);
                int key = ((Integer)((LxIntegerData)loadKeyDef.getData(this)).getValue()).intValue();
                value = new LxIntegerData(new Integer(LxEspIdl.LOAD_KEY_VALIDATE^key));
            }
            else {
                LxLogMgr.logError("Error retrieving loadkey!", "LxEspInterface.writeData");
                driver.unlock();
                return false;
            }
        }

        int txOffset = 0;
        byte[] tx = null;

        byte[] buffer = LxEspClient.getEspByteArray(this, def, value);
        if (buffer == null) {
            LxLogMgr.logError("Error converting LxiDeviceData into a byte array for write operation", "LxEspInterface.writeData");
            driver.unlock();
            return false;
        }

        // Sends the encoded bytes, two per item, in packets from buildPacket. A 3-item object with
        // 2 items per transfer goes out as items 0-1 with payload bytes 0-3, then item 2 with
        // bytes 4-5. The first failed packet ends the write, and earlier packets stay sent.
        for (txOffset = 0; txOffset < objectLength; txOffset += itemsPerXfer) {
            itemsPerXfer = Math.min((objectLength - txOffset), itemsPerXfer);
            tx = LxEspIdl.buildPacket(getInterFaceID(), objectOffset+txOffset, itemsPerXfer);

            byte[] payload = new byte[itemsPerXfer*2];
            // copy the portion of value into the payload
            System.arraycopy(buffer, txOffset*2, payload, 0, itemsPerXfer*2);

            if (!driver.writeTransaction(tx, payload)) {
                driver.unlock();
                return false;
            }
        }

        driver.unlock();
        return true;
    }

    //*********************************************************************************************************
    //*************************************** DATA GETTERS ***************************************
    //*********************************************************************************************************
    protected LxiDeviceData getInt(int offset) {
        // The high byte is kept signed, so bytes 0xFF 0xFE give -1*256+254 = -2.
        int i = offset*2;
        byte m_byte = m_cache[i];
        int c_byte = (m_cache[i+1])&0xff;
        Integer li = new Integer(m_byte*256 + c_byte);
        return new LxIntegerData(li);
    }

    protected LxiDeviceData getUnsignedInt(int offset) {
        int i = offset*2;
        byte m_byte = m_cache[i];
        int c_byte = (m_cache[i+1])&0xff;
        // Both bytes are masked, so 0xFF 0xFE give 65534.
        Integer li = new Integer((m_byte&0xff)*256 + c_byte);
        return new LxIntegerData(li);
    }

    protected LxiDeviceData getFloat(int offset) {
        // 12-bit mantissa followed by a 4-bit signed power of ten
        int i = offset*2;
        // The top byte stays signed, which makes the 12-bit mantissa signed after the arithmetic
        // shift.
        int combined = m_cache[i]*256 + ((m_cache[i+1])&0xff);
        int expPart = combined&0x000f;
        // Exponent nibbles 0x8 to 0xF become -8 to -1.
        if ((expPart&0x0008) > 0) {	// sign-extend the exponent
            expPart |= 0xfffffff0;
        }
        int intPart = combined>>4;
        Float val = null;
        try {
            // Bytes 0x01 0x2E give 302; exponent 0xE is -2 and the mantissa 302>>4 is 18, so the
            // value is 0.18.
            val = new Float((float)(intPart*Math.pow(10, expPart)));
        }
        catch (java.lang.ArithmeticException arithEx) {
            val = new Float(Float.NaN);
        }

        return new LxFloatData(val);
    }

    /**
     * Multiplies raw by the float at scaleOffset of the scaling source, adds the float at
     * additiveOffset, and rounds with Math.rint, which sends halves to the even neighbour. Raw
     * 1234 with scale 0.1 and offset 0 gives 123.0. Returns null when no scaling source is set.
     */
    protected LxiDeviceData getScaledValue(Integer raw, int scaleOffset, int additiveOffset) {
        if (null != m_scaleFactors) {
            Float scalar = (Float)m_scaleFactors.getFloat(scaleOffset).getValue();
            Float addativeOffset = (Float)m_scaleFactors.getFloat(additiveOffset).getValue();
            float value = (float)(Math.rint((raw.floatValue())*scalar+addativeOffset));
            return new LxFloatData(new Float(value));
        }
        return null;
    }

    /**
     * Works like getScaledValue but does not round, so fractions are kept.
     */
    protected LxiDeviceData getScaledFracValue(Integer raw, int scaleOffset, int additiveOffset) {
        if (null != m_scaleFactors) {
            Float scalar = (Float)m_scaleFactors.getFloat(scaleOffset).getValue();
            Float addativeOffset = (Float)m_scaleFactors.getFloat(additiveOffset).getValue();
            float value = (raw.floatValue())*scalar+addativeOffset;
            return new LxFloatData(new Float(value));
        }
        return null;
    }

    protected LxiDeviceData getBitflag(int offset, int mask) {
        int i = offset*2;
        int value = (m_cache[i]&0xff)*256 + (m_cache[i+1]&0xff);
        // True if any bit of mask is set in the unsigned 16-bit item.
        if ((value&mask) != 0) {
            return LxBooleanData.TRUE;
        }
        return LxBooleanData.FALSE;
    }

    protected LxiDeviceData getBitfield(int offset, int mask) {
        // Extract the masked bits, shifted down to bit 0
        int i = offset*2;
        int value = ((m_cache[i]&0xff)*256 + (m_cache[i+1]&0xff))&mask;
        // A zero mask is skipped, since shifting it would never reach a set bit. Item 0x0340 with
        // mask 0x0F00 keeps 0x0300 and shifts right 8 times to give 3.
        if (mask != 0) {
            while ((mask&0x01) == 0) {
                mask >>= 0x01;
                value >>= 0x01;
            }
        }
        Integer ret = new Integer(value);
        return new LxIntegerData(ret);
    }

    protected LxiDeviceData getString(int offset, String encode, int length) {
        // Swap the bytes within each 16-bit word

        byte[] litEndString = new byte[2*length];
        // length counts items, so the string has 2*length bytes. Cached bytes 'B','A' become "AB"
        // before decoding with encode, or with ISO 8859-1 if encode is not supported.
        for (int i = 0; i < length; ++i) {
            litEndString[2*i] = m_cache[offset*2+(2*i+1)];
            litEndString[2*i+1] = m_cache[offset*2+2*i];
        }
        String a = null;
        try {
            try {
                a = new String(litEndString, encode);
            }
            catch (UnsupportedEncodingException e) {
                a = new String(litEndString, "8859_1");
            }
        }
        catch (java.io.UnsupportedEncodingException e) {
            LxLogMgr.logError("8859_1 Character encoding not supported...Returning null string!", "LxEspInterface.getString", null, e);
            a = null;
        }

        // Truncate at the first NUL character
        int nullLook = a.indexOf(0);

        // A NUL at index 0 gives an empty string, and -1 keeps the whole text.
        if (nullLook > 0) {
            a = a.substring(0, nullLook);
        }
        else if (nullLook == 0) {
            a = new String("");
        }
        return new LxStringData(a);
    }

    //*********************************************************************************************************
    //*************************************** ACCESSORS ***************************************
    //*********************************************************************************************************
    protected int getInterFaceID() { return m_iid; }

    /**
     * True when the object's offset is at or past the item count the device reported, for example
     * offset 5 on a 5-item interface.
     */
    protected boolean isTruncated(LxEspObjectDef objDef) {
        int len = m_cache[0]&0x7f;
        if (objDef.getOffset() < len) {
            return false;
        }
        else {
            return true;
        }
    }

    protected int getMaxTransfer() { return m_maxTransferSize; }

    /**
     * There is no range check here, and a later change does not resize m_response.
     */
    protected void setMaxTransfer(int maxTransfer) { m_maxTransferSize = maxTransfer; }

    protected LxEspInterface getScalingSource() { return m_scaleFactors; }

    /**
     * The source's cache supplies the floats read by getScaledValue and getScaledFracValue.
     */
    protected void setScalingSource(LxEspInterface scaleSrc) { m_scaleFactors = scaleSrc; }
}
