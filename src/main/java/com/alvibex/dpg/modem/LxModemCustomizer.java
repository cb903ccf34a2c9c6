/*
 * Builds a Swing editor for an LxModem bean with three parts: a serial-port combo box, a group of
 * two dial prefixes chosen from editable lists, and a group of five modem command strings. Each
 * group has a button that restores preset values. As the user types or picks, edits reach the bean
 * through the base class's conditional-update listeners, and vetoable text validators and
 * performBeanValidation check the values. initialize must run after the base class has set the
 * bean, since every part reads its starting values from getBean(). When an LxModemList is given,
 * its target platform and group are passed to the port combo box.
 */
package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.beans.LxPropertyVetoException;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxSerialPortComboBox;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//for use in a visual builder.  This can be used to design a modem or edit the properties of a modem
//however, it will make no attempt to ensure that the modem's context will be in order.  For this reason
//it is recommended that you edit the properties of a modem via LxModemList in designtime

//remember, this is a visual builder (meaning users will be able to create and delete modems at design time) so it has to
//be able to function without any modems in the modemlist
public class LxModemCustomizer extends LxBaseValidatingCustomizer {
	/**
	 * Null when the no-argument constructor is used; the port combo box is then built from the
	 * bean's current port alone.
	 */
	private LxModemList m_modemList;
	private LxSerialPortComboBox m_serialPortCB;	//instantiated in initialize


	/**
	 * Leaves the modem list null, so initialize takes the single-argument combo box branch.
	 */
	public LxModemCustomizer() {
	}
	
	public LxModemCustomizer(LxModemList modemList) {
		m_modemList = modemList;
	}

	protected synchronized void initialize() {
		//failures are ignored so that the customizer can still appear at design time
		try {
			super.initialize();	//call initialize first to set bean

			if (m_modemList == null) {
				m_serialPortCB = new LxSerialPortComboBox(getBean().getSerialPort());
			} else {
				m_serialPortCB = new LxSerialPortComboBox(getBean().getSerialPort(), m_modemList.getTargetPlatform(), m_modemList.getTargetPlatformGroup());
			}
			// Editable so a port can be typed that is not in the offered list.
			m_serialPortCB.setEditable(true);
			String serialPortCBCaption = LxAddressBookResources.rb.getString(42);
			LxDecoratedComponent decoratedSerialPortCB = new LxDecoratedComponent(m_serialPortCB, serialPortCBCaption, BorderLayout.NORTH);
			JPanel optPrefixPanel = createOptPrefixPanel();
			JPanel modemControlPanel = createModemControlPanel();

			// Each of the three parts takes a full-width row (REMAINDER) and stretches
			// horizontally. The insets change between adds: 5,5,10,5 (top, left, bottom, right)
			// for the port box, then 0,0,10,0 for the prefix panel, then all zero for the control
			// panel.
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = gbc.HORIZONTAL;
			gbc.gridwidth = gbc.REMAINDER;
			gbc.insets.top = 5;
			gbc.insets.left = 5;
			gbc.insets.bottom = 10;
			gbc.insets.right = 5;
			gbc.weightx = 1.0d;
			add(decoratedSerialPortCB, gbc);
			gbc.insets.top = gbc.insets.left = gbc.insets.right = 0;
			add(optPrefixPanel, gbc);
			gbc.insets.bottom = 0;
			add(modemControlPanel, gbc);
			//=================LISTENERS=======================
			addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("serialPort", m_serialPortCB));
		} catch(Throwable t) {}
	}

	/**
	 * The cast holds only if the object set on the base class is an LxModem.
	 */
	protected final LxModem getBean() {
		return (LxModem) getObject();
	}

	/**
	 * Only the serial port is copied here; the prefix and command properties are pushed by their
	 * listeners as they change.
	 */
	protected void updateBean() {
		super.updateBean();
		try {
			getBean().setSerialPort((String) m_serialPortCB.getSelectedItem());
		} catch(PropertyVetoException e) {}	//probably not going to react to it
	}

	/**
	 * Each combo box lists the bean's current value first, then preset choices from the resources.
	 * A JComboBox built from a non-empty Vector selects its first item, so the current value is
	 * what shows on open.
	 */
	private JPanel createOptPrefixPanel() {
		//caption for the panel as a whole
		String panelCaption = LxAddressBookResources.rb.getString(43);
		LxGroupBox grouper = new LxGroupBox(panelCaption);
		grouper.setInsets(new Insets(5,5,5,5));

		//this is the default button
		JButton[] defaultBtns = new JButton[] {new JButton(LxBasicGuiResources.rb.getString(25))};
		//the are the pick lists
		JLabel externalLineCaptionLabel = new JLabel(LxAddressBookResources.rb.getString(45));
		// Final because the reset button's anonymous listener reads it.
		final JComboBox externalLineCB;
		Vector externalLineItems = new Vector();
		externalLineItems.addElement(getBean().getExternalLinePrefix());
		externalLineItems.addElement(LxAddressBookResources.rb.getString(46));
		externalLineItems.addElement(LxAddressBookResources.rb.getString(47));
		externalLineCB = new JComboBox(externalLineItems);
		externalLineCB.setEditable(true);
		JLabel disableCallWaitingLabel = new JLabel(LxAddressBookResources.rb.getString(48));
		final JComboBox disableCallWaitingCB;
		Vector disableCallWaitingItems = LxCollectionUtility.toVector(new Object[] {getBean().getDisableCallWaitingPrefix(), LxAddressBookResources.rb.getString(49), LxAddressBookResources.rb.getString(50), LxAddressBookResources.rb.getString(51)});
		disableCallWaitingCB = new JComboBox(disableCallWaitingItems);
		disableCallWaitingCB.setEditable(true);
		disableCallWaitingCB.setLightWeightPopupEnabled(true);

		Container toPaint = grouper.getContentPane();
		toPaint.setLayout(new GridBagLayout());
		//paint the defaults button first
		GridBagConstraints gbc = new GridBagConstraints();
		// The reset button sits alone on the top row, right-aligned, with 10 pixels below it.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets.bottom = 10;
		toPaint.add(defaultBtns[0], gbc);
		//paint the pairs
		gbc.anchor = GridBagConstraints.EAST;
		// Labels take one cell each, right-aligned, with 2 pixels before their combo box. The
		// combo boxes use gbcTemp to fill the rest of the row and take all extra width, giving two
		// label/box rows.
		gbc.gridwidth = 1;
		gbc.insets.right = 2;
		toPaint.add(externalLineCaptionLabel, gbc);
		GridBagConstraints gbcTemp = new GridBagConstraints();
		gbcTemp.fill = gbcTemp.HORIZONTAL;
		gbcTemp.gridwidth = gbcTemp.REMAINDER;
		gbcTemp.insets.bottom = 8;
		gbcTemp.weightx = 1.0d;
		toPaint.add(externalLineCB, gbcTemp);
		toPaint.add(disableCallWaitingLabel, gbc);
		toPaint.add(disableCallWaitingCB, gbcTemp);
		//now register the listeners
		defaultBtns[0].addActionListener(new ActionListener() {
			// Both prefixes go back to an empty string. The combo box can show it although it is
			// not a list item, because an editable JComboBox accepts a selected item outside its
			// list.
			public void actionPerformed(ActionEvent evt) {
				//update direct selected fields first
				//set to a blank string
				performConditionalUpdate("externalLinePrefix", "");
				externalLineCB.setSelectedItem("");
				performConditionalUpdate("disableCallWaitingPrefix", "");
				disableCallWaitingCB.setSelectedItem("");
			}
		});
		// Picking or typing a value updates the bean property with this name through the base
		// class listener.
		externalLineCB.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener("externalLinePrefix", externalLineCB));
		disableCallWaitingCB.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener("disableCallWaitingPrefix", disableCallWaitingCB));
		return grouper;
	}

	/**
	 * Five text fields start from the bean's command strings. The initialization field is 20
	 * columns wide and the other four are 8.
	 */
	private JPanel createModemControlPanel() {
		//caption for the panel as a whole
		String panelCaption = LxAddressBookResources.rb.getString(52);
		LxGroupBox grouper = new LxGroupBox(panelCaption);
		grouper.setInsets(new Insets(5,5,5,5));
		final JTextField initModemTF, resetModemTF, attentionModemTF, dialModemTF, hangupModemTF;

		//this is the default button
		JButton defaultBtn = new JButton(LxBasicGuiResources.rb.getString(25));
		//the are the pick lists
		initModemTF = new JTextField(getBean().getModemInitializationString(), 20);
		String initModemLabel = LxAddressBookResources.rb.getString(53);
		LxDecoratedComponent decoratedInitModemTF = new LxDecoratedComponent(initModemTF, initModemLabel, BorderLayout.NORTH);
		resetModemTF = new JTextField(getBean().getModemResetString(), 8);
		String resetModemLabel = LxAddressBookResources.rb.getString(54);
		LxDecoratedComponent decoratedResetModemTF = new LxDecoratedComponent(resetModemTF, resetModemLabel, BorderLayout.NORTH);
		attentionModemTF = new JTextField(getBean().getModemAttentionString(), 8);
		String attentionModemLabel = LxAddressBookResources.rb.getString(55);
		LxDecoratedComponent decoratedAttentionModemTF = new LxDecoratedComponent(attentionModemTF, attentionModemLabel, BorderLayout.NORTH);
		dialModemTF = new JTextField(getBean().getModemDialString(), 8);
		String dialModemLabel = LxAddressBookResources.rb.getString(56);
		LxDecoratedComponent decoratedDialModemTF = new LxDecoratedComponent(dialModemTF, dialModemLabel, BorderLayout.NORTH);
		hangupModemTF = new JTextField(getBean().getModemHangupString(), 8);
		String hangupModemLabel = LxAddressBookResources.rb.getString(57);
		LxDecoratedComponent decoratedHangupModemTF = new LxDecoratedComponent(hangupModemTF, hangupModemLabel, BorderLayout.NORTH);

		Container toPaint = grouper.getContentPane();
		toPaint.setLayout(new GridBagLayout());
		//paint the defaults button first
		GridBagConstraints furthestRightGBC = new GridBagConstraints();
		furthestRightGBC.anchor = GridBagConstraints.EAST;
		furthestRightGBC.gridwidth = GridBagConstraints.REMAINDER;
		furthestRightGBC.insets.bottom = 5;
		// The constraints object is reused: after the button is added, anchor, fill, bottom inset
		// and weight change so the initialization field spans the whole row beneath it.
		toPaint.add(defaultBtn, furthestRightGBC);
		//paint the longest one on the first line
		furthestRightGBC.anchor = GridBagConstraints.CENTER;
		furthestRightGBC.fill = GridBagConstraints.HORIZONTAL;
		furthestRightGBC.insets.bottom = 8;
		furthestRightGBC.weightx = 1.0d;
		toPaint.add(decoratedInitModemTF, furthestRightGBC);

		//paint the others left to right
		GridBagConstraints gbcTemp2 = new GridBagConstraints();
		gbcTemp2.fill = gbcTemp2.HORIZONTAL;
		toPaint.add(decoratedResetModemTF, gbcTemp2);
		gbcTemp2.insets.left = 5;
		toPaint.add(decoratedAttentionModemTF, gbcTemp2);
		toPaint.add(decoratedDialModemTF, gbcTemp2);
		toPaint.add(decoratedHangupModemTF, gbcTemp2);

		//now register the listeners
		defaultBtn.addActionListener(new ActionListener() {
			// Sets all five command strings to fixed presets. For each one the bean property is
			// updated before the field text, and the new text also reaches that field's document
			// listener.
			public void actionPerformed(ActionEvent evt) {
				//update direct selected fields first
				//set to defaults
				performConditionalUpdate("modemInitializationString", "ATE1L0M1Q0V1X4");
				initModemTF.setText("ATE1L0M1Q0V1X4");
				performConditionalUpdate("modemResetString", "AT&F");
				resetModemTF.setText("AT&F");
				performConditionalUpdate("modemAttentionString", "+++");
				attentionModemTF.setText("+++");
				performConditionalUpdate("modemDialString", "ATDT");
				dialModemTF.setText("ATDT");
				performConditionalUpdate("modemHangupString", "ATH");
				hangupModemTF.setText("ATH");
			}
		});
		//register the conditional change listeners after creating the listeners
		initModemTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("modemInitializationString", initModemTF));
		// Each field gets a document listener that pushes edits to the named property and a
		// vetoable validator on the same property name.
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("modemInitializationString", initModemTF));
		resetModemTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("modemResetString", resetModemTF));
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("modemResetString", resetModemTF));
		attentionModemTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("modemAttentionString", attentionModemTF));
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("modemAttentionString", attentionModemTF));
		dialModemTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("modemDialString", dialModemTF));
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("modemDialString", dialModemTF));
		hangupModemTF.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("modemHangupString", hangupModemTF));
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("modemHangupString", hangupModemTF));
		return grouper;
	}

	/**
	 * Runs the base checks first. Then, only while the port box is enabled, a null or empty
	 * selection is refused: for example, an empty string has length 0, so focus moves to the box
	 * and an LxPropertyVetoException carries the bean's old port and the rejected value. When the
	 * box is disabled, any value passes.
	 */
	protected synchronized void performBeanValidation() throws PropertyVetoException {
		super.performBeanValidation();
		String serialPort = null;
		if (m_serialPortCB.isEnabled()) {
			serialPort = (String) m_serialPortCB.getSelectedItem();
			if (serialPort == null || serialPort.length() == 0) {
				m_serialPortCB.requestFocus();
				String caption = LxSwingResources.rb.getString(20);
				String msg = LxSwingResources.rb.getString(44);
				throw new LxPropertyVetoException(msg, caption, new PropertyChangeEvent(getBean(), "serialPort", getBean().getSerialPort(), serialPort));
			}
		}
	}
}
