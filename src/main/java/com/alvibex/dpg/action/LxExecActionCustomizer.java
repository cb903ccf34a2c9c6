/*
 * Builds the editing panel for an exec action bean: a command-file field with a browse button, and
 * a command-arguments field. Each field is tied to a bean property, "argument" or "cmdArgs",
 * through the base customizer's text validator and document listener. Browse opens a file chooser
 * and writes the chosen file spec back into the field, so the change reaches the document listener
 * exactly as typing would. A "resetActionGUI" property change reloads both fields from the bean.
 * Browsing is turned off when the service is remote.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LxExecActionCustomizer extends LxBaseActionCustomizer 
{
	
	protected void initialize() 
	{
		super.initialize();
		
		setLayout(new GridBagLayout());

		// getObject must return an LxExecActionBean, or this cast throws ClassCastException. The
		// variable is final so the anonymous listeners below can read it.
		final LxExecActionBean action = (LxExecActionBean) getObject();
		
		JPanel panel = new JPanel(new GridBagLayout());
		
        String label = LxEventReactMgrResources.rb.getString(72);
		JLabel cmdFileLabel = new JLabel(label);
		final JTextField cmdFile = new JTextField(50);
		cmdFile.setFont(LxSwingUtility.getFixedFont());
		cmdFile.setText(action.getArgument());
		// The validator is registered on the customizer for the "argument" property and reads its
		// text from cmdFile.
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("argument", cmdFile));
		cmdFile.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("argument", cmdFile));
        String browseLabel = LxBasicGuiResources.rb.getString(16);
        final JButton browseButton = new JButton(browseLabel);
		
		browseButton.addActionListener(new ActionListener() {
			public synchronized void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser;
		        // A non-empty path opens the chooser at its parent folder with the file
		        // preselected; for example, "/opt/tools/run.sh" opens in "/opt/tools" with run.sh
		        // selected. Empty text starts the chooser in the home directory.
		        String curr = cmdFile.getText();
		        if (curr.length() > 0) 
		        {
		        	File execFile = new File(curr);
		            chooser = new JFileChooser(execFile.getParent());
		            chooser.setSelectedFile(execFile);
		        }
		        else 
		        {
		            File homeDir = LxFileUtility.getHomeDir();
		            chooser = new JFileChooser(homeDir);
		        }
		        
		        // The field changes only when the user approves a selection; cancelling leaves the
		        // text as it was.
		        if (chooser.showOpenDialog(LxSwingUtility.getRootJFrame()) == JFileChooser.APPROVE_OPTION) 
		        {
		        	String spec = LxFileUtility.getFilespec(chooser.getSelectedFile());
		        	cmdFile.setText(spec);
		        }				
			}
		});

        
		// Row 0 holds the label, the field and the button. The button's column gets weightx 1, so
		// extra width goes to that column and the field keeps its 50-column width.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.gridy = 0;
		c.gridx = 0;
		c.weighty = 0;
		c.weightx = 0;
		c.insets = new Insets(4, 2, 4, 0);
		panel.add(cmdFileLabel, c);
		c.gridx++;
		panel.add(cmdFile, c);
		c.gridx++;
		c.weightx = 1;
		panel.add(browseButton, c);

		label = LxEventReactMgrResources.rb.getString(73);
		JLabel cmdArgsLabel = new JLabel(label);
		
		final JTextField cmdArgs = new JTextField(50);
		cmdArgs.setFont(LxSwingUtility.getFixedFont());
		cmdArgs.setText(action.getCmdArgs());
		addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("cmdArgs", cmdArgs));
		cmdArgs.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("cmdArgs", cmdArgs));
		
		// The shared constraints move to row 1, with gridx and weightx reset so the arguments
		// label and field line up under the row 0 columns.
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0;
		panel.add(cmdArgsLabel, c);
		c.gridx++;
		panel.add(cmdArgs, c);
		
		addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) 
			{
				// Both fields reload from the bean. This listener can disable browsing but does
				// not enable it.
				if (evt.getPropertyName().equals("resetActionGUI")) 
				{
					cmdFile.setText(action.getArgument());
					cmdArgs.setText(action.getCmdArgs());
					if (action.getServiceInfo().isServiceRemote()) 
					{
						browseButton.setEnabled(false);
					}
				}
			}
		});
					
		
		panel.setBorder(BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(124)));

		// Browsing is only offered for a local service
		if (action.getServiceInfo().isServiceRemote()) 
		{
			browseButton.setEnabled(false);
		}
		// The whole panel stretches horizontally inside the customizer.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 2, 4, 2);
		c.weightx = 1;
		c.weighty = 0.5;
		add(panel, c);

	}
}
