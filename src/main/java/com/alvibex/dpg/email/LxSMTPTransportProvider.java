package com.alvibex.dpg.email;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.messaging.LxiMessage;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxAssassin;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/*	***************************************************************************
 *  LxSMTPTransportProvider.java -- transport provider for SMTP
 *	***************************************************************************
 */
public class LxSMTPTransportProvider extends LxBaseExternalizableBean implements LxiTransportProvider
{
    // ---- SYMBOLIC CONSTANTS AND TYPES -------------------------------------------
    static final long   serialVersionUID = 3961504853224874855L;

    public static final
    String MAIL_SERVER_PROPNAME = "mailServer";
    public static final
    String RETURN_ADDRESS_PROPNAME = "returnAddress";

    private static final
    String CRLF = "\r\n";


    // ---- CLASS METHOD, PRIVATE AND INSTANCE VARIABLES ---------------------------
    private String  m_mailServer = "";

    /**
     * Maximum time (in ms) to wait before assuming an email send operation failed. Currently
     * 120 seconds (2 minutes).
     */
    private final long  TIMEOUT_MS = 120000;
    private String  m_returnAddress = "";


    /**
     * Send mail to the mail server using the provided message.
     */
    public void send( LxiMessage message)
        throws InterruptedException
    {
        /*	If the send takes too long, the timeout monitor interrupts this thread.
         */
        final Thread t = Thread.currentThread();

        // The monitor's kill() only interrupts the sending thread; socket reads that ignore
        // interrupts may still block until the socket itself fails.
        LxAssassin tmt = new LxAssassin( TIMEOUT_MS, 
                                         "TimeoutMonitor-" + this)
        {
            protected synchronized void kill()
            {
                t.interrupt();
            }
        };

        Socket socket = null;
        try
        {
            tmt.start();

            PrintWriter writer;
            BufferedReader reader;

            // Connect to the mail server.
            try
            {
                tmt.keepAlive();
                socket = new Socket(m_mailServer, 25);
                socket.setSoTimeout( (int) TIMEOUT_MS);
                writer = new PrintWriter(socket.getOutputStream());
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                String messageText = reader.readLine();

                // Check for transient errors. Those would return code 4xx.
                String errorCode = messageText;
                // Only the first character of the greeting is checked, so any 5xx greeting falls
                // through and the send continues. A null greeting (server closed at once) throws
                // here and is reported by the catch below as a connection error.
                if ( errorCode.startsWith("4"))
                {
                    // Connection refused.
                    String msg = "Connection refused by email server " + m_mailServer + ". Message = \"" + messageText + "\"";
                    LxLogMgr.log( msg, "LxSMTPTransportProvider.send");
                    // A null entry marks the status as applying to the whole message rather than
                    // to one recipient.
                    message.setStatus( null, false, 
                                       MessageFormat.format(LxEventReactMgrResources.rb.getString(156), 
                                                            new Object[] {m_mailServer, messageText}));
                    return;
                }
            }
            catch( Exception ex)
            {
                LxLogMgr.logError( "ERROR connecting to mail server " + m_mailServer, "LxSMTPTransportProvider.send", null, ex);
                message.setStatus( null, false, 
                                   MessageFormat.format(LxEventReactMgrResources.rb.getString(157), 
                                                        new Object[] {m_mailServer}));
                return;
            }

            // Send the HELO command.
            try
            {
                tmt.keepAlive();
                // HELO failures are logged and flagged but not fatal, so the send goes on with
                // MAIL FROM on the same socket.
                String msg = generateHeloDomainMsg();
                writer.println( msg);
                writer.flush();
                
                // Wait for reply, but ignore the result.
                reader.readLine();
            }
            catch( Exception ex)
            {
                LxLogMgr.logError( "ERROR communicating with mail server " + m_mailServer, "LxSMTPTransportProvider.send", null, ex);
                message.setStatus( null, false, 
                                   MessageFormat.format(LxEventReactMgrResources.rb.getString(157), 
                                                        new Object[] {m_mailServer}));
                // Non-fatal
            }

            // Send the MAIL FROM command.
            try
            {
                tmt.keepAlive();

                // Line breaks are stripped so a return address cannot inject extra SMTP commands
                // into the stream.
                String msg = "MAIL FROM: <" + stripLineBreaks( m_returnAddress)+">";
                writer.println( msg);
                writer.flush();
                String resp = reader.readLine();
                
                // Check for fatal error.
                if( resp.startsWith( "5"))
                {
                    // Error occurred.
                    outputErrorMessage( resp);

                    message.setStatus( null, false, 
                                       MessageFormat.format(LxEventReactMgrResources.rb.getString(158), 
                                                            new Object[] {m_mailServer, resp}));
                    
                    return;
                }
                
                //	Now iterate through all of the recipients in the LxiAddressList, keeping
                //	track of which ones were rejected.
                StringBuffer recipientString = new StringBuffer();

                LxiAddressBookEntry[] addresses = message.getAddressList().getEntries();
                // result[i] stays false for recipients the server rejected with 4xx or 5xx. Only entries
                // left true get a success status at the end.
                boolean[] result = new boolean[addresses.length];
                //	Send RCPT TO command for each address.
                for (int i=0; i<addresses.length; i++)
                {
                    tmt.keepAlive();

                    LxiAddressBookEntry a = addresses[i];
                    String address = stripLineBreaks(a.getAddress());
                    
                    // recipientString becomes the To: header, for example "a@x, b@y" for two
                    // addresses, including any that were later rejected.
                    if (i>0)
                    {
                        recipientString.append(", ");
                    }
                    recipientString.append(address);
                    msg = "RCPT TO: <"+address+">";

                    LxLogMgr.log("Sending email to '"+address+"'.", "LxSMTPTransportProvider.send");
                    writer.println(msg);
                    writer.flush();
                    resp = reader.readLine();
                    // A 4xx or 5xx reply is treated as a rejection.
                    if (resp.startsWith("5") || resp.startsWith("4"))
                    {
                        //	Can't send to this recipient.
                        result[i] = false;
                        // Error occurred.
                        outputErrorMessage(resp);
                    }
                    else
                    {
                        //	Send to this recipient was successful.
                        result[i] = true;
                    }
                }   //	End of looping over addresses.

                // Send DATA command.
                tmt.keepAlive();

                String cmdData = "DATA";
                writer.println( cmdData);
                writer.flush();

                // Check for fatal failure. 
                String reply = reader.readLine();
                if (reply.startsWith( "5"))
                {
                    // Error occurred.
                    outputErrorMessage(reply);

                    message.setStatus( null, false, 
                                       MessageFormat.format(LxEventReactMgrResources.rb.getString(158), 
                                                            new Object[] {m_mailServer, reply}));
                    return;
                }

                // Now send the actual message text to the mail server.
                msg = generateHeader(message, recipientString.toString()) + message.getMessageText();

                //	Need to double-up each "." at the beginning of a line. We
                //	break up the string by CRLF and check each token. Then we write the data out to 
                //	the server, not using println so we don't get another CRLF!
                StringTokenizer st = new StringTokenizer(msg, CRLF, true);
                // Because the delimiters are returned as tokens, each '\r' and '\n' is written
                // back unchanged. A line of text such as ".x" becomes "..x", so the server does
                // not read it as end of data.
                while (st.hasMoreTokens())
                {
                    tmt.keepAlive();

                    String s = st.nextToken();
                    // A token at the very start of the message also counts as a line start. With
                    // headers always in front, that is the "Date:" token, so no dot check is
                    // needed there.
                    if (s.startsWith("."))
                    {
                        s = "."+s;
                    }
                    writer.print(s);
                }

                //	Last step for sending the message is to send it the period on a line by itself,
                //	notifying the server that the message transmission has ended.
                writer.print(CRLF+"."+CRLF);    
                // The terminator is preceded by its own CRLF, so the data always ends with CRLF
                // "." CRLF even if the message text has no final line break.
                writer.flush();
                
                // Wait for reply.
                reply = reader.readLine();
                if (reply.startsWith( "5"))
                {
                    // Error occurred.
                    outputErrorMessage(reply);

                    message.setStatus( null, false, 
                                       MessageFormat.format(LxEventReactMgrResources.rb.getString(158), 
                                                            new Object[] {m_mailServer, reply}));
                    return;
                }

                // Send the QUIT message.
                tmt.keepAlive();
                writer.println( "quit");
                writer.flush();

                // Wait for response.
                tmt.keepAlive();
                reply = reader.readLine();
                if (reply.startsWith( "5"))
                {
                    // Error occurred.
                    outputErrorMessage(reply);

                    message.setStatus( null, false, 
                                       MessageFormat.format(LxEventReactMgrResources.rb.getString(158), 
                                                            new Object[] {m_mailServer, reply}));
                    return;
                }

                // Close out.
                tmt.keepAlive();
                reader.close();
                writer.close();
                socket.close();

                // Message was sent successfully.
                LxLogMgr.log( new String( "Email successfully sent using mail server " + m_mailServer), 
                              "LxSMTPTransportProvider.send");

                // Set status for all successfully sent messages.
                String msg2 = LxEventReactMgrResources.rb.getString(66) + ' ' + m_mailServer;
                // Per-recipient success is recorded only after QUIT succeeds and the socket is
                // closed. Any earlier return or exception leaves the accepted recipients without a
                // success status.
                for( int i=0;i<addresses.length;i++)
                {
                    LxiAddressBookEntry a = addresses[i];
                    if( result[i])
                    {
                        message.setStatus( a, true, msg2);
                    }
                }
            }
            catch( Exception ex)
            {
                // Exceptions here, including a null reply from a closed connection, are only
                // logged; no failure status is set on the message.
                LxLogMgr.logError( "ERROR sending mail", "LxSMTPTransportProvider.send", null, ex);
            }

            tmt.keepAlive();
            return;
        }
        finally
        {
            try
            {
                // This stops the monitor and waits for it, so it cannot interrupt this thread
                // after send returns. An interrupt arriving during the join is swallowed.
                tmt.interrupt();
                tmt.join();
            }
            catch( InterruptedException ex)
            {
            }
            if( socket != null)
            {
                try
                {
                    socket.close();
                }
                catch( IOException ex)
                {
                }
            }
        }
    }

    protected
    String generateHeloDomainMsg()
    {
        StringBuffer hostServer = new StringBuffer("HELO ");

        String returnAddress = stripLineBreaks( m_returnAddress);

        // With "user@host" this gives "HELO host". If there is no '@', or the '@' is at index 0,
        // the whole stripped address is used, for example "HELO @host".
        int indexAt = returnAddress.indexOf('@');

        if ( indexAt > 0)
        {
            // If m_returnAddress is null, stripLineBreaks returns null and indexOf throws; send()
            // catches that as a non-fatal HELO failure.
            returnAddress = returnAddress.substring( indexAt+1, returnAddress.length());
        }

        hostServer.append( returnAddress);

        return hostServer.toString();
    }

    protected 
    String generateHeader( LxiMessage message, String to)
    {
        StringBuffer result = new StringBuffer();

        result.append( "Date: ");
        result.append( LxDateFormatter.getDateTimeEnglishWithGmtOffset());
        result.append( CRLF);
        result.append( "From: ");
        result.append( stripLineBreaks( m_returnAddress));
        result.append( CRLF);
        result.append( "Subject: ");
        Object prop = message.getProperty( "subject");
        // A missing subject is sent as an empty "Subject:" header rather than being omitted.
        if( null == prop) 
        {
            prop = "";
        }

        result.append( stripLineBreaks( prop.toString()));
        result.append( CRLF);
        result.append( "To: ");
        result.append( stripLineBreaks( to));
        result.append( CRLF);
        result.append( CRLF);

        return result.toString();
    }

    private static
    String stripLineBreaks( String value)
    {
        // Null is passed through unchanged, so callers that concatenate the result get the text
        // "null".
        if( null == value)
        {
            return value;
        }
        StringBuffer sb = new StringBuffer( value.length());
        for( int i=0; i<value.length(); i++)
        {
            char c = value.charAt( i);
            if( c != '\r' && c != '\n')
            {
                sb.append( c);
            }
        }
        return sb.toString();
    }

    protected
    final 
    void outputErrorMessage( String msg)
    {
        LxLogMgr.logError( 
                "An error occured communicating with mail server " + m_mailServer + ". Message = \"" + msg + "\"", 
                "LxSMTPTransportProvider.outputErrorMessage");
    }

    /**
     * Returns how many messages were sent, not how many succeeded; each send(LxiMessage) records
     * its own success or failure status.
     */
    public
    int send( Vector messages)
        throws InterruptedException
    {
        int sent = 0;

        for( int i=0;i<messages.size();i++)
        {
            LxiMessage msg = (LxiMessage)messages.elementAt( i);
            // Check to see if any of the addresses are listed for this
            // provider. If so, send the message, then remove the message
            // from the list.
            LxiAddressBookEntry[] addresses = msg.getAddressList().getEntries();
            // A message is sent once at most, even if several of its entries use this provider,
            // and it goes to every address in its list, not only to this provider's entries.
            for( int j=0; j<addresses.length; j++)
            {
                // Got a match. Send the message immediately, remove the message, then break out.
                if( this.equals( addresses[j].getTransportProvider()))
                {
                    send( msg);
                    // IMMEDIATE REMOVE IS OK HERE BECAUSE THE UNDERLYING STRUCTURE IS A VECTOR AND WE ONLY REMOVE *ONE* VALUE.
                    messages.removeElement( msg);
                    // Removing the element shifts the later ones down by one; without this
                    // decrement the next message would be skipped.
                    i--;    // Need to back up one so the next position doesn't get skipped.

                    sent++;
                    break;  // Break out of internal loop, but continue the master loop.
                }
            }
        }

        return sent;
    }

    public void setMailServer(String mailServer) throws PropertyVetoException
    {
        // Send veto.
        String oldValue = m_mailServer;
        // A veto throws before the field changes. Listeners see the untrimmed value on veto but
        // the trimmed one on change. A null argument passes the veto and then throws at trim().
        fireVetoableChange( MAIL_SERVER_PROPNAME, oldValue, mailServer);    // Veto check.
        m_mailServer = mailServer.trim();
        firePropertyChange( MAIL_SERVER_PROPNAME, oldValue, m_mailServer);      // Regular change.
    }

    public
    String getMailServer()
    {
        return m_mailServer;
    }

    public void setName(String value) throws PropertyVetoException
    {
        super.setName( value.trim());
    }

    public
    void setReturnAddress( String returnAddress)
        throws PropertyVetoException 
    {
        String oldAddress = m_returnAddress;
        // Unlike the mail server, the return address is stored untrimmed. Line breaks are only
        // removed when it is used.
        fireVetoableChange( RETURN_ADDRESS_PROPNAME, oldAddress, returnAddress);    // Veto check.
        m_returnAddress = returnAddress;
        firePropertyChange( RETURN_ADDRESS_PROPNAME, oldAddress, m_returnAddress);      // Regular change.
    }

    public
    String getReturnAddress()
    {
        return m_returnAddress;
    }


    public 
    String getClassDisplayName()
    {
        return LxAddressBookResources.rb.getString(8);
    }

    public 
    String getClassDisplayDescription()
    {
        return LxAddressBookResources.rb.getString(8);
    }


    public
    void writeConfiguration( LxiStoredInfoWriter w)
        throws IOException
    {
        w.setValue( MAIL_SERVER_PROPNAME, m_mailServer);
        w.setValue( RETURN_ADDRESS_PROPNAME, m_returnAddress);
    }

    /**
     * Values are assigned directly, bypassing veto checks, the trim in setMailServer and change
     * events.
     */
    public void readConfiguration(LxiStoredInfoReader r) throws ObjectStreamException, PropertyVetoException
    {
        m_mailServer = r.getStringValue( MAIL_SERVER_PROPNAME);
        m_returnAddress = r.getStringValue( RETURN_ADDRESS_PROPNAME);
    }
}
