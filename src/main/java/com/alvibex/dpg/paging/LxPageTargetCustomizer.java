/*
 * Builds an editing form for one LxPageTarget: name and pager ID text fields, a transport provider
 * chooser, a pager type card panel and a button that creates a new provider. initialize copies the
 * bean's current values into the components, then registers validators and listeners that send
 * later edits back through performConditionalUpdate. The chooser controls both the pager type and
 * the visible card: a touch-tone provider forces the numeric type and hides the combo box behind a
 * disabled field. The order of construction matters, because the chooser must exist before the
 * card panel attaches a listener to it, and m_pagerType must exist before the chooser listener in
 * initialize reads it.
 */
package com.alvibex.dpg.paging;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.messaging.LxTransportProviderChooser;
import com.alvibex.dpg.messaging.LxiTransportProvider;
import com.alvibex.dpg.swing.LxDecoratedComponent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Customizer for an <code>LxPageTarget</code>.
 */
public class LxPageTargetCustomizer extends LxBaseValidatingCustomizer {
	/**
	 * Default constructor.
	 */
	public LxPageTargetCustomizer() {
        return;
    }

	/**
	 * Component used to edit the target name.
	 */
	private JTextField m_name;
	
	/**
	 * Component used to edit the pager ID.
	 */
	private JTextField m_ID;
	
	/**
	 * Component used to edit the pager type.
	 */
	private JComboBox m_pagerType;
	
	/**
	 * Component used to edit the transport provider.
	 */
	private LxTransportProviderChooser m_serviceProvider;
		
	protected void initialize() {
		super.initialize();

		// getObject must return an LxPageTarget, or the cast in getBean fails.
		final LxPageTarget myBean = getBean();

		m_name = new JTextField(20);
		String tooltip = LxSwingResources.rb.getString(22);
		LxDecoratedComponent nameField = new LxDecoratedComponent(m_name, tooltip, BorderLayout.NORTH);
		m_name.setText(myBean.getName());

		m_ID = new JTextField(20);
		tooltip = LxAddressBookResources.rb.getString(28);
		LxDecoratedComponent pageIDField = new LxDecoratedComponent(m_ID, tooltip, BorderLayout.NORTH);
		m_ID.setText(myBean.getAddress());

		// The chooser is built from the LxPageTarget class and the bean's address book, the same
		// key used when a new provider is stored below.
		m_serviceProvider = new LxTransportProviderChooser((pageTargetClass != null ? pageTargetClass : ( pageTargetClass = loadClass("com.alvibex.dpg.paging.LxPageTarget"))), myBean.getAddressBook());
		tooltip = LxAddressBookResources.rb.getString(18);
		LxDecoratedComponent transportProviderField = new LxDecoratedComponent(m_serviceProvider, tooltip, BorderLayout.NORTH);

		final LxiTransportProvider transport =
			myBean.getTransportProvider();
		// With no provider on the bean, the chooser keeps its own default selection.
		if (transport != null) {
			final String selected = transport.getName();
			m_serviceProvider.setSelectedProvider(selected);
		}

		// Must run after m_serviceProvider is created, since it adds a listener to the chooser,
		// and before the chooser listener below, which reads m_pagerType.
		JPanel pagerTypePanel = createPagerTypeCardPanel(myBean);
		tooltip = LxAddressBookResources.rb.getString(29);
		LxDecoratedComponent pagerTypeField = new LxDecoratedComponent(pagerTypePanel, tooltip, BorderLayout.NORTH);

		final JButton newTransportProviderButton = new JButton(LxAddressBookResources.rb.getString(19));

		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;

		// REMAINDER ends a row and RELATIVE makes a component next-to-last, so the name gets a row
		// of its own and the ID and pager type share the next row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.top = 5;
		c.insets.left = 5;
		c.insets.bottom = 5;
		c.insets.right = 5;
		add(nameField, c);

		c.gridwidth = GridBagConstraints.RELATIVE;
		// Only the first row keeps a top inset of 5; later rows sit directly under the previous
		// one.
		c.insets.top = 0;
		add(pageIDField, c);

		c.gridwidth = GridBagConstraints.REMAINDER;
		add(pagerTypeField, c);

		c.gridwidth = GridBagConstraints.RELATIVE;
		add(transportProviderField, c);

		// The button keeps its natural size and sits at the bottom of its cell, next to the
		// provider chooser.
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(newTransportProviderButton, c);

		// Each property pairs a validator with a document listener under the same property name,
		// so typed text is checked and pushed to the bean.
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("name",
			m_name));
		m_name.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
			"name", m_name));

		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("address",
			m_ID));
		m_ID.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
			"address", m_ID));

		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("transportProvider",
			m_serviceProvider) {
				// Any non-null provider is accepted, and an empty selection is rejected.
				protected boolean isPropertyValid(Object value) {
					return (value != null);
				}
			});
		m_serviceProvider.addItemListener(new ItemListener() {
				{
					// This runs once at construction, so the bean's pager type and provider match
					// the initial selection before any user event; the handler never reads its
					// argument, so null is acceptable.
					itemStateChanged(null);
				}

				public void itemStateChanged(ItemEvent itemEvent) {
					Object provider = m_serviceProvider.getSelectedProvider();

					// A touch-tone provider forces NUMERIC_PAGER (1) whatever the combo box shows.
					// Otherwise the combo index is used, which equals the constant because the
					// items are added in the order 0, 1.
					if (provider instanceof LxTouchToneTransportProvider) {
						performConditionalUpdate(LxPageTarget.PAGER_TYPE_PROPNAME, new Integer(LxPageTarget.NUMERIC_PAGER));
					} else {
						performConditionalUpdate(LxPageTarget.PAGER_TYPE_PROPNAME, new Integer(m_pagerType.getSelectedIndex()));
					}

					performConditionalUpdate("transportProvider",
						m_serviceProvider.getSelectedProvider());
				}
			});

		newTransportProviderButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					final LxiTransportProvider newTransport =
						LxNewPageTransportGui.getNewNewPageTransport(LxPageTargetCustomizer.this);
					// A null result means no provider class was chosen.
					if (newTransport == null) {
						return;
					}

					// Only a dialog result of 1 keeps the new provider; any other result discards
					// it.
					if (showBeanEditingDialog(
							LxAddressBookResources.rb.getString(30),
							newTransport, LxPageTargetCustomizer.this)
							== 1) {
						try {
							// The provider is stored under the LxPageTarget class key, which the
							// chooser was built with.
							myBean.getAddressBook().getTransportProviders((pageTargetClass != null ? pageTargetClass : ( pageTargetClass = loadClass("com.alvibex.dpg.paging.LxPageTarget")))).put(newTransport);

							final String selected = newTransport.getName();
							m_serviceProvider.setSelectedItem(selected);
						} catch(PropertyVetoException ex) {
							// the provider was rejected; the selection stays unchanged
						}
					}
				}
			});
    }

	/**
	 * Returns the underlying bean.
	 * 
	 * @return the underlying bean.
	 */
	protected final LxPageTarget getBean() {
		return ((LxPageTarget) getObject());
	}
	
	/**
	 * Creates and returns a card panel in order to allow the user to select a pager
	 * type.
	 * 
	 * @param myBean the <code>LxPageTarget</code> which is to be edited.
	 * 
	 * @return the card panel.
	 */
	private JPanel createPagerTypeCardPanel(final LxPageTarget myBean) {
		final JPanel result = new JPanel(new CardLayout());
		
		m_pagerType = new JComboBox();
		m_pagerType.setEditable(false);
		
		// Make sure to update when contents change in 
		// LxPageTarget.java
		m_pagerType.addItem(LxAddressBookResources.rb.getString(31));
		m_pagerType.addItem(LxAddressBookResources.rb.getString(32));
		// The combo index doubles as the pager type constant, so the order of addItem calls must
		// follow ALPHANUMERIC_PAGER (0) and NUMERIC_PAGER (1); a stored value outside 0..1 makes
		// setSelectedIndex throw IllegalArgumentException.
		m_pagerType.setSelectedIndex(myBean.getPagerType());

		
		// keeps keyboard focus from traversing to the disabled text field
		JTextField tempDummy = new JTextField(LxAddressBookResources.rb.getString(32),
			15) {
				public boolean isFocusTraversable() {
					return false;
				}
			};
		tempDummy.setEditable(false);
		tempDummy.setEnabled(false);
		
		// These card names must match the ones passed to layout.show below.
		result.add(m_pagerType, "choice");
		result.add(tempDummy, "no choice");
		
		m_pagerType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					performConditionalUpdate(LxPageTarget.PAGER_TYPE_PROPNAME,
						new Integer(m_pagerType.getSelectedIndex()));
				}
			});
			
		m_serviceProvider.addItemListener(new ItemListener() {
				{
					// This shows the right card at once for the initial provider.
					itemStateChanged(null);
				}

				public void itemStateChanged(ItemEvent itemEvent) {
					// This only switches cards; the bean's pager type is updated by the chooser
					// listener in initialize.
					final CardLayout layout = (CardLayout) result.getLayout();
					
					Object serviceProvider = m_serviceProvider.getSelectedProvider();
					if (serviceProvider instanceof LxTouchToneTransportProvider) {
						layout.show(result, "no choice");
					} else {
						layout.show(result, "choice");
					}
				}
			});
		
		return (result);
	}
	static Class pageTargetClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
