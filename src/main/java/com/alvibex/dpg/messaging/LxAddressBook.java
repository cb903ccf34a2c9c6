package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.beans.LxPropertyEventMulticaster;
import com.alvibex.dpg.beans.LxPropertyVetoException;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class which manages a collection of address book entries.
 * <p>
 * The address book synchronizes the assignment of transport providers to the entries.
 */
public class LxAddressBook extends LxBaseExternalizableTable  {

   /**
    * Fixed so that serialized address books stay compatible while the class keeps the same shape.
    */
   static final long serialVersionUID = 5825820049801889251L;

   private static final String KEY_CLASS = "addressClasses";

   private Class[] m_knownAddressTypes; // Address classes known to the address book
   /**
    * Both tables are keyed by address class; the values are Class[] and LxTransportProviderList
    * respectively.
    */
   private Hashtable m_transportProviderClasses; // providers available for each address class
   private Hashtable m_transportProviders; // Table of instances assigned to address book

   // ---- Constants for read-only address book properties
   public static final String ENTRIES_PROPNAME = "entries";
   public static final String TRANSPORT_PROVIDER_LISTS_PROPNAME = "transportProviderLists";
   public static final String TRANSPORT_PROVIDER_CLASSES_PROPNAME = "transportProviderClasses";
   public static final String TRANSPORT_PROVIDERS_PROPNAME = "transportProviders";
   public static final String ADDRESS_CLASSES_PROPNAME = "knownAddressClasses";

   private transient LxSubscriptionInfo m_addressBookSubInfo; // ---- The source's info from this book

   // listens to changes to the transport providers lists and
   // and keeps track of them to make sure the list isn't modified in a bad way
   private LxPropertyEventMulticaster m_transportProviderMulticaster;


   /** Constructor to make an address book */
   public LxAddressBook() {
      this ( null );
   }

   /** Constructor to make an address book */
	public LxAddressBook(String name) {
      super(name, LxiAddressBookEntry.class,
                  LxAddressBook.ENTRIES_PROPNAME );
 		m_knownAddressTypes = new Class[0];
 		m_transportProviderClasses = new Hashtable();
 		m_transportProviders = new Hashtable();

      try {
         // Passes this book as the multicaster source; the constructor can throw a checked
         // PropertyVetoException, which rethrow passes on without declaring it.
         m_transportProviderMulticaster = new LxPropertyEventMulticaster( this ) {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
               // Only changes to transport provider lists are checked; all other properties pass
               // without a veto.
               if ( LxAddressBook.TRANSPORT_PROVIDERS_PROPNAME.equals( evt.getPropertyName() ) ) {
                  LxiAddressBookEntry[] currentEntries = LxAddressBook.this.getEntries();
                  LxiTransportProvider[] oldProviders = (LxiTransportProvider[])evt.getOldValue();
                  LxiTransportProvider[] newProviders = (LxiTransportProvider[])evt.getNewValue();

                  // Deletions are checked first, so a veto on an in-use provider stops processing
                  // before any additions are handled.
                  handleDeletions( evt, currentEntries, oldProviders, newProviders );
                  handleAdditions( evt, currentEntries, oldProviders, newProviders );
               }
            }

            // An old provider counts as deleted when no new provider equals it. Entries are
            // matched by identity (==), not equals.
            private void handleDeletions( PropertyChangeEvent evt,
                                          LxiAddressBookEntry[] currentEntries,
                                          LxiTransportProvider[] oldProviders,
                                          LxiTransportProvider[] newProviders )
               throws PropertyVetoException {
               //check deletions
               for ( int i=0; i<oldProviders.length; i++ ) {
                  LxiTransportProvider providerBeingDeleted = oldProviders[i];
                  boolean deleteProvider = true;
                  for ( int j=0; j<newProviders.length; j++ ) {
                     if ( providerBeingDeleted.equals(newProviders[j]) ) {
                        deleteProvider = false;
                        break;
                     }
                  }
                  if ( deleteProvider ) {
                     for ( int j=0; j<currentEntries.length; j++ ) {
                        if ( providerBeingDeleted == currentEntries[j].getTransportProvider() ) {
                           //still using it
                           if ( Beans.isGuiAvailable() ) {
                              String promptAddressBookForDeletion = LxAddressBookResources.rb.getString(11);
                              String questionAddressBookForDeletion = MessageFormat.format(LxAddressBookResources.rb.getString(12),
                                                                                           providerBeingDeleted.getName(),
                                                                                           currentEntries[j].getName());
                              if ( JOptionPane.showConfirmDialog( null,
                                                                  promptAddressBookForDeletion,
                                                                  questionAddressBookForDeletion,
                                                                  JOptionPane.YES_NO_OPTION )
                                        == JOptionPane.YES_OPTION ) {
                                 // remove the entry which uses the deleted provider
                                 LxiAddressBookEntry[] updatedEntries = LxAddressBook.this.getEntries();
                                 Vector entries = LxCollectionUtility.toVector(updatedEntries);
                                 entries.removeElement(currentEntries[j] );
                                 // Only announces the shrunken entry list so that listeners can
                                 // veto it; the entry is actually removed later, in
                                 // propertyChange.
                                 LxiAddressBookEntry[] filteredEntries =
                                    (LxiAddressBookEntry[])
                                    LxCollectionUtility.toArray(LxiAddressBookEntry.class, entries);
                                 // listeners may veto the removal
                                 LxAddressBook.this.fireVetoableChange(LxAddressBook.ENTRIES_PROPNAME, updatedEntries,
                                                                       filteredEntries);
                              }
                              else{
                                 String errorMessage = MessageFormat.format(LxAddressBookResources.rb.getString(13),
                                                                           providerBeingDeleted.getName(),
                                                                           currentEntries[j].getName());
                                 // Answering No vetoes the whole provider list change.
                                 throw new LxPropertyVetoException( errorMessage, promptAddressBookForDeletion, evt );
                              }
                           }
                        }
                     }
                  }
               }
            }

            // Providers that no old provider equals are reported as a "name" change from null, so
            // their name is validated as if it were newly set.
            private void handleAdditions( PropertyChangeEvent evt,
                                          LxiAddressBookEntry[] currentEntries,
                                          LxiTransportProvider[] oldProviders,
                                          LxiTransportProvider[] newProviders )
               throws PropertyVetoException {
               //check additions to see if need to bother with listening to provider for name changes
               for ( int i=0; i<newProviders.length; i++ ) {
                  LxiTransportProvider addingProvider = newProviders[i];
                  boolean trulyAdding = true;
                  for ( int j=0; j<oldProviders.length; j++ ) {
                     if ( addingProvider.equals(oldProviders[j]) ) {
                        trulyAdding = false;
                        break;
                     }
                  }
                  if ( trulyAdding ) {
                     fireVetoableChange( addingProvider,
                                         "name",
                                         null,
                                         addingProvider.getName() );
                  }
               }
            }

            // Runs once the change is accepted: every entry whose provider is no longer in the
            // list is removed.
            public void propertyChange(PropertyChangeEvent evt){
               if ( LxAddressBook.TRANSPORT_PROVIDERS_PROPNAME.equals( evt.getPropertyName() ) ) {
                  //make sure we remove any entries using the old transport providers

                  LxiTransportProvider[] oldProviders = (LxiTransportProvider[])evt.getOldValue();
                  LxiTransportProvider[] newProviders = (LxiTransportProvider[])evt.getNewValue();

                  //remove all entries with transport providers in oldProviders but not in newProviders
                  for ( int i=0; i<oldProviders.length; i++ ) {
                     LxiTransportProvider deletedProvider = oldProviders[i];
                     boolean deleted = true;
                     for ( int j=0; j<newProviders.length; j++ ) {
                        if ( deletedProvider.equals(newProviders[j]) ) {
                           deleted = false;
                           break;
                        }
                     }
                     if ( deleted ) {
                        //remove all entries using deleted provider
                        LxiAddressBookEntry[] entries = LxAddressBook.this.getEntries();
                        for ( int j=0; j<entries.length; j++ ) {
                           LxiTransportProvider tp = entries[j].getTransportProvider();
                           if ( tp == deletedProvider ) {
                              try {
                                 // Non-permanent removal; a veto at this point cannot undo the
                                 // change that has already happened, so it is dropped.
                                 LxAddressBook.this.removeImpl(entries[j],false);
                              } catch ( PropertyVetoException pve ) {
                                 //vetoes are ignored here
                              }
                           }
                        }
                     }
                  }
               }
            }
         };
      } catch (PropertyVetoException pve) {
         // Rethrows the checked exception unchecked, keeping the no-argument constructor free of a
         // throws clause.
         throw rethrow(pve);
      }
   }

	/** Get the address classes known to the address book */
	public Class[] getKnownAddressClasses() {
 		// Returns the internal array itself, so changes the caller makes to it affect this book.
 		return m_knownAddressTypes;
	}

   /** Set the address classes known to the address book */
   public void setKnownAddressClasses(Class[] addressClasses) {
      m_knownAddressTypes = addressClasses;
   }

	/** Get transport providers for an address class */
	public final LxTransportProviderList getTransportProviders(Class addressClass) {
      // The key is an entry class, not a provider class; the result is null when no list was
      // configured for it.
      LxDebug.ASSERT( LxiAddressBookEntry.class.isAssignableFrom( addressClass ) );
 		return (LxTransportProviderList)m_transportProviders.get(addressClass);
	}

	/** Get transport provider classes for an address class */
	public final Class[] getTransportProviderClasses(Class addressClass) {
      LxDebug.ASSERT( LxiAddressBookEntry.class.isAssignableFrom( addressClass ) );
		return (Class[])m_transportProviderClasses.get(addressClass);
	}

   /** Method to get address book entry */
	public LxiAddressBookEntry get(String key) {
  		// Returns null when no entry has this key, as far as getImpl does.
  		return (LxiAddressBookEntry) getImpl(key);
	}

	/** Method to place an address book entry */
	public void put(LxiAddressBookEntry entry) throws PropertyVetoException {
  		putImpl(entry);
	}

   /** Method to set address book entries */
	public synchronized void setEntries(LxiAddressBookEntry[] entries) throws PropertyVetoException {
 		putAllImpl(entries);
	}

	/** Method to get address book entries */
	public synchronized LxiAddressBookEntry[] getEntries() {
		return (LxiAddressBookEntry[])(getAllImpl());
	}

	/** Get all address book entries of a specific class */
	public synchronized LxiAddressBookEntry[] getEntries(Class addressClass) {
      LxDebug.ASSERT( LxiAddressBookEntry.class.isAssignableFrom( addressClass ) );
		// Filters the current entries down to those that are instances of addressClass, which
		// includes subclasses.
		return (LxiAddressBookEntry[])(LxCollectionUtility.toFilteredArray(addressClass,elements()));
	}

   /** Method to remove address book entry */
   public void remove(LxiAddressBookEntry entry) throws PropertyVetoException {
 		removeImpl(entry);
	}

   /** Synchronized, final removal of an entry */
	protected final synchronized void removeImpl(LxiExternalizable entry, boolean bIsPermanent)
      throws PropertyVetoException {
 		super.removeImpl(entry, bIsPermanent);
	}

	/**
	 * Address entries supply their own duplicate message; other objects fall back to the table's
	 * generic one.
	 */
	public String getDuplicateEntryErrorMsg(LxiExternalizable obj) {
      if ( obj instanceof LxiAddressBookEntry ){
         return ((LxiAddressBookEntry)obj).getDuplicateEntryErrorMsg();
      } else {
         return super.getDuplicateEntryErrorMsg(obj);
      }
	}

	/** Sets the subscription information for the publisher/receiver selected as the source */
	public void setAddressBookSubInfo(LxSubscriptionInfo addressBookSubInfo) {
		m_addressBookSubInfo = addressBookSubInfo;
	}

	/** Get address book subscription information for the selected source */
	public LxSubscriptionInfo getAddressBookSubInfo() {
 		return m_addressBookSubInfo;
	}

	/** Write bean data to a configuration file */
	public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException {
      super.writeConfiguration(writer);
      // Keys are formed as property name + '.' + address class name, one pair per known class;
      // readConfiguration must use the same keys.
      writer.setValue(KEY_CLASS, m_knownAddressTypes);
      for ( int i=0; i<m_knownAddressTypes.length; i++ ) {
         Class[] classes = (Class[]) m_transportProviderClasses.get(m_knownAddressTypes[i]);
         writer.setValue(TRANSPORT_PROVIDER_CLASSES_PROPNAME + '.' + m_knownAddressTypes[i].getName(),
                         classes);
         writer.setValue(LxAddressBook.TRANSPORT_PROVIDERS_PROPNAME + '.' + m_knownAddressTypes[i].getName(),
                         (LxTransportProviderList) m_transportProviders.get(m_knownAddressTypes[i]));
      }
	}

	/** Read bean data from a configuration file */
	public void readConfiguration(LxiStoredInfoReader reader) throws PropertyVetoException, ObjectStreamException {
		super.readConfiguration(reader);
      // The class list has to be read first, because the per-class keys are built from it.
      m_knownAddressTypes = reader.getClassValues(KEY_CLASS);
      for ( int i=0; i < m_knownAddressTypes.length; i++){
         Class[] classes = reader.getClassValues(
            TRANSPORT_PROVIDER_CLASSES_PROPNAME + '.' + m_knownAddressTypes[i].getName());
         m_transportProviderClasses.put(m_knownAddressTypes[i], classes );
         LxiExternalizable object = reader.getValue(TRANSPORT_PROVIDERS_PROPNAME + '.' + m_knownAddressTypes[i].getName());
         // A missing provider list leaves no mapping, so getTransportProviders returns null for
         // that class.
         if ( object != null ) {
            m_transportProviders.put(m_knownAddressTypes[i], object );
            ((LxTransportProviderList)object).addVetoableChangeListener(m_transportProviderMulticaster);
            ((LxTransportProviderList)object).addPropertyChangeListener(m_transportProviderMulticaster);
         }
      }
      // ---- Now store the address book reference in each entry
      LxiAddressBookEntry[] entries = getEntries();
      // Every entry is assumed to be an LxBaseAddress; any other type throws ClassCastException.
      for ( int i=0; i < entries.length ; ++i ){
         ((LxBaseAddress)entries[i]).setAddressBook(this) ;
      }
	}

   /** Rethrows a checked exception without declaring it */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Type erasure makes this cast unchecked, so the original checked exception escapes as is.
      // The return type exists only so callers can write "throw rethrow(...)".
      throw (T) thrown;
   }
}
