/*
 * Runs the client side of a socket channel's handshake and then readies the channel for normal
 * traffic. initChannel sets a 60-second read timeout and then runs three exchanges in a fixed
 * order over the channel's UTF streams: greeting, comms version, then secret. Each failure becomes
 * an LxChannelException of category 9, 12, 11 or 10 and records an access state of 0, 1 or 2. Only
 * after all three pass does it tune the socket, call the parent's initChannel, launch the reader,
 * and mark the channel valid and authenticated. Each exchange writes and then blocks on readUTF,
 * so the server must answer in the same order.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxiMessageHandler;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LxClientSocketChannel extends LxSocketChannel {

   public LxClientSocketChannel (Socket socket,
                                 LxiMessageHandler handler,
                                 LxSecurityKey securityKey) throws UnknownHostException, IOException {
      super ("ClientSideSocketChannel:" + socket.getLocalPort() + "-to-" + socket.getInetAddress().getHostAddress() + ":" + socket.getPort(),
             socket,
             handler,
             securityKey);
   }

   //---------------------------------------------------------
   public void initChannel() throws IOException, LxChannelException {
      try {
         Socket sock = getSocket();

         // read timeout of 60 seconds during the handshake
         //
         sock.setSoTimeout (60000);

         // The mismatch is only logged, and the handshake carries on.
         if (60000 != sock.getSoTimeout()) {
            LxLogMgr.logError ("ERROR: getSoTimeout NOT what was just set " +
                               60000,
                               "LxClientSocketChannel.initChannel");
         }

         // Assume we are successful getting access to the server until proven otherwise..
         //
         setAccessState (0);

         // An IOException from the greeting or version exchange, such as a read that times out
         // after 60 s, is reported as access denied: category 11 with access state 1.
         try {
            if (!exchangeGreeting()) {
               throw new LxChannelException(9, "WARN: Greeting failed", null);
            } else if (!exchangeCommsVersion()) {
               // Access state 2 marks a version the server will not work with.
               setAccessState (2);
               throw new LxChannelException(12, "WARN: Comms version mismatch", null);
            }
         } catch (IOException exc) {
            setAccessState (1);
            throw new LxChannelException(11, "WARN: Access denied", null);
         }

         // The secret exchange sits outside the inner try, so its IOExceptions leave initChannel
         // unchanged rather than being mapped to category 11.
         if (!exchangeSecret()) {
            throw new LxChannelException(10, "WARN: Authentication failed", null);
         }

         // connection worked...
         //
         LxLogMgr.log ("INFO: Successful connection to [" +
                       sock.getInetAddress() + ":" + sock.getPort() +
                       "] from here [" +
                       sock.getLocalAddress() + ":" + sock.getLocalPort() +
                       "]",
                       "LxClientSocketChannel.initChannel()");

         // set the read timeout again for normal use
         //
         sock.setSoTimeout (60000);

         // do not aggregate multiple write calls into fewer actual calls over TCP...
         sock.setTcpNoDelay (true);		// true to disable Nagle's algorithm
         // getSoLinger returns -1 when linger is off. A linger of 0 makes close return at once and
         // drop any unsent data instead of waiting.
         if (-1 == sock.getSoLinger() || sock.getSoLinger() > 0) {
             // have socket closes return even if write buffers are not empty
            sock.setSoLinger (true, 0);
         }

         // The parent's initialisation runs only after the handshake has succeeded.
         super.initChannel();

         setReader ((LxSocketChannel.LxSocketChannelReader) launchReader());

         // Valid and authenticated are set only when every step above has completed.
         setIsValid (true);
         setIsAuthenticated (true);

      } catch (SocketException exc) {
          // Only a SocketException marks the channel invalid here; an LxChannelException leaves
          // the flag as it was.
          setIsValid (false);
          throw exc;
      }
   } // initChannel()

   /**
    * A SocketException while writing the greeting is swallowed, so the server's reply alone
    * decides. The method returns false only when that reply text differs from the expected one.
    */
   protected boolean exchangeGreeting() throws IOException {
      boolean compatibleVersion = true;
      String msg;

      try {
         getWriteStream().writeUTF ("Hello!");
         getWriteStream().flush();
      } catch (SocketException exc) { }

      msg = getReadStream().readUTF();

      if (!msg.equals ("Received your greeting 'Hello!'.  Hello yourself!")) {
         compatibleVersion = false;
         LxLogMgr.logError ("ERROR: Greeting exchange failed!", "LxClientSocketChannel.exchangeGreeting");
      }

      return compatibleVersion;
   }

   /**
    * The result depends on the version the server sends back. "3.0" passes silently. Any other
    * "3." value, for example "3.1", is logged as a warning but still passes. Anything else, for
    * example "2.9", is logged as an error and returns false.
    */
   protected boolean exchangeCommsVersion() throws IOException {
      String accessMsg = "";
      boolean accessOk = true;

      //
      // send the version of comm library that the client is using...then
      // see if the server will deign to authenticate us with the version that
      // we sent..
      //
      getWriteStream().writeUTF ("3.0");
      getWriteStream().flush();

      String acceptedVersion = getReadStream().readUTF();

      if (!acceptedVersion.equals ("3.0")) {
         if (acceptedVersion.startsWith ("3.")) {
            accessMsg = "WARN: Server [" + getInetAddress() + ":" + getPort() +
                        "] comms version '" +
                        acceptedVersion + "'" + " is different from ours '" + "3.0" + "'";

         } else {
            accessOk = false;
            accessMsg = "ERROR: Server [" + getInetAddress() + ":" + getPort() +
                        "] comms version '" +
                        acceptedVersion + "'" + " is incompatible with ours '" + "3.0" + "'";
         }
         LxLogMgr.log (accessMsg, "LxClientSocketChannel.exchangeCommsVersion()");
      }

      return accessOk;
   }

   /**
    * Without a key, the client announces it has no secret and needs "No secret OK!". With a key,
    * it announces one and sends the key's persistable string only if the server answers "OK to
    * send secret". In every path that continues, success depends on a final "Authenticated!"
    * reply.
    */
   protected boolean exchangeSecret() throws IOException {
      boolean success = false;

      if (null == getSecurityKey()) {

         getWriteStream().writeUTF ("No secret to send!");
         getWriteStream().flush();

         // Any other reply ends the exchange with false without reading the authentication
         // verdict.
         if (!getReadStream().readUTF().equals ("No secret OK!")) {
            return success;
         }
      } else {

         getWriteStream().writeUTF ("Sending secret soon!");
         getWriteStream().flush();

         String resp = getReadStream().readUTF();

         if (resp.equals ("OK to send secret")) {
            getWriteStream().writeUTF (getSecurityKey().toPersistableString());
            getWriteStream().flush();
         } else if (!resp.equals ("No secret OK!")) {
            return success;
         }
      }

      String auth = getReadStream().readUTF();

      if (auth.equals ("Authenticated!")) {
         success = true;
      }

      return success;
   }


} // LxClientSocketChannel
