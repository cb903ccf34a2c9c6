/*
 * Reads a table of exception entries from the device with command 0x82 and reports the value, if
 * any, that applies to a given object. initAttr must run first: it reads the first entry, sizes
 * the cache from the count in its low seven bits, and returns false when the count is zero.
 * initExceptions then fills the remaining two-byte entries, reading at most getMaxTransfer()
 * entries at a time. getException scans the cache, and every driver call is made under the
 * driver's lock.
 */
package com.alvibex.dpg.device.esp;

/**
 * Cache of the exception list read from an ESP device.
 */
public class LxEspExceptionList {

    private byte[] m_cache;
    private int m_maxTransferSize;
    private byte[] m_response;

    public LxEspExceptionList() {

        // One entry per read by default. Change it through setMaxTransfer before initAttr, which
        // sizes the reply buffer from it.
        m_maxTransferSize = 1;

        m_response = new byte[2];
    }

    public boolean initAttr(LxEspDriver driver) {

        int len;

        m_cache = null;

        driver.lock();
        len = driver.readTransaction(0x82, 0, 1, m_response);
        driver.unlock();

        if (len > 0) {
            int exceptionCount = m_response[0] & 0x7F;

            if (exceptionCount > 0) {
                m_cache = new byte[(2 * exceptionCount)];

                m_cache[0] = (byte) exceptionCount;
                m_cache[1] = m_response[1];

                m_response = new byte[(2 * getMaxTransfer())];
            }
        }

        return null != m_cache;
    }

    public boolean initExceptions(LxEspDriver driver) {

        int i, index, len, maxTransfer, cacheIndex;

        maxTransfer = getMaxTransfer();
        for (i = 2; i < m_cache.length; i++) {
            m_cache[i++] = (byte) 0x00;
        }

        // Reads entries 1 to count-1 and shortens the last chunk: with count 10 and 4 per read,
        // chunks start at 1, 5 and 9, and the last reads one entry. Entry k lands at cache[2k].
        for (index = 1; index < m_cache[0]; index += maxTransfer) {
            if ((index + maxTransfer) > m_cache[0]) {
                maxTransfer = m_cache[0] - index;
            }

            driver.lock();
            len = driver.readTransaction(0x82,
                    index,
                    maxTransfer,
                    m_response);
            driver.unlock();

            if (len <= 0) {
                return false;
            }

            for (i = 0, cacheIndex = 2 * index;
                    i < len;
                    i++) {
                m_cache[cacheIndex++] = m_response[i];
            }
        }

        return true;
    }

    public int getException(LxEspObjectDef def) {

        boolean hasBits;
        int address, i, start, end, bitMask, bitAddr;
        LxiEspObjectType bfi;

        bfi = def.getObjectType();

        try {
            bitAddr = ((LxEspBitfieldObjDef) bfi).getBitMask();
            hasBits = true;
        } catch (ClassCastException ex) {
            try {
                bitAddr = ((LxEspBitflagObjDef) bfi).getBitMask();
                hasBits = true;
            } catch (ClassCastException ex2) {
                bitAddr = 0x00000000;
                hasBits = false;
            }
        }

        bitMask = bitAddr;
        address = def.getOffset();

        // After the first entry, each group of three entries forms a 6-byte record starting at
        // cache[2]; count 7 gives two records, at 2 and 8. A record holds an id, a start, a span,
        // flags, then a 16-bit big-endian mask.
        for (i = 0; i < (((m_cache[0] & 0x7F) - 1) / 3); i++) {
            int index = i * 6 + 2;

            if (def.getIId() == m_cache[index]) {
                start = m_cache[index + 1] & 0x000000FF;
                end = (m_cache[index + 2] & 0x000000FF);
                end += start - 1;

                if ((address >= start) && (address <= end)) {
                    // Flag 0x10 limits a record to objects whose mask overlaps its own, while
                    // objects with no mask match on range alone. The low two flag bits are
                    // returned, and -1 means no record matched.
                    if ((m_cache[index + 3] & 0x00000010) != 0 &&
                                                            hasBits) {
                        bitAddr = (((m_cache[index + 4]
                                & 0x000000FF) << 8) +
                                (m_cache[index + 5]
                                & 0x000000FF));

                        if ((bitAddr & bitMask) != 0) {
                            return (m_cache[index + 3] & 0x03);
                        }
                    } else {
                        return (m_cache[index + 3] & 0x03);
                    }
                }
            }
        }

        return -1;
    }

    public int getMaxTransfer() {
        return m_maxTransferSize;
    }

    protected void setMaxTransfer(int transfer) {
        m_maxTransferSize = transfer;
    }
}
