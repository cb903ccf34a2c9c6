package com.alvibex.dpg.net;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * A serializable internet address with the product's notion of the local host.
 */
public class LxInetAddress implements LxiInetAddressPattern, Serializable
{
    /**
     * Compared ignoring case, so "LOCALHOST" also counts as this machine.
     */
    private static final String LOCALHOST = "localhost";

    private final InetAddress m_address;

    /**
     * A null address is accepted; isLocalHost() then returns false, while the accessors, hashCode
     * and toString throw NullPointerException.
     */
    public LxInetAddress( InetAddress address )
    {
        m_address = address;
    }

    public static LxInetAddress getByName( String host ) throws UnknownHostException
    {
        // As with InetAddress.getByName, a null or empty host gives the loopback address, and a
        // numeric literal is parsed without a lookup.
        return new LxInetAddress( InetAddress.getByName( host ) );
    }

    /** This machine's address; the loopback address if it cannot be resolved. */
    public static LxInetAddress getLocalHost()
    {
        return new LxInetAddress( localAddress() );
    }

    public static String getLocalHostName()
    {
        return localAddress().getHostName();
    }

    public static String getLocalHostAddress()
    {
        return localAddress().getHostAddress();
    }

    /** This machine's name without its domain, e.g. "ups1" for "ups1.example.com". */
    public static String getLocalComputerName()
    {
        return getLocalHost().getComputerName();
    }

    /** The local host's name for a name of the local host ("localhost", ...); other names as given. */
    public static String translateLocalHostName( String hostName )
    {
        return isLocalHost( hostName ) ? getLocalHostName() : hostName;
    }

    public static boolean isLocalHost( String hostName )
    {
        // The name comparisons run first, so "localhost" and this machine's own name need no
        // lookup; only other names are resolved.
        if ( hostName == null || hostName.length() == 0 )
            return false;
        if ( LOCALHOST.equalsIgnoreCase( hostName ) || hostName.equalsIgnoreCase( getLocalHostName() ) )
            return true;
        try
        {
            // An unknown name counts as not local instead of raising an error.
            return isLocalHost( InetAddress.getByName( hostName ) );
        }
        catch ( UnknownHostException e )
        {
            return false;
        }
    }

    /** True for a loopback or wildcard address or one of this machine's interface addresses. */
    public static boolean isLocalHost( InetAddress address )
    {
        if ( address == null )
            return false;
        if ( address.isLoopbackAddress() || address.isAnyLocalAddress() )
            return true;
        try
        {
            // Any address assigned to one of this machine's interfaces counts as local, not only
            // the one getLocalHost returns.
            return NetworkInterface.getByInetAddress( address ) != null;
        }
        catch ( SocketException e )
        {
            return false;
        }
    }

    private static InetAddress localAddress()
    {
        try
        {
            // This fails when the machine's own name does not resolve; the loopback fallback keeps
            // the local-host helpers from throwing.
            return InetAddress.getLocalHost();
        }
        catch ( UnknownHostException e )
        {
            return InetAddress.getLoopbackAddress();
        }
    }

    public boolean isLocalHost()
    {
        return isLocalHost( m_address );
    }

    public String getHostAddress()
    {
        return m_address.getHostAddress();
    }

    public String getHostName()
    {
        return m_address.getHostName();
    }

    public byte[] getAddress()
    {
        return m_address.getAddress();
    }

    /** The host name up to its first dot; an address literal as it is. */
    public String getComputerName()
    {
        String name = getHostName();
        int dot = name.indexOf( '.' );
        if ( dot > 0 && !name.equals( getHostAddress() ) )
            name = name.substring( 0, dot );
        return name;
    }

    public boolean matches( LxiInetAddressPattern address )
    {
        // A pattern matches only an LxInetAddress or InetAddress with the same address; other
        // LxiInetAddressPattern types never match.
        return equals( address );
    }

    /**
     * Equal to an LxInetAddress or InetAddress of the same address, or to a host name that
     * resolves to it.
     */
    public boolean equals( Object obj )
    {
        if ( obj instanceof LxInetAddress )
            return m_address.equals( ( (LxInetAddress) obj ).m_address );
        if ( obj instanceof InetAddress )
            return m_address.equals( obj );
        if ( obj instanceof String )
        {
            try
            {
                // The String is resolved on every call, so this comparison can block on a name
                // lookup.
                return m_address.equals( InetAddress.getByName( (String) obj ) );
            }
            catch ( UnknownHostException e )
            {
                return false;
            }
        }
        return false;
    }

    public int hashCode()
    {
        return m_address.hashCode();
    }

    public String toString()
    {
        return m_address.toString();
    }

    /**
     * Stored serialized instances can be read back only while this value stays the same.
     */
    static final long serialVersionUID = -3514420633950181752L;
}
