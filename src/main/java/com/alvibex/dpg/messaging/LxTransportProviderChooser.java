package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableBeanComparator;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;

/**
 * JComboBox to be used to choose a transport provider.
 * 
 */
public class LxTransportProviderChooser extends JComboBox
{
  


  //--- Structors
  public LxTransportProviderChooser(Class addressClass, LxAddressBook addressBook)
  {
    this(addressBook.getTransportProviders(addressClass));
  }

  public LxTransportProviderChooser(LxTransportProviderList list)
  {
    // unique component name
    setName(s_nameRoot + s_nameCounter++);

    // function-specific settings
    setEditable(false);

    // function-specific members
    m_list = list;

    // update initial status
    initialize();
  }

  //--- Member accessor
  public void setSelectedProvider(String selectedProvider)
  {
    m_currentSelection = selectedProvider;
    setSelectedItem(m_currentSelection);
  }

  public LxiTransportProvider getSelectedProvider()
  {
    // When nothing is selected, the last remembered name is used instead. The result is null if no
    // provider in the list has that name.
    String selectedItem = (String) getSelectedItem();
    if (selectedItem == null)
      selectedItem = m_currentSelection;
    else
      m_currentSelection = selectedItem;
    return m_list.get(selectedItem);
  }

  //--- JComponent method overrides
  public void addNotify()
  {
    // get change notification
    m_list.addPropertyChangeListener(m_pcListener);
  
    // update status
    initialize();

    super.addNotify();
  }
  
  public void removeNotify()
  {
    super.removeNotify();

    // unhook event listeners 
    m_list.removePropertyChangeListener(m_pcListener);
  }

  //--- Implementation
  private void initialize()
  {
    // remember currently selected item
    String selItem = (String) getSelectedItem();

    // mirror table contents
    removeAllItems();
    LxiTransportProvider[] providers = m_list.getTransportProviders();
    LxStringUtility.sortInPlace(providers, new LxBaseExternalizableBeanComparator());
    for (LxiTransportProvider provider : providers)
      addItem(provider.getName());

    // restore current selection
    if (selItem != null)
      setSelectedProvider(selItem);
  }

  //--- member variables
  private String m_currentSelection;
  private LxTransportProviderList m_list;

  /**
   * Listen for property change events from list.
   */
  private PropertyChangeListener m_pcListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Any change to the list rebuilds all items. This listener is only registered while the
      // component is attached.
      initialize();
    }
  };
  
  private static final String s_nameRoot = "LxTransportProviderChooser";
  private static int s_nameCounter = 0;
}
