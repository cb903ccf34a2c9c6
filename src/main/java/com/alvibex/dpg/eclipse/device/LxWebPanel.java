/*
 * Edits a device's web-access settings: a group box holding an explanatory text, an enable check
 * box and a URL field. initialize loads "webEnabled" (any non-zero int means on) and "webUrl" from
 * LxDeviceProps. The check box listener enables the URL label and field only while the box is
 * ticked. Callers read the values back through isWebEnabled and getWebUrl, and should call
 * validateValues before using them.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LxWebPanel extends JPanel
{
	private JCheckBox		m_webEnable;
	private JLabel			m_webUrlLabel;
	private JTextField		m_webUrl;
	
	
	public LxWebPanel()
	{	
		// One layout and one constraints object serve both the group box and this panel; each add
		// relies on the values left by the earlier steps.
		final GridBagLayout		gridbag = new GridBagLayout();
		final GridBagConstraints	constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;	
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.insets.top = 2;
		constraints.insets.left = 5;
		constraints.insets.bottom = 0;
		constraints.insets.right = 5;
				
		setLayout(gridbag);
		
		//-------------------------------------------------------------------------------
		// Web access.
	
		String			s = LxMainViewerResources.rb.getString(133);
		LxGroupBox		webBox = new LxGroupBox(s);
		Container		cp = webBox.getContentPane();
		cp.setLayout(gridbag);
		
		s = LxMainViewerResources.rb.getString(134);
		s = MessageFormat.format(s, LxProductResources.rb.getString(11));
		LxMultiLineLabel		webInfo = new LxMultiLineLabel(s, 40);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		cp.add(webInfo, constraints);
		
		s = LxMainViewerResources.rb.getString(135);
		m_webEnable = new JCheckBox(s);
		constraints.gridy++;
		cp.add(m_webEnable, constraints);
		
		s = LxMainViewerResources.rb.getString(136);
		m_webUrlLabel = new JLabel(s);
		constraints.gridy++;
		constraints.gridwidth = 1;
		// The bottom inset set here also applies to the URL field, which closes the last row.
		constraints.insets.bottom = 5;	
		cp.add(m_webUrlLabel, constraints);
		
		m_webUrl = new JTextField();
		constraints.gridx++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// With a left inset of zero, the field sits right next to its label.
		constraints.insets.left = 0;
		cp.add(m_webUrl, constraints);
	
		//-------------------------------------------------------------------------------
		// Group box into this panel.
		
		constraints.gridy = 0;
		// Back at the origin for the outer panel; fill, weightx and gridwidth carry over from the
		// URL field, so the box stretches horizontally.
		constraints.gridx = 0;
		constraints.weighty = 1.0;
		constraints.insets.top = constraints.insets.left = 5;
		add(webBox, constraints);
	
		//-------------------------------------------------------------------------------
		// Listeners.
		
		m_webEnable.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					updateComponentStates();
				}
			}
		);
	}


	public void					initialize(LxDeviceProps props)
	{
		// A missing property gives 0, which means disabled, and an empty URL.
		int				i = props.getInt("webEnabled", 0);
		String			s = props.getProperty("webUrl", "");
		
		m_webEnable.setSelected(i != 0);
		m_webUrl.setText(s);
		
		// setSelected fires no ActionEvent, so the enabled states must be set here directly.
		updateComponentStates();
	}
	
	
	public boolean					isWebEnabled()
	{
		return m_webEnable.isSelected();
	}
	
	
	public String					getWebUrl()
	{
		// Trimmed, so a URL of only spaces reads as "" and fails validateValues.
		return m_webUrl.getText().trim();
	}
	
	
	public void					setWebUrl(String url)
	{
		// url must be non-null; it is trimmed before display.
		m_webUrl.setText(url.trim());
	}
	
	
	/**
	 * 	Performs a validation on the user's data entry.
	 */
	public boolean					validateValues()
	{
		boolean				bValid = false;
		
		String				webUrl = getWebUrl();
		
		// Valid when web access is off, or on with a non-blank URL; for example ticked with "  "
		// gives "" and fails.
		if ((isWebEnabled() && webUrl != null && !webUrl.equals("")) 
		|| !isWebEnabled())
		{
			bValid = true;
		}
		else
		{
			String			msg, title;
			
			title = LxMainViewerResources.rb.getString(137);
			
			msg = LxMainViewerResources.rb.getString(138);
			
			// The dialog's return value is ignored and the method still returns false.
			LxJOptionPane.showConfirmDialogMLL(
				this,
				MessageFormat.format(msg, LxProductResources.rb.getString(18)), 
				title, 
					JOptionPane.DEFAULT_OPTION, 
					JOptionPane.ERROR_MESSAGE
			);
			
			// Focus and selection are moved to the URL so the user can retype it at once.
			m_webUrl.requestFocus();
			m_webUrl.selectAll();
		}
		
		return bValid;
	}
	
	
	private void					updateComponentStates()
	{
		// Label and field follow the check box together.
		m_webUrlLabel.setEnabled(m_webEnable.isSelected());
		m_webUrl.setEnabled(m_webEnable.isSelected());
	}
}
