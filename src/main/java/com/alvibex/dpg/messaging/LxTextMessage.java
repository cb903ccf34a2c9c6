package com.alvibex.dpg.messaging;

import com.alvibex.dpg.action.LxiAction;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.utility.LxHashtable;

/**
 * This class implements LxiMessage for textual messages
 *
 */
public class LxTextMessage implements LxiMessage, Cloneable
{
    private final LxHashtable m_properties = new LxHashtable(3);

    private String m_message;
    private LxAddressBookEntryList m_targets;
    private MyTargetStatus[] m_targetStatus;
    private LxiAction m_action;

    public LxTextMessage(String message, LxAddressBookEntryList targets, LxiAction action)
    {

      LxDebug.ASSERT(message != null);
      LxDebug.ASSERT(targets != null);

      m_message = message;
      m_action = action;
      setAddressList(targets);
    }

  //--- Accessors   
    public String getMessageText() {return m_message;}

    public LxAddressBookEntryList getAddressList() {return m_targets;}
    /**
     * This rebuilds the per-target status array, so any statuses set earlier are reset to false
     * with no description. Callers must set statuses after the final address list is in place.
     */
    public void setAddressList(LxAddressBookEntryList addressList) 
    {
      m_targets = addressList;
      LxiAddressBookEntry[] targetEntries = m_targets.getEntries();
      
      final int length = targetEntries.length;
      m_targetStatus = new MyTargetStatus[length];
      for (int i = 0; i < length; i++)
      {
        LxiAddressBookEntry entry = targetEntries[i];
        MyTargetStatus status = new MyTargetStatus(entry);
        m_targetStatus[i] = status;
      }
    }

  //-- Public interface
    /**
     * Returns a copy of this message with its own copy of the address list
     * and of the action, or null if the message cannot be cloned.
     */
    public LxiMessage cloneMessage()
    {
      try
      {
        // The shallow clone shares m_properties with the original, so property changes on either
        // message are seen by both. The address list and action are replaced with copies below.
        LxTextMessage twin = (LxTextMessage)clone();
        twin.setAddressList((LxAddressBookEntryList)getAddressList().clone());
        // A null action, which the constructor allows, stays null in the copy.
        twin.m_action = (m_action == null) ? null : m_action.cloneAction();
        return twin;
      }
      catch (CloneNotSupportedException e)
      {
        return null; // caller will see this as error
      }
    }

    public Object getProperty(String key)
    {
      return m_properties.get(key);
    }

    public Object setProperty(String key, Object value)
    {
      return m_properties.put(key, value);
    }
 
    /**
     * @param addressBookEntry - if !null, then the status applies only to the target it indicates,
     *    otherwise it applies to all targets.
     * @param status - status of the send operation
     * @param description - if not null, an explanation of the value of 'status'
     */
    public void setStatus(LxiAddressBookEntry addressBookEntry, boolean status, String description)
    {
      if (null == addressBookEntry)
      {
        final int length = m_targetStatus.length;
        for (int i = 0; i < length; i++)
        {
          MyTargetStatus targetStatus = m_targetStatus[i];
          targetStatus.setStatus(status);
          targetStatus.setDescription(description);
        }       
      }
      else
      {
        boolean found = false;
        final int length = m_targetStatus.length;
        for (int i = 0; i < length && !found; i++)
        {
          MyTargetStatus targetStatus = m_targetStatus[i];
          // Targets are matched by identity, not equals. An entry taken from another copy of the
          // address list will not match, and the call then changes nothing.
          if (targetStatus.getTarget()==addressBookEntry)
          {
            targetStatus.setStatus(status);
            targetStatus.setDescription(description);
            found = true;
          }
        }
      }
    }

    /**
     * Writes an action log entry for each target of this message
     */
    public void logAction()
    {
      final int length = m_targetStatus.length;
      for (int i = 0; i < length; i++)
      {
        MyTargetStatus targetStatus = m_targetStatus[i];
        // Each target logs its own copy of the action, so the completion status and description
        // for one target never overwrite another's.
        LxiAction currActionCopy = m_action.cloneAction();
        currActionCopy.setCompletionStatus(targetStatus.getStatus());
        if (currActionCopy.isLoggable()) 
        {
          LxiAddressBookEntry addressBookEntry = targetStatus.getTarget();
          LxiTransportProvider transportProvider = addressBookEntry.getTransportProvider();
          StringBuffer buffer = new StringBuffer(transportProvider.getName());
          buffer.append(" - ");
          buffer.append(addressBookEntry.getName());     
          String statusDescription = targetStatus.getDescription(); 
          if (null != statusDescription)
          {
            buffer.append(" - ");
            buffer.append(statusDescription);
          }
          currActionCopy.setDescription(buffer.toString());
          LxLogMgr.logObject(currActionCopy, LxLoggerId.ACTIONLOG);
        }
      }     
    } 

    private class MyTargetStatus
    {
      private boolean m_status;
      private String m_description;
      private final LxiAddressBookEntry m_target;

      public MyTargetStatus(LxiAddressBookEntry target)
      {
        m_target = target;
      }

      public final void setStatus(boolean status)
      {
        m_status = status;
      }

      public final boolean getStatus()
      {
        return m_status;
      }

      public final void setDescription(String s)
      {
        m_description = s;
      }

      public final String getDescription()
      {
        return m_description;
      }

      public final LxiAddressBookEntry getTarget()
      {
        return m_target;
      }
    }
}
