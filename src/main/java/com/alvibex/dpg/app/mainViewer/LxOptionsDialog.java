package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eventReact.LxEventReactOptionsPanel;
import com.alvibex.dpg.i18n.LxBasicGuiResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Options modal dialog box for adding and editing. 
 *
 * @see LxEventReactOptionsPanel
 */
public class LxOptionsDialog extends JDialog {

Frame	m_owner;
LxEventReactOptionsPanel m_ermOptionsEditor;	
	
// controls
private JButton	m_okButton;
private JButton	m_cancelButton;

public LxOptionsDialog(Frame owner) {
	super(owner);
	setName("LxOptionsDialog");
	
	// Modal, so showing the dialog blocks the caller until onOK or onCancel disposes it.
	setModal(true);
	
	m_owner = owner;
	
	Container contentPane = getContentPane();
	 
	// create the child panel and add it to this dialog's content pane
	m_ermOptionsEditor = new LxEventReactOptionsPanel();
	contentPane.add(m_ermOptionsEditor, BorderLayout.CENTER);
	
	// add bottom buttons
	contentPane.add(createBottomButtonPanel(), BorderLayout.SOUTH);

	// pack it all together
	pack();
	
	// setup this dialog behavior upon closing and destruction
	addWindowListener(new WindowAdapter() {
        // Closing the window goes through onCancel, so edits are discarded exactly as with the
        // Cancel button.
        public void windowClosing(WindowEvent e) {
	        onCancel();
        }
    });
}

/**
 * Displays the dialog box on the screen.
 */
public void show() {
	// Focus is placed on Cancel only when the dialog is first shown, not when show is called while
	// it is already visible.
	if (isVisible() == false) {
		m_cancelButton.requestFocus();
	}
	
	super.show();
}

//====================
// General user events
//====================

/**
 * Called when the user performs an explicit action that saves any changes that
 * the user makes in this dialog
 */
protected void onOK() {
	// save any changes the user made in the child panel 
	m_ermOptionsEditor.save();	
	
	// close this dialog
	dispose();
}

/**
 * Called when the user performs an explicit action that closes this dialog without saving
 * any changes the user may have made in the child panel.
 */
protected void onCancel() {
	// if any changes were made, tell the options editor to discard them
	m_ermOptionsEditor.cancel();
	
	// close this dialog
	dispose();
}

/**
 * Create bottom button panel.
 *
 * @return panel containing bottom buttons.
 */
private JPanel createBottomButtonPanel() {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10), false);

	m_okButton = new JButton(LxBasicGuiResources.rb.getString(2));
	panel.add(m_okButton);
	m_cancelButton = new JButton(LxBasicGuiResources.rb.getString(5));
	panel.add(m_cancelButton);

	// Enter triggers OK, which saves the changes.
	getRootPane().setDefaultButton(m_okButton);

	ButtonListener buttonListener = new ButtonListener();
	m_okButton.addActionListener(buttonListener);
	m_cancelButton.addActionListener(buttonListener);
	
	return panel;	
}

//=================
// ButtonListener
//=================

/**
 * Inner control of bottom Button actionListener
 */
private class ButtonListener implements ActionListener { 
	//====================
	// ActionListener api
	//====================

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e) {
		// The cast holds because this listener is only added to the OK and Cancel buttons.
		JButton b = (JButton)e.getSource();
		
		// if the Cancel button was pushed...
		if (b == m_cancelButton) {
			// call the cancel handler
			onCancel();
		}
		// the OK button was pushed...
		else if (b == m_okButton) {
			// call the ok handler
			onOK();
		}
	}	
	
}


} //end class LxOptionsDialog
