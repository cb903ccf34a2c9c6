package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.nativex.LxNWScreen;
import com.alvibex.dpg.remoteObj.LxProxyException;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Console countdown dialog driven through LxNWScreen; it is used only when the execution platform
 * is 6 and returns COUNTDOWN_ERROR on any other platform.
 */
class LxCancelableActionDialogNWS implements LxiProxyCancelableActionDialog
{
   // members

   private boolean m_disposed =false;
   /**
    * Null until showAndWait() runs; isObjectValid() and dispose() depend on that.
    */
   LxNWScreen m_NWscreen;
   /**
    * Dialog handle returned by the screen; values of 1 or less are treated as a failed creation.
    */
   short  m_dlg;




   // ========= TIMER COUNTDOWN capability =============================

   /**
    * COUNTDOWN_COMPLETE -- Countdown timer reached zero
    */
   private static final int COUNTDOWN_DISPLAYING = 0;
   /**
    * Values returned by showAndWait(); negative values mean the countdown did not run to zero.
    */
   public static final int COUNTDOWN_COMPLETE = 1;
   public static final int COUNTDOWN_CANCELLED = 2;
   public static final int COUNTDOWN_ABORTED = -2;  // dispose() called
   public static final int COUNTDOWN_ERROR = -3;
   /**
    * Shares the value 1 with COUNTDOWN_COMPLETE; it is used only inside m_status while a cancel
    * confirmation is open, and is also compared with the confirm call's result.
    */
   private static final int COUNTDOWN_CANCEL_PENDING = 1;
   /**
    * Length of one countdown step; each step lowers the seconds left by one.
    */
   private static final long COUNTDOWN_TICK = 1000;  // 1000ms = 1 second

   // m_countdown members
   int m_status; // countdown status
   private long m_expirationTime; // time of expiration in ms
   private String m_causeText;
   private String m_countText;
   /**
    * Set by dispose() so that the key-polling thread stops on its next loop.
    */
   boolean m_rtn2norm;
   private long m_msDelay; // duration of timer since showAndWait() in ms
   public static final long COUNTDOWN_INTERVAL = 1000;


   // constructor

   LxCancelableActionDialogNWS(
            String title, String causeText,
            String verifyTitle, String verifyCancelText,
            String actionName, String eventName,
            long msDelay, long expirationTime,
            boolean isCancelable, boolean isRecognized
   )
   {
      super();

      m_title = title;
      // The causeText argument is not used; the fixed text is stored instead.
      m_causeText = "Test message for shutdown dialog";
      m_msDelay = msDelay;
      m_expirationTime = expirationTime;
      m_verifyTitle = verifyTitle;
      m_verifyCancelText = verifyCancelText;
      m_actionName = actionName;
      m_eventName = eventName;
      m_isCancelable = isCancelable;

      // use the given expiration time only if it is close to the
      // locally computed one
      long clientExpiration = System.currentTimeMillis() + msDelay;
      // The caller's expiration is kept only if it is within half the delay of local now plus
      // delay, e.g. a 60000 ms delay allows 30000 ms of drift.
      if ( Math.abs(clientExpiration-expirationTime) < msDelay/2 )
         m_expirationTime = expirationTime;
      else
      {
         // they're too far off to be trustworthy...
         // so use the locally computed expiration time
         m_expirationTime = clientExpiration;
      }
   }


   // LxiProxy implementation

   public boolean isObjectValid() throws InterruptedException
   {
      // Valid only once showAndWait() has fetched a screen.
      if ( m_NWscreen != null )
         return true;
      else
         return false;
   }

   // the dispose method
   public void dispose() throws InterruptedException, LxProxyException
   {
       // Set before disposing so that the polling thread ends even when there is no screen yet.
       m_rtn2norm =true;  // if applicable, follow same path as 'normal' return
       if ( m_NWscreen != null )
       {
           // Locks on the screen so that disposal does not run at the same time as other holders
           // of the same lock.
           synchronized ( m_NWscreen )
           {
               m_NWscreen.dialogDispose(m_dlg);
               m_disposed = true;
           }
       }
    }



   /**
    * Show countdown window and display countdown timer;
    * if the countdown period elapses then return.
    */
   public int showAndWait() throws InterruptedException, LxProxyException
   {
      // only supported on NetWare
      // quick return if not NetWare
      if (LxPlatform.getExecPlatform() != 6)
         return COUNTDOWN_ERROR;

      // create dialog
      m_NWscreen = com.alvibex.dpg.nativex.LxNWScreen.getScreen();
      // Reset on each show, so a dialog object can be shown again after a dispose.
      m_disposed = false;

      // coundown dialog:
      //     re-format display and count down while waiting for either of the
      //     following:
      //       - completion of countdown period
      //       - user hits cancel key and confirms
      //       - dialog is disposed
      int secondsLeft = (int) (m_msDelay / 1000);
      // Whole seconds only; e.g. 2500 ms gives 2 countdown steps.
      m_status = COUNTDOWN_DISPLAYING;

      // get text for our dialog
      String APP_NAME = LxProductResources.rb.getString( 6 );
      String msgTemplate = LxEventReactMgrResources.rb.getString( 143 );
      String msg;

      msg = MessageFormat.format( msgTemplate, APP_NAME, m_actionName,
              new Integer((int) (m_msDelay / 1000))
            );
      // The first message shows the full delay; the loop below rewrites it every tick.
      m_dlg =m_NWscreen.dialog(m_title, msg);

      if (m_dlg <=1)
         return COUNTDOWN_ERROR;

      // Only cancelable dialogs start a thread that polls for the cancel key; otherwise the
      // countdown can end only by completing or by interruption.
      if (m_isCancelable)
      {
         m_rtn2norm = false; // initially set as false
         new LxThread("LxConsoleCountdown")
         {
            public void doTask()
            {
               while (!isStopRequested())
               {
                  short ky = m_NWscreen.dialogKeyValue(m_dlg);
                  // Key codes 67 and 99 are 'C' and 'c' in ASCII.
                  if (ky == 67 || ky == 99)
                  {
                     // Marks a pending cancel so that the main loop stops repainting over the
                     // confirmation prompt.
                     m_status = COUNTDOWN_CANCEL_PENDING;
                     if (COUNTDOWN_CANCEL_PENDING == m_NWscreen.dialogCancelConfirm(m_dlg))
                     {
                        m_status = COUNTDOWN_CANCELLED;
                        setStopRequested();
                     }
                     else
                        m_status = COUNTDOWN_DISPLAYING;
                  }
                  else
                  try
                  {
                     // Brief pause between key polls to avoid a busy loop; it is skipped after a
                     // key has been handled.
                     Thread.currentThread().sleep(10);
                  }
                  catch (InterruptedException ie) {}

                  // Exits the thread on dispose() without interrupting it.
                  if (m_rtn2norm) // the 'nice', no heavy-handed way to reset
                  {
                      m_status = COUNTDOWN_ABORTED;
                      setStopRequested();
                  }
               }
            }
         }.start();
      }


      // show the dialog and wait for either
      //   - dialog timed out
      //   - cancelled
      //   - aborted externally (i.e. dispose()

      // countdown seconds remaining and repaint while still waiting for NW dlg
      while (secondsLeft > 0)
      {
         msg = MessageFormat.format(msgTemplate, APP_NAME, m_actionName,
                 new Integer(secondsLeft));

         // No updates are sent while the user is answering the cancel confirmation.
         if (m_status != COUNTDOWN_CANCEL_PENDING)
            m_NWscreen.dialogUpdate(m_dlg, msg);

         try
         {
             Thread.currentThread().sleep(COUNTDOWN_TICK);
             // Decremented only after a full tick; an interrupted sleep does not count down.
             secondsLeft--;
         }
         catch (InterruptedException ie)
         {
            // thread sleep was interrupted
            m_status = COUNTDOWN_ABORTED;
         }

         // check status after thread has woken up
         if (m_status == COUNTDOWN_CANCELLED)
            return COUNTDOWN_CANCELLED;    // user confirmed the cancel
         else if (m_status == COUNTDOWN_ABORTED)
         {
            // equivalent to someone calling dispose()
            // so dispose the window and return
            dispose();
            // A cancel or abort is seen at most one tick after it happens, because status is
            // checked only after each sleep.
            return COUNTDOWN_ABORTED;
         }
     }
     return COUNTDOWN_COMPLETE;                // show&wait was completed to zero
    }


   /**
    * The console dialog has no pause button, so this always reports 0.
    */
   public int getPauseButtonStateChange()
   throws InterruptedException, LxProxyException
   {
      return 0;
   }



   // =================== LxCountdownDlg implementation members ==================

     private LxMultiLineLabel m_pauseMsg;

      private LxThread m_performCountdown = null;

      private boolean m_isDisposing = false;

      private boolean m_isCancelable;

      // used to control the pause state
      private boolean m_pauseCountdown = false;

      // The dialog we use to verify a Cancel
      private JDialog m_verifyCancel  = null;

      private String m_verifyTitle = "";

      private String m_verifyText = "";

      private String m_verifyCancelText;

      private JButton m_cancelButton;

      // useful data
      private String m_title;

      private String m_actionName = "";

      private String m_eventName = "";



}
