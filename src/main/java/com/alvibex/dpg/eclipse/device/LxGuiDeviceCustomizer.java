package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxDeviceSetupPanel;
import com.alvibex.dpg.eclipse.LxBaseGuiParentCustomizer;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.i18n.LxDeviceResources;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Device properties editor: setup and web tabs are always shown; target clients and data logging
 * panels are created only when applicable but are never added as tabs here.
 */
public class LxGuiDeviceCustomizer extends LxBaseGuiParentCustomizer
{
	// The tabbed pane.
	protected JTabbedPane m_tabdPane;
	
	// The setup panel.
	protected LxDeviceSetupPanel m_setupPanel;
	
	// The target clients panel.
	protected LxTargetClientsPanel m_targetClientsPanel;
	
	// The data logging panel.
	protected LxDataLoggingPanel m_dataLoggingPanel;
	
	// The web panel.
	protected LxWebPanel m_webPanel;
	
	// The device properties.
	private LxDeviceProps m_devProps;
	
	//== protected instance methods ========================================
	
	protected LxDeviceProps getProperties()
	{
		return m_devProps;
	}
	
	/**
	 * Initialize this Customizer.
	 */
	protected void initialize()
	{
		// Let the superclass initialize.
		super.initialize( false );
		
		// Get the bean.
		LxGuiDevice device = (LxGuiDevice)getBean();
		
		// Get the properties.
		m_devProps = device.getProperties();
		
		// Create the tabbed pane.
		m_tabdPane = new JTabbedPane();
		// Running tab index, so the web tab goes directly after the setup tab; with the setup tab
		// present, the web tab is index 1.
		int tabIdx = 0;
		
		// Get the service info for the device.
		LxServiceInfo servInfo =
			LxGuiWorkstation.getServiceInfo( device.getHostName() );
		
		// Create the setup panel.
		m_setupPanel = new LxDeviceSetupPanel( getProperties(), servInfo );
		// A freshly constructed object is never null, so this branch always runs and the setup tab
		// is always index 0.
		if ( null != m_setupPanel )
		{
			// Save the device properties components.
			m_nameTF = m_setupPanel.getNameField();
			m_descTA = m_setupPanel.getDescription();
			
			// Add the setup panel to the tabbed pane.
			m_tabdPane.add( m_setupPanel, tabIdx );
			String str = LxDeviceResources.rb.getString( 6 );
			m_tabdPane.setTitleAt( tabIdx, str );
			tabIdx++;
		}
		
		// Create the web panel.
		m_webPanel = new LxWebPanel();
		m_webPanel.initialize( m_devProps );
		
		// Add the web panel to the tabbed pane.
		m_tabdPane.add( m_webPanel, tabIdx );
		String str = LxDeviceResources.rb.getString( 163 );
		m_tabdPane.setTitleAt( tabIdx, str );
		tabIdx++;
		
		// Add a change listener to the tabbed pane.
		m_tabdPane.addChangeListener
			(
			new ChangeListener()
			{
				public void stateChanged( ChangeEvent event )
				{
					// Is this change to our tabbed pane?
					if ( ( event.getSource() != m_tabdPane ) )
					{
						// Ignores change events that come from any component other than this
						// tabbed pane.
						return;
					}
					
					// Is the switch to the web panel?
					if ( m_webPanel.equals( m_tabdPane.getSelectedComponent() ) )
					{
						// Get the protocol text to compare against.
						String protocolText =
							LxDeviceResources.rb.getString( 119 );
						
						// Get the web url from the properties.
						String webUrl =
							m_devProps.getProperty( "webUrl", "" ).trim();
						
						// If the web panel is not enabled and the web url
						// has not been set and the protocol for this device
						// matches, use the comms portal as the web url.
						if ( 
							!m_webPanel.isWebEnabled() &&
							( webUrl.length() == 0 ) &&
							m_setupPanel.getProtocolText().equals
							( protocolText )
							)
						{
							// Prefills the web URL with the comms portal only the first time that
							// web is disabled, the URL is blank and the protocol matches; an
							// existing URL is never overwritten.
							m_webPanel.setWebUrl
								( m_setupPanel.getCommsportalText() );
						}
					}
				}
			}
			);
		
		// Create the layout manager.
		setLayout( new GridBagLayout() );
		
		// Create the constraints for adding the tabbed pane.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 20, 10, 20, 10 );
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		
		// Add the tabbed pane.
		add( m_tabdPane, gbc );
		
		// Get the enable alert flag.
		int enableAlerts = m_devProps.getInt( "alertsEnabled", 0 );
		
		// Create the target clients panel if appropriate.
		if ( ( 0 != enableAlerts ) )
		{
			m_targetClientsPanel =
				new LxTargetClientsPanel( m_devProps, servInfo );
		}
		else
		{
			m_targetClientsPanel = null;
		}
		
		// Get the supported application features for the device.
		LxFeature[] features = device.getSupportedFeatures();
		
		// Get the number of available parameters.
		int avail = LxDataLoggingPanel.getAvailParamCount( features );
		
		// Create the data logging panel if appropriate.
		if ( 0 < avail )
		{
			m_dataLoggingPanel = new LxDataLoggingPanel();
			m_dataLoggingPanel.initPanel( features, device, servInfo );
		}
		else
		{
			m_dataLoggingPanel = null;
		}
	}
	
	/**
	 * Update this Customizer's bean.
	 */
	protected void updateBean()
	{
		// Save the General properties.
		m_devProps.put( "displayName",
			m_setupPanel.getNameText() );
		
		// Save the setup panel properties.
		m_devProps.put( "commsPortalName",
			m_setupPanel.getCommsportalText() );
		// Alerts flag is written from the setup panel now, but the target clients panel below was
		// created or skipped from the flag as stored when the dialog opened.
		m_devProps.putInteger( "alertsEnabled",
			m_setupPanel.getAlertEnable() );
		String protocolText = m_setupPanel.getProtocolText();
		// Network devices store one of two network protocols plus class 2 and the network
		// settings; other devices store one of two local protocols and class 1, leaving the
		// network keys untouched.
		if ( m_setupPanel.isNetwork() )
		{
			// The device is being communicated with
			// over a network.
			
			if (
				protocolText.equals
				( LxDeviceProps.getProtocolName
				( 120 ) )
				)
			{
				m_devProps.putInteger( "deviceProtocol",
					120 );
			}
			else
			{
				m_devProps.putInteger( "deviceProtocol",
					119 );
			}
			m_devProps.putInteger( "commsPortalClass",
				2 );
			
			String communityStr = m_setupPanel.getCommunityText();
			m_devProps.put( "communityStr", communityStr );
			
			int trapPort = m_setupPanel.getTrapPort();
			m_devProps.putInteger( "trapPort", trapPort );
			
			int requestPort = m_setupPanel.getRequestPort();
			m_devProps.putInteger( "requestPort", requestPort );
			
			int statusInterval = m_setupPanel.getStatusInterval();
			m_devProps.putInteger( "sRate", statusInterval );
		}
		else
		{
			// The device is not being communicated with
			// over a network.
			
			if (
				protocolText.equals
				( LxDeviceProps.getProtocolName
				( 5 ) )
				)
			{
				m_devProps.putInteger( "deviceProtocol",
					5 );
			}
			else
			{
				m_devProps.putInteger( "deviceProtocol",
					3 );
			}
			m_devProps.putInteger( "commsPortalClass",
				1 );
		}
		
		// Update the web panel properties.
		m_devProps.putInteger
			(
			"webEnabled",
			m_webPanel.isWebEnabled() ? 1 : 0
			);
		
		// Save the web url if web is enabled.
		if ( m_webPanel.isWebEnabled() )
		{
			// When web is disabled the previous webUrl value is kept rather than cleared.
			m_devProps.put( "webUrl", m_webPanel.getWebUrl() );
		}
		
		// Save the description.
		String description = m_setupPanel.getDescriptionText();
		m_devProps.put( "description", description );
		
		// Update the target clients panel properties if applicable.
		if ( ( null != m_targetClientsPanel ) )
		{
			// See whether the target clients panel's
			// properties have changed or not.
			if ( m_targetClientsPanel.propertiesHaveChanged() )
			{
				// Update the target clients panel's properties.
				m_targetClientsPanel.loadProperties( m_devProps );
			}
		}
		
		// Update the data logging panel properties if applicable.
		if ( null != m_dataLoggingPanel )
		{
			// See whether the data logging panel's
			// properties have changed or not.
			if ( m_dataLoggingPanel.propertiesHaveChanged() )
			{
				// Update the data logging panel's properties.
				m_dataLoggingPanel.loadProperties( m_devProps );
			}
		}
		
		// Set the bean's properties.
		LxGuiDevice device = (LxGuiDevice)getBean();
		// Properties are pushed to the device only after every panel has written into the shared
		// m_devProps.
		device.setProperties( m_devProps );
	}
}
