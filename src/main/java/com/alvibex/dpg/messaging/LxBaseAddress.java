/*
 * Base bean for an address book entry that holds an address string and a transport provider. Both
 * are constrained, bound properties: listeners may veto a change, and they are told about it after
 * it is made. Names and addresses are trimmed before they are stored. The address and the provider
 * are saved and restored through the stored-info reader and writer, while the owning address book
 * is held only in memory.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

public abstract class LxBaseAddress extends LxBaseExternalizableBean
                                    implements LxiAddressBookEntry {

  static final long serialVersionUID = -984375197815528180L;

  /** @serial */
  private String m_Address;

  /** @serial */
  private LxiTransportProvider m_transportProvider;

  public static final String ADDRESS_PROPNAME = "address";
  public static final String TRANSPORT_PROPNAME = "transportProvider";

  public LxBaseAddress() {}

  public LxiTransportProvider getTransportProvider() {
    return m_transportProvider;
  }

  public void setTransportProvider(LxiTransportProvider transport)
    throws PropertyVetoException {
    LxiTransportProvider old = m_transportProvider;
    // If the change is vetoed, the exception leaves the field unchanged and no change event is
    // sent.
    fireVetoableChange(TRANSPORT_PROPNAME, old, transport);
    m_transportProvider = transport;
    firePropertyChange(TRANSPORT_PROPNAME, old, m_transportProvider);
  }

  public void setAddress(String address)
    throws PropertyVetoException
  {
    // Vetoing listeners see the raw argument, but the field and the change event get the trimmed
    // value; for example, " q1 " is stored as "q1".
    fireVetoableChange(ADDRESS_PROPNAME, m_Address, address);
    String old = m_Address;
    m_Address = address.trim();
    firePropertyChange(ADDRESS_PROPNAME, old, m_Address);
  }

  public final String getAddress() {
    return m_Address;
  }

  public void setName(String newName)
    throws PropertyVetoException
  {
    super.setName(newName.trim());
  }

  public String getDuplicateEntryErrorMsg() {
    return LxSwingResources.rb.getString(25);
  }

  /**
   * Back-reference to the owning book; it is not part of the written configuration.
   */
  private transient LxAddressBook m_addressBook;

  public final void setAddressBook(LxAddressBook addressBook) {
    m_addressBook = addressBook;
  }

  public final LxAddressBook getAddressBook() {
    return m_addressBook;
  }

  public String getClassDisplayName() {
    return LxAddressBookResources.rb.getString(2);
  }

  public String getClassDisplayDescription() {
    return LxAddressBookResources.rb.getString(1);
  }

  public void writeConfiguration(LxiStoredInfoWriter out)
    throws IOException
  {
    out.setValue(ADDRESS_PROPNAME, m_Address);
    out.setValue(TRANSPORT_PROPNAME, getTransportProvider());
  }

  /**
   * Assigns the fields directly, so no veto or change events are sent while loading.
   */
  public void readConfiguration(LxiStoredInfoReader in)
    throws ObjectStreamException
  {
    m_Address = in.getStringValue(ADDRESS_PROPNAME);
    m_transportProvider = (LxiTransportProvider) in.getValue(TRANSPORT_PROPNAME);
  }

}
