package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.gui.LxiListGui;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.messaging.LxAddressBookEntryList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Base class for message action Customizers.
 * Subclasses supply getAddressBookEntryList().
 */
abstract class LxBaseMessageActionCustomizer extends LxBaseActionCustomizer
{
	/**
	 * This value is stored, but no code in this class reads it.
	 */
	private final String m_addressBookEntryListPropertyName;

	/**
	 * Constructor Method.
	 *@param String addressBookEntryListPropertyName
	 */
	LxBaseMessageActionCustomizer(String addressBookEntryListPropertyName)
	{
		m_addressBookEntryListPropertyName = addressBookEntryListPropertyName;
	}

	/**
	 * The order of the calls fixes the vertical layout: name, type, argument editor, then the
	 * address list. The base name and type hooks add nothing unless a subclass overrides them.
	 */
	protected void initialize()
	{
		super.initialize();

		// Initialize this panel
		this.setLayout(new GridBagLayout());

		// Arrangement for the Name Editor and its Label
		addNameEditor(this);

		//Arrangement for the Type Label
		addTypeLabel(this);

		// Arrangement for the Argument Editor
		this.addArgumentEditor(LxEventReactMgrResources.rb.getString(57), this, true);

		// Arrangement for the Address Book Entry List Editor
		JComponent listCustomizer =
			(JComponent)LxBeanUtility.getSmallCustomizer(getAddressBookEntryList());
		// Only list GUIs get a visible row count of 3; other customizers keep their own size.
		if (listCustomizer instanceof LxiListGui)
			((LxiListGui)listCustomizer).setVisibleRowCount(3);
		listCustomizer.setBorder(BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(58)));

		// Layout for the address book entry list editor.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The list takes all the extra vertical weight, so the panel's spare height goes to the
		// list.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		this.add(listCustomizer, gbc);//adds the address book entry list editor to the container

		return;
	}

	//----- Methods -----

	/**
	 * The list of addresses for the specific message.
	 *@return LxAddressBookEntryList
	 */
	protected abstract LxAddressBookEntryList getAddressBookEntryList();
}
