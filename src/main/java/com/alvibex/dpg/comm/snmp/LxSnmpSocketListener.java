package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;

// -----------------------------------------------------------------------//
// LxSnmpSocketListener
// -----------------------------------------------------------------------//

/**

 
 * This class listens to a given socket on a given port.  It handles messages as they come in the socket and
 * forwards them to any registered handlers.
 */
class LxSnmpSocketListener implements Runnable {
    //////////////////////////
    // Constants
    //////////////////////////
    
    static final int MAXIMUM_PACKET_SIZE = 512;
    
    //////////////////////////
    // Accessor methods
    //////////////////////////
    
    final int getPort() {
        return m_listenPort;
    }

    //////////////////////////
    // Public methods
    //////////////////////////

    /**
     * Constructor is package protected.
     * 
     * @param port
     *            is the port to listen on
     */

    LxSnmpSocketListener(int port) {
        m_listenPort = port;
    }

    /**
     * Add a new listener to the list of interested listeners.
     * 
     * @param listener
     *            is the caller's implementation of the snmp message listener interface
     */

    synchronized void addMessageListener(LxiSnmpMessageListener listener) {
        if (!m_messageListeners.contains(listener)) {
            m_messageListeners.addElement(listener);
        }
        return;
    }

    /**
     * Remove a listener from the list of interested listeners.
     * 
     * @param listener
     *            is the caller's implementation of the snmp message listener interface
     * 
     * @return int is the number of remaining listeners
     */

    synchronized int removeMessageListener(LxiSnmpMessageListener listener) {
        if (m_messageListeners.contains(listener)) {
            m_messageListeners.removeElement(listener);
        }
        return m_messageListeners.size();
    }

    public void run() {

        try {
            // -1 means any free port
            if (getPort() != -1) 
                m_socket = new DatagramSocket(getPort());
            else {
                m_socket = new DatagramSocket();
                // Records the port the system picked, so getPort and the error log report the real
                // port rather than -1.
                setPort(m_socket.getLocalPort());
            }
            
            // The stop flag is volatile so a requestStop from another thread is seen here without
            // locking.
            while (!m_stopRequested) { 
                // A fresh buffer per packet, since the parsed message may still refer to it after
                // delivery. Datagrams longer than 512 bytes are cut to that size by receive.
                final byte[] p = new byte[MAXIMUM_PACKET_SIZE];
                final DatagramPacket dp = new DatagramPacket(p, p.length);
                m_socket.receive(dp);   // blocks
    
                try {
                    // getData returns the whole 512-byte buffer, not only dp.getLength() bytes, so
                    // the parser sees trailing zeros after a short packet.
                    LxSnmpMessage snmpMessage = LxSnmpMessage.getMessageFromByteArray(dp.getData());
                    snmpMessage.setSourceAddress(dp.getAddress());
                    snmpMessage.setSourcePort(dp.getPort());
                    notifyMessageListeners(snmpMessage);
                } catch (Exception e) {
                    LxLogMgr.logError("ERROR: Unable to create SNMP message from network packet.", "LxSnmpSocketListener.run: -->'" + dp.getData() + "'<--",
                                     null, e);   
                }
            }
        } catch (SocketException e) {
            // Closing the socket in requestStop makes the blocked receive throw; when a stop was
            // requested that is the normal way out, not an error.
            if (m_stopRequested)
                return;
            LxLogMgr.logError("ERROR: Unable to create an SNMP listener on port " + getPort(), "LxSnmpSocketListener.run",
                    null, e);
        } catch (IOException e) {
            if (m_stopRequested)
                return;
            LxLogMgr.logError("ERROR: Unable to create an SNMP listener on port " + getPort(), "LxSnmpSocketListener.run",
                    null, e);
        }

        return;
    }

    public void requestStop() {

        // Only acts once per started thread, so a second call or a call before start does nothing.
        if (m_listenThread != null) {
            m_stopRequested = true;
            m_listenThread.interrupt();
            // interrupt alone does not wake a blocking DatagramSocket.receive, so the socket is
            // closed to unblock it.
            closeSocket();
            m_listenThread = null;
        }
        
        return;
    }

    public void start() {
        // Calling start while a thread is running is ignored; after requestStop a new thread and
        // socket can be started.
        if (null == m_listenThread) {
            m_listenThread = new Thread(this, "SNMP Listener:" 
                    + getPort());

            m_stopRequested = false;
            m_listenThread.start();
        }
        return;
    }

    /**
     * Close the listener socket.
     */
    void closeSocket() {
        if (m_socket != null) {
            m_socket.close();
        }
        
        return;
    }

    // -----------------------------------------------------------------------//
    //  setPort
    //
    /**
     * This method sets our port.

     * @param port is the new port
     *
     * @return None
     */

    protected void setPort(int port) {
        m_listenPort = port;
        return;
    }

    //////////////////////////
    // Private methods
    //////////////////////////

    /**
     * Forward the message to each listener in sequence.
     * 
     * @param snmpMessage
     *            is the message in package/class form
     */
    private void notifyMessageListeners(LxSnmpMessage snmpMessage) {
        LxiSnmpMessageListener listener;

        // get a copy of the listener list to ensure the message is not delivered to different lists if changed
        // and to prevent client listener code from corrupting the list if one of these are removed within the
        // message callback implementation
        final Vector<Object> listenerList = (Vector) m_messageListeners.clone();

        for (int i = 0; i < listenerList.size(); i++) {
           listener = (LxiSnmpMessageListener)listenerList.elementAt(i);
           listener.messageCb(snmpMessage);
        }
        
        return;
    }

    //////////////////////////
    // Instance data
    //////////////////////////
    
    private Vector<LxiSnmpMessageListener> m_messageListeners = new Vector<>();
    private int m_listenPort = 0;
    private DatagramSocket m_socket;
    
    private Thread m_listenThread;
    private volatile boolean m_stopRequested;
}
