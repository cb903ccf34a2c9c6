/*
 * Customizer for e-mail action beans. It puts a subject field above the inherited argument editor
 * and adds an address book button. The button opens a modal dialog that edits the address book
 * publication, with a tab for e-mail entries and, when the book has any, a tab for transport
 * providers. The base class is told that the recipients live in the "emailAddressList" property,
 * and getAddressBookEntryList hands it the bean's list.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.app.mainViewer.LxEditPublicationHelper;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.email.LxEmailAddress;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookCustomizer;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;
import com.alvibex.dpg.messaging.LxTransportProviderList;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxBaseEditingDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * Customizer for emailing.
 */
public class LxEmailActionCustomizer extends LxBaseMessageActionCustomizer
{ //========================> LxEmailActionCustomizer inner classes

	/**
	 * Address book editor limited to e-mail entries: table rows come from the book's entries of
	 * the LxEmailAddress class, and each new or edited element is bound to the same book.
	 */
	static class emailAddressBookCustomizer extends LxAddressBookCustomizer
	{
		private final LxEmailActionCustomizer owner;

		public emailAddressBookCustomizer(LxEmailActionCustomizer parent, LxAddressBook addressBook) 
		{
			super(
				LxEventReactMgrResources.rb.getString(70),
				LxEventReactMgrResources.rb.getString(71));
			owner = parent;
			// Each override below casts getObject() to LxAddressBook, so the book is installed
			// here as the edited object.
			setObject(addressBook);
		}

		protected LxiExternalizable[] getDataFromTable()
		{
			// The LxEmailAddress class is looked up once and cached in the shared static field; if
			// it cannot be found, classForName throws NoClassDefFoundError.
			return 
				((LxAddressBook) getObject()).
					getEntries(emailAddressClass == null ? (emailAddressClass = classForName("com.alvibex.dpg.email.LxEmailAddress")) : emailAddressClass);
		}

		protected LxiExternalizable createNewElement() 
		{
			LxEmailAddress emailAddress = new LxEmailAddress();
			// The new entry is bound to the book being edited before it is handed out for editing.
			emailAddress.setAddressBook((LxAddressBook) getObject());
			return emailAddress;
		}

		protected void initElementForEdit(LxiExternalizable obj)	
		{
			((LxEmailAddress) obj).setAddressBook((LxAddressBook) getObject());
		}

	}

	//========================> LxEmailActionCustomizer static variables

	// Cached LxEmailAddress class, used to look up address book entries and transport providers.
	static private Class emailAddressClass = null;

	//========================> LxEmailActionCustomizer constructors and initializers

	/** Creates a customizer for editing e-mail actions. */
	public LxEmailActionCustomizer()
	{
		// Names the bean property that holds the recipient list for the base message customizer.
		super("emailAddressList");
	}

	protected void addArgumentEditor(String propName, Container panel, boolean enabled)
	{
		JPanel editorPanel = new JPanel(new GridBagLayout());
		// The field starts from getSubject(), which puts the default subject in place when the
		// bean's subject is null or empty.
		final JTextComponent subject = (JTextComponent)addPropertyField("subject", LxEventReactMgrResources.rb.getString(64), ((LxEmailActionBean)this.getAction()).getSubject(), null, editorPanel);
    	// The listener keeps the field as a final local; a "resetActionGUI" event overwrites its
    	// text with the default subject, as resetToDefaults does on the bean.
    	addPropertyChangeListener(
    		new PropertyChangeListener()
    		{
    			public void propertyChange(PropertyChangeEvent evt)
    			{
    				if(evt.getPropertyName().equals("resetActionGUI"))
    				{
    					subject.setText(((LxEmailActionBean)LxEmailActionCustomizer.this.getAction()).getDefaultSubject());
    				}
    			}
    		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		// REMAINDER gives the subject panel a row of its own, so the editor added by the
		// superclass call below starts on the next row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(editorPanel,gridBagConstraints);

		super.addArgumentEditor(propName, panel, enabled);
    }

	protected void initialize()
	{
		super.initialize();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridx = 0;

		String addressBookText = LxEventReactMgrResources.rb.getString(65);
		JButton addressBookButton = new JButton(addressBookText);
		addressBookButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The address book is stored as a publication; its name and host come from the
					// event-react database's subscription info, and the helper passes that
					// publication to edit().
					LxSubscriptionInfo subInfo = ((LxEmailActionBean) getAction()).getEsmSumCfg().getEventReactDb().getAddressBookSubInfo();
					String pubName = subInfo.getPubName();
					String hostName = subInfo.getHostName();
					String title = LxEventReactMgrResources.rb.getString(68);
					LxEditPublicationHelper helper =
						new LxEditPublicationHelper(pubName, hostName, title)
						{
							public Serializable edit(LxPublication pub)
							{
								LxAddressBook currEntryList = (LxAddressBook) pub.getPublicationData();
								JTabbedPane tabbedPane = new JTabbedPane();

								{
									emailAddressBookCustomizer customizer = new emailAddressBookCustomizer(LxEmailActionCustomizer.this, currEntryList);
									tabbedPane.addTab(LxEventReactMgrResources.rb.getString(68), (Component) customizer);
								}

								// The providers tab is added only when the book returns providers
								// for the e-mail address class; a null result skips it.
								LxTransportProviderList transportProviders = currEntryList.getTransportProviders(emailAddressClass == null ? (emailAddressClass = classForName("com.alvibex.dpg.email.LxEmailAddress")) : emailAddressClass);
								if(transportProviders != null)
								{
									// The providers are bound to the same book before their
									// customizer is built.
									transportProviders.setAddressBook(currEntryList);
									Component customizer = (Component) LxBeanUtility.getCustomizer(transportProviders);
									tabbedPane.addTab(LxEventReactMgrResources.rb.getString(69), customizer);
								}
                                                                tabbedPane.setPreferredSize(new Dimension(300, 300));
								LxBaseEditingDialog dialog = new LxBaseEditingDialog(
									LxGuiUtility.getFrame(LxEmailActionCustomizer.this), 
									LxEventReactMgrResources.rb.getString(67), 
									true, 
									2, 
									tabbedPane);
								dialog.pack();
								LxGuiUtility.centerWindowOnWindow(dialog, LxGuiUtility.getWindow(LxEmailActionCustomizer.this));
								dialog.doModal();
								// The customizer is marked modified only when the dialog closes
								// with button 1; either way the edited book instance is returned.
								setModified(dialog.getButton() == 1);	
								return currEntryList;
							}
						};
					helper.editPublication();
				}
			});
		add(addressBookButton, gridBagConstraints);
	}

	/**
	 * Returns the same list object that the bean's getEmailAddressList() returns, so edits go
	 * straight into the bean.
	 */
	protected LxAddressBookEntryList getAddressBookEntryList()
	{
		return ((LxEmailActionBean) getObject()).getEmailAddressList();	
	}	

//---------------------------------------------------------------------
//
//	private static methods
//
//---------------------------------------------------------------------

	/*
	 * Runs Class.forName() and converts the ClassNotFoundException to an
	 * Error.
	 */
	static private Class classForName(String name)
	{
		// Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the inline caching
		// expressions can call this without a try block.
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
