/*
 * Runs the message box in this process; the factory creates it when the local GUI is chosen.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.swing.LxFrameMessageBox;

class LxFrameMessageBoxLocal extends LxFrameMessageBox
        implements LxiProxyFrameMessageBox
{
   //constructors
   LxFrameMessageBoxLocal(String title, String message)
   {
      super(title, message);
   }

   /**
    * Arguments reach the superclass in the order received: button count, then default button.
    */
   public LxFrameMessageBoxLocal(String title,  String message, int numberOfButtons, int defaultButton)
   {
      super(title, message, numberOfButtons, defaultButton);
   }


   // implementations
   public boolean isObjectValid() { return true; }
}
