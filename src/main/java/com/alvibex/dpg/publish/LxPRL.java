package com.alvibex.dpg.publish;

import com.alvibex.dpg.app.LxExecutor;

import java.io.Serializable;
import java.net.URL;
import java.text.ParseException;

/**
 * The Publish Reference Locator.  A string representation of this class would be of
 * the format protocol://host:port. So for e.g., pss://someHost:someport/ps
 * This PRL itself doesn't mean much. Based on the protocol in the PRL, a Subscriber
 * can determine(correctly or not) with which Publisher to engage in further interactions 
 * to get access to some "publication" flowing through the network.   
 */
public class LxPRL
    implements Serializable
{
    //-Constants---------------------------------------------------------------
    public static final String PROTOCOL = "pss";

    //-Static Attributes-------------------------------------------------------
    private static final LxPRL s_localHostPrl;

    static
    {
        // The local-host PRL carries a trailing comment; the constructor strips it into m_comment.
        String localPrlStr = new StringBuffer().append( PROTOCOL )
                .append( "://" )
                .append( LxExecutor.getVirtualLocalHost() )
                .append( "\t// localhost" )
                .toString();
        LxPRL localHostPrlTmp = null;
        try
        {
            // If parsing fails, the catch leaves the temporary null and the finally assigns it, so
            // getLocalHostPrl can return null.
            localHostPrlTmp = new LxPRL( localPrlStr );
            // At this point, since we created an LxPRL from the local host
            // name,
            // we KNOW that the localHost flag will be true from here on out
            localHostPrlTmp.m_bLocalHost = true;
        }
        catch ( Exception neverHappens )
        {
            // -reject
        }
        finally
        {
            s_localHostPrl = localHostPrlTmp;
        }
    }

    //-Instance Attributes-----------------------------------------------------
    private URL m_url;

    // Housekeeping attributes -- not part of the PRL specification
    private static final transient String s_disabledPrefix = "-";
    private boolean m_bDisabled = false;
    private String  m_comment;
    private boolean m_bLocalHost;

    /**
     * Create a new instance of this object.
     * 
     * @param prlSpec The string used to define this object.
     * @throws ParseException If the input string is malformed for a PRL.
     * @throws IllegalArgumentException If nothing is found that could be used
     * to create the PRL.
     */
    public LxPRL( String prlSpec )
        throws IllegalArgumentException,
            ParseException
    {
        if ( null == prlSpec )
        {
            throw new IllegalArgumentException( "Argument is null." );
        }

        String sCopy = new String( prlSpec ).trim();
        if ( sCopy.length() < 1 )
        {
            throw new IllegalArgumentException( "Argument is empty." );
        }

        // A starting '-' indicates this hostDef/prl is disabled
        if ( sCopy.startsWith( s_disabledPrefix ) )
        {
            m_bDisabled = true;
            sCopy = sCopy.substring( s_disabledPrefix.length() );
        }

        // Trim comment, if any
        int startIndex = sCopy.indexOf( "://" );
        // No "://" (or one at index 0) sets the start to -3 so that the comment search below
        // starts at index 0; otherwise the "//" inside "://" would be taken for a comment.
        if ( startIndex < 1 )
        {
            startIndex = -3;
        }

        int endIndex = sCopy.indexOf( "//", startIndex + 3 );
        if ( endIndex > -1 )
        {
            m_comment = sCopy.substring( endIndex + 2 ).trim();
            sCopy = sCopy.substring( 0, endIndex );
        }

        sCopy = sCopy.trim();
        if ( sCopy.length() < 1 )
        {
            throw new IllegalArgumentException( "Argument contains no PRL" );
        }

        // The URL can hold the PRL:
        try
        {
            // java.net.URL needs a handler for the protocol, so "pss" URLs parse only if one is
            // registered.
            m_url = new URL( sCopy );
        }
        catch ( Exception ex )
        {
            throw new ParseException( "Malformed PRL.", 0 );
        }

        // Exact string match on the host, so an alias or different case of the local host name
        // gives false.
        m_bLocalHost = LxExecutor.getVirtualLocalHost().equals( getHost() );
    }

    //-Static Methods----------------------------------------------------------
    public static LxPRL getLocalHostPrl()
    {
        return s_localHostPrl;
    }


    //-Instance Methods--------------------------------------------------------
    public String getHost()
    {
        return m_url.getHost();
    }

    public int getPort()
    {
        // Returns -1 when the spec has no explicit port.
        return m_url.getPort();
    }

    public String getComment()
    {
        return m_comment;
    }

    public boolean isDisabled()
    {
        return m_bDisabled;
    }

    public boolean isLocalHost()
    {
        return m_bLocalHost;
    }
        
    /**
     * Convert this object to its string representation conforming to PRL
     * specification conventions.
     * @return the string representation of this object.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        if ( m_bDisabled )
        {
            buf.append( s_disabledPrefix );
        }
        buf.append( m_url.toString() );
        if ( ( null != m_comment ) && ( m_comment.length() > 0 ) )
        {
            // Written back as a tab and "//" so that the constructor separates it out again.
            buf.append( new StringBuffer().append( "\t//" )
                    .append( m_comment )
                    .toString() );
        }

        return buf.toString();
    }
}
