/*
 * Menu action that opens a dialog around the device's control panel. Each time it is triggered, it
 * builds the title, prepares the panel's subscriptions, and shows the dialog centred on the root
 * frame. The subscriptions are shut down once doModal returns.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;

public class LxGuiDeviceControlAction
	extends LxBaseAppAction
{
	private static final String ACTION_NAME = "showUpsControlAction";
	private final LxGuiDevice m_device;
	
	public LxGuiDeviceControlAction( final LxGuiDevice device )
	{
		super( ACTION_NAME );
		m_device = device;
		putValue( Action.SMALL_ICON,
			LxImageUtility.createClassIcon( getClass(), "control", 2 ) );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Construct an appropriate name for the dialog.
		String dialogName = null;
		// The title is the resource template with {0} replaced by the display name; if the name or
		// the substituted result is null, the plain resource string is used instead.
		final String deviceName = m_device.getDisplayName();
		if ( null != deviceName )
		{
			final String template =
				LxDeviceResources.rb.getString( 25 );
			dialogName =
				LxStringUtility.substitute( template, "{0}", deviceName );
		}
		if ( null == dialogName )
		{
			dialogName = LxDeviceResources.rb.getString( 24 );
		}
		
		// Build the dialog.
		JFrame owner = LxSwingUtility.getRootJFrame();
		LxBaseEditingDialog dialog =
			new LxBaseEditingDialog( owner, dialogName, false, 3 );
		// The panel is initialized and subscribed before it is added and packed, so it is live
		// while shown; shutdownSubscriber after doModal ends that.
		LxGuiDeviceControlPanel controlPanelGui = m_device.getControlPanelGui();
		controlPanelGui.initialize();
		controlPanelGui.initSubscriber();
		controlPanelGui.startSubscriptions();
		dialog.getContentPane().add( controlPanelGui );
		
		dialog.pack();
		LxGuiUtility.centerWindowOnComponent( dialog, owner );
		
		// Present it to the user.
		dialog.doModal();
		controlPanelGui.shutdownSubscriber();
	}
	
}
