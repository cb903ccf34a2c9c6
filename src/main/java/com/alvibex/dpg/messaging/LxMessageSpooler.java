package com.alvibex.dpg.messaging;

import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// A static class
public final class LxMessageSpooler
{

//--- Not instantiable
    private LxMessageSpooler()
    {
    }

//--- Static methods (callable)
    /**
     * Send a message using the addresses in its address list.
     * 
     * @param message the message to send
     */
    public static void send(LxiMessage message)
    {
      // A single message is wrapped in a one-element list so it takes the same grouping path as a
      // batch.
      Vector messageList = new Vector();
      messageList.addElement(message);
      send(messageList);
    }

    
    /**
     * This counter only makes dispatcher thread names distinct. It is incremented under the class
     * lock held by send.
     */
    private static int s_threadIndex = 0;
    
    /**
     * Send a list of messages. The messages may be sent simultaneously on different threads.
     * 
     * @param messageList - a Vector of LxMessage 
     */
    public synchronized static void send(Vector/*<LxiMessage>*/ messageList)
    {
      try
      {
        // build message groups for each provider & distinct message
        // masterMessageList is a hashtable of LxiTransportProvider -> Vector<LxMessage>
        // masterMessageList (Hashtable) is keyed by transport provider
        final Hashtable/*<LxITransportProvider, Vector<LxiMessage>*/ masterMessageList = 
            new Hashtable(5);
        
        // build the message groups associated with each provider.
        synchronized(messageList)
        {
          // for each message having the current message context...
          for (int msgListIndex = 0; msgListIndex < messageList.size(); ++msgListIndex)
          {
            LxiMessage message = (LxiMessage)messageList.elementAt(msgListIndex);
            // When the address list has exactly one entry, this single clone is queued unchanged.
            // With more entries, each provider gets its own trimmed clone instead.
            LxiMessage curProviderMsg = message.cloneMessage();
            LxAddressBookEntryList targetList = message.getAddressList();
            synchronized (targetList)
            {
              // for each transport provider implied by the address list
              Enumeration addrEnum = targetList.elements();
              Vector/*<LxiTransportProvider>*/ currentTargetProviders = 
                  new Vector/*<LxiTransportProvider>*/();
              while (addrEnum.hasMoreElements())
              {
                // if we haven't already got it
                LxiAddressBookEntry addressEntry = (LxiAddressBookEntry)addrEnum.nextElement();
                LxiTransportProvider transportProvider = addressEntry.getTransportProvider();
                  
                // Each provider gets at most one copy of a message, even when several addresses
                // use that provider. For example, three addresses split across two providers
                // produce two copies.
                if (currentTargetProviders.indexOf(transportProvider)==-1)
                {
                  currentTargetProviders.addElement(transportProvider);
                  // if the current message is addressed to multiple entries...
                  if (targetList.size() > 1)
                    // make a duplicate total message having only the addresses of
                    // entries which match the current addressEntry's transport provider
                    curProviderMsg = trimAddresses(message.cloneMessage(), transportProvider);
                    
                  Vector/*<LxiMessage>*/ providerMessageList =
                    (Vector/*<LxiMessage>*/)masterMessageList.get(transportProvider);
                  if (providerMessageList==null)
                  {
                    providerMessageList = new Vector/*<LxiMessage>*/();
                    masterMessageList.put(transportProvider, providerMessageList);
                  }
                  providerMessageList.addElement(curProviderMsg);
                }
              } // while more addrs for message

              // A message with an empty address list is marked failed for all targets and logged
              // right away. No thread is started for it.
              if (currentTargetProviders.size() < 1)
              {
                LxLogMgr.log("INFO: No service provider configured for message to be sent", 
                    "LxMessageSpooler.send");
                
                message.setStatus(null, false, LxEventReactMgrResources.rb.getString(171));

                // Log all message failures so they show up in action report as missing           
                message.logAction();
              }
            } // synchronized target list
          } // for each message in current message context
        } // synchronized message list


        // masterMessageList is now complete, including trimmed messages
        // start a separate thread to send each group of messages
        synchronized(masterMessageList)
        {
          Enumeration providers = masterMessageList.keys();
          while (providers.hasMoreElements())
          {
            final LxiTransportProvider provider = (LxiTransportProvider)providers.nextElement();
            final Vector providerMessages = (Vector)masterMessageList.get(provider);
          
            ( new LxThread("Message Dispatcher #"+(s_threadIndex++)+" to "+provider.getName())
            {
              protected void doTask() throws InterruptedException
              {
                synchronized(providerMessages)
                {
                  // The copy is taken before sending because provider.send is expected to remove
                  // the messages it handles. Logging after the loop then still covers every
                  // message.
                  Vector providerMessagesCopy = (Vector)providerMessages.clone();
                  
                  // send the messages using the transport provider
                  while (providerMessages.size() > 0)
                  {
                    try
                    {
                      provider.send(providerMessages);
                    }
                    catch (Exception e)
                    {
                      // quit when this thread has been interrupted
                      if (e instanceof InterruptedException)
                        throw (InterruptedException)e; // doTask throws InterruptedException
                      LxLogMgr.logError("Error sending message to provider", 
                          "LxMessageSpooler.send", null, e);
                    }
                    Thread.yield();
                  }

                  // log the action of every message of this group
                  int size = providerMessagesCopy.size();
                  for (int i = 0; i < size; ++i)
                  {
                    LxiMessage msg = (LxiMessage)providerMessagesCopy.elementAt(i);
                    msg.logAction();
                  }
                } // synchronized provider message group
              } // doTask
            } // local class
            ).start();
            
          } // for each provider
        } // synchronized master message list
        
      }
      catch (Throwable t)
      {
        // Any Throwable, checked ones included, propagates unchanged and unwrapped.
        throw rethrow(t);
      }
    } // method

    /**
     * @param message an LxiMessage
     * @param provider an LxiTransportProvider implying a subset of the address list in <code>message</code>
     * @return the modified message
     */
    private static LxiMessage trimAddresses(LxiMessage message, LxiTransportProvider provider)
    {
      try
      {
        Vector/*<LxiAddressBookEntry>*/ addrList =
          LxCollectionUtility.toVector(message.getAddressList().elements());
        LxAddressBookEntryList trimmedAddrList = new LxAddressBookEntryList();
        synchronized(addrList)
        {
          // any addrs for another provider?, put all addrs for this address provider
          boolean origHasLessAddress = false;
          // Entries are matched by the provider's equals. If every entry matches, the message
          // keeps its original list object.
          for (int addrIndex = 0; addrIndex < addrList.size(); ++addrIndex)
          {
            LxiAddressBookEntry entry = (LxiAddressBookEntry)addrList.elementAt(addrIndex);
            if (!provider.equals(entry.getTransportProvider()))
            {
              origHasLessAddress = true;
            }
            else
            {
              // transport provider of current entry may send current message
              trimmedAddrList.put(entry);
            }
          }
          // if there are other addrs for other providers, return the trimmed address list
          // that has only addrs for the provider desired.
          if (origHasLessAddress)
            message.setAddressList(trimmedAddrList);
        }
      }
      catch (Exception e)
      {
        // ignore it so that the message is sent even if its not properly trimmed.
      }

      return message;
    }

    /**
     * Rethrows any throwable unchanged, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }

} // class
