/*
 * Event-list window run in this process, built by the factory when the local GUI is chosen. It
 * always reports itself valid, since there is no remote link to lose.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.action.LxPopupActionDialog;

class LxPopupActionDialogLocal extends LxPopupActionDialog
        implements LxiProxyPopupActionDialog
{
   LxPopupActionDialogLocal(
         String title, int numEventsToDisplay, int box_type,
         String eventTableColumnHeader1, String eventTableColumnHeader2)
   {
      super( title, numEventsToDisplay, box_type,
            eventTableColumnHeader1, eventTableColumnHeader2);
   }


   // implementations
   public boolean isObjectValid() { return true; }
}
