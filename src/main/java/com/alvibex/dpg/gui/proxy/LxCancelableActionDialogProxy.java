/*
 * Forwards countdown-window calls to an object in a remote GUI process. Each method invokes the
 * same-named method through the handle held by the base class, and integer results come back boxed
 * and are unwrapped here.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxy;
import com.alvibex.dpg.remoteObj.LxProxyException;

/*==========================================================================
                                Remote Object
==========================================================================*/
class LxCancelableActionDialogProxy extends LxProxyWrapper
        implements LxiProxyCancelableActionDialog
{
   LxCancelableActionDialogProxy( LxProxy handle )
   {
      super( handle );
   }

   public int showAndWait() throws InterruptedException, LxProxyException
    {
         // A result that is not an Integer raises ClassCastException here.
         return ((Integer) getHandle().invoke("showAndWait").getValue()).intValue();
    }

   public void dispose() throws InterruptedException, LxProxyException
   {
      getHandle().invoke("dispose");
   }

   public int getPauseButtonStateChange()
   throws InterruptedException, LxProxyException
   {
      return ((Integer) getHandle().invoke("getPauseButtonStateChange").getValue()).intValue();
   }
}
