/*
 * Runs the countdown dialog in this process. The factory builds this subclass when it chooses the
 * local GUI, so callers get the same interface as with the remote proxy.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.action.LxCancelableActionDialog;

class LxCancelableActionDialogLocal extends LxCancelableActionDialog
        implements LxiProxyCancelableActionDialog
{

   LxCancelableActionDialogLocal(
            String title, String causeText,
            String verifyTitle, String verifyCancelText,
            String actionName, String eventName,
            long msDelay, long expirationTime,
            boolean isCancelable, boolean isRecognized)
   {
      // All ten arguments pass through unchanged and in the same order.
      super( title, causeText,
             verifyTitle, verifyCancelText,
             actionName, eventName,
             msDelay, expirationTime,
             isCancelable, isRecognized );
   }


   // implementations
   public boolean isObjectValid() { return true; }
}
