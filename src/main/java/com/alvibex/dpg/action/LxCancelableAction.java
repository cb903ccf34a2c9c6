package com.alvibex.dpg.action;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEventReactMgr;
import com.alvibex.dpg.eventReact.LxEventReactOptions;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.proxy.LxGuiProxyFactory;
import com.alvibex.dpg.gui.proxy.LxiProxyCancelableActionDialog;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.remoteObj.LxProxyException;

import java.text.MessageFormat;

/**
 * The LxCancelableAction class provides a base class that other action classes
 * may inherit from for those actions that require a user cancel/pause capability.
 * It includes a method, doAction, that is the primary entry point for
 * actions that inherit from this class.  This is the method that
 * displays the countdown timer that the user can respond to.
 * 
 */

public abstract class LxCancelableAction
    extends LxBaseAction
{
    public static final String SIMPLE_NAME = "Cancelable";

    protected final static boolean DEFAULT_COUNTDOWN_CANCELABLE = true;
    protected final static boolean DEFAULT_COUNTDOWN_PAUSEABLE = true;
    protected final static boolean DEFAULT_COUNTDOWN_DISPLAYED = true;
    protected final static int MIN_COUNTDOWN_DURATION = 20 * 1000;
    protected final static int DEFAULT_COUNTDOWN_DURATION = 120 * 1000;

    /**
     * Held in milliseconds. Values under MIN_COUNTDOWN_DURATION are allowed here; the 20 s floor
     * is only applied in doAction when the total delay is shorter than this value.
     */
    private int m_countdownDuration = DEFAULT_COUNTDOWN_DURATION;
    private boolean m_isCountdownCancelable = DEFAULT_COUNTDOWN_CANCELABLE;
    private boolean m_isCountdownPauseable = DEFAULT_COUNTDOWN_PAUSEABLE;
    private boolean m_isCountdownDisplayedDuringDelay = DEFAULT_COUNTDOWN_DISPLAYED;

    private boolean m_isActionCancelled = false;
    private boolean m_isEventActionAborted = false;

    /**
     * Access the proxy interface to the countdown display window that is associated with the
     * action
     */
    private LxiProxyCancelableActionDialog m_cntDwnWindow;
    /**
     * Thread responsible for monitoring the Pause button on the Countdown display window
     */
    private LxThread m_pauseButtonMonitor;


    /**
     * Allow differentiation between countdown and non-counting delays.  This method can
     * be overridden in a subclass if the cancelable action is to be made non-cancelable.
     */
    public boolean isUserCancelable(){ return true; }

    public final int getCountdownDuration(){ return m_countdownDuration; }
    public final void setCountdownDuration(int duration){ m_countdownDuration = duration; }

    public final boolean isCountdownDisplayedDuringDelay(){ return m_isCountdownDisplayedDuringDelay; }
    public final void setCountdownDisplayedDuringDelay( boolean val ){ m_isCountdownDisplayedDuringDelay = val; }

    public final void setCountdownCancelable( boolean val )
    {
        m_isCountdownCancelable = val;
    }
    public final boolean isCountdownCancelable(){ return m_isCountdownCancelable; }

    public final void setCountdownPauseable( boolean val )
    {
        m_isCountdownPauseable = val;
    }

    /**
     * Pausing is refused on execution platform 6 whatever has been set, and this also keeps the
     * pause monitor from being started there.
     */
    public final boolean isCountdownPauseable()
    {
        // execution platform 6 never allows pausing
        return (LxPlatform.getExecPlatform() == 6)
            ? false : m_isCountdownPauseable;
    }

    /**
     * Reports true for both a user cancel and an abort through stopAction.
     */
    public final boolean isActionCancelled()
    {
        return m_isActionCancelled || m_isEventActionAborted;
    }
    public final void setActionCancelled( boolean val )
    {
        m_isActionCancelled = val;
    }

    /**
     * This method provides each action with the opportunity to add instructional
     * information to the action count down.  The returned text is appended,
     * after a blank line, to the action description shown in the countdown window.
     * @return the instructional text for the countdown window
     */
    protected abstract String getCountDownActionMsg();

    /**
     * Opportunity for subclass to do any necessary initialization.
     */
    public void init(){};

    /**
     * Attempt a cancelable action.
     *
     * @param delay
     *            the action delay in seconds
     *
     * @param event
     *            the event that is generating the action
     */
    protected void doAction(int delay, LxEvent event) throws Exception
    {
        LxEventReactOptions opt = LxEventReactMgr.getOptions();

        // The OS shutdown options override these settings on every call, so values set through the
        // setters do not persist across runs.
        setCountdownDisplayedDuringDelay(opt.isOsShutdownShowCountdown());
        setCountdownCancelable(opt.isOsShutdownCancelable());
        setCountdownPauseable(opt.isOsShutdownPauseable());
        // Starts as cancelled so that any path which does not reach a completion point (an
        // interrupt during a sleep, a non-1 dialog result) leaves the action reported as
        // cancelled. Only the completion branches and the non-interrupt catch blocks clear it.
        m_isActionCancelled = true;
        // Reset here because stopAction sets it from another thread; a value left over from an
        // earlier run would abort this one.
        m_isEventActionAborted = false;

        long countdownEndTime = 0;
        try
        {
            String actExtInfo = stringSubstitutions(event, getArgument());
            int countDown = 0;
            // Callers pass seconds; from here on delay and countDown are milliseconds, so
            // delay*1000 overflows int above about 2147483 seconds.
            delay *= 1000;

            // if a countdown is used, calculate the delay before the
            // countdown
            if( (delay - getCountdownDuration()) < 0 )
            {
                // A total shorter than the countdown becomes a countdown only, raised to at least
                // 20 seconds, with no pre-delay. Example: a 10 s delay gives a 20 s countdown; a
                // 60 s delay gives a 60 s countdown.
                countDown = (delay < MIN_COUNTDOWN_DURATION)
                    ? (delay = MIN_COUNTDOWN_DURATION)
                    : delay;
                delay = 0;
            }
            else
            {
                // Otherwise the countdown keeps its set length and only the remainder is slept
                // first. Example: 300 s with the 120 s default sleeps 180 s, then counts down 120
                // s.
                countDown = getCountdownDuration();
                delay -= countDown;
            }
            // the whole action ends after the pre-countdown delay plus the countdown
            countdownEndTime = System.currentTimeMillis() + delay + countDown;

            // Delay before the countdown starts
            String msg = "Delaying "+(delay/1000)+
                         " seconds before bringing up the "+
                         getClassDisplayName()+ " countdown for "+
                         event.getType().getName();
            LxLogMgr.log(msg,"LxCancelableAction.doAction");
            LxDebug.out(msg);
            Thread.sleep(delay);

            // Delay during the countdown
            msg = "Delaying "+(countDown/1000)+
                  " seconds during the "+
                  getClassDisplayName()+
                  " countdown for "+
                  event.getType().getName();
            LxLogMgr.log(msg,"LxCancelableAction.doAction");
            LxDebug.out(msg);

            // If we are to display a count down before the action occurs and a GUI is available ...
            if( isCountdownDisplayedDuringDelay() &&
                ( isSvcGuiEnabled() ||
                  (LxPlatform.getExecPlatform() == 6) ) )
            {
                if( countDown > 0 )
                {
                    String product = LxProductResources.rb.getString(6);
                    String actionName = getClassDisplayName();
                    m_cntDwnWindow = LxGuiProxyFactory.newCountdownWindow(
                        MessageFormat.format(LxEventReactMgrResources.rb.getString(29),
                                             product, actionName),
                        (actExtInfo+"\n\n"+getCountDownActionMsg()),
                        LxEventReactMgrResources.rb.getString(30) ,
                        MessageFormat.format(LxEventReactMgrResources.rb.getString(31),
                                             actionName),
                        actionName,
                        event.getType().getName(),
                        countDown,
                        countdownEndTime,
                        isCountdownCancelable(),
                        isCountdownPauseable());
                    if( isCountdownPauseable() )
                    {
                        startPauseButtonMonitor(event);
                    }
                    // 1 = completed, 2 = cancelled by user, anything else = aborted
                    int ret = m_cntDwnWindow.showAndWait();
                    // Only a result of 1 lets the action proceed; 2 is a user cancel and any other
                    // value, including the dispose from stopAction, counts as an abort by another
                    // event.
                    if( ret == 1 )
                    {
                        m_isActionCancelled = false; // we want m_isActionCancelled false in this case
                        msg = "has COMPLETED";
                    }
                    else if( ret == 2 )
                    {
                        msg = "was CANCELLED by user";
                    }
                    else
                    {
                        msg = "was CANCELLED by another event";
                    }
                    msg = getClassDisplayName()+" countdown for "+
                          event.getType().getName()+" "+msg;
                    LxLogMgr.log(msg,"LxCancelableAction.doAction");
                    // release the window if part of the GUI
                    LxiProxyCancelableActionDialog window = takeCntDwnWindow();
                    if( window != null )
                    {
                        try
                        {
                            window.dispose();
                        }
                        catch( Exception e )
                        {
                            // ignored
                        }
                        finally
                        {
                            m_cntDwnWindow = null;
                            System.gc();
                        }
                    }
                }
                else
                {
                    m_isActionCancelled = false; // zero second countdown
                }
            }
            else
            {
                Thread.sleep(countDown); // wait without the countdown displayed
                m_isActionCancelled = false;
            }
        }
        catch( InterruptedException ex )
        {
            // No separator is put before locMsg, so the logged text runs the event name into
            // "was".
            String locMsg = "was CANCELLED by another event";
            locMsg = getClassDisplayName()+" countdown for "+
                     event.getType().getName()+locMsg;
            LxLogMgr.log(locMsg,"LxCancelableAction.doAction");
            // don't actually want to throw the exception here to prevent any
            // effects from interruption
        }
        catch( LxProxyException ex )
        {
            // When the countdown window cannot be reached, the action goes ahead rather than being
            // treated as cancelled.
            m_isActionCancelled = false;
            // the countdown display isn't available, log a message and
            // keep moving
            LxLogMgr.log("Proxy error performing cancelable action for "+
                         event.getType().getName()+" - unable to access windowing environment",
                         "LxCancelableAction.doAction");
        }
        catch( Throwable ex )
        {
            m_isActionCancelled = false; // to be safe
            // do an error message
            LxLogMgr.logError("Error performing cancelable action for "+
                              event.getType().getName(),
                              "LxCancelableAction.doAction", null, ex);
            // Errors are logged and rethrown; other exceptions are swallowed and the action
            // proceeds as completed.
            if( ex instanceof Error )
            {
                throw (Error)ex;
            }
        }

        //
        // Clean up the pause button monitor if necessary
        //
        if( (m_pauseButtonMonitor != null) && m_pauseButtonMonitor.isAlive() )
        {
            m_pauseButtonMonitor.interrupt();
            m_pauseButtonMonitor = null;
        }

        //
        // Check whether we were canceled/aborted before the delay has expired
        // and insert a wait for the time remaining to complete the delay.
        //
        if( !m_isActionCancelled && !m_isEventActionAborted )
        {
            // If the action was not cancelled or aborted, for example the dialog closed early, or
            // a proxy or other error skipped the countdown, the remaining time is still waited out
            // so the action never fires before the delay expires.
            long rem = countdownEndTime - System.currentTimeMillis();
            if( rem > 0 )
            {
                try
                {
                    Thread.sleep(rem);
                }
                catch( InterruptedException ex )
                {
                    // do nothing
                }
            }
        }

        // if cancelled or aborted, set description and completion status
        if( isActionCancelled() )
        {
            // 151 = aborted description, 150 = cancelled description
            int resid = m_isEventActionAborted
                ? 151
                : 150;
            String desc = LxEventReactMgrResources.rb.getString(resid);
            setDescription(desc);
            setCompletionStatus(false);
        }
    }

    /**
     * Method called by the pause button monitor thread that allows subclassing of
     * cancelable actions to perform any external action that might now need to occur
     * based on the requested pause state.
     * 
     * @param isPaused
     *            true if the countdown is being paused; false if it is being resumed
     */
    protected abstract void doPauseResumeAction(boolean isPaused);


    /**
     * Starts the pause button monitor process that watches the state of the pause button
     * in the cancelable action dialog and responds to state changes in order to support
     * this behavior in a generic manner.
     */
    private void startPauseButtonMonitor(final LxEvent event)
    {
        //
        // Monitor the Pause button state on the Countdown display window
        //
        m_pauseButtonMonitor = new LxThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    MessageFormat actMsgFmt = new MessageFormat(getClassDisplayName()+
                                                                " countdown for "+
                                                                event.getType().getName()+
                                                                " was {0} by user");
                    // Starting at 0 means the first state reported other than 0 or -1 is always
                    // handled.
                    int prevState = 0;  // used to filter non-changes

                    // Reads the field shared with doAction and stopAction on each pass; once
                    // either clears it the loop exits before the next poll.
                    while ((m_cntDwnWindow != null))
                    {
                        int state = m_cntDwnWindow.getPauseButtonStateChange();

                        // if a state change has occurred, then perform the appropriate action
                        if( (state != prevState) && (state != -1) )
                        {
                            prevState = state;
                            // state 3 means paused
                            boolean isPause = state == 3;
                            // Allow subclass to do its magic!
                            doPauseResumeAction(isPause);

                            // log an event appropriate to the action type and subclass message
                            String msg = actMsgFmt.format(new Object[]{(isPause ? "PAUSED" : "RESUMED")});
                            LxLogMgr.log(msg, "LxCancelableAction.pauseButtonMonitor");
                        }

                        // -1 means the window has been shut down
                        else if( state == -1 )
                        {
                            break;
                        }
                    }
                }
                catch( LxProxyException ex )
                {
                    // Just return in this case because the GUI isn't available.
                }
                catch( Exception ex )
                {
                    LxLogMgr.log(getClassDisplayName()+" countdown for "+
                                 event.getType().getName()+" exception",
                                 "LxCancelableAction.pauseButtonMonitor", null, ex);
                }
            } // end run
        }, "pauseButtonMonitor");
        m_pauseButtonMonitor.start();
    }

    /**
     * Takes the countdown window out of m_cntDwnWindow so that only one of doAction and
     * stopAction disposes it: a second Window.dispose while the first is still running waits
     * forever for the event thread.
     */
    private synchronized LxiProxyCancelableActionDialog takeCntDwnWindow()
    {
        LxiProxyCancelableActionDialog window = m_cntDwnWindow;
        m_cntDwnWindow = null;
        return window;
    }

    /**
     * Aborts the action, closing the countdown window if it is shown or
     * interrupting the delaying thread otherwise.
     */
    protected void stopAction(Thread t, LxEvent event)
    {
        m_isEventActionAborted = true;
        // countdown is not active and action is not known
        // ( in Delaying state )
        try
        {
            // When a countdown window is shown, disposing it ends showAndWait. Otherwise the
            // delaying thread t is interrupted, which ends either Thread.sleep.
            LxiProxyCancelableActionDialog window = takeCntDwnWindow();
            if( window != null )
            {
                window.dispose();
            }
            else
            {
                t.interrupt();
            }
        }
        catch( Exception e )
        {
            LxLogMgr.logError("Error aborting action for "+
                              event.getType().getName(),
                              "LxCancelableAction.stopAction",
                              null, e);
        }
    }
}
