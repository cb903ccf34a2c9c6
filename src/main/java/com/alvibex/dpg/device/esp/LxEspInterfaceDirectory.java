package com.alvibex.dpg.device.esp;

import java.util.Hashtable;

/**
 * This implements an ESP Interface Directory.
 *
 */
public class LxEspInterfaceDirectory {

    /** Upper limit for the transfer size */
    private static final int M3_MAX_XFERSIZE = 62;

    /** This holds the ESP directory. 1st byte is number of entries, 2nd holds the transferSize, the rest are interface IDs */
    private byte[] m_cache;

    /* TransferSize */
    private int m_maxTransferSize;

    /* Receive buffer, sized for the transfer size */
    private byte[] m_response;

    //InterfaceDirectory
    public LxEspInterfaceDirectory() {
        // One item per transfer is used until the directory reports its own size.
        m_maxTransferSize = 1;	// Start off slow...
        m_response = new byte[2];
    }

    public boolean initAttr(LxEspDriver driver) {
        m_maxTransferSize = 1;
        m_cache = null;

        driver.lock();
        int respLength = driver.readTransaction(LxEspIdl.INTERFACEDIR_ID, 0, 1, m_response);
        driver.unlock();
        if (respLength > 0) {
            int count = ((int)m_response[0])&0x7f;
            if (count > 0) {
                m_cache = new byte[2*count];
                m_cache[0] = (byte)count;
                m_cache[1] = m_response[1];
                // The transfer size comes from the directory header, capped at M3_MAX_XFERSIZE.
                setMaxTransfer((m_response[1])&0x7f);
                m_response = new byte[2*getMaxTransfer()];
            }
        }
        else {
            return false;
        }
        return m_cache != null;
    }

    public boolean initDir(LxEspDriver driver) {
        int maxTransfer = getMaxTransfer();
        int length = maxTransfer;
        int startByte = 2;

        // zero every other cache byte before filling it
        for (int i = 2; i < m_cache.length; ++i) {
            m_cache[i++] = 0;
        }

        // Word 0 is the header from initAttr; entries start at word 1, shortened on the last chunk
        // like LxEspInterface.updateCache.
        for (int offset = 1; offset < m_cache[0]; offset += length) {
            if (offset + length > m_cache[0]) {
                length = m_cache[0] - offset;
            }

            // Synchronize this tx
            driver.lock();
            int rxLength = driver.readTransaction(LxEspIdl.INTERFACEDIR_ID, offset, length, m_response);
            driver.unlock();

            // Any failed chunk aborts the whole directory read, unlike interface updates which
            // tolerate failures.
            if (rxLength > 0) {
                // There was a successful transaction. Copy the bytes into the cache..
                startByte = 2*offset;
                for (int i = 0; i < rxLength; ++i) {
                    m_cache[startByte++] = m_response[i];
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Add known interface IDs to the hashtable passed
     */
    public void putInterfaceList(Hashtable interfaceList) {
        // Every cache byte from index 2 is treated as a signed interface id; zeros and the
        // directory, exception list and protocol ids are skipped.
        for (int i = 2; i < m_cache.length; ++i) {
            byte iid = m_cache[i];

            if (LxEspIdl.UpsArchitectureID == iid) {
                LxEspUpsArchInterface leuai = new LxEspUpsArchInterface();
                interfaceList.put(new Integer(iid), leuai);
            }
            else if (iid != 0 &&
                     iid != LxEspIdl.INTERFACEDIR_ID &&
                     iid != LxEspIdl.EXCEPTIONLIST_ID &&
                     iid != LxEspIdl.PROTOCOL_ID) {
                LxEspInterface lei = new LxEspInterface(iid);
                interfaceList.put(new Integer(iid), lei);
            }
        }
    }

    public boolean hasExceptionList() {
        int len = m_cache.length;
        // Scans byte indexes up to the byte length of the cache.
        for (int i = 2; i < len; ++i) {
            if (LxEspIdl.EXCEPTIONLIST_ID == m_cache[i]) {
                return true;
            }
        }
        return false;
    }

    public int getNumInterfaces() {
        if (null == m_cache) {
            return 0;
        }
        // Word 0 is the header, so count 5 means 4 interface entries.
        return (int)m_cache[0] - 1;
    }

    public int getMaxTransfer() { return m_maxTransferSize; }

    protected void setMaxTransfer(int maxTransfer) {
        if (maxTransfer > 0) {
            // Non-positive sizes are ignored; larger ones are capped, e.g. 100 becomes 62.
            m_maxTransferSize = (maxTransfer < M3_MAX_XFERSIZE) ? maxTransfer : M3_MAX_XFERSIZE;
        }
    }

}
