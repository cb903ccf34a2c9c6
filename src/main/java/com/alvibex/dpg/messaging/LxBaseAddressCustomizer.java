/*
 * Builds the editing panel for an address book entry: a name field, an address field, a
 * transport-provider chooser and a configure button. Edits in the text fields reach the bean
 * through conditional updates. Validators are registered as vetoable listeners on the customizer.
 * The chooser's selection is pushed to the bean on each item change, and once when its listener is
 * created. The configure button lets the user choose a transport class and edit a new instance of
 * it. An accepted provider is added to the address book's providers for the bean's class and then
 * selected. initialize reads the bean and its address book, so the bean must be set before it
 * runs.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxChooseDescriptiveClassDialog;
import com.alvibex.dpg.swing.LxDecoratedComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JTextField;

public abstract class LxBaseAddressCustomizer extends LxBaseValidatingCustomizer {

  private JTextField m_name;
  private JTextField m_address;
  private LxTransportProviderChooser m_serviceProvider;
  /**
   * Transport classes offered by the configure dialog; m_defaultTransportClass is the one it
   * starts with.
   */
  private final Class[] m_transportClasses;
  private final Class m_defaultTransportClass;

  public LxBaseAddressCustomizer(Class[] transportClasses, Class defaultTransportClass) {
    m_transportClasses = transportClasses;
    m_defaultTransportClass = defaultTransportClass;
  }

  protected void initialize() {
    super.initialize();

    final LxBaseAddress myBean = getBean();

    // Name
    String label;
    m_name = new JTextField(25);
    label = LxSwingResources.rb.getString(22);
    final LxDecoratedComponent nameComp = new LxDecoratedComponent(m_name, label, "North");
    m_name.setText(myBean.getName());

    // Address
    m_address = new JTextField(25);
    label = LxAddressBookResources.rb.getString(17);
    final LxDecoratedComponent addressComp = new LxDecoratedComponent(m_address, label, "North");
    m_address.setText(myBean.getAddress());

    // Transport Provider
    m_serviceProvider = new LxTransportProviderChooser(myBean.getClass(), myBean.getAddressBook());
    label = LxAddressBookResources.rb.getString(18);
    final LxDecoratedComponent serviceProviderComp = new LxDecoratedComponent(m_serviceProvider, label, "North");
    LxiTransportProvider transport = myBean.getTransportProvider();
    // When the bean has no provider, the chooser keeps its initial selection, which the item
    // listener below then copies to the bean.
    if (transport != null) {
      String transportName = transport.getName();
      m_serviceProvider.setSelectedItem(transportName);
    }

    String configureBtnTxt = LxAddressBookResources.rb.getString(19);

    // Configure button
    final JButton configureBtn = new JButton(configureBtnTxt);

    // Name and address each take a full row with 5-pixel insets, and the top inset drops to 0
    // after the name. The chooser fills the next row up to its last cell, and the button takes
    // that last cell, unstretched and anchored to the bottom.
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.bottom = 5;
    c.insets.right = 5;
    add(nameComp, c);
    c.insets.top = 0;
    add(addressComp, c);
    c.gridwidth = GridBagConstraints.RELATIVE;
    add(serviceProviderComp, c);
    c.anchor = GridBagConstraints.SOUTH;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    add(configureBtn, c);

    addVetoableChangeListener(
      new LxBaseCustomizer.LxTextValidator(
        "name", m_name
      )
    );
    m_name.getDocument().addDocumentListener(
      new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
        "name", m_name
      )
    );

    addVetoableChangeListener(
      new LxBaseCustomizer.LxTextValidator(
        LxBaseAddress.ADDRESS_PROPNAME, m_address
      )
    );
    m_address.getDocument().addDocumentListener(
      new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
        LxBaseAddress.ADDRESS_PROPNAME, m_address
      )
    );

    // A transport provider must be selected
    addVetoableChangeListener(
      new LxBaseCustomizer.LxTextValidator(
        LxBaseAddress.TRANSPORT_PROPNAME, m_serviceProvider
      ) {
        // Replaces the text check, so the only rule for the provider is that one is selected.
        protected boolean isPropertyValid(Object newValue) {
          return newValue != null;
        }
      }
    );
    // Listener to keep bean in sync with UI
    m_serviceProvider.addItemListener(
      new ItemListener() {
        {
          // Start `em out in sync
          itemStateChanged(null);
        }
        // The instance initializer calls this once with a null event, which is harmless because
        // the event is never read.
        public void itemStateChanged(ItemEvent ev) {
          performConditionalUpdate(
            LxBaseAddress.TRANSPORT_PROPNAME,
            m_serviceProvider.getSelectedProvider()
          );
        }
      }
    );

    // Configure button logic
    configureBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          LxiTransportProvider transport =
             (LxiTransportProvider)
             LxChooseDescriptiveClassDialog.selectInstance(
                 LxGuiUtility.getFrame(LxBaseAddressCustomizer.this),
                 LxAddressBookResources.rb.getString(20),
                 m_transportClasses, m_defaultTransportClass);

          // A cancelled class choice returns null and leaves everything unchanged.
          if (transport == null) return;

          // The new provider is kept only when the editing dialog returns 1; any other result
          // discards it.
          if (showBeanEditingDialog(
                LxAddressBookResources.rb.getString(21),
                transport, LxBaseAddressCustomizer.this
              ) == 1
          ) {

            try {
              // The provider is added to the address book's provider table for this bean's class.
              // If that add is vetoed, the selection is not changed.
              myBean.getAddressBook().getTransportProviders(
                myBean.getClass()
              ).put(transport);

              String name = transport.getName();
              m_serviceProvider.setSelectedItem(name);
            } catch (PropertyVetoException pve) {
              // provider rejected; selection stays unchanged
            }
          }
        }
      }
    );
  }

  /**
   * Fails with a ClassCastException if the customized object is not an LxBaseAddress.
   */
  protected final LxBaseAddress getBean() {
    return (LxBaseAddress) super.getObject();
  }
}
