package com.alvibex.dpg.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Lets java.net.URL parse the product's own protocols (<code>pss://host:port</code>);
 * every other protocol keeps the JVM's handler.
 */
public class LxURLStreamHandlerFactory implements URLStreamHandlerFactory
{
    /** The publish protocol, as publish/LxPRL.PROTOCOL. */
    private static final String PSS = "pss";

    public URLStreamHandler createURLStreamHandler( String protocol )
    {
        // Returning null lets java.net.URL use its built-in handler for every other protocol;
        // "PSS" matches as well as "pss".
        if ( !PSS.equalsIgnoreCase( protocol ) )
            return null;
        return new URLStreamHandler()
        {
            // A pss URL only names a publisher; it is never opened as a stream.
            protected URLConnection openConnection( URL u ) throws IOException
            {
                // Any attempt to open a pss URL ends here; for example, URL.openStream throws this
                // IOException.
                throw new IOException( "No stream for " + u );
            }
        };
    }
}
