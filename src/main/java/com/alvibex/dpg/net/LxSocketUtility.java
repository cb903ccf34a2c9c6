package com.alvibex.dpg.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * UDP port checks.
 */
public final class LxSocketUtility
{
    private static final String PDU_TEST = "TEST";
    private static final String PDU_STOP = "STOP";
    /**
     * Echoes longer than this are cut to 16 bytes; the 4-byte "TEST" and "STOP" fit.
     */
    private static final int MAX_PDU_SIZE = 16;
    private static final int PING_TRIES = 3;
    private static final int PING_TIMEOUT_MS = 2000;

    private LxSocketUtility() {}

    /** True if a UDP socket can be bound to the port on this host, i.e. the port is free. */
    public static boolean udpPortAccessible( int port )
    {
        try
        {
            // Binding succeeds only if nothing else holds the port, and closing at once frees it
            // again. Port 0 always succeeds, since it binds any free port.
            new DatagramSocket( port ).close();
            return true;
        }
        catch ( IOException e )
        {
            return false;
        }
        catch ( SecurityException e )
        {
            return false;
        }
    }

    /**
     * Pings the UDP echo daemon (LxUDPportPingDaemon) listening on the host's port: sends
     * "TEST" (or, with stopDaemon, "STOP", which also ends the daemon) and waits for the
     * echo, which the daemon sends from a socket bound to our own port number.
     * @return true if the echo came back
     */
    public static boolean udpPortPing( InetAddress host, int port, boolean stopDaemon )
    {
        // getBytes uses the default charset; both words are plain ASCII.
        byte[] pdu = ( stopDaemon ? PDU_STOP : PDU_TEST ).getBytes();
        DatagramSocket socket = null;
        try
        {
            socket = new DatagramSocket();
            socket.setSoTimeout( PING_TIMEOUT_MS );
            // With 3 tries of 2000 ms each, an unanswered ping returns false after about 6
            // seconds.
            for ( int i = 0; i < PING_TRIES; i++ )
            {
                socket.send( new DatagramPacket( pdu, pdu.length, host, port ) );
                DatagramPacket echo = new DatagramPacket( new byte[MAX_PDU_SIZE], MAX_PDU_SIZE );
                try
                {
                    socket.receive( echo );
                }
                catch ( SocketTimeoutException e )
                {
                    continue;
                }
                // trim lets an echo with trailing blanks or line ends still match the sent word.
                String text = new String( echo.getData(), 0, echo.getLength() ).trim();
                // A reply with other text counts as a failed try, and the word is sent again.
                if ( text.equals( new String( pdu ) ) )
                    return true;
            }
            return false;
        }
        catch ( IOException e )
        {
            // Send failures, for example an unreachable host, give false instead of an exception.
            return false;
        }
        finally
        {
            if ( socket != null )
                socket.close();
        }
    }
}
