/*
 * Operations any message box offers, whether local or remote; each can be interrupted or fail with
 * LxProxyException.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxyException;

/**
 * Description of a message box.
 */
public interface LxiProxyFrameMessageBox extends LxiProxyGui
{
	public void show()
	throws InterruptedException, LxProxyException;

	public void dispose()
	throws InterruptedException, LxProxyException;

	/**
	 * Unlike show(), this returns an int result.
	 */
	public int showAndWait()
	throws InterruptedException, LxProxyException;

   public void replaceMsg(String oldMsg, String newMsg)
   throws InterruptedException, LxProxyException;

   public int getButton()
   throws InterruptedException, LxProxyException;
}
