package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxDialog;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Base class for all action Customizers.
 * Implements getAction().
 */
abstract class LxBaseActionCustomizer extends LxBaseValidatingCustomizer
{
	/**
	 * Add an editor for the action's message argument,
	 * and a set of support buttons.
	 *@param JPanel container to hold the editor.
	 * For uniform appearance, this usually needs a TitledBorder.
	 */
	protected void addArgumentEditor(String title,
		                               Container container,
		                               boolean titled)
	{
		// Get argument and translate it into local language.
		String localArg = getAction().getLocalizedArgument();

		// If there is no argument, use the localized default text.
		if (localArg == null || localArg.length() == 0)
		{
			// The localized default is pushed back through the conditional update, so the bean
			// sees a value even when the editor was opened on an empty argument.
			localArg = LxStringUtility.substitute(
				getAction().getDefaultArgumentText(),
				getAction().getSubstitutionStrings());
			performConditionalUpdate(LxBaseActionBean.P_LOCALIZED_ARGUMENT, localArg);
		}

		// Create text editor for the argument.
		LxArgumentJTextPane textEditor = new LxArgumentJTextPane(localArg, getAction().getSubstitutionStrings())
		{
			// Make it non-editable.
			{
				super.setEnabled(false);
			}

			public void setEnabled(boolean enabled)
			{
			}
		};
		textEditor.setBackground(this.getBackground());
		textEditor.setEditable(false);
		this.addVetoableChangeListener(
			new LxBaseCustomizer.LxTextValidator(LxBaseActionBean.P_LOCALIZED_ARGUMENT, textEditor));
		textEditor.getDocument().addDocumentListener(
			new LxBaseCustomizer.LxConditionalUpdateDocumentListener(
				LxBaseActionBean.P_LOCALIZED_ARGUMENT, textEditor));

		// Scrolable.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		JScrollPane scrollPane = new JScrollPane(textEditor)
		{
			// Make it non-editable.
			{
				super.setEnabled(false);
			}

			public void setEnabled(boolean b)
			{
			}
		};
		// The preferred size caps how tall the read-only view grows; the bevelled panel around it
		// supplies the border.
		scrollPane.setPreferredSize(new Dimension(100, 50));

		// Border it.
		JPanel textP = new JPanel(new GridBagLayout());
		textP.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		textP.add(scrollPane, gbc);

		// Create a panel for the manipulation buttons.
		final JPanel buttonP = new JPanel(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(1, 2, 1, 2);
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		JButton previewB = new JButton(LxEventReactMgrResources.rb.getString(88));
		JButton editB = new JButton(LxEventReactMgrResources.rb.getString(53));
		final JButton defArgB = new JButton(LxEventReactMgrResources.rb.getString(54));
		buttonP.add(previewB, gbc);
		buttonP.add(editB, gbc);
		buttonP.add(defArgB, gbc);

		// Create helpful advice checkbox.
		final JCheckBox helpfulB =
			new JCheckBox(LxEventReactMgrResources.rb.getString(89), getAction().isAdviceEnabled());
		helpfulB.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener(
			"adviceEnabled", helpfulB));

		// Listener for buttons.
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Edit.
				if (ae.getSource() == editB)
				{
					// The editor's button panel.
					JPanel editP = new JPanel(new GridBagLayout());

					// Get substitution strings
					final String[][] substitutionStrings = getAction().getSubstitutionStrings();

					// Create an editor for the argument.
					final LxArgumentJTextPane argumentEditor = new LxArgumentJTextPane(
						textEditor.getText(), substitutionStrings);

					// Create two panels of type JButton for substitution strings.
					int size = substitutionStrings.length;
					JPanel[] rows = new JPanel[2];  // Two rows
					// Splits the buttons over two rows: row i takes indices below (i+1)/2 * size.
					// With seven strings, row 0 gets k = 0..3 (k < 3.5) and row 1 gets 4..6.
					for (int i = 0, k = 0; i < rows.length; i++)
					{
						rows[i] = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 3));
						for (; k < (i + 1.0) / 2.0 * size; k++)
						{
							JButton b = new JButton(substitutionStrings[k][1]);
							// A final copy of k is needed so the anonymous listener captures this
							// button's index.
							final int index = k;
							b.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent ae1)
								{
									// Inserts the localized name, not the placeholder; the
									// document listener later stores the text through the
									// localized argument property, which converts it back.
									argumentEditor.insertParameterText(
										substitutionStrings[index][1]);
									argumentEditor.requestFocus();
									return;
								}
							});
							rows[i].add(b);
						}
					}
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.anchor = GridBagConstraints.NORTH;
					gbc.gridwidth = GridBagConstraints.REMAINDER;
					for (int i = 0; i < rows.length; i++)
						editP.add(rows[i], gbc);

					// Add the argument editor.
					JScrollPane scrollPane = new JScrollPane(argumentEditor);
					scrollPane.setPreferredSize(new Dimension(150, 100));
					editP.add(scrollPane, gbc);

					// Show the argument editor GUI.
					LxDialog dialog = new LxBaseEditingDialog(
						LxGuiUtility.getFrame(LxBaseActionCustomizer.this),
						title, true, 2, editP);
					dialog.pack();
					LxGuiUtility.centerWindowOnComponent(dialog, LxBaseActionCustomizer.this);
					int ok = dialog.doModal();

					// If user pressed 'ok' update the argument.
					if (ok == 1)
					{  
						textEditor.setText(argumentEditor.getText());
						textEditor.repaint();
					}

					return;
				}

				// Return to default.
				if (ae.getSource() == defArgB)
				{
					textEditor.setText(LxStringUtility.substitute(
						getAction().getDefaultArgumentText(),
						getAction().getSubstitutionStrings()));
					textEditor.repaint();
					return;
				}

				// Preview action GUI.
				if (ae.getSource() == previewB)
				{
					// Create test event.
					LxBaseActionBean action = getAction();
					// The preview builds a synthetic event from the first entry event ID, so the
					// config must have at least one entry.
					LxEventType eventType =
						LxEventType.getEventType(action.getEsmSumCfg().getEntryEvtIds()[0]);
					String monitorName = "";
					// A device type of 0 leaves the monitor name empty in the preview source.
					if (action.getEsmSumCfg().getEventReactDb().getDeviceType() != 0)
					{
						monitorName = LxDeviceResources.rb.getString(85);
					}
					LxConditionFeature cf =
						new LxConditionFeature(eventType.getFeatureId(), monitorName, new Boolean(true));
					LxEvent testEvent = new LxEvent(eventType, null, cf);
					testEvent.setEsmSumCfg(action.getEsmSumCfg());

					// Make substitions in message text.
					String message = action.getArgument();
					if (message == null || message.length() == 0)
						message = action.getDefaultArgumentText();
					message = action.stringSubstitutions(testEvent, message);

					// Get icon based on event severity.
					int severity = testEvent.getType().getSeverity();
					JLabel iconL = new JLabel(LxPopupActionDialog.getStatusIcon(severity, false));

					// Show the resulting message.
					String title = LxEventReactMgrResources.rb.getString(145);
					Frame frame = LxGuiUtility.getFrame(LxBaseActionCustomizer.this);
					final JDialog dialog = new JDialog(frame, title, true);
					Container cp = dialog.getContentPane();
					cp.setLayout(new BorderLayout());

					// If helpful advice is enabled, combine instructions with message.
					if (helpfulB.isSelected())
					{
						String instructions = testEvent.getType().getHelpfulInstructions();
						StringBuffer sb = new StringBuffer(message);
						sb.append("\n\n");
						sb.append(instructions);
						message = sb.toString();
					}

					LxMultiLineLabel messageL = new LxMultiLineLabel(message, 40);
					messageL.setInsets(new Insets(0, 2, 0, 2));
					// Advice appends extra text, so the preview gets more rows.
					messageL.setRows(helpfulB.isSelected() ? 8 : 5);
					// The count shown includes any appended advice, as it reflects the full
					// message that would be sent.
					JLabel messageLenL = new JLabel(
						MessageFormat.format(LxEventReactMgrResources.rb.getString(146),
							new String[] { "" + message.length() }), SwingConstants.LEFT);
					JPanel p = new JPanel(new BorderLayout(2, 2));
					p.add(new JScrollPane(messageL), BorderLayout.NORTH);
					p.add(messageLenL, BorderLayout.SOUTH);
					JPanel p1 = new JPanel(new BorderLayout(15, 5));
					p1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					p1.add(iconL, BorderLayout.WEST);
					p1.add(p, BorderLayout.CENTER);
					JButton closeB = new JButton(LxBasicGuiResources.rb.getString(2));
					closeB.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent ae)
						{
							dialog.dispose();
							return;
						}
					});
					JPanel p2 = new JPanel();
					p2.add(closeB);
					cp.add(p1, BorderLayout.CENTER);
					cp.add(p2, BorderLayout.SOUTH);
					dialog.pack();
					LxGuiUtility.centerWindowOnComponent(dialog, LxBaseActionCustomizer.this);
					dialog.setResizable(true);
					dialog.show();
					return;
				}
			}
		};
		editB.addActionListener(al);
		defArgB.addActionListener(al);
		previewB.addActionListener(al);

		// Listen for "Reset" in order to reset the argument GUI.
		PropertyChangeListener propertyChangeListener =
			new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent propertyevent)
			{
				if (propertyevent.getPropertyName().equals(LxBaseActionBean.RESET_GUI_TO_DEFAULTS))
				{
					// A reset goes through the default button so the same path updates the text
					// and the bean; the checkbox is then synced from the bean, not set directly.
					defArgB.doClick();
					helpfulB.setSelected(getAction().isAdviceEnabled());
				}
			}
		};
		this.addPropertyChangeListener(propertyChangeListener);

		// Add components to main panel.
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.add(helpfulB, BorderLayout.NORTH);
		mainP.add(textP, BorderLayout.CENTER);
		mainP.add(buttonP, BorderLayout.EAST);
		if (titled)
			mainP.setBorder(BorderFactory.createTitledBorder(title));
		// This reuses the gbc last changed for the button panel: horizontal fill with REMAINDER
		// width. Any change to those settings also changes this placement.
		container.add(mainP, gbc);

		return;
	}

	/**
	 * Adds an editor for selecting either an input or output
	 * file name.
	 * 
	 *@param JPanel container to hold the editor. For uniform appearance, this usually needs a TitledBorder.
	 */
	protected Component addFileArgumentEditor(boolean open, String title, 
			                                      Container container, FileFilter filter)
	{
		return addFileEditor(open, "argument", title, getAction().getArgument(),
			                   container, filter);
	}

	/**
	 * Add the type of action as a label.
	 *@param JPanel container to hold the label. For uniform appearance, this usually does not need a TitledBorder.
	 */
	protected void addTypeLabel(Container container) {
		// Do nothing.
	}

	/**
	 * Add an editor for the action name.
	 * 
	 *@param Container container to hold the editor.
	 * For uniform appearance, this does not need a TitledBorder.
	 */
	protected void addNameEditor(Container container)
	{
		// Do nothing.
	}

	//=====================================================================
	// Helper methods.
	//=====================================================================
	protected final LxBaseActionBean getAction()
	{
		// The customized object must be an LxBaseActionBean; any other type throws
		// ClassCastException here.
		return (LxBaseActionBean)getObject();
	}
}
