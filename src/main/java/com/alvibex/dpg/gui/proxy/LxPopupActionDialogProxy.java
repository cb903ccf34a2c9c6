/*
 * Sends events to an event-list window in a remote GUI process.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxy;
import com.alvibex.dpg.remoteObj.LxProxyException;

import java.io.Serializable;

class LxPopupActionDialogProxy extends LxProxyWrapper
        implements LxiProxyPopupActionDialog
{
   LxPopupActionDialogProxy( LxProxy handle )
   {
      super( handle );
   }

   public void addEvent(int columnValue1,
                        int columnValue2,
                        String eventDescription,
                        String eventTime)
   throws InterruptedException, LxProxyException
   {
      // The two ints are boxed so that all four values fit a Serializable array, sent in the same
      // order as the parameters.
      getHandle().invoke("addEvent",  new Serializable[] {
              new Integer(columnValue1), new Integer(columnValue2),
              eventDescription, eventTime} );
   }
}
