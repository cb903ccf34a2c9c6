package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxyException;

/**
 * Description of a countdown window; callers do not instantiate the
 * countdown window class itself, but get an object based on this interface.
 */
public interface LxiProxyCancelableActionDialog extends LxiProxyGui
{
   /**
    * Returns one of the COUNTDOWN_* status codes.
    */
   public int showAndWait() throws InterruptedException, LxProxyException;

   public void dispose() throws InterruptedException, LxProxyException;

   public int getPauseButtonStateChange()
   throws InterruptedException, LxProxyException;
}
