/*
 * Base control panel whose subscription hooks and callbacks do nothing until a subclass overrides
 * them.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiSubscriber;

import javax.swing.JPanel;

public class LxGuiDeviceControlPanel
	extends JPanel
	implements LxiGuiSubscriber,
	LxiSubscriber
	
{
	public void initialize()
	{
		// Starts from an empty panel each time initialize is called.
		removeAll();
	}
	
	public void initSubscriber()
	{
	}
	
	public void startSubscriptions()
	{
	}
	
	public void stopSubscriptions()
	{
	}
	
	public void shutdownSubscriber()
	{
		// Shutdown goes through stopSubscriptions, so a subclass that overrides only the stop
		// method gets it on shutdown too.
		stopSubscriptions();
	}
	
	public void subscriptionCb
		(
		LxPublication pub
		)
	{
	}
	
	public void subscriptionErrorCb
		(
		LxSubscriptionId subId
		)
	{
	}
}
