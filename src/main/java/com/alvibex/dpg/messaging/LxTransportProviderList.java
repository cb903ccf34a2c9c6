/*
 * Holds transport providers in the inherited externalizable table, together with the address class
 * those providers handle and a link to an address book. Table operations delegate to the base
 * class's get, put, put-all, get-all and remove methods. Saving and loading add the address class
 * to what the base class writes, but the address book link is not persisted.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Models a group of {@link LxiTransportProvider}s and associates them with
 * an address class which the providers understand.
 */
public class LxTransportProviderList extends LxBaseExternalizableTable
{
  static final long serialVersionUID = 876658891120640755L;
  
//--- Declarations
  /**
   * Declare public property names
   */
  public static final String TRANSPORT_PROVIDERS_PROPNAME = "transportProviders";
  public static final String ADDRESS_CLASS_PROPNAME = "addressClass";

//--- Public interface
  public LxTransportProviderList(Class addrClass)
  {
    // Runs the no-arg constructor first so the base table is set up for LxiTransportProvider
    // elements before the address class is recorded.
    this();
    m_addressClass = addrClass;
  }

  public LxiTransportProvider get(String name)
  {
    return (LxiTransportProvider)getImpl(name);
  }

  public void put(LxiTransportProvider transportProvider)
    throws PropertyVetoException
  {
    putImpl(transportProvider);
  }

  public synchronized void setTransportProviders(
      LxiTransportProvider[] transportProviders)
    throws PropertyVetoException
  {
    putAllImpl(transportProviders);
  }

  public synchronized LxiTransportProvider[] getTransportProviders()
  {
    return (LxiTransportProvider[])getAllImpl();
  }

  public synchronized void remove(LxiTransportProvider transportProvider)
    throws PropertyVetoException
  {
    removeImpl(transportProvider);
  }

  public final Class getAddressClass()
  { return m_addressClass; }

  public final void setAddressBook(LxAddressBook addressBook)
  { m_addressBook = addressBook; }

  public final LxAddressBook getAddressBook()
  { return m_addressBook; }

  public void writeConfiguration(LxiStoredInfoWriter writer)
      throws IOException
  {
    super.writeConfiguration(writer);
 
    // Stored after the base table's own data, under the same property name that readConfiguration
    // reads back with getClassValue.
    writer.setValue(ADDRESS_CLASS_PROPNAME, m_addressClass);

  }

  public void readConfiguration(LxiStoredInfoReader reader)
    throws PropertyVetoException, ObjectStreamException
  {
    super.readConfiguration(reader);
    
    m_addressClass =
      reader.getClassValue(ADDRESS_CLASS_PROPNAME);
  }
  
//--- Private
  private Class m_addressClass;
  /**
   * Transient and not written by writeConfiguration, so after loading it stays null until
   * setAddressBook is called.
   */
  private transient LxAddressBook m_addressBook;

  public LxTransportProviderList() 
  { 
    super(LxiTransportProvider.class, TRANSPORT_PROVIDERS_PROPNAME); 
  }
} // class
