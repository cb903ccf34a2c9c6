package install;

import com.alvibex.dpg.net.LxURLStreamHandlerFactory;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Lets java.net.URL parse the client targets of a 1.x configuration
 * (<code>snmp://host:port</code>) and the product's own pss URLs; other
 * protocols keep the JVM's handlers.
 */
public class LxM1URLStreamHandlerFactory implements URLStreamHandlerFactory
{
  private static final String SNMP = "snmp";

  /**
   * Every protocol other than snmp is handed to the product factory.
   */
  private final URLStreamHandlerFactory m_productFactory = new LxURLStreamHandlerFactory();

  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    // The match ignores case, so SNMP and Snmp get the same handler as snmp.
    if (!SNMP.equalsIgnoreCase(protocol))
      return m_productFactory.createURLStreamHandler(protocol);

    // Parsing uses the default URLStreamHandler rules, so host and port are read without any
    // connection.
    return new URLStreamHandler()
    {
      // A target URL only names a host and port; it is never opened.
      protected URLConnection openConnection(URL u) throws IOException
      {
        throw new IOException("No stream for " + u);
      }
    };
  }
}
