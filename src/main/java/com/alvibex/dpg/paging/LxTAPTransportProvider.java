package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.messaging.LxiMessage;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.modem.LxMasterModemListPlugIn;
import com.alvibex.dpg.modem.LxModem;
import com.alvibex.dpg.modem.LxModemDialer;
import com.alvibex.dpg.modem.LxModemList;
import com.alvibex.dpg.modem.pager.LxTAPPageSender;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.swing.LxSerialParameters;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Vector;

/** This class represents the TAP data transport provider that sends
 *  the messages using TAP paging protocol.  Note messages
 *  sent by other instances of this or related classes
 *  could cause confusion as the master modem list makes no distinction
 *  between modem users.
 */
public class LxTAPTransportProvider 
   extends LxBaseExternalizableBean 
   implements LxiTransportProvider
{
//---- Serialization Revision Info
   static final long serialVersionUID = 5370896488823059776L;

//--- Property Names
   public static final String PHONE_NUMBER_PROPNAME = "phoneNumber";
   public static final String COMM_PARAMS_PROPNAME = "commParams";
   public static final String MSG_TRUNCATION_ENABLED_PROPNAME = "msgTruncEnabled";
   public static final String MAX_MSG_LENGTH_PROPNAME = "maxMsgLength";

//--- Constants
   public static final int TAP_COMM_SPEED = 2400;
   public static final boolean DEF_MSG_TRUNCATION_ENABLED = false;
   public static final int DEF_MAX_MSG_LENGTH = 120;
   
   public static final int MIN_CFG_MSG_LENGTH = 1;
   public static final int MAX_CFG_MSG_LENGTH = 1000;

//--- Internal Data
   //--- Addressing information
   private String     m_TAPServerPhoneNumber;
   
   //--- Modem communications parameters string 
   private String     m_TAPServerCommParams;

   //--- True if the message is to be truncated.
   private boolean    m_TAPServerMsgTruncEnabled;
   
   //--- Set the maximum number of characters to send to the target address
   private int        m_TAPServerMaxMsgLength;

   /**
    * This value is never read or written in this class.
    */
   private static int s_monitorIndex = 0;

//---- Public Methods

/**
 * Send message to the properly addressed devices via this transport place.
 * 
 * @see com.alvibex.dpg.messaging.LxiMessage 
 */
   public void send( LxiMessage aMessage ) 
               throws InterruptedException
  {
    //--- Put the message in a vector and do normal send processing
   Vector vecMessages = new Vector();
   // A single message is wrapped in a Vector so the vector overload is the only send path; that
   // overload removes it again.
   vecMessages.addElement( aMessage );
   
   // The count that the vector overload returns is dropped here.
   send( vecMessages );
   }
  
/**
 * Send message to the properly addressed devices via this transport place.
 * Also, Extract the subset of messages that involve this TAP transport
 * provider from the passed vector and remove them perhaps leaving no messages
 * for subsequent processing.  This takes place with a common modem list prior
 * to expensive modem selection and dial processing..
 * 
 * @see com.alvibex.dpg.messaging.LxiMessage 
 */
   public int send( Vector vecMessages )
      throws InterruptedException
   {
   // One index is reused for the extraction loop and for every status loop below.
   int iIndex;
   LxModem.log( "********** Sending " + vecMessages.size() + " TAP messages", "LxTAPTransportProvider.send", null );

//--- Strings of pager IDs and message texts so we can peel them
//--- off the LxiMessage objects.
   Vector   vecPagerIds  = new Vector();
   // This list runs parallel to vecPagerIds, entry for entry; logActions pairs each result with
   // the same index in both lists, so they must only be added to together.
   Vector   vecMessagesSent = new Vector();
   // Tracing is turned on for the whole batch if any single message has its trace property set to
   // TRUE.
   boolean  bTrace       = false;

//--- Peel then off the vector of messages.
   for ( iIndex = 0; iIndex < vecMessages.size(); iIndex++ )
      {
      // Only a message with an address for this provider is removed from the caller's vector;
      // the others stay there for the other providers.
      LxiMessage  aMessage = (LxiMessage)vecMessages.elementAt(iIndex);
      
   //--- Acquire local pointers to the address and message 
      LxiAddressBookEntry[] aryAddrs = aMessage.getAddressList().getEntries();
      
   //--- Construct a list
      for ( int j = 0; j < aryAddrs.length; ++j )
         {
         // A message with several addresses on this provider adds one page per address, so one
         // message can show up more than once in vecMessagesSent.
         LxiAddressBookEntry  aAddr = aryAddrs[ j ];
         
      //--- Only send ones addressed with this transport provider
         if ( equals( aAddr.getTransportProvider() ) )
            {
            // Log text only, built from literals and not localized.
            String   strLocalize = "Sending message to '"+aAddr.getName()+"' ("+aAddr.getAddress()+") using '"+getName()+"' ("+getPhoneNumber()+")";
            LxModem.log( strLocalize, "LxTAPTransportProvider.send", null );
            LxLogMgr.log( strLocalize, "LxTAPTransportProvider.send" );
            
            //--- Grab the pager Id (aAddr.getAddress)
            //--- And the message (aMessage.getMessageText())
            
            String[] pairPageAndMsg = new String[2];
            // Element 0 is the pager ID and element 1 is the text; the TAP sender and logActions
            // both use this order.
            pairPageAndMsg[0] = aAddr.getAddress();
            pairPageAndMsg[1] = aMessage.getMessageText();
            
         //--- If message truncation is enabled, then truncate the
         //--- message to the configured length.
            if ( isMsgTruncEnabled() && (aMessage.getMessageText().length() > getMaxMsgLength()) )
               {
               // Example: with a limit of 120, a 150-character text is cut to its first 120
               // characters. Texts at or below the limit, or with truncation off, are sent whole.
               pairPageAndMsg[1] = aMessage.getMessageText().substring( 0, getMaxMsgLength() );
            }

         //--- Is the bTrace value true already or is this message 
         //--- marked to be traced.
            bTrace |= Boolean.TRUE.equals( aMessage.getProperty("trace") );

         //--- Save it and the associated original message
            vecPagerIds.addElement(pairPageAndMsg);
            // The original message is kept so its status can be set per address after the send.
            vecMessagesSent.addElement(aMessage);
            }
         }
   //--- Remove this message from the caller's vector and fix the loop pointer.
      if ( !vecMessagesSent.isEmpty() && vecMessagesSent.lastElement() == aMessage )
         {
         vecMessages.removeElement(aMessage);
         // removeElement shifts the following elements down one place, so the index is stepped back
         // to read the next message at the same position.
         iIndex--;
         }
      }
   
//--- Convert our vector of pager ID and message pairs into an array of same.
   String[][]  pairArrays =
      (String [][]) LxCollectionUtility.toArray(
         String[].class,
         vecPagerIds );

//--- Create an LxTAPPageSender object so we can do the TAP communication.
   LxTAPPageSender    thisComm = new LxTAPPageSender();

//--- If traces are enabled for anyone sending to this pager, 
//--- then trace all communications.
   if ( bTrace )
      {
      // The monitor dialog is opened before any modem is taken, and the finally block always stops
      // it.
      thisComm.showMonitorDialog( getName(), getPhoneNumber(),
                                  null,
                                  false,
                                  true );
      }

   // This stays null until a modem is taken, so the finally block only closes and releases a modem
   // that was actually acquired.
   LxModem anLxModem      = null;
   try
      {
//--- Get the modem list so we can get a modem.
      String phoneNumber = getPhoneNumber();

      // When no modem list or no free modem is available, every page gets a failure status and
      // nothing is dialed, but the pair count is still returned.
      LxModemList anLxModemList = LxMasterModemListPlugIn.getModemList();

      if ( null == anLxModemList )
         {
         String strNoModems = LxEventReactMgrResources.rb.getString( 153 );
         
         for ( iIndex = 0; iIndex < vecMessagesSent.size(); iIndex++ )
            {
            LxiMessage  aMessageSent = (LxiMessage) vecMessagesSent.elementAt(iIndex);

            aMessageSent.setStatus( null, false, strNoModems );
            }
         }
      else
         {
      //--- Get an available modem from a list of available ports.
         anLxModem = anLxModemList.nextAvailableModem();

         if ( null == anLxModem )
            {
            String strNoModems = LxEventReactMgrResources.rb.getString( 154 );
            
            for ( iIndex = 0; iIndex < vecMessagesSent.size(); iIndex++ )
               {
               LxiMessage  aMessageSent = (LxiMessage) vecMessagesSent.elementAt(iIndex);
               
               aMessageSent.setStatus( null, false, strNoModems );                        
               }
            }
         else
            {
      //--- Set our modem speed.
            String commParams = getCommParams();
            
            LxModem.log( 
             "Using modem on " + anLxModem.getSerialPort() 
                               + " (" + commParams + ")", 
                       "LxTAPTransportProvider.send", null );

            // Speed is fixed at the TAP rate; data bits, parity and stop bits come from the
            // comm-params string, which defaults to "7E1".
            anLxModem.setCommSpeed( TAP_COMM_SPEED );
            anLxModem.setDataBits( LxSerialParameters.getDataBitsCode( commParams ) );
            anLxModem.setParity  ( LxSerialParameters.getParityCode  ( commParams ) );
            anLxModem.setStopBits( LxSerialParameters.getStopBitsCode( commParams ) );

      //--- Hand our modem to our page sender instance
            thisComm.setModem( anLxModem );

      //--- Send the array of page numbers and messages to the page service
            LxModemDialer.LxConnectionState[]    aryResult = 
               thisComm.send( getPhoneNumber(), pairArrays );

      //--- Log the results and update their statuses.
            logActions( aryResult, pairArrays, vecMessagesSent, phoneNumber );
            }
         }
      }
   catch (IOException ioe )
      {
//--- Save the phone number used on this page.
      String      phoneNumber = getPhoneNumber();

//--- Log the message.
      LxLogMgr.logError( "IO ERROR sending page message to " + phoneNumber, 
                         "LxTAPTransportProvider.send", null, ioe );

      // IO failures and all other failures give every queued page the same formatted status,
      // filled with the phone number.
      String   strIONoPaged = MessageFormat.format( 
          LxEventReactMgrResources.rb.getString( 152 ),
          new String[] { phoneNumber } );
      
      for ( iIndex = 0; iIndex < vecMessagesSent.size(); iIndex++ )
         {
         LxiMessage  aMessageSent = (LxiMessage) vecMessagesSent.elementAt(iIndex);
         
         aMessageSent.setStatus( null, false, strIONoPaged );   
         }
      }
   catch (Throwable t )
      {
//--- Save the phone number used on this page.
      String      phoneNumber = getPhoneNumber();

//--- Log the message.
      LxLogMgr.logError( "ERROR sending page message to " + phoneNumber, 
                         "LxTAPTransportProvider.send", null, t );

      String   strNoPaged = MessageFormat.format( 
          LxEventReactMgrResources.rb.getString( 152 ),
          new String[] { phoneNumber } );

      for ( iIndex = 0; iIndex < vecMessagesSent.size(); iIndex++ )
         {
         LxiMessage  aMessageSent = (LxiMessage) vecMessagesSent.elementAt(iIndex);
         
         aMessageSent.setStatus( null, false, strNoPaged );
         }

   //--- Throw the error if it's ThreadDeath so the worker thread will stop.
      if ( t instanceof ThreadDeath )
         {
         // ThreadDeath is set as a status on each page and then thrown again so the worker thread
         // still ends; InterruptedException is also thrown again, any other Throwable is swallowed.
         throw (ThreadDeath) t;
         }
      if ( t instanceof InterruptedException )
         {
         throw (InterruptedException) t;
         }
      }
   finally
      {
   //--- Try to hangup and close the comm port always.

      try
         {
   //--- Only close if we had a modem obtained.
         if ( null != anLxModem )
            anLxModem.close();
         }
      finally
         {
//--- Stop the monitor dialog if there was one.
         thisComm.stopMonitorDialog();
         
//--- Return our modem to the list so others can use it.
         if ( null != anLxModem )
            {
            // The nested finally releases the modem back to the shared list even if close throws.
            LxModem.log( "Releasing modem on " + anLxModem.getSerialPort(),
                         "LxTAPTransportProvider.send", null );         
            // The modem list is fetched again here, so if the plug-in returned null at this point
            // the release would throw from finally.
            LxMasterModemListPlugIn.getModemList().releaseModem( anLxModem );
            }
         }
      }
   // This returns the number of pages attempted, not the number acknowledged.
   return ( pairArrays.length );
}

/**
 * Writes all sent messages to the database with the current status.
 * 
 * @param aryResult the Connection status codes returned by the modem dialer
 * 
 * @param aryMessages aray containing the page and message strings passed to the
 *          modem dialer
 *  
 * @param vecMessages the original list of messages sent to the modem
 * 
 * @param l_sPhoneNumber the phone number that messages were sent to
 * 
 */

   private final void logActions( 
               LxModemDialer.LxConnectionState[]  aryResult,
               String[][]                         aryMessages,
               Vector                             vecMessages,
               String                             l_sPhoneNumber )
            
   {
//--- If we have a non-null phone number, then use it.
   String   strPhoneNumber =
      ( null != l_sPhoneNumber )
         ? l_sPhoneNumber   //--- Use non-null phone number
         : LxEventReactMgrResources.rb.getString( 155 );

//--- Iterate over each result that the modem dialing
//--- resolution mechanism had
   
   for (int iResultIndex = 0; iResultIndex < aryResult.length; iResultIndex++)
      {
      // Only a MESSAGE_ACK counts as success; every other connection state is recorded as a
      // failure.
      boolean     bStatus = ( aryResult[iResultIndex] == LxTAPPageSender.MESSAGE_ACK );
      // This assumes aryResult lines up index for index with aryMessages and vecMessages, and is
      // no longer than they are.
      String      strAddr = aryMessages[iResultIndex][0];

      // The message's address list is read again now, so an address removed since the send gets no
      // status update.
      LxiMessage  aMessage = (LxiMessage) vecMessages.elementAt(iResultIndex);

//--- This might not be the list we started with
//--- like if we edit the address list.
      LxiAddressBookEntry[]  aryAddrs = aMessage.getAddressList().getEntries();
      
//--- We found a match.
      boolean  bMatchFound = false;

//--- Search for this page result
      for ( int iIndex = 0; !bMatchFound && iIndex < aryAddrs.length; ++iIndex )
         {
         // Only the first entry with a matching address is updated, so duplicate addresses in one
         // message leave the later duplicates untouched.
         LxiAddressBookEntry  aAddr = aryAddrs[ iIndex ];

      //--- Is this our message
         if ( strAddr.equals( aAddr.getAddress() ) )
            {
      //--- Update its status.
            aMessage.setStatus( 
               aAddr, bStatus, 
               strPhoneNumber + ' ' + aAddr.getName() + 
               ' ' + aAddr.getAddress() );
   
      //--- So we won't search for it anymore. 
            bMatchFound = true;
            }
         }
      }
   }
   
//---- Public Interface Methods

/** Phone number property change handler
 *  @param  aPhoneNumber  The new phone number setting
 */
   public void setPhoneNumber( String aPhoneNumber ) 
               throws PropertyVetoException
   {
   // The listeners can veto the change before the field is assigned; the change event fires only
   // after the assignment succeeds.
   String   strOldValue = m_TAPServerPhoneNumber;

   fireVetoableChange( PHONE_NUMBER_PROPNAME, strOldValue, aPhoneNumber );

   m_TAPServerPhoneNumber = aPhoneNumber;
   
   firePropertyChange( PHONE_NUMBER_PROPNAME, strOldValue, aPhoneNumber );
   }

   public String getPhoneNumber() 
   { 
   return ( m_TAPServerPhoneNumber ); 
   }

/** Communications parameters property change handler
 *  @param  aMsDOSCommParams  The new Comm setting
 */
   public void setCommParams( String aMsDOSCommParams ) 
               throws PropertyVetoException
   {
   String   strOldValue = m_TAPServerCommParams;

   fireVetoableChange( COMM_PARAMS_PROPNAME, strOldValue, aMsDOSCommParams );

   m_TAPServerCommParams = aMsDOSCommParams;
   
   firePropertyChange( COMM_PARAMS_PROPNAME, strOldValue, aMsDOSCommParams );
   }

   public String getCommParams() 
   { 
   // A null setting reads as "7E1", the same default that readConfiguration uses.
   return ( 
      m_TAPServerCommParams != null 
         ? m_TAPServerCommParams
         : "7E1" ); 
   }

/** Message truncation enabled flag property change handler
 *  @param  bTruncationEnabled  The true if truncation is enabled, false if not.
 */
   public void setMsgTruncEnabled( boolean bTruncationEnabled ) 
               throws PropertyVetoException
   {
   // Each boolean is boxed so the property-change APIs can compare old and new values as objects.
   Boolean  boolOldValue = new Boolean( m_TAPServerMsgTruncEnabled );
   Boolean  boolNewValue = new Boolean( bTruncationEnabled );
   
   fireVetoableChange( MSG_TRUNCATION_ENABLED_PROPNAME, boolOldValue, boolNewValue );

   m_TAPServerMsgTruncEnabled = bTruncationEnabled;
   
   firePropertyChange( MSG_TRUNCATION_ENABLED_PROPNAME, boolOldValue, boolNewValue );
   }

   public boolean isMsgTruncEnabled() 
   { 
   return ( m_TAPServerMsgTruncEnabled ); 
   }

/** Max message length property change handler
 *  @param  iMaxMsgLength  The new maximum message length setting
 */
   public void setMaxMsgLength( int iMaxMsgLength ) 
               throws PropertyVetoException
   {
   Integer  intOldValue = new Integer( m_TAPServerMaxMsgLength );
   Integer  intNewValue = new Integer( iMaxMsgLength );
   
   fireVetoableChange( MAX_MSG_LENGTH_PROPNAME, intOldValue, intNewValue );

   m_TAPServerMaxMsgLength = iMaxMsgLength;
   
   firePropertyChange( MAX_MSG_LENGTH_PROPNAME, intOldValue, intNewValue );
   }

   public int getMaxMsgLength() 
   { 
    //--- If maxmsglength == 0; Then set it to default length
    if ( m_TAPServerMaxMsgLength == 0 )
      {
      // A stored 0 is treated as unset: it is replaced by the default of 120, and that value is
      // written back to the field as a side effect of the getter.
      m_TAPServerMaxMsgLength = DEF_MAX_MSG_LENGTH;
      }

   return ( m_TAPServerMaxMsgLength ); 
   }

//---- Externalizable Interface Methods
  public void writeConfiguration(
      LxiStoredInfoWriter aWriter ) 
      throws IOException
   {
   aWriter.setValue( PHONE_NUMBER_PROPNAME, m_TAPServerPhoneNumber );
   aWriter.setValue( COMM_PARAMS_PROPNAME, m_TAPServerCommParams );
   // The flag is stored as 1 or 0; readConfiguration counts only 1 as true.
   aWriter.setValue( MSG_TRUNCATION_ENABLED_PROPNAME, m_TAPServerMsgTruncEnabled ? 1 : 0);
   aWriter.setValue( MAX_MSG_LENGTH_PROPNAME, m_TAPServerMaxMsgLength );
   }

  public void readConfiguration(
      LxiStoredInfoReader aReader ) 
      throws ObjectStreamException, PropertyVetoException
   {  
   // A missing phone number is read back as an empty string, not null.
   m_TAPServerPhoneNumber = 
      aReader.getStringValue( PHONE_NUMBER_PROPNAME, "" );

   m_TAPServerCommParams =
      aReader.getStringValue( COMM_PARAMS_PROPNAME, 
         "7E1" );

   m_TAPServerMsgTruncEnabled = 
      aReader.getIntValue( MSG_TRUNCATION_ENABLED_PROPNAME,
         DEF_MSG_TRUNCATION_ENABLED ? 1 : 0 ) == 1;
                  
   // A missing or 0 length is read back as 120, either here or later through getMaxMsgLength. The
   // MIN/MAX configuration bounds are not checked on read.
   m_TAPServerMaxMsgLength =  
      aReader.getIntValue( MAX_MSG_LENGTH_PROPNAME,
         DEF_MAX_MSG_LENGTH );

   //--- Set the version number of the persistent field
   //--- set provided by this class to at least the serialversion
   //--- of the same.
   if ( getPFVersion() < 2 )
      {
      // The version only ever goes up here, never down.
      setPFVersion( 2 );
      }
   }   

/** Name property change handler
 *  @param  aName  The new transport provider name
 */
   public void setName( String aName ) 
               throws PropertyVetoException
    {
    // The name is trimmed before it is stored; a null name throws NullPointerException.
    super.setName( aName.trim() );
    }

//---- Display Methods
/**
 * Returns the display name of this class.
 */
   public String getClassDisplayName()
   { 
   // The display name and description come from the address book resource bundle.
   return( LxAddressBookResources.rb.getString( 35 ) );
   }
   
/**
 * Returns the display description of this class.
 */
   public String getClassDisplayDescription()  
   { 
   return( LxAddressBookResources.rb.getString( 36 ) );
   }
}
