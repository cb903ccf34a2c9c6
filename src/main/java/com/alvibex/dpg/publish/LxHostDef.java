package com.alvibex.dpg.publish;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.security.LxSecurityKeyException;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Represents a host definition.  
 * Host names actually don't affect equality: the
 * IP Address is what counts.
 */
public class LxHostDef // -extends Object
    implements Serializable
{
    //-Constants---------------------------------------------------------------
    /**
     * Number of reconnect attempts allowed before giving up
     */
    public static final int                       DEFAULT_RECONNECT_ATTEMPTS         = 1;
    
    //-Keywords for serialized output------------------------------------------
    private static final String          s_channel_keyname                  = "Channel";
    /**
     * Keyword matching when reading is case-insensitive, so "description = x" is read the same as
     * "Description=x".
     */
    private static final String          s_description_keyname              = "Description";
    private static final String          s_displayName_keyname              = "DisplayName";
    private static final String          s_securityKey_keyname              = "SecurityKey";
    
    //-Constants for serialized output-----------------------------------------
    private static final transient String         s_disabledPrefix                   = "-";
    
    //-Instance Attributes-----------------------------------------------------
    private String                       m_hostName;
    private String                       m_hostDisplayName;
    /**
     * Transient: after deserialization this stays null until readConfiguration or the constructor
     * resolves it again, and equals then returns false for every object but this one.
     */
    private transient LxInetAddress               m_inetAddress;
    private boolean                      m_bDisabled;
    private String                       m_description; // - user description

    private LxSecurityKey                m_securityKey;
    private boolean                      m_bPersistSecurityKey;

    private boolean                      m_bLocalHost;

    private LxPRL[]                      m_prlArray;

    /**
     * Cached from the host name at construction or after reading; not recomputed if the name
     * changes in any other way.
     */
    private int                          m_hashCode;

    // Runtime-only status
    private transient boolean            m_connected;
    private transient boolean            m_keyInvalid;
    
    /**
     * Counts down on each reconnectFailed and is reset by reconnect; nothing here stops it from
     * going below zero.
     */
    private transient int                m_reconnectAttempts                = DEFAULT_RECONNECT_ATTEMPTS;
    
    // Construction -------------------------------------------------------------------------------
    /**
     * Required by readConfiguration()
     */
    public LxHostDef()
    {
        // -nothing
    }

    public LxHostDef( String hostName,
                      String hostDisplayName,
                      LxPRL[] prlArray )
    {
        m_hostName = hostName;
        // Must run before hashing and the local-host check so that equals has an address; an
        // unresolvable name leaves the address null.
        initInetAddress( m_hostName );
        // Runs after m_hostName is set, because an empty or null display name falls back to a name
        // derived from the host name.
        setHostDisplayName( hostDisplayName );

        m_prlArray = prlArray;

        // Init rest
        m_hashCode = initHashCode();
        // Needs a non-null PRL array; a null array throws NullPointerException here.
        m_bLocalHost = calcIsLocalHost();
    }

    private void initInetAddress( String hostName )
    {
        try
        {
            m_inetAddress = LxInetAddress.getByName( hostName );
        }
        catch ( UnknownHostException ignore )
        {
            // Unresolved hosts keep a null address
        }
    }

    /**
     * Hashes the host name even though equals compares addresses, so two names that resolve to one
     * address are equal but can hash differently.
     */
    private int initHashCode()
    {
        return m_hostName.hashCode();
    }

    private boolean calcIsLocalHost()
    {
        LxPRL prl = null;
        // Null entries are skipped; an empty array gives false.
        for ( int i = 0; i < m_prlArray.length; i++ )
        {
            prl = m_prlArray[i];
            if ( ( null != prl ) && prl.isLocalHost() )
            {
                return true;
            }
        }

        return false;
    }
        
    // Attributes ---------------------------------------------------------------------------------
    /**
     * Makes a best effort to reconnect to the host for which this object represents
     * 
     * The current security key will be used to make the connection
     */
    public void reconnect()
    {
        reconnect(getSecurityKey());
    }
    
    /**
     * Makes a best effort to reconnect to the host for which this object represents
     * 
     * @param key security key to use in making the connection
     */
    public void reconnect(LxSecurityKey key)
    {
        // Setting the key also clears the invalid-key flag before the broker is told.
        setSecurityKey(key);

        // Each explicit reconnect restores the full attempt budget.
        m_reconnectAttempts = DEFAULT_RECONNECT_ATTEMPTS;

        LxBroker.getBroker().setHostDefSecurityKey(this,
                m_securityKey );
    }
    
    /**
     * Notifies this object that a reconnection attempt has failed.
     */
    public void reconnectFailed()
    {
        // Decrements without a floor; callers compare the count themselves.
        m_reconnectAttempts--;
    }
    
    /**
     * Obtains the number of connection attempts to try reconnecting
     * 
     * @return The number of times to attempt to re-connect to this host
     */
    public int getReconnectAttempts()
    {
        return m_reconnectAttempts;
    }
    
    public boolean getConnected()
    {
        return m_connected;
    }

    public boolean isConnected()
    {
        return getConnected();
    }

    public boolean isNotConnected()
    {
        return ! getConnected();
    }

    public boolean securityKeyInvalid()
    {
        return m_keyInvalid;
    }

    public void setSecurityKeyInvalid( boolean bInvalid )
    {
        m_keyInvalid = bInvalid;
    }

    public final LxPRL[] getPrlList()
    {
        return m_prlArray;
    }

    public final LxInetAddress getInetAddress()
    {
        return m_inetAddress;
    }

    public final String getHostName()
    {
        return m_hostName;
    }

    public final String getHostDisplayName()
    {
        return m_hostDisplayName;
    }

    public void setHostDisplayName( String hostDisplayName )
    {
        // Null or empty falls back to the translated host name, so the display name is never null
        // while m_hostName is set.
        if ( ( null == hostDisplayName ) || ( 0 == hostDisplayName.length() ) )
        {
            m_hostDisplayName = LxInetAddress.translateLocalHostName( m_hostName );
        }
        else
        {
            m_hostDisplayName = hostDisplayName;
        }
    }

    /**
     * The human-readable description as opposed to the rest of the contents of
     * the host definition.
     */
    public final String getDescription()
    {
        return m_description;
    }

    public void setDescription( String userDescription )
    {
        // Throws NullPointerException on a null description.
        m_description = new String( userDescription );
    }

    public final LxSecurityKey getSecurityKey()
    {
        return m_securityKey;
    }

    public void setSecurityKey( LxSecurityKey securityKey )
    {
        // new securityKey ---> invalid securityKey should be reset
        setSecurityKeyInvalid(false);
        m_securityKey = securityKey;
    }

    /**
     * Indicates whether the host definition has been marked as disabled.
     * 
     * @return true if this object has been disabled, false otherwise
     * @see com.alvibex.dpg.publish.LxPRL#isDisabled
     */
    public final boolean isDisabled()
    {
        return m_bDisabled;
    }

    /**
     * Indicates whether one or more of the enclosed PRLs is enabled, that is,
     * not disabled
     * 
     * @return true if one or more of the enclosed PRLs is not disabled, false
     *         otherwise
     */
    public boolean hasEnabledPrl()
    {
        // Quick and dirty test
        if ( null == m_prlArray )
        {
            return false;
        }

        LxPRL prl = null;
        for ( int i = 0; i < m_prlArray.length; i++ )
        {
            prl = m_prlArray[i];
            if ( ( null != prl ) && ( ! prl.isDisabled() ) )
            {
                return true;
            }
        }

        return false;
    }

    public final boolean isLocalHost()
    {
        return m_bLocalHost;
    }

    /**
     * Indicates whether this Host Def is included in the collection of hostDefs.
     * A null host def is NOT considered to be a member.
     * 
     * @param hostDef host to potentially match to hostDefs
     * @param hostDefs collection of hostDefs
     */
    public static boolean isMemberOf( LxHostDef hostDef,
                                      Vector hostDefs )
    {
        if ( null == hostDef )
        {
            return false;
        }

        // Throws NullPointerException if hostDefs is null while hostDef is not.
        for ( int i = 0; i < hostDefs.size(); i++ )
        {
            if ( hostDef.equals( hostDefs.elementAt( i ) ) )
            {
                return true;
            }
        }

        return false;
    }

    // Methods ------------------------------------------------------------------------------------
    /**
     * Reads a host definition header line via fromString( String ). Format is
     * <code>[DisplayableHostName]</code> or
     * <code>[DisplayableHostName:PortNumber]</code>
     * <p>
     * Attributes follow, one per line, in the format
     * <code>&lt;attrName&gt; = &lt;attrValue&gt;</code>
     * </p>
     */
    public boolean readConfiguration( BufferedReader reader )
    {
        try
        {
            // [
            String buf = null;
            // Skips blank, comment and malformed lines until a header is found; end of stream
            // before any header returns false.
            for ( ;; )
            {
                buf = reader.readLine();
                if ( null == buf )
                {
                    return false;
                }

                if ( fromString( buf ) )
                {
                    break;
                }
            }

            // Attributes
            loadAttributes( reader );

            // Update rest
            initInetAddress( m_hostName );
            // The name, address, hash and local-host flag are recomputed only after the attributes
            // are loaded, so m_prlArray is already set for calcIsLocalHost.
            m_hashCode = initHashCode();
            m_bLocalHost = calcIsLocalHost();

            return true;
        }
        catch ( IOException e )
        {
            return false;
        }
    }

    public void writeConfiguration(BufferedWriter writer) throws IOException
    {
        // [host]
        writeLine(writer, toString());

        // Display name
        if (!m_hostName.equals(getHostDisplayName()))
        {
            StringBuffer updateBuffer = new StringBuffer();
            updateBuffer
                    .append(s_displayName_keyname)
                    .append("=")
                    .append(getHostDisplayName());
            
            writeLine(writer, updateBuffer.toString());
        }

        // Description
        if ((null != m_description) && (m_description.length() > 0))
        {
            StringBuffer updateBuffer = new StringBuffer();
            updateBuffer
                    .append(s_description_keyname)
                    .append("=")
                    .append(m_description);
            
            writeLine(writer, updateBuffer.toString());
        }

        // Security Key
        if (m_bPersistSecurityKey)
        {
            StringBuffer sb = new StringBuffer();
            sb
                    .append(s_securityKey_keyname)
                    .append("=");
            if (null != m_securityKey)
            {
                sb.append(m_securityKey.toPersistableString());
            }
            writeLine(writer, sb.toString());
        }

        // Channels
        LxPRL prl = null;
        // Each channel is written in PRL string form, including its disabled prefix and comment,
        // so the LxPRL constructor can parse it back.
        for ( int i = 0; i < m_prlArray.length; i++ )
        {
            prl = m_prlArray[i];
            if ( null != prl )
            {
                StringBuffer updateBuffer = new StringBuffer();
                updateBuffer
                        .append(s_channel_keyname)
                        .append("=")
                        .append(prl.toString());

                writeLine(writer, updateBuffer.toString());
            }
        }
    }

    private void writeLine(BufferedWriter writer, String str) throws IOException
    {
        writer.write(str, 0, str.length());
        writer.newLine();
    }
    
    /**
     * Sets internal attributes from the specified string using the format
     * <code>[DisplayableHostName]</code> or
     * <code>[DisplayableHostName:PortNumber]</code>. A string that does not
     * fit this format is assumed to be a comment and ignored.
     * 
     * @param str  string containing a host definition header
     * @see #toString
     * @return true if the string contains a potentially valid host definition,
     *        false otherwise
     */
    private boolean fromString( String str )
    {
        if ( null == str )
        {
            return false;
        }

        // Empty or comment line?
        String sCopy = new String( str ).trim();
        if ( sCopy.length() < 1 )
        {
            return false;
        }

        if ( sCopy.startsWith( "#" ) )
        {
            return false;
        }

        if ( sCopy.startsWith( "//" ) )
        {
            return false;
        }

        // A starting '-' indicates this hostDef/prl is disabled
        if ( sCopy.startsWith( s_disabledPrefix ) )
        {
            // The disabled flag is only ever set here, never cleared; reusing an object for a
            // second header keeps it disabled.
            m_bDisabled = true;
            sCopy = sCopy.substring( s_disabledPrefix.length() ).trim();
        }

        int indxHostStart = sCopy.indexOf( "[" );
        if ( indxHostStart < 0 )
        {
            return false;
        }

        // Searches for the closing bracket from the opening one, so in "[a:1]" the name is "a:1"
        // and any port stays in the name.
        int indxHostEnd = sCopy.indexOf( "]", indxHostStart );
        if ( indxHostEnd < 0 )
        {
            return false;
        }

        String hostName = sCopy.substring( indxHostStart + 1, indxHostEnd )
            .trim();
        if ( hostName.length() < 1 )
        {
            return false;
        }

        m_hostName = hostName.trim();

        return true;
    }

    private void loadAttributes( BufferedReader reader )
    {
        Vector prls = new Vector();
        String displayName = null;

        try
        {
            String line = null;

            String attr = null;
            String val = null;
            for ( ;; )
            {
                // Marks before each line so the first non-attribute line can be pushed back for
                // the next host header; lines longer than the 2048-character read-ahead limit may
                // make reset fail.
                reader.mark( 2048 );

                line = reader.readLine();
                if ( null == line )
                {
                    break;
                }

                // Empty or comment line?
                if ( line.trim().length() < 1 )
                {
                    continue;
                }

                // Unlike fromString, comment detection is on the untrimmed line, so an indented
                // "#" line is parsed as an attribute.
                if ( line.startsWith( "#" ) ) // -skip entire line
                {
                    continue;
                }

                if ( line.startsWith( "//" ) ) // -skip entire line
                {
                    continue;
                }

                // Parse; a line without '=' ends the attribute block
                int indx = line.indexOf( "=" );
                if ( indx < 0 )
                {
                    break;
                }

                attr = line.substring( 0, indx ).trim();
                val = line.substring( indx + 1 ).trim();
                if ( val.startsWith( "\"" ) && val.endsWith( "\"" ) )
                {
                    // One pair of surrounding quotes is removed: "\"abc\"" becomes abc.
                    val = val.substring( 1, val.length() - 1 );
                }

                // Select attribute
                if ( attr.equalsIgnoreCase( s_channel_keyname ) )
                {
                    try
                    {
                        // A channel that fails to parse is dropped without being logged.
                        prls.addElement( new LxPRL( val ) );
                    }
                    catch ( Exception ignore )
                    {
                        // -skip
                    }
                }
                else if ( attr.equalsIgnoreCase( s_description_keyname ) )
                {
                    m_description = val;
                }
                else if ( attr.equalsIgnoreCase(  s_displayName_keyname ) )
                {
                    displayName = val; // Set below - here, host name is not yet set
                }
                else if ( attr.equalsIgnoreCase(  s_securityKey_keyname ) )
                {
                    try
                    {
                        m_securityKey = LxSecurityKey.fromPersistableString( val );
                    }
                    catch (LxSecurityKeyException ske)
                    {
                        LxLogMgr.log(
                                "Invalid security key",
                                "LxHostDef.loadAttributes",
                                null,
                                ske);
                        m_securityKey = null;
                    }
                    
                    if ( null != m_securityKey )
                    {
                        // Only a key read successfully turns persisting on; a bad key leaves the
                        // earlier setting unchanged.
                        m_bPersistSecurityKey = true;
                    }
                }
                else
                {
                    // -not supported
                    LxLogMgr.logError( new StringBuffer().append( "Unsupported keyword \"" )
                        .append( attr )
                        .append( "\"" )
                        .toString(), "LxHostDef.loadAttributes" );
                }
            }

            // Reached even when there are no channel lines, giving an empty array; an IOException
            // before this line leaves m_prlArray unchanged.
            m_prlArray = ( LxPRL [] )LxCollectionUtility.toArray( LxPRL.class,
                prls );

            // Push back the line that ended the attribute block
            if ( null != line )
            {
                // Only a line that stopped the block is pushed back; at end of stream there is
                // nothing to return.
                reader.reset();
            }
        }
        catch ( IOException ignore )
        {
            // -nothing
        }

        // Applied last because the fallback needs m_hostName, which the header has already set.
        setHostDisplayName( displayName ); // -avoids problem with default
                                                // name
    }

    // Object Contract Methods --------------------------------------------------------------------
    /**
     * Returns the hash code for this LxHostDef, based on the host name.
     */
    public final int hashCode()
    {
        return m_hashCode;
    }

    /**
     * Returns true if the specified LxHostDef is the same as this LxHostDef
     * (based on comparison of the InetAddress)
     */
    public boolean equals( Object obj )
    {
        // Checks
        if ( null == obj ) // Passed a null
        {
            return false;
        }

        if ( this == obj ) // Passed itself
        {
            return true;
        }

        // An unresolved host equals only itself, so an unresolved definition is never found by
        // isMemberOf except by identity.
        if ( null == m_inetAddress )
        {
            return false;
        }

        // Class type
        if ( ! getClass().equals( obj.getClass() ) )
        {
            return false;
        }

        // Compare inet addresses
        LxHostDef oHost = ( LxHostDef )obj;
        return ( m_inetAddress.equals( oHost.getInetAddress() ) );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        if ( m_bDisabled )
        {
            buf.append( s_disabledPrefix );
        }
        // The inverse of fromString: the disabled prefix, then the bracketed name.
        buf.append( "[" ).append( m_hostName ).append( "]" );

        return buf.toString();
    }

    // Persistence --------------------------------------------------------------------------------
    public final boolean isPersistentSecurityKey()
    {
        return m_bPersistSecurityKey;
    }

    public void persistSecurityKey( boolean bPersist )
    {
    	// Controls only whether writeConfiguration emits the key line.
    	m_bPersistSecurityKey = bPersist;
    }
}
