package com.alvibex.dpg.gui.proxy;

/**
 * The superinterface required for all our GUI proxy object interfaces.
 */
public interface LxiProxyGui
{
   /**
    * Tells callers whether the GUI object can still be used; local objects always answer true.
    */
   public boolean isObjectValid() throws InterruptedException;
}
