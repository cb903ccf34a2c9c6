/*
 * The single operation an event-list window needs: adding one event row. Each call can be
 * interrupted or fail with LxProxyException.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxyException;

/*==========================================================================
                             Public Object Interfaces
==========================================================================*/

/**
 * Description of an event window displayer
 */
public interface LxiProxyPopupActionDialog extends LxiProxyGui
{
	public void addEvent(
			int eventCategory, int eventType, String eventSrc, String eventDesc)
			throws InterruptedException, LxProxyException;
}
