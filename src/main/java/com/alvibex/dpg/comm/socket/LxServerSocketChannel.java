/*
 * Runs the server side of a socket channel's handshake over the inherited read and write streams
 * before the channel is marked usable. initChannel does the parent setup and tells listeners the
 * channel is OPEN. It then runs waitForGreeting, waitForCommsVersion and waitForSecret in that
 * order, and each step reads UTF strings from the peer and writes replies. A failed step throws
 * LxChannelException with its own code. If all three pass, it tunes the socket, launches the
 * reader and sets the valid and authenticated flags. The steps must keep this order because each
 * one consumes the next string the client sends.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxChannelOperation;
import com.alvibex.dpg.comm.LxiMessageHandler;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.security.LxSecurityKeyException;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class LxServerSocketChannel extends LxSocketChannel {

    public LxServerSocketChannel(ThreadGroup threadGroup, Socket socket,
            LxiMessageHandler messageReader, LxSecurityKey key) {
        // The channel name joins the local port, the peer's host address and the peer's port, so
        // each accepted connection gets its own label.
        super(threadGroup, "ServerSideSocketChannel:"
                + socket.getLocalPort() + "-from-"
                + socket.getInetAddress().getHostAddress() + ":"
                + socket.getPort(), socket, messageReader, key);
    }

    public void initChannel() throws IOException, LxChannelException {

        super.initChannel();

        // Listeners hear OPEN before the validity check, so they are notified even when an already
        // valid channel skips the handshake.
        notifyChannelOperationListeners(LxChannelOperation.OPEN);

        // If we are already valid, just return.  No reason to redo
        // initialization.
        if (isValid())
        {
            return;
        }

        try {
            // Set the socket timeout used during the handshake.
            Socket socket = getSocket();
            // At 60000 ms, each handshake read blocks at most a minute. A timeout arrives as
            // SocketTimeoutException, which is an IOException and not a SocketException, so it is
            // rethrown below without clearing validity.
            socket.setSoTimeout (60000);
            if (60000 != socket.getSoTimeout()) {
                LxLogMgr.logError("ERROR: getSoTimeout NOT what was just set 60000",
                        "LxServerSocketChannel.initChannel");
            }

            // Wait for greeting
            if (!waitForGreeting()) {
                // The codes 9, 12 and 10 tell greeting, version and authentication failures apart.
                throw new LxChannelException(9,
                                                "WARN: Greeting failed",
                                                null);
            }

            // Wait for comms version
            if (!waitForCommsVersion()) {
                throw new LxChannelException(12,
                                                "WARN: Comms version mismatch",
                                                null);
            }

            // Wait for the secret.
            if (!waitForSecret()) {
                // If there's a security key on this instance, then
                // the client didn't have the key
                this.setIsAuthenticated(false);

                throw new LxChannelException(10,
                                                "WARN: Authentication failed",
                                                null);

            }            

            LxLogMgr.log("INFO: Successful connection from ["
                    + socket.getInetAddress() + ":" + socket.getPort()
                    + "] to here [" + socket.getLocalAddress() + ":"
                    + socket.getLocalPort() + "]",
                    "LxServerSocketChannel.initChannel()");

            // Set the socket timeout for the established connection.
            socket.setSoTimeout(60000);

            socket.setTcpNoDelay(true);

            // getSoLinger returns -1 when linger is disabled, so both the disabled and the
            // positive cases are switched to linger enabled with a zero timeout. A close then
            // resets the connection instead of waiting to flush.
            if (-1 == socket.getSoLinger() || socket.getSoLinger() > 0) {
                // Set the linger time to 0.
                socket.setSoLinger (true, 0);
            }

            // Launch the reader.
            setReader ((LxSocketChannelReader)launchReader ());

        }
        catch (SocketException e) {
            // Only a SocketException marks the channel invalid before it is rethrown. Other
            // IOExceptions leave both flags as they were.
            setIsValid(false);
            throw e;
        }
        catch (IOException e) {
            throw e;
        }

        // These flags are set only when every handshake step returned true and no exception
        // escaped.
        setIsValid(true);
        setIsAuthenticated(true);
    }

    protected boolean waitForGreeting() throws IOException {

        boolean ret = false;
        String greeting;
        greeting = getReadStream().readUTF();
        // Anything other than exactly "Hello!" gets no reply, and the method returns false.
        if (greeting.equals("Hello!")) {
            getWriteStream().writeUTF("Received your greeting 'Hello!'.  " +
                    "Hello yourself!");
            getWriteStream().flush();
            ret = true;
        }

        return ret;
    }

    protected boolean waitForCommsVersion() throws IOException {
        final String commsVersion = "3.0";
        boolean ret = true;

        // Receive client version
        String otherCommsVersion = getReadStream().readUTF();
        // For example, "3.0" matches silently, "3.1" logs a warning and still returns true, and
        // "2.5" logs an error and returns false.
        if (!otherCommsVersion.equals(commsVersion)) {
            // Some sort of mismatch, see what
            String msg;
            if (otherCommsVersion.startsWith("3.")) {
                // Compatible but discouraged match
                msg = "WARN: Client ["
                        + getInetAddress() + ":" + getPort()
                        + "] comms version '" + otherCommsVersion
                        + "' is different from ours '" + commsVersion + "'";
            }
            else
            {
                // Incompatible
                msg = "ERROR: Client ["
                        + getInetAddress() + ":" + getPort()
                        + "] comms version '" + otherCommsVersion
                        + "' is incompatible with ours '" + commsVersion + "'";
                ret = false;
            }

            LxLogMgr.log(msg,"LxServerSocketChannel.waitForCommsVersion()");
        }

        // Send our version back unless the client reported a 1.x comms version.
        if (!otherCommsVersion.startsWith("1.")) {
            getWriteStream().writeUTF(commsVersion);
            getWriteStream().flush();
        }

        // Return result
        return ret;
    }

    protected boolean waitForSecret() throws IOException {

        boolean isSecretRequested;
        boolean ret = false;

        String request = getReadStream().readUTF();
        isSecretRequested = request.equals("Sending secret soon!");
        // Without a key, either client phrase is accepted and answered with "No secret OK!", and
        // no secret is read even if one was announced. Any other request returns false with no
        // reply.
        if (null == getSecurityKey()) {
            // We don't care if the client is holding a secret or not... this instance 
            // will accept non-authenticated connections
            if (!isSecretRequested && !request.equals("No secret to send!")) {
                return false;
            }
            getWriteStream().writeUTF("No secret OK!");
            getWriteStream().flush();
            ret = true;
        } else {
            if (isSecretRequested) {
                String secret;
                getWriteStream().writeUTF("OK to send secret");
                getWriteStream().flush();
                // The secret arrives as a persistable string. If parsing fails, the failure is
                // logged and treated as a mismatch, so the client gets "Authentication FAILED!".
                secret = getReadStream().readUTF();
                try {
                    if (getSecurityKey().equals(LxSecurityKey.
                            fromPersistableString(secret))) {
                        ret = true;
                    }
                } catch (LxSecurityKeyException e) {
                    LxLogMgr.log("Invalid security key", "LxExecutor.getRemoteAccessConfig", null, e);
                    ret = false;
                }

            } else {
                // When a key is held but no secret is offered, only the explicit no-secret phrase
                // earns the "Secret is required!" reply. Both cases return before the final status
                // line below.
                if (request.equals("No secret to send!")) { 
                    getWriteStream().writeUTF("Secret is required!");
                    getWriteStream().flush();
                }
                return false;
            }
        }

        if (ret) {
            getWriteStream().writeUTF("Authenticated!");
            getWriteStream().flush();
        } else {
            getWriteStream().writeUTF("Authentication FAILED!");
            getWriteStream().flush();
        }
       

        return ret;
    }
}
