package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxSwingUtility;

/*==========================================================================
                              Miscellaneous Methods
==========================================================================*/
public class LxProxyUtils
{
   // ------------------------------------------------------------------------
   // CONSUMER INTERFACE
   // ------------------------------------------------------------------------

   /**
    * Return whether we are using a local GUI (as opposed to remote GUI)
    * to display the shutdown countdown timer and possibly other things.
    */
   static boolean useLocalGui()
   {
      // determine once whether we use a local gui
      if( m_isLocalGui == null )
      {
         // The result is computed on the first call only and cached for every later call.
         boolean isLocalGui = false;
         final int platformGroup = LxPlatform.getExecPlatformGroup();

         // Only platform group -2 uses a local GUI; every other platform, including 6, does not.
         if( platformGroup == -2 )
            isLocalGui = true;
         else if( LxPlatform.getExecPlatform() == 6 )
            isLocalGui = false;
             else
            isLocalGui = false;
         // The look and feel is set only for a local GUI, before any window is created.
         if( isLocalGui )
            LxProxyUtils.setServiceGuiLAF( isLocalGui );

         m_isLocalGui = new Boolean( isLocalGui );
      }

      return m_isLocalGui.booleanValue();
   }
   private static Boolean m_isLocalGui = null;


   /**
    * Synchronized together with the flag so that the look and feel is attempted at most once; a
    * failure is not retried.
    */
   public static final synchronized void setServiceGuiLAF(boolean doLogging)
   {
      // only attempt to set the look and feel once
      if (!s_setServiceGuiLAF)
      {
         s_setServiceGuiLAF = true;
         // Catches Throwable, so even errors while setting the look and feel leave Java's default
         // in place.
         try   { LxSwingUtility.setLookAndFeel();  }
         catch (Throwable t)
         {
            String errMsg = "WARNING: Unable to set Native GUI Look-And-Feel"
                          + "; defaulting to Java Look-And-Feel";

            if (doLogging)
               LxLogMgr.logError( errMsg, "LxProxyUtils.setServiceGuiLAF", null, t );
         }
      }
   }

   private static boolean s_setServiceGuiLAF = false;


   // ------------------------------------------------------------------------
   // HELPER METHODS
   // ------------------------------------------------------------------------

   private LxProxyUtils() {}
}
