package com.alvibex.dpg.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Java data class for an SNMP IP address.
 */
public class LxJniSnmpIpAddress extends LxJniSnmpOctetString
{
    private InetAddress m_ipAddress;

    /**
     * Constructor takes no inputs.  Retrieves the local
     * IP address and constructs this IP address object.
     * @throws UnknownHostException if this local address cannot be found.
     * @throws LxJniSnmpException if this object cannot be constructed.
     */
    public LxJniSnmpIpAddress() throws UnknownHostException, LxJniSnmpException
    {
        this( InetAddress.getLocalHost() );
    }

    /**
     * Constructor takes an InetAddress object in, and copies it to the current member variable.
     * @param ipAddress is this new IP address set.
     * @throws LxJniSnmpException if this object cannot be constructed.
     */
    public LxJniSnmpIpAddress( InetAddress ipAddress ) throws LxJniSnmpException
    {
        // The octets come from the InetAddress, four for IPv4 and sixteen for IPv6. The superclass
        // sets type OCTET STRING, which is replaced on the next line.
        super( ipAddress.getAddress() );
        m_type = IP_ADDR_PRIM_TYPE;
        m_ipAddress = ipAddress;
    }

    /**
     * Constructor takes a host name or textual IP address and resolves it.
     * @param ipAddress which contains the IP address of this object, to send out in SNMP traps, e.g.
     * @throws UnknownHostException when the input String cannot be resolved.
     * @throws LxJniSnmpException if this object cannot be constructed.
     */
    public LxJniSnmpIpAddress( String ipAddress ) throws UnknownHostException, LxJniSnmpException
    {
        // A host name needs a name-service lookup, which can block; a literal address is parsed
        // without one.
        this( InetAddress.getByName( ipAddress ) );
    }

    /**
     * Get the contained IP address as the InetAddress created perhaps at the beginning
     * of this object.
     */
    public InetAddress getInetAddress()
    {
        return m_ipAddress;
    }

    /**
     * Override from Object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        Object ret;
        try
        {
            // Building through the InetAddress constructor gives the clone its own native value.
            ret = new LxJniSnmpIpAddress( m_ipAddress );
        } catch( LxJniSnmpException e )
        {
            throw new CloneNotSupportedException(
                    "An error ocurred while cloning this object" );
        }

        return ret;
    }

    /**
     * Get the String format of the IP address this object represents.
     * @return String representation in dotted decimal xxx.xxx.xxx.xxx form.
     */
    public String toString()
    {
        // Only the first four octets are printed; fewer than four throws
        // ArrayIndexOutOfBoundsException.
        int[] mangled = this.toIntArray();
        return new String( Integer.toString( mangled[0] ) + "."
                + Integer.toString( mangled[1] ) + "."
                + Integer.toString( mangled[2] ) + "."
                + Integer.toString( mangled[3] ) );
    }

    // Used in factory method.
    LxJniSnmpIpAddress( int pointer ) throws LxJniSnmpException
    {
        super( pointer, IP_ADDR_PRIM_TYPE );
        try
        {
            // When this fails, getInetAddress returns null for this object.
            m_ipAddress = InetAddress.getByAddress( toByteArray() );
        } catch( UnknownHostException e )
        {
            // Left unset when the octets are not a valid IPv4 or IPv6 address length.
        }
    }

}
