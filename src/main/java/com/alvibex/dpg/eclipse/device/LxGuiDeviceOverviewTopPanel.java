/*
 * Shows a device's status line, its location and contact feature rows, and its description, and
 * keeps the feature values live through subscriptions. initSubscriber calls loadFeatureItems,
 * which rebuilds the grid on the Swing thread. For each supported feature it stores the value
 * label in m_features, adds its subscription entry to m_subInfoVec, and restarts subscriptions if
 * they were already running. dispatchFeature finds the label by feature id and updates it on the
 * event thread, and stopSubscriptions resets every label to the no-data text. The status label and
 * value sit in a separate panel built by getStatusPanel, which is not part of this panel's grid;
 * their text is refreshed from the bean.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.eclipse.LxEclipseUtility;
import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxyBaseDisplayPanel;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.utility.LxHashtable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 *	Panel with the status, location/contact features and description of a
 *	device.
 */
public class LxGuiDeviceOverviewTopPanel 
extends LxGuiActiveObjectProxyBaseDisplayPanel
{
// constants

private static final Font	s_statusFont = 
	new Font("SanSerif", Font.BOLD, 18);

private static final Color	s_statusColor = 
	new Color(14, 7, 151);

// data members
	
private Vector					m_subInfoVec = new Vector();
/**
 * Maps feature id to the label that shows its value; dispatchFeature uses it to tell which
 * features belong to this panel.
 */
private LxHashtable				m_features = new LxHashtable();
/**
 * Guards start and stop so the m_subInfoVec subscriptions are started or stopped once, and lets
 * loadFeatureItems know to restart them.
 */
private boolean					m_bSubscriptionsStarted = false;

private JLabel					m_statusValue = new JLabel();
private JLabel					m_statusLabel = new JLabel();
private JPanel					m_statusPanel;


/**
 * Built on the first call and then cached; the status labels inside it are updated whether or not
 * this panel has been requested yet.
 */
public JPanel getStatusPanel()
{
	if (null != m_statusPanel) return m_statusPanel;
	
	m_statusPanel = new JPanel();
	m_statusPanel.setLayout(new BorderLayout());
	EmptyBorder eb = new EmptyBorder(10, 5, 5, 5);
	m_statusPanel.setBorder(eb);
	m_statusPanel.add(m_statusLabel, BorderLayout.WEST);
	m_statusPanel.add(m_statusValue, BorderLayout.CENTER);
	
	return m_statusPanel;
}


protected LxGuiDevice getBean()
{
	return (LxGuiDevice)getObject();
}


protected void initialize()
{
	super.initialize();
}


/**
 * 	Builds the feature and description controls.  This method gets called
 *	at the end of initSubscriber().  If subscriptions are already running,
 *	they are restarted so the features added here get subscribed.
 *
 *	NOTE:  This routine runs on the Swing event thread; when called from
 *	another thread it reschedules itself there.
 */
private void					loadFeatureItems()
{
	// Called off the event thread, the method posts itself to run later on that thread and returns
	// at once, so the caller does not wait for the controls to exist.
	if (!SwingUtilities.isEventDispatchThread())
	{
		SwingUtilities.invokeLater(new Runnable()
		{   
			public void run()
			{
				loadFeatureItems();
			}    
		});
		return;
	}
	
	// Clears controls from an earlier load so a repeated call does not stack a second set of rows.
	removeAll();
	
	LxGuiDevice		d = getBean();

	String			statusLabel = d.getStatusLabelText();
	// The trailing space separates the label from the value placed beside it.
	m_statusLabel.setText(statusLabel + " ");
	
	String			sv = d.getStatusValueText();
	m_statusValue.setText(sv);
	m_statusValue.setFont(s_statusFont);
	m_statusValue.setForeground(s_statusColor);
	
	JLabel			descHeader = new JLabel(
		LxDeviceResources.rb.getString(13) + " "
	);
	
	LxMultiLineLabel		descComponent = new LxMultiLineLabel(
		d.getDisplayDescription(), 
		36
	);
	setDescriptionComponent(descComponent);
	descComponent.setBackground(descHeader.getBackground());
	
	// Feature rows are added before the description header, so they come first in the grid.
	setLayout(new GridBagLayout());

	// Each call adds nothing for an unsupported feature, so zero, one or two feature rows may
	// appear.
	addSupportedFeature(LxFeatureId.D_LOCATION, d, this);
	addSupportedFeature(LxFeatureId.D_CONTACT, d, this);

	
	//----------------------------------------------------------------
	
	GridBagConstraints			c = new GridBagConstraints();
	c.anchor = GridBagConstraints.NORTHEAST;
	c.insets = new Insets(0, 2, 2, 2);
	c.gridx = 0;
	add(descHeader, c);
	
	c = new GridBagConstraints();
	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 2;
	c.insets = new Insets(0, 0, 2, 0);
	c.gridx = 1;
	c.weightx = 1;
	c.weighty = 1;

	add(descComponent, c);

	validate();
	
	// Features registered above were not in m_subInfoVec when subscriptions started, so stopping
	// and starting again brings them in; stopping also resets the labels to no-data.
	if (m_bSubscriptionsStarted)
	{
		stopSubscriptions();
		startSubscriptions();
	}
}


private void 				addSupportedFeature(
	LxFeatureId			fid,
	LxGuiDevice				d,
	JPanel					p
)
{
	// An unsupported feature gets no label and no subscription entry.
	if (!d.isFeatureSupported(fid)) return;
	
	LxFeatureDefinition			featureDef;
	// If the definition cannot be obtained, the feature is skipped before anything is registered.
	try
	{
		featureDef = LxFeatureFactory.getFeatureDefinition(fid);
	}
	catch (Exception e)
	{
		return;
	}
		
	String			labelText = LxEclipseResources.rb.getString(16) + " ";
	
	JLabel			labelLabel = new JLabel(featureDef.getDisplayName() + labelText);
	
	// The value label shows the no-data text until the first feature value arrives.
	JLabel			labelL = new JLabel(LxEclipseUtility.getNoDataValue());

	// The label is registered for dispatchFeature, and the id is passed with m_subInfoVec to the
	// inherited addFeature.
	m_features.put(fid, labelL);
	addFeature(fid, m_subInfoVec);
	
	GridBagConstraints			c = new GridBagConstraints();
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(0, 2, 2, 2);
	c.gridx = 0;
	p.add(labelLabel, c);
	
	c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = new Insets(0, 0, 2, 0);
	c.gridx = 1;
	c.weightx = 1;
	p.add(labelL, c);
}


protected void				getFreshBeanData()
{
	super.getFreshBeanData();

	String		statusValue = getBean().getStatusValueText();
	// A null status is shown as an empty string.
	if (null == statusValue) statusValue = "";
	
	m_statusValue.setText(statusValue);
	
	validate();
}


/**
 * Returns false for a feature with no label here and true otherwise; the label change is posted to
 * the event thread, so any thread may call this.
 */
protected boolean			dispatchFeature(LxFeature f)
{
	super.dispatchFeature(f);
	
	LxFeatureId				fid = f.getFeatureId();
	
	final JLabel 			featureValueL = (JLabel)m_features.get(fid);
	if (null == featureValueL) return false;
	
	SwingUtilities.invokeLater(
		new Runnable()
		{
			public void run()
			{
				featureValueL.setText(f.getFeatureValue().toString());
			}
		}
	);
	
	return true;
}


public void					initSubscriber()
{
	super.initSubscriber();
	loadFeatureItems();
}


public void					startSubscriptions()
{
	super.startSubscriptions();
	
	// The base class start runs on every call, but this panel's own list is started only once
	// until it is stopped.
	if (m_bSubscriptionsStarted) return;
	
	LxSubscriptionUtility.startSubscriptions(m_subInfoVec);
	
	m_bSubscriptionsStarted = true;
}


public void					stopSubscriptions()
{
	super.stopSubscriptions();
	
	if (!m_bSubscriptionsStarted) return;
	
	LxSubscriptionUtility.stopSubscriptions(m_subInfoVec);
	
	m_bSubscriptionsStarted = false;
	
	// The labels are reset on the event thread because this method may run on another one.
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			Enumeration			e = m_features.elements();
			String				noDataValue = LxEclipseUtility.getNoDataValue();
			while (e.hasMoreElements())
				((JLabel)e.nextElement()).setText(noDataValue);
										
		}
	});
}


public void					shutdownSubscriber()
{
	super.shutdownSubscriber();
	// Drops the entries collected by loadFeatureItems; m_features keeps its labels.
	m_subInfoVec.removeAllElements();
}


protected void				propertyChangeImpl(PropertyChangeEvent pce)
{
	if (null == pce) return;
	
	super.propertyChangeImpl(pce);
	
	String					propName = pce.getPropertyName();
	if (null == propName) return;
		
	boolean					bChanged = false;
	
	// Only the "status" property is handled; other names leave the panel unchanged.
	if (propName.equals("status") && null != m_statusValue)
	{
		String		statusValue = getBean().getStatusValueText();
		if (null == statusValue) statusValue = "";
		m_statusValue.setText(statusValue);
		bChanged = true;
	}

	// Re-layout happens only when a label's text was changed.
	if (bChanged) validate();
}

}
