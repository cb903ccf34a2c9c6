/*
 * Keeps an address book that lists a subset of the entries held by a master address book, and
 * keeps the two consistent. Two listeners are attached to the master book by setAddressBook and
 * watch its "entries" property. Before the master commits a removal, the vetoable listener may ask
 * the user to confirm it and can reject it. After the master commits, the property listener drops
 * the same entry from this list. The reference to the master book is saved and restored with the
 * list's configuration, and vetoableChangeMasterTable rejects a rename that would duplicate a name
 * in an entry's own book.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxPropertyVetoException;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LxAddressBookEntryList extends LxAddressBook {

  /**
   * Key under which the master address book is written to and read from stored configuration.
   */
  private static String ADDRESS_BOOK_PROPNAME = "addressBook";

  /**
   * Runs before the master book commits a change to its entries, so throwing here cancels that
   * change.
   */
  private VetoableChangeListener m_vcListener =
    new VetoableChangeListener() {
      public void vetoableChange(PropertyChangeEvent ev)
        throws PropertyVetoException
      {
        if ("entries".equals(ev.getPropertyName())) {
          LxiAddressBookEntry[] oldValues = (LxiAddressBookEntry[]) ev.getOldValue();
          LxiAddressBookEntry[] newValues = (LxiAddressBookEntry[]) ev.getNewValue();

          // Check for removal of referenced address
          for (int i = 0; i < oldValues.length; ++i) {
            LxiAddressBookEntry old = oldValues[i];
            boolean found = false;
            for (int j = 0; j < newValues.length; ++j) {
              if (old.equals(newValues[j])) {
                found = true;
                break;
              }
            }
            if (!found) {
              // Only act if this list still holds the removed entry
              String addrName = old.getName();
              // Without a GUI the removal is not questioned here; the property listener below
              // still removes the entry once the master commits.
              if (
                get(addrName) != null &&
                Beans.isGuiAvailable()
              ) {
                String detailsMsg =
                  LxAddressBookResources.rb.getString(11);
            
                String title =
                  MessageFormat.format(
                    LxAddressBookResources.rb.getString(15),
                    new Object[] {addrName, getName()}
                  );

                // Any answer other than Yes, including closing the dialog, rejects the change.
                if (
                  JOptionPane.showConfirmDialog(
                    null, detailsMsg, title, JOptionPane.YES_NO_OPTION
                  ) != JOptionPane.YES_OPTION
                ) {
                  String message =
                    MessageFormat.format(
                      LxAddressBookResources.rb.getString(16),
                      new Object[] {addrName, getName()}
                    );

                  // Rejects the master book's change, so the entry stays in both books.
                  throw new LxPropertyVetoException(
                    message, detailsMsg, ev
                  );
                } else {
                  // We've got permission to change the Address Book
                  // entries.  Check this list's entries against all
                  // old entries BUT the one being deleted.

                  LxiAddressBookEntry[] currentEntries = getEntries();
                  // The proposed value is this list's entries minus only the removed one, so
                  // listeners on this list see a single removal.
                  Vector vec = LxCollectionUtility.toVector(currentEntries);
                  vec.removeElement(old);
                  Object[] remaining = LxCollectionUtility.toArray(vec);

                  // This list's own vetoable listeners can still object; a PropertyVetoException
                  // from this call is not caught, so it also rejects the master book's change.
                  fireVetoableChange(
                    "entries", currentEntries, remaining
                  );
                }
              }
            }
          }
        }
      }
    };

  /**
   * Runs after the master book has committed its new entries.
   */
  private PropertyChangeListener m_pcListener =
    new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if ("entries".equals(ev.getPropertyName())) {
          LxiAddressBookEntry[] oldValues = (LxiAddressBookEntry[]) ev.getOldValue();
          LxiAddressBookEntry[] newValues = (LxiAddressBookEntry[]) ev.getNewValue();

          // Check for removal of referenced address
          for (int i = 0; i < oldValues.length; ++i) {
            LxiAddressBookEntry old = oldValues[i];
            boolean found = false;
            for (int j = 0; j < newValues.length; ++j) {
              if (old.equals(newValues[j])) {
                found = true;
                break;
              }
            }
            if (!found) {
              // Remove the entry if this list still holds it
              String oldName = old.getName();
              // The entry is looked up in this list by name, but the removal below passes the
              // master's old entry object.
              LxiAddressBookEntry currEntry  = LxAddressBookEntryList.this.get(oldName);
		if (currEntry != null) {
                try {
                  // If a listener on this list vetoes, the entry stays here even though the master
                  // book no longer holds it.
                  remove(old);
                } catch (PropertyVetoException pve) {
                  // removal was vetoed; keep the entry
                }
              }
            }
          }
        }
      }
    };

  /**
   * Left out of default serialization; writeConfiguration saves it explicitly under
   * ADDRESS_BOOK_PROPNAME.
   */
  private transient LxAddressBook m_addressBook;

  public LxAddressBookEntryList() {
    this(null);
  }

  public LxAddressBookEntryList(String name) {
    super(name);
  }

  /**
   * Both listeners are taken off the previous master before being added to the new one, so only
   * one book drives this list. The argument must not be null because it is dereferenced right
   * away.
   */
  public void setAddressBook(LxAddressBook addressBook) {
    if (m_addressBook != null) {
      m_addressBook.removePropertyChangeListener(m_pcListener);
      m_addressBook.removeVetoableChangeListener(m_vcListener);
    }
    m_addressBook = addressBook;
    m_addressBook.addPropertyChangeListener(m_pcListener);
    m_addressBook.addVetoableChangeListener(m_vcListener);
  }

  public LxAddressBook getAddressBook() {
    return m_addressBook;
  }

  /**
   * Vetoes a "name" change when the entry's own address book already has an entry under the new
   * name; for example, renaming an entry to "sales" in a book that already holds "sales" throws
   * with that entry's duplicate-name message. Other properties, null names and sources that are
   * not address book entries pass.
   */
  public void vetoableChangeMasterTable(PropertyChangeEvent ev)
    throws PropertyVetoException
  {
    if (!"name".equals(ev.getPropertyName())) {
      return;
    }
    String name = (String) ev.getNewValue();
    if (name == null) { return; }

    Object eventSource = ev.getSource();
    if (eventSource instanceof LxiAddressBookEntry) {
      LxBaseAddress bookEntry = (LxBaseAddress) eventSource;
      LxAddressBook addressBook = bookEntry.getAddressBook();
      if (addressBook != null) {
        LxiAddressBookEntry otherAdr = addressBook.get(name);
        if (otherAdr != null) {
          String message =
            MessageFormat.format(otherAdr.getDuplicateEntryErrorMsg(), new Object[] {name});
          throw new LxPropertyVetoException(
            message, LxSwingResources.rb.getString(26), ev
          );
        }
      }
    }
  }

  public void writeConfiguration(LxiStoredInfoWriter out)
    throws IOException
  {
    super.writeConfiguration(out);
    out.setValue(ADDRESS_BOOK_PROPNAME, getAddressBook());
  }

  /**
   * The master book is attached before the base class reads this list's own configuration; if none
   * was stored, the current master is kept.
   */
  public void readConfiguration(LxiStoredInfoReader in)
    throws PropertyVetoException, ObjectStreamException
  {
    LxAddressBook addressBook = (LxAddressBook) in.getValue(ADDRESS_BOOK_PROPNAME);
    if (addressBook != null) {
      setAddressBook(addressBook);
    }
    super.readConfiguration(in);
  }

}
