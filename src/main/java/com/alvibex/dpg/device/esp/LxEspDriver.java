/*
 * Runs request/response transactions with a serial device. readTransaction and writeTransaction
 * build a framed request, and doTransaction appends its checksum, sends it and assembles the reply
 * from a pushback stream. checkMsgFrame parses that reply byte by byte. init must be given a
 * serial portal before any transaction, and release clears the portal and stream so a running
 * transaction stops at its next interrupt or I/O failure. The request template and both buffers
 * are shared instance state, so callers wrap each transaction in lock and unlock; each transaction
 * makes up to three attempts and logs every failure.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.io.LxSerialCommsPortal;
import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.PushbackInputStream;

/**
 * Driver for devices communicating via ESP.
 */
public class LxEspDriver
    extends LxBaseExternalizable implements LxiDeviceProtocolDriver {

    /**
     * Parser states used by checkMsgFrame: IDLE waits for the 0x01 start byte and MSG_CSUM checks
     * the trailing checksum.
     */
    private static final int IDLE        =  1;
    private static final int HEADER      =  2;
    private static final int MSG_ID      =  3;
    private static final int MSG_IVC     =  4;
    private static final int MSG_LEN     =  5;
    private static final int XFER_SIZE   =  6;
    private static final int IF_OFFSET   =  7;
    private static final int MSG_DATA    =  8;
    private static final int MSG_CSUM    =  9;

    /**
     * Scratch buffer for raw reads; its length also sets the pushback capacity in init, so up to
     * 258 bytes can be unread.
     */
    private final byte[] m_buf = new byte[258];
    /**
     * Holds the assembled reply; it is reset to 0xFF before each attempt so stale bytes never look
     * like a 0x01 frame start.
     */
    private final byte[] m_rbuf = new byte[258];
    /**
     * Read-request template: start byte, command (slot 1), a length field of 2 counting the two
     * bytes after it, item count (slot 3), offset (slot 4), then a checksum slot that
     * doTransaction fills. Every read rewrites it in place, so it must only be changed under lock.
     */
    private final byte[] m_requestMsg = {0x01,
                                         (byte) 0xFF,
                                         0x02,
                                         (byte) 0xFF,
                                         (byte) 0xFF,
                                         0x00
                                         };

    private LxSerialCommsPortal m_hostCommsPortal;
    private PushbackInputStream m_inputStream;
    private long m_timeOut;
    /**
     * True when no thread holds the driver; volatile so that unlock's write is seen by a thread
     * spinning in lock.
     */
    private volatile boolean m_isUnlocked = true;
    private int m_nameCount;

    private static final String s_nameRoot = "Esp";
    /**
     * Shared by all instances to give each new driver a distinct name suffix; readConfiguration
     * moves it past restored counts.
     */
    private static int s_nameCounter = 0;

    /**
     * Constructor.
     */
    public LxEspDriver() {
        super();

        try {
            // Names run Esp0, Esp1 and so on, in construction order.
            m_nameCount = s_nameCounter++;
            setName(s_nameRoot + m_nameCount);
            // Reply timeout in milliseconds.
            m_timeOut = 10000L;
        } catch (PropertyVetoException pve) {
            LxLogMgr.logError("Error instantiating LxEspDriver",
                              "LxEspDriver constructor",
                              null,
                              pve);
        }
    }

    /**
     * Constructs and returns an ESP device protocol client.
     */
    public LxiDeviceClient createClient() {
        return new LxEspClient();
    }

    /**
     * Inits this communications driver.
     *
     * @param host the portal used to communicate with the device
     */
    public void init(LxiHostCommsPortal host) {
        // Throws ClassCastException for any portal that is not a serial portal.
        m_hostCommsPortal = (LxSerialCommsPortal) host;

        try {
            // The pushback capacity matches m_buf, so doTransaction can unread up to a full buffer
            // when it resynchronizes on a frame.
            m_inputStream = new PushbackInputStream(
                                m_hostCommsPortal.getInputStream(),
                                m_buf.length);
        } catch (IOException ex) {
            LxLogMgr.logError("ERROR initing", "LxEspDriver.init", null, ex);
        }
    }

    /**
     * Checks to see if this host comms driver is inited.
     *
     * @return true if inited
     */
    public boolean isInited() {
        // Stays false if init could not get the stream, and becomes false again after release.
        return null != m_inputStream;
    }

    /**
     * Releases this driver's host comm port.
     */
    public void release() {
        // Unlocks first so that a thread spinning in lock is not left waiting on a driver that has
        // lost its port.
        unlock();
        m_inputStream = null;
        m_hostCommsPortal = null;
    }

    /**
     * Sets the driver transaction timeout.
     *
     * @param ttimeOut the timeout to set it to.
     */
    void setTransactionTimeout(long ttimeOut) {
        // The argument is in tenths of a second: 5 gives a 500 ms reply timeout.
        m_timeOut = ttimeOut * 100;
    }

    /**
     * Locks the driver for only the I/O thread that invokes this method.
     */
    synchronized void lock() {
        // Synchronized, so only one waiter spins at a time while the others block on the monitor.
        // unlock is not synchronized, so the owner can always release the flag even while a waiter
        // holds the monitor.
        while (!m_isUnlocked) {
            Thread.yield();
        }

        m_isUnlocked = false;
    }

    /**
     * Unlocks the driver for other threads.
     */
    void unlock() {
        m_isUnlocked = true;
    }

    /**
     * @param cmd the command to read from the device
     * @param offset the byte from which the read starts
     * @param length the number of bytes to read
     * @param response where to store the read values
     * @return the number of bytes read
     */
    int readTransaction(int cmd,
                        int offset,
                        int length,
                        byte[] response) {

        int len;

        // Each value is cut to one byte. A concurrent read without the lock would overwrite these
        // slots mid-request.
        m_requestMsg[1] = (byte) cmd;
        m_requestMsg[3] = (byte) length;
        m_requestMsg[4] = (byte) offset;

        byte[] msg = doTransaction(m_requestMsg);

        // msg[0] is the reply's length field. A value of 2 or less covers only the two bytes after
        // the count position, so there is no data.
        if ((null == msg) || (msg[0] <= 2)) {
            len = 0;
        } else {
            // Data starts at msg[3]. For example, a reply with count 2 gives a 7-byte msg and 4
            // data bytes; anything beyond response.length is dropped.
            len = msg.length - 3;

            if (response.length < len) {
                len = response.length;
            }

            for (int i = 0; i < len; i++) {
                response[i] = msg[i + 3];
            }
        }

        return len;
    }

    /**
     * @param request the command & item data sent to the device
     * @param response the data to write to the device
     * @return true if a valid response was received
     */
    boolean writeTransaction(byte[] request, byte[] response) {

        // Frame layout: start byte, command, length field, the two bytes request[2] and
        // request[3], the data, then one checksum byte that doTransaction fills.
        byte[] bRequest = new byte[response.length + 6];

        bRequest[0] = 0x01;
        bRequest[1] = request[0];
        // Counts the two header bytes plus the data. doTransaction reads this back as a signed
        // byte to place the checksum, so response.length must not exceed 125.
        bRequest[2] = (byte) (response.length + 2);
        bRequest[3] = request[2];
        bRequest[4] = request[3];

        System.arraycopy(response, 0, bRequest, 5, response.length);

        // Only success is reported; the reply body is discarded.
        return null != doTransaction(bRequest);
    }

    /**
     * Sends cmd and returns the reply from its length byte through its last data byte, or null.
     * cmd must hold one spare byte after the frame, where the checksum is written in place.
     */
    private byte[] doTransaction(byte[] cmd) {

        PushbackInputStream inputStream;
        LxSerialCommsPortal hostCommsPortal;
        byte[] retcode = null;

        // Local copies keep this call working even if release nulls the fields part way through.
        inputStream = m_inputStream;
        hostCommsPortal = m_hostCommsPortal;

        if ((null == inputStream) || (null == hostCommsPortal)) {
            return retcode;
        }
        
        int cmdLen, i, attempt, looplen, state, rcvLvlLen, index, len;

        // Frame length is the length field plus the start, command and length bytes. For a read
        // request that is 2 + 3 = 5, so the checksum goes in cmd[5].
        cmdLen = cmd[2] + 3;
        if (cmdLen >= cmd.length) {
            LxLogMgr.log("ESP Driver called with invalid message.",
                         "LxEspDriver.doTransaction");
            return retcode;
        }
        // The checksum is the byte sum of the frame, wrapping modulo 256.
        for (cmd[cmdLen] = (byte) 0x00, i = 0; i < cmdLen; i++) {
            cmd[cmdLen] += cmd[i];
        }

        byte[] rbuf = m_rbuf;

        // Attempts 0, 1 and 2; tryAgain allows another try only while the attempt number is below
        // 2.
        for (attempt = 0;
             attempt <= 2;
             attempt++) {

            // Expected reply length is six framing and header bytes plus two bytes per item in
            // cmd[3]; one item gives 8 bytes.
            looplen = (cmd[3] * 2) + 6;

            for (i = 0; i < rbuf.length; i++) {
                rbuf[i] = (byte) 0xFF;
            }

            try {
                // Drains anything already waiting on the port so it is not taken as this reply;
                // flushBuf only logs what was drained.
                len = hostCommsPortal.read(m_buf);

                if (len > 0) {
                    flushBuf(len, m_buf);
                }

                hostCommsPortal.write(cmd);

                try {
                    // Waits 5 ms per request byte before reading, which is 30 ms for a 6-byte read
                    // request.
                    Thread.currentThread().sleep(cmd.length * 5);
                } catch (InterruptedException iex) {
                    // A null stream means release ran, so the transaction stops instead of logging
                    // and going on.
                    if (null == m_inputStream) {
                        return retcode;
                    }

                    LxLogMgr.log("Transmit interrupted",
                                 "LxEspDriver.doTransaction",
                                 null,
                                 iex);
                }

                try {
                    long timer;

                    // One deadline covers the whole attempt, including any resynchronization after
                    // a bad frame.
                    timer = initTimer(m_timeOut);
                    index = 0;

                    while (looplen > 0) {
                        // Reads no more than the bytes still expected, so the reply cannot run
                        // past its expected length in rbuf.
                        if ((len = inputStream.read(m_buf, 0, looplen)) > 0) {
                            // Until a frame start sits in rbuf[0], bytes before the next 0x01 are
                            // discarded.
                            if (rbuf[0] != 0x01) {
                                len = synchedToMsg(inputStream, len, m_buf);
                            }

                            rcvLvlLen = looplen > len ? len : looplen;
                            System.arraycopy(m_buf, 0, rbuf, index, rcvLvlLen);
                            index += rcvLvlLen;
                            looplen -= rcvLvlLen;

                            // Accepts a complete frame with a good checksum whose command byte
                            // echoes the request and whose count fits rbuf.
                            if ((cmd[1] == (state = checkMsgFrame(rbuf, index)))
                                && hasValidDataLength(rbuf)) {
                                /* We filled the buffer with a valid message. */
                                retcode = new byte[3 + (2 * rbuf[3])];

                                for (i = 0; i < retcode.length; i++) {
                                    retcode[i] = rbuf[i + 2];
                                }

                                return retcode;
                            } else if (state != 0x00) {
                                if (tryAgain(attempt, state, cmd, rbuf)) {
                                    if ((state == -1) || (0x15 == state)) {
                                        // Drops the first byte and pushes the rest back, so the
                                        // next pass looks for a frame start one byte later.
                                        inputStream.unread(rbuf, 1, index - 1);
                                        looplen = (cmd[3] * 2) + 6;

                                        index = 0;
                                        for (i = 0; i < rbuf.length; i++) {
                                            rbuf[i] = (byte) 0xFF;
                                        }

                                        /* Reset and try getting the response
                                         * one more time.
                                         */
                                    } else {
                                        /* This was a valid response, but the
                                         * device reported an error.
                                         */
                                        break;
                                    }
                                } else {
                                    /* Out of retries. */
                                    return retcode;
                                }
                            }
                        }

                        // Polls every 33 ms until the deadline. Once the deadline passes, tryAgain
                        // is called with attempt 2 and so returns false, which ends the
                        // transaction without another send.
                        if (!isTimerExpired(timer)) {
                            try {
                                Thread.currentThread().sleep(33);
                            } catch (InterruptedException iex) {
                                if (null == m_inputStream) {
                                    return retcode;
                                }

                                LxLogMgr.log("Thread interrupted",
                                             "LxEspDriver.doTransaction",
                                             null,
                                             iex);
                            }
                        } else if (tryAgain(2, 0, cmd, rbuf)) {
                            break;
                        } else {
                            /* Timed out waiting for the response. */
                            return retcode;
                        }
                    }
                } catch (IOException ex2) {
                    if (null == m_inputStream) {
                        return retcode;
                    }

                    // A read failure on the first two attempts is swallowed and the request is
                    // sent again; failures while draining or writing are handled the same way
                    // below.
                    if (attempt >= 2) {
                        LxLogMgr.logError("ERROR reading",
                                          "LxEspDriver.doTransaction",
                                          null,
                                          ex2);
                        return retcode;
                    }
                }
            } catch (IOException ex) {
                if (null == m_inputStream) {
                    return retcode;
                }

                if (attempt >= 2) {
                    LxLogMgr.logError("ERROR writing",
                                      "LxEspDriver.doTransaction",
                                      null,
                                      ex);
                    return retcode;
                }
            }
        }

        // retcode is always null here, because each success returns early.
        if (retcode == null) {
            LxLogMgr.log("ESP transaction error.",
                         "LxEspDriver.doTransaction");
        }

        return retcode;
    }

    /**
     * Parses buf[0..len). Returns buf[1] for a complete frame with a good checksum, 0x15 for a NAK
     * (0x15 or 0x0F before a start byte), -1 for a malformed frame or bad checksum, and 0x00 while
     * the frame is incomplete.
     */
    private int checkMsgFrame(byte[] buf,
                              int len) {

        int index, state, rVal;

        rVal = 0x00;

        if (len > buf.length) {
            rVal = -1;

            return rVal;
        }

        for (index = 0,
             state = IDLE;

             index < len;

             index++) {

            switch (state) {
            // Bytes before a start byte are skipped.
            case IDLE: {
                switch (buf[index]) {
                case 0x01:
                    state = HEADER;
                    break;

                case 0x15:
                    /* This falls through to 0x0F intentionally. */
                case 0x0F:
                    rVal = 0x15;

                    return rVal;
                }

                break;
            }

            case HEADER: {
                // 0x37 in the command position marks an error reply; otherwise the command byte
                // must have its high bit set.
                if (0x37 == buf[index]) {
                    state = MSG_IVC;
                } else if ((buf[index] & 0x80) != 0x00) {
                    state = MSG_ID;
                } else {
                    rVal = -1;

                    return rVal;
                }

                if (0x01 == buf[index]) {
                    state = HEADER;
                }

                break;
            }

            case MSG_ID: {
                // The length byte counts the bytes between itself and the checksum.
                rVal = buf[index];
                state = MSG_LEN;
                break;
            }

            case MSG_IVC: {
                // After an error marker, 0x00 means the checksum comes next and 0x01 means one
                // code byte follows, as in 01 37 01 code csum.
                rVal = buf[index];

                if (0x00 == rVal) {
                    state = MSG_CSUM;
                } else if (0x01 == rVal) {
                    state = MSG_LEN;
                } else {
                    rVal = -1;

                    return rVal;
                }

                break;
            }

            case MSG_LEN: {
                // Counts the length down. The index-- makes MSG_DATA consume the last counted
                // byte, so for length 3 the checksum is read at buf[6].
                rVal = rVal - 1;

                if (0x00 == rVal) {
                    state = MSG_DATA;
                    /* The same byte is consumed in the MSG_DATA state. */
                    index--;
                }

                break;
            }

            case MSG_DATA: {
                state = MSG_CSUM;
                break;
            }

            case MSG_CSUM: {
                byte csum = 0;

                // Sums every received byte before the last and compares the sum with the last, so
                // len must end exactly at the checksum.
                for (int i = 0; i < len - 1; i++) {
                    csum += buf[i];
                }

                if (csum == buf[len - 1]) {
                    rVal = buf[1];
                } else {
                    rVal = -1;
                }

                return rVal;
            }
            }
        }

        // The bytes ran out before a checksum was reached.
        rVal = 0x00;

        return rVal;
    }

    /**
     * Logs the first len bytes as two-digit uppercase hex, writing 0x0A as 0A; it removes nothing
     * from any stream.
     */
    private void flushBuf(int len,
                          byte[] buf) {

        int i;
        StringBuffer sb = new StringBuffer();

        for (i = 0; i < len; i++) {
            String s = Integer.toHexString(0x00FF & buf[i]);

            if (s.length() < 2) {
                sb.append("0");
            }

            sb.append(s.toUpperCase());
        }

        LxLogMgr.log("Flushed " + len + " bytes from comport: " + sb.toString(),
                     "LxEspDriver.doTransaction");
    }

    private long initTimer(long ttimeout) {
        return System.currentTimeMillis() + ttimeout;
    }

    /**
     * Guards the copy in doTransaction: with the count from buf[3], the last copied index, retLen
     * + 1, must fit the buffer, which means a count of at most 126 for 258 bytes. An unfilled 0xFF
     * count is negative and fails the first test.
     */
    private boolean hasValidDataLength(byte[] buf) {
        int retLen = 3 + (2 * buf[3]);

        return (retLen >= 3) && ((retLen + 2) <= buf.length);
    }

    private boolean isTimerExpired(long trefMoment) {
        return System.currentTimeMillis() >= trefMoment;
    }

    /**
     * Finds the first 0x01 among the len bytes just read into m_buf, logs the bytes before it,
     * then unreads and re-reads the rest so the frame start sits at m_buf[0]. Returns the byte
     * count now in m_buf; if no 0x01 is found, the bytes are logged but left in place and len is
     * returned unchanged.
     */
    private int synchedToMsg(PushbackInputStream stream, 
                             int len,
                             byte[] buf) {

        int index, itmp;

        index = itmp = 0;

        while ((m_buf[index] != 0x01) && (index < len)) {
            if (0x15 == m_buf[index]) {
                itmp = 0x15;
            } else if (0x0F == m_buf[index]) {
                itmp = 0x15;
            }

            index++;
        }

        if (index != 0) {
            flushBuf(index, m_buf);

            if ((len-index) > 0) {
                try {
                    stream.unread(m_buf, index, len-index);
                    len = stream.read(m_buf, 0, len-index);
                } catch (IOException ex) {
                    LxLogMgr.logError("Error in pushback unread",
                                      "LxEspDriver.doTransaction",
                                      null,
                                      ex);
                }
            }
        }

        return len;
    }

    /**
     * Logs the failure kind with hex dumps of the request and the whole reply buffer, where
     * unfilled bytes show as FF. Allows a retry only for attempts 0 and 1.
     */
    private boolean tryAgain(int attemptNum,
                             int errorCode,
                             byte[] txbuf,
                             byte[] rbuf) {

        int i;
        String errStr;
        String s;
        StringBuffer sb = new StringBuffer();

        switch (errorCode) {
        case 0x00: {
            errStr = "ESP response timeout";
            break;
        }

        case 0x15: {
            errStr = "ESP request NAK'd";
            break;
        }

        case 0x37: {
            // In an error reply, rbuf[3] holds the code byte that follows the 0x01 marker.
            errStr = "ESP error code " + Integer.toHexString(0x00FF &
                                                             rbuf[3]);
            break;
        }

        default: {
            errStr = "ESP invalid response";
        }
        }

        sb.append(" - request:  ");

        for (i = 0; i < txbuf.length; i++) {
            s = Integer.toHexString(0x00FF & txbuf[i]);

            if (s.length() < 2) {
                sb.append("0");
            }

            sb.append(s.toUpperCase());
        }

        LxLogMgr.log(errStr + sb.toString(),
                     "LxEspDriver.tryAgain");

        sb.setLength(0);
        sb.append(" - response: ");

        for (i = 0; i < rbuf.length; i++) {
            s = Integer.toHexString(0x00FF & rbuf[i]);

            if (s.length() < 2) {
                sb.append("0");
            }

            sb.append(s.toUpperCase());
        }

        LxLogMgr.log(errStr + sb.toString(),
                     "LxEspDriver.tryAgain");

        return (attemptNum < 2) ? true : false;
    }

    /**
     * Reads this driver's configuration.
     *
     * @param source the source of the information
     */
    public void readConfiguration(LxiStoredInfoReader source)
        throws ObjectStreamException, PropertyVetoException {

        try {
            // Keeps the static counter above every restored count so later drivers get unused
            // suffixes. A missing value leaves the constructor's count in place.
            m_nameCount = source.getIntValue("nameCount");

            if (m_nameCount >= s_nameCounter) {
                s_nameCounter = m_nameCount + 1;
            }
        } catch (LxMissingConfigurationException ex) {
        }
    }

    /**
     * Writes this driver's configuration.
     *
     * @param destination the place to put the information
     */
    public void writeConfiguration(LxiStoredInfoWriter destination) 
        throws IOException {

        destination.setValue("nameCount", m_nameCount);
    }

    /**
     * No driver-level properties are read or written.
     */
    public void getProperties(LxDeviceProps props) {

    }

    public void setProperties(LxDeviceProps props) {

    }
}
