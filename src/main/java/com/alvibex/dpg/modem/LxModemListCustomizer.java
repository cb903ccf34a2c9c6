/*
 * Edits an LxModemList through a checkbox for the list's enabled flag and a nested
 * LxModemCustomizer for one modem. initialize takes the list's first modem, or adds a new one
 * named Modem when the list is empty. It then shows that modem's editor in the center with the
 * checkbox above. Toggling the checkbox pushes the flag through performConditionalUpdate and
 * enables or disables the modem editor to match.
 */
package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.log.LxLogMgr;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class LxModemListCustomizer extends LxBaseValidatingCustomizer {
	private LxModem m_modem;
	private LxModemCustomizer m_modemCustomizer;

	private final static String DEFAULT_MODEM_NAME = "Modem";

	protected void initialize() {
		super.initialize();

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Use the first modem, or create one if there is none
		Enumeration iter = getBean().elements();
		if (iter.hasMoreElements()) {
			m_modem = (LxModem)iter.nextElement();
		}

		if (m_modem == null) {
			m_modem = new LxModem();

			try {
				m_modem.setName(DEFAULT_MODEM_NAME);
				getBean().put(m_modem);
			}
			catch(PropertyVetoException ex) {
				// Very, very bad
				LxLogMgr.logError("DANGER: Will Robinson!", null, null, ex); //__NON_RESOURCE__
				LxDebug.ASSERT(false);
			}
		}

		m_modemCustomizer = new LxModemCustomizer(getBean());
		m_modemCustomizer.setObject(m_modem);
		addNestedCustomizer(m_modemCustomizer, true);

		setLayout(new BorderLayout());
		add(m_modemCustomizer, BorderLayout.CENTER);
		// createEnabledGui must run after m_modemCustomizer is set, because its listener uses that
		// field at once.
		add(createEnabledGui(), BorderLayout.NORTH);
	}

	JComponent createEnabledGui() {
		String modemOptionName = LxAddressBookResources.rb.getString(84);

		final JCheckBox enabled = new JCheckBox(modemOptionName, getBean().isEnabled());

		// The initializer block calls itemStateChanged(null) at construction, so the bean and the
		// editor match the checkbox's initial state before any click; the event argument is never
		// read.
		enabled.addItemListener(new ItemListener() {
			{itemStateChanged(null);}

			public void itemStateChanged(ItemEvent event) {
				performConditionalUpdate(LxModemList.ENABLED_PROPNAME, new Boolean(enabled.isSelected()));
				LxGuiUtility.setEnabled(m_modemCustomizer, enabled.isSelected());
			}
		});

		return enabled;
	}

	public final LxModemList getBean() { return (LxModemList)getObject();}
}
