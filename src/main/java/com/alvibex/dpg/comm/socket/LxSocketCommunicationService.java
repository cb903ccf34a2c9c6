/*
 * Hands out message servers and clients for sockets, creating each on first request and caching it
 * in the base class's server or client map under a key for the port, or for the address and port.
 * Lookup and creation run under the state lock, so two callers asking for the same key get the
 * same monitor. The remove methods drop a cached entry so that the next request creates a new
 * monitor.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxiMessageClient;
import com.alvibex.dpg.comm.LxiMessageServer;
import com.alvibex.dpg.net.LxInetAddress;

import java.net.InetAddress;

public class LxSocketCommunicationService
  extends LxCommunicationService
{
  public LxiMessageServer getMessageServer(int port)
  {
    synchronized(getStateLock())
    {
      LxiMessageServer messageServer = null;
      String serverKey = getServerKey(port);

      // Reuse an existing server for this port, or create one.
      //
      if (getServers().containsKey(serverKey))
      {
        messageServer = (LxiMessageServer)
          getServers().get(serverKey);
      }
      else
      {
        // The suffix is the number of servers already cached, e.g. with two cached a request for
        // port 5000 creates CommsServer:5000_2.
        messageServer = new LxServerSocketChannelMonitor(
          port, "CommsServer:" + port + "_" +
          getServers().size());
        
        getServers().put(serverKey, messageServer);
      }

      return messageServer;
    }
  }
  
  public LxiMessageClient getMessageClient(
      InetAddress address, int port)
  {
    // Wraps the InetAddress so both overloads share one client cache.
    return getMessageClient (new LxInetAddress(address), port);
  }

  public LxiMessageClient getMessageClient(
      LxInetAddress address, int port)
  {
    synchronized(getStateLock())
    {
      LxiMessageClient messageClient = null;
      String clientKey = getClientKey(address, port);

      // Reuse an existing client for this address and port,
      // or create one.
      //
      if (getClients().containsKey(clientKey))
      {
        messageClient = (LxiMessageClient)
          getClients().get(clientKey);
      }
      else
      {
        messageClient = new LxClientSocketChannelMonitor(
          "CommsClient"
          + "[" + address.getHostAddress() + ":" + port + "]"
          + "_" + getClients().size(),
          address, port);
        
        getClients().put(clientKey, messageClient);
      }

      return messageClient;
    }
  }

  public boolean removeMessageServer(
    LxServerSocketChannelMonitor messageServer)
  {
    String serverKey = getServerKey(messageServer.getPort());

    // The entry is found by the monitor's port alone, so whatever is stored under that key is
    // removed; true only when one was present and non-null.
    if (getServers().containsKey(serverKey))
    {
      LxServerSocketChannelMonitor msRemoved =
        (LxServerSocketChannelMonitor)
          getServers().remove(serverKey);
      
      if (null != msRemoved)
      {
        return true;
      }
    }

    return false;
  }

  public boolean removeMessageClient(
    LxClientSocketChannelMonitor messageClient)
  {
    // The key comes from the client's address and port, matching the key its creation used.
    String clientKey = getClientKey(
      messageClient.getAddress(), messageClient.getPort());

    if (getClients().containsKey(clientKey))
    {
      LxClientSocketChannelMonitor msRemoved =
        (LxClientSocketChannelMonitor)
          getClients().remove(clientKey);
      
      if (null != msRemoved)
      {
        return true;
      }
    }

    return false;
  }
}
