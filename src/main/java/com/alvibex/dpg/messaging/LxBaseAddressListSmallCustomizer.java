/*
 * Shows a table of addresses, each labelled as name and address. A delete button removes an
 * address without asking for confirmation. An always-enabled button opens editAddressList, which
 * each subclass supplies.
 */
package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseExternalizableTableCustomizer;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public abstract class LxBaseAddressListSmallCustomizer
                extends LxBaseExternalizableTableCustomizer {
	protected LxBaseAddressListSmallCustomizer(final String title) {
		super(null, title);
	}

	protected AbstractButton createDeleteButton()
	{
		return new JButton(LxBasicGuiResources.rb.getString(24));
	}

	protected AbstractButton[] createAlwaysEnabledButtons() {
		final JButton addressBtn =
		new JButton(LxBasicGuiResources.rb.getString(22));
		addressBtn.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					editAddressList();
				}
			});

		addressBtn.setEnabled(true);
		return new JButton[] {addressBtn};
	}

	protected boolean verifyDelete() {
		return true;
	}

	/**
	 * No element is created here; this customizer builds no new address itself.
	 */
	protected LxiExternalizable createNewElement() {
		return null;
	}

	public abstract void editAddressList();

	protected String getItemName(
		LxiExternalizable item
	) {
		// An entry named "Ops" with address "q1" is shown as "Ops <q1>".
		String nameAddressFormat = "{0} <{1}>";
		LxBaseAddress addr =
		(LxBaseAddress)item;

		Object[] args = new Object[] {
		addr.getName(),
		addr.getAddress()
		};

		return MessageFormat.format(nameAddressFormat, args);
	}

	/**
	 * A change of address also counts as a name change, because the address is part of the
	 * displayed label.
	 */
	protected boolean didElementNameChange(PropertyChangeEvent ev) {
		return super.didElementNameChange(ev) ||
		LxBaseAddress.ADDRESS_PROPNAME.equals(ev.getPropertyName());
	}
}
