package com.alvibex.dpg.messaging;

import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This class manages the global address book, which is available to all other
 * program components via {@link #getAddressBook}. In the service process the
 * address book is published under the name {@link #PUBLICATION_NAME}.
 */
public class LxMasterAddressBookPlugIn extends LxBaseExternalizablePlugIn
    implements LxiPublisher, LxiSelfSavingPlugIn
{

//--- 'Structors
    public LxMasterAddressBookPlugIn()
    {
      // Each construction replaces the static instance, so getMasterAddressBookPlugIn and
      // getAddressBook see the most recently constructed plug-in.
      s_masterAddressBookPlugIn = this;
    }

    /**
     * Return the one plug-in instance.
     */
    public static LxMasterAddressBookPlugIn getMasterAddressBookPlugIn()
    {
      return s_masterAddressBookPlugIn;
    }
    private static LxMasterAddressBookPlugIn s_masterAddressBookPlugIn;
    
//--- Interface methods
    /**
     * Start this plug-in.
     */
    public synchronized void startPlugIn() throws IllegalStateException
    {
      // Holding the state-transition lock keeps publication registration and the state change from
      // interleaving with stopPlugIn, updateFromPublicationData and persist.
      synchronized(getStateTransitionLock())
      {
        // run pending tasks
        executeTasks();
        
        // Only the "service" process registers and publishes the address book. In any other
        // process startPlugIn runs the pending tasks but never sets the state to STARTED.
        if (LxSystem.getProcessName().equals("service"))
        {
          try
          {
            LxMutablePublicationDef pubDef = new LxMutablePublicationDef(PUBLICATION_NAME);
            // The plug-in registers itself as publisher, so later check-out and check-in callbacks
            // for m_dataPubId come back to this object.
            m_dataPubId = LxBroker.getPublicationMgr().registerPublication(pubDef, m_globalAddressBook,
                this);
            LxBroker.getPublicationMgr().publish(m_dataPubId, m_globalAddressBook);
            setPlugInState(LxPlugInState.STARTED);
          }
          catch (Exception e)
          {
            // If registration or publishing fails, the error is only logged and the state is not
            // set to STARTED.
            LxLogMgr.logError("ERROR starting AddressBook publication",
                "LxMasterAddressBookPlugIn.startPlugIn", null, e);
          }
        }
      }
    }

    public void stopPlugIn() throws IllegalStateException
    {
      synchronized(getStateTransitionLock())
      {
        if (LxSystem.getProcessName().equals("service"))
        {
          try {
            // m_dataPubId stays null if startPlugIn never registered, and any failure here is
            // logged. The plug-in is marked STOPPED either way.
            LxBroker.getPublicationMgr().cancelPublication(m_dataPubId);
          }
          catch (Exception e) {
            LxLogMgr.logError("ERROR stopping AddressBook publication",
                "LxMasterAddressBookPlugIn.stopPlugIn", null, e);
          }
        }
        setPlugInState(LxPlugInState.STOPPED);
      }
    }

    public void setTopic(LxiStoredInfoSource source, String storedTopicName)
    {
      m_source = source;
      m_topicName = storedTopicName;
    }

    /**
     * Called by publication manager when data publication should be updated
     * (to tell the publication manager that changes are going to be made to
     * the data object).
     */
    public LxMutableCheckOutResult mutablePublicationCheckOutCb(LxPublicationId pubId)
    {
      // we have only this one published object
      if (pubId.equals(m_dataPubId))
        return new LxMutableCheckOutResult(true, null);
      // pubId matches no publication
      else
        return new LxMutableCheckOutResult(false, null);
    }

    /**
     * Called by publication manager after the application has made a change to
     * publication's data object.
     */
    public LxMutableCheckInResult mutablePublicationCheckInCb(LxPublicationId pubId,
        Serializable newData)
    {
      // bad object class in newData?
      LxAddressBook newAddressBook = null;
      try
      {
        // A null newData casts without error and is rejected later by updateFromPublicationData.
        // Only a wrong class lands in the catch.
        newAddressBook = (LxAddressBook)newData;
      }
      catch (Exception e)
      {
        LxLogMgr.logError("ERROR: invalid publication data received.",
            "LxMasterAddressBookPlugIn.mutablePublicationCheckInCb", null, e);
        return new LxMutableCheckInResult(false, e);
      }

      // update failed?
      if (!updateFromPublicationData(newAddressBook, true))
        return new LxMutableCheckInResult(false, null);

      // update succeeded
      return new LxMutableCheckInResult(true, null);
    }

    /**
     * Replace the global address book with new publication data and
     * republish it.
     * 
     * @param newAddressBook the new address book
     * @param persist whether to save the configuration afterwards
     * 
     * @return true if update succeeded, false if not
     */
    public boolean updateFromPublicationData(LxAddressBook newAddressBook,
        boolean persist)
    {
      synchronized(getStateTransitionLock())
      {
        try
        {
          // verify that we have valid address book
          if (newAddressBook == null)
          {
            LxLogMgr.logError("ERROR: invalid publication data received", 
                "LxMasterAddressBookPlugIn.updateFromPublicationData");
            return false;
          }

          // save new data
          m_globalAddressBook = newAddressBook;
          
          // update publication
          try
          {
            // A failed republish is logged but does not fail the update. The new book is already
            // stored in memory and is still persisted.
            LxBroker.getPublicationMgr().publish(m_dataPubId, m_globalAddressBook);
          }
          catch (Exception e)
          {
            LxLogMgr.logError("ERROR updating publication for pubId: " + m_dataPubId,
                "LxMasterAddressBookPlugIn.updateFromPublicationData", null, e);
          }
          // persist update if requested
          if (persist)
            persist();
          
          return true;
        }
        catch (Exception e)
        {
          LxLogMgr.logError("Error setting publication data",
              "LxMasterAddressBookPlugIn.updateFromPublicationData", null, e);
          return false;
        }
      }
    }

    /**
     * Save this configuration
     */
    public void persist()
    {
      // This check runs before taking the lock, so a stop that happens concurrently can still let
      // one save through.
      if (getPlugInState() == LxPlugInState.STOPPED)
        return;
        
      synchronized(getStateTransitionLock())
      {
        try
        {
          // The whole topic is deleted and rewritten with this plug-in, which writes through
          // writeConfiguration. If the process fails between delete and flush, the saved
          // configuration may be lost.
          m_source.deleteTopic();
          m_source.createTopic(m_topicName).setValue(this);
          m_source.flush();
        }
        catch (Exception e)
        {
          LxLogMgr.logError("Error saving configuration", "LxMasterAddressBookPlugIn.persist", null, e);
        }
      }
    }

//--- Members accessible to software -- assumes that this class is singleton
    /**
     * Return the one instance of the global address book.
     */
    public static LxAddressBook getAddressBook()
    {
      // This returns null until a configuration has been read or a book has been published, and it
      // throws if no plug-in has been constructed.
      return getMasterAddressBookPlugIn().m_globalAddressBook;
    }

    /**
     * Add "task" to the instantiation task list. These tasks run when the
     * configuration of this plug-in is read or when the plug-in is started.
     * @param task the task to run when the address book has been instantiated (this must have a run() method).
     */
    public static void invokeWhenAddressBookBecomesAvailable(Runnable task)
    {
      // Tasks queued while an address book is already available run at once; others stay pending
      // until the next readConfiguration or startPlugIn call.
      LxMasterAddressBookPlugIn plugIn = s_masterAddressBookPlugIn;
      if (plugIn != null && plugIn.m_globalAddressBook != null)
      {
        task.run();
        return;
      }
      s_instantiationTasks = (Runnable []) LxCollectionUtility.append(s_instantiationTasks, task);
    }
    private static Runnable [] s_instantiationTasks = new Runnable[0];

    /**
     * This synchronizes on the instance, but invokeWhenAddressBookBecomesAvailable appends to the
     * static array without that lock. A task appended during a run may be dropped when the array
     * is reset.
     */
    private synchronized void executeTasks()
    {
      for (int i = 0; i < s_instantiationTasks.length; ++i)
        s_instantiationTasks[i].run();
      s_instantiationTasks = new Runnable [0];
    }

//--- Logic
    /**
     * Marshalled address book
     */
    private LxAddressBook m_globalAddressBook;

    /**
     * The stored info source for the configuration file
     */
    private transient LxiStoredInfoSource m_source;

    /**
     * The stored info topic for the configuration file
     */
    private transient String m_topicName;
    
    /**
     * ID of the address book data publication
     */
    private transient LxPublicationId m_dataPubId;

    /**
     * Name of the address book publication
     */
    public static final String PUBLICATION_NAME = "addressBook";

    /**
     * publication property name used in stored configuration file for master address book
     * (note: publication property name is always the same as publication name)
     */
    public static final String ADDRESS_BOOK_PROPNAME = PUBLICATION_NAME;
    

    /**
     * Write this plug-in to the configuration file
     */
    public void writeConfiguration(LxiStoredInfoWriter writer)
      throws IOException
    {
      super.writeConfiguration(writer);
      // marshall address book field
      writer.setValue(ADDRESS_BOOK_PROPNAME, m_globalAddressBook); // saves entire tree
    }

    /**
     * Read this plug-in from the configuration file
     */
    public void readConfiguration(LxiStoredInfoReader reader)
      throws PropertyVetoException, ObjectStreamException
    {
      super.readConfiguration(reader);
      // unmarshall address book field
      m_globalAddressBook = (LxAddressBook)reader.getValue(ADDRESS_BOOK_PROPNAME);
      // Pending tasks run as soon as the book has been read from storage, before the plug-in
      // starts.
      executeTasks();
    }

} // class
