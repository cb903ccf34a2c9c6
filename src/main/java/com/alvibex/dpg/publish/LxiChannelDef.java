package com.alvibex.dpg.publish;

import com.alvibex.dpg.net.LxInetAddress;

import java.io.Serializable;

/*
 *   The purpose of LxiChannelDef is to provide a way of hiding the specifics as to how a channel
 *   is defined.  This becomes important in managing the transport of information across the Domain.
 *
 *   Two pieces of information are required to be able to get a stream (i.e. PrintStream for output
 *   and InputStream for input.  The first piece of information is an indication of the transport
 *   (LxTransport).  It informs the transport manager which transport to use.  This avoids humbug such
 *   as recognizing whether a port is really a socket or a UNIX pipe.  The second piece of information
 *   is the name of a LxDeviceDef (the host string).  This is the name of the device, including the
 *   protocol extension (e.g. "http://device.example")  
 *
 */

public interface LxiChannelDef extends Serializable
{
    /**
     * The host string includes the protocol prefix, as the description above shows.
     */
    public String getHostName();
    public LxInetAddress getInetAddress();
    /**
     * Matching is against a device definition object, not a host string.
     */
    public boolean compareHost(Object deviceDef);
    /**
     * Redeclared so implementations define value equality; channel definitions are compared by
     * content, not by reference.
     */
    public int hashCode();
    public boolean equals(Object obj);
}
