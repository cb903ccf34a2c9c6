package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.remoteObj.LxProxy;
import com.alvibex.dpg.remoteObj.LxProxyException;
import com.alvibex.dpg.remoteObj.LxProxyManager;

import java.io.Serializable;

/*==========================================================================
                               GUI Proxy Factory
==========================================================================*/
public final class LxGuiProxyFactory
{
   // ------------------------------------------------------------------------
   // CONSUMER INTERFACE
   // ------------------------------------------------------------------------

   /**
    * Initialize resources used by the factory and its proxies.<br>
    * Must be called before using any methods in this factory.<br>
    * (currently only used for debugging).
    */
   public static void initialize()
   {
      // Only logs; nothing else needs to be set up before first use.
      LxDebug.out( "Initializing..." );
   }


   /**
    * Stop resources used by the factory and its proxies.<br>
    * Must be called before quitting the app.
    */
   public static void stop()
   {
      try
      {
         // A remote GUI server runs only when the GUI is not local, so only then is there
         // something to shut down.
         if ( !LxProxyUtils.useLocalGui() )
            getProxyMgr().shutDownRemoteServer();
      }
      catch ( InterruptedException ex )
      {
         // must be shutting down -- we don't care!
      }
   }


   /**
    * Creates and returns a message box which you explicitly display using
    * show() or showAndWait().<br>
    * <strong>NOTE:</strong>
    * After the user takes some action in the message box
    * (such as pressing an OK button), you should dispose of the message box
    * by calling dispose().
    */
   public static LxiProxyFrameMessageBox newMessageBox(
         String title, String text)
   throws InterruptedException, LxProxyException
   {
      LxiProxyFrameMessageBox messageBox = null;

      if ( LxProxyUtils.useLocalGui() )
         messageBox = new LxFrameMessageBoxLocal(title, text);

      else
      {
         // The class is loaded once and cached; the constructor arguments are sent as Serializable
         // values.
         LxProxy handle = getProxyMgr().createRemoteObject(
               (frameMessageBoxClass == null)
               ? frameMessageBoxClass = loadClass(
               "com.alvibex.dpg.swing.LxFrameMessageBox" )
               : frameMessageBoxClass,
               new Serializable[] {title, text} );

         messageBox = new LxFrameMessageBoxProxy(handle);
      }

      return messageBox;
   }

   /**
    * Creates and returns a user-defined message box which you explicitly
    * display using show() or showAndWait().<br>
    * <strong>NOTE:</strong>
    * After the user takes some action in the message box
    * (such as pressing an OK button), you should dispose of the message box
    * by calling dispose().
    */
   public static LxiProxyFrameMessageBox newMessageBox(
         String title, String text,
         int    defaultButton, int    numberOfButtons)
   throws InterruptedException, LxProxyException
   {
      LxiProxyFrameMessageBox messageBox = null;

      // Passes (defaultButton, numberOfButtons) to a constructor declared as (numberOfButtons,
      // defaultButton), so the two values land in swapped positions.
      if ( LxProxyUtils.useLocalGui() )
         messageBox = new LxFrameMessageBoxLocal(title, text,
               defaultButton, numberOfButtons);

      else
      {
         // The remote constructor receives defaultButton before numberOfButtons, in the order
         // listed here.
         LxProxy handle = getProxyMgr().createRemoteObject(
               (frameMessageBoxClass == null)
               ? frameMessageBoxClass = loadClass(
               "com.alvibex.dpg.swing.LxFrameMessageBox" )
               : frameMessageBoxClass,
               new Serializable[] {title, text, new Integer(defaultButton)
               , new Integer(numberOfButtons)} );

         messageBox = new LxFrameMessageBoxProxy(handle);
      }

      return messageBox;
   }


   /**
    * Creates and returns an empty event list window which you explicitly
    * display using show().<br>
    * <strong>NOTE:</strong>
    * You do not need to dispose of ths window; it remains visible once you
    * show it, until the user explicitly closes it.
    */
   public static LxiProxyPopupActionDialog newEventListWindow(
         String title, int numEventsToDisplay, int box_type,
         String eventTableColumnHeader1, String eventTableColumnHeader2)
   throws InterruptedException, LxProxyException
   {
      LxiProxyPopupActionDialog eventWindow = null;

      if ( LxProxyUtils.useLocalGui() )
         eventWindow = new LxPopupActionDialogLocal(
            title, numEventsToDisplay, box_type,
            eventTableColumnHeader1, eventTableColumnHeader2 );
      else
      {
         // The int arguments are boxed because remote construction accepts only Serializable
         // objects.
         LxProxy handle = getProxyMgr().createRemoteObject(
               (popupActionDialogClass == null)
               ? (popupActionDialogClass = loadClass(
									"com.alvibex.dpg.action.LxPopupActionDialog" ))
               : popupActionDialogClass,
               new Serializable[] {title,
               new Integer(numEventsToDisplay), new Integer(box_type),
               eventTableColumnHeader1, eventTableColumnHeader2} );

         eventWindow = new LxPopupActionDialogProxy(handle);
      }

      return eventWindow;
   }


   /**
    * Creates and returns a countdown window which you explicitly
    * display using showAndWait().<br>
    * On NetWare a console countdown dialog is used; otherwise a local or
    * remote GUI countdown window.
    */
   public static LxiProxyCancelableActionDialog newCountdownWindow(
         String title, String causeText,
         String verifyTitle, String verifyCancelText,
         String actionName,  String eventName,
         long msDelay, long expirationTime,
         boolean isCancelable, boolean persistentCancel)
   throws InterruptedException, LxProxyException
   {
      LxiProxyCancelableActionDialog countdownWindow = null;

      // Platform 6 is checked before the local/remote choice, so that platform always gets the
      // console dialog.
      if (LxPlatform.getExecPlatform() == 6)
      {
         countdownWindow = new LxCancelableActionDialogNWS(
                   title, causeText,
                   verifyTitle, verifyCancelText,
                   actionName,  eventName,
                   msDelay, expirationTime,
                   isCancelable, persistentCancel );
      }
      else if ( LxProxyUtils.useLocalGui() )
         countdownWindow = new LxCancelableActionDialogLocal(
               title, causeText,
               verifyTitle, verifyCancelText,
               actionName,  eventName,
               msDelay, expirationTime,
               isCancelable, persistentCancel );
      else
      {
         // Booleans and longs are boxed for remote construction, in the same order as the local
         // constructor's parameters.
         LxProxy handle = getProxyMgr().createRemoteObject(
               (cancelableActionDialogClass == null)
               ? (cancelableActionDialogClass = loadClass(
                     "com.alvibex.dpg.action.LxCancelableActionDialog" ))
               : cancelableActionDialogClass,
               new Serializable[] {
                 title, causeText, verifyTitle, verifyCancelText,
                 actionName, eventName,
                 new Long(msDelay), new Long(expirationTime),
                 new Boolean(isCancelable), new Boolean(persistentCancel) } );

         countdownWindow = new LxCancelableActionDialogProxy(handle);
      }

      return countdownWindow;
   }


   // ------------------------------------------------------------------------
   // IMPLEMENTATION (package access)
   // ------------------------------------------------------------------------

   /**
    * The proxy manager that we use locally to create and access our
    * remote objects.
    */
   static synchronized LxProxyManager getProxyMgr()
   {
      // Created lazily, once, even when a popup and a countdown start together.
      if (s_remoteObjManager == null)
         s_remoteObjManager = new LxProxyManager();

      return s_remoteObjManager;
   }
   private static LxProxyManager s_remoteObjManager = null;


   // Caching class objects for subsequent creation of remote objects
   static Class frameMessageBoxClass;
   /**
    * Cached so that each class is looked up with Class.forName only once.
    */
   static Class popupActionDialogClass;
   static Class cancelableActionDialogClass;


   // ------------------------------------------------------------------------
   // HELPER METHODS
   // ------------------------------------------------------------------------

   private LxGuiProxyFactory() {}


   /**
    * Turns the checked ClassNotFoundException into an Error so that it can be used inside the
    * conditional expressions above.
    */
   static Class loadClass(String name)
   {
      try  { return Class.forName( name );  }
      catch (ClassNotFoundException e)
      { throw new NoClassDefFoundError( e.getMessage() ); }
   }
}
