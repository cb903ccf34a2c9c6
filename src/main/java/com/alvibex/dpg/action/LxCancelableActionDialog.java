/*
 * Shows a countdown frame for a pending action and blocks the calling thread in showAndWait until
 * the countdown ends, then returns how it ended. The constructor fixes the expiration time, builds
 * a progress panel whose worker thread is registered through setRunCountDownThread, and adds
 * optional cancel and pause buttons. The worker updates the bar on the event thread once per
 * interval, pushes the expiration forward across pauses and records the outcome in m_status. The
 * Yes button of the cancel confirmation, dispose and interrupts stop it early.
 * getPauseButtonStateChange lets another thread block until the pause flag changes or the worker
 * ends.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LxCancelableActionDialog extends JFrame
{
    /**
     * Sleep length in milliseconds between worker ticks, so the bar and the pause flag are checked
     * about once a second.
     */
    public static final long COUNTDOWN_INTERVAL = 1000;

    /**
     * Negative codes: ERROR when no worker was registered, ABORTED after an interrupt, DONE from
     * getPauseButtonStateChange once the worker has ended.
     */
    public static final int COUNTDOWN_ERROR = -3;
    public static final int COUNTDOWN_ABORTED = -2;
    public static final int COUNTDOWN_DONE = -1;

    /**
     * Non-negative codes: DISPLAYING while running, COMPLETE when time ran out, CANCELLED after
     * the user confirmed, PAUSED as a pause-poll result.
     */
    public static final int COUNTDOWN_DISPLAYING = 0;
    public static final int COUNTDOWN_COMPLETE = 1;
    public static final int COUNTDOWN_CANCELLED = 2;
    public static final int COUNTDOWN_PAUSED = 3;

    /**
     * Written by the worker, the confirmation's Yes button and showAndWait; showAndWait returns it
     * after joining the worker.
     */
    private int m_status;
    /**
     * Absolute expiration in epoch milliseconds; the worker moves it forward when a pause ends.
     */
    private long m_expirationTime;
    /**
     * Registered worker; set by createCntDwnPanel and cleared to null by the worker's own finally
     * block, which is how getPauseButtonStateChange detects the end.
     */
    private LxThread m_performCountdown;
    /**
     * Toggled by the pause button on the event thread and read by the worker after each sleep.
     */
    private boolean m_pauseCountdown;
    /**
     * Last state returned by getPauseButtonStateChange, compared with the current state to decide
     * whether to wait.
     */
    private int m_lastPauseState;
    /**
     * Zero-length array used only as the monitor for pause-state waits and notifications.
     */
    private byte m_updatePauseStateLock[] = new byte[0];
    private LxMultiLineLabel m_pauseMsg;
    /**
     * True only while dispose runs, so the cancel listener ignores clicks fired during teardown.
     */
    private boolean m_isDisposing;

    public LxCancelableActionDialog(String cntDwnTitle, String cntDwnMsg,
                                    String verifyCancelTitle,
                                    String verifyCancelMsg, String event,
                                    String actionName, long runTime,
                                    long guardTime, boolean isCancelable,
                                    boolean isPausable)
    {
        super();
        setTitle(cntDwnTitle);
        setIconImage(LxImageUtility.createImage("MainViewerIcon"));
        m_verifyTitle = verifyCancelTitle;
        m_verifyText = verifyCancelMsg;
        m_actionName = event;
        m_eventName = actionName;
        m_isCancelable = isCancelable;

        // set the expiration time - keep the guard time unless it is off from
        // the current time based expiration by half the run time or more
        long newGuard = System.currentTimeMillis() + runTime;
        // Example with runTime 60000 and now at 1,000,000: newGuard is 1,060,000; a guardTime of
        // 1,050,000 differs by 10,000, under 30,000, so it is kept, while 1,000,000 differs by
        // 60,000 and is replaced by newGuard.
        if((Math.abs(newGuard - guardTime) < (runTime / 2)))
        {
            m_expirationTime = guardTime;
        }
        else
        {
            m_expirationTime = newGuard;
        }

        Container content = getContentPane();
        content.setLayout(new BorderLayout());

        // Must come after the expiration is set, because the panel sizes its bar and registers the
        // worker from m_expirationTime.
        JPanel progPan = createCntDwnPanel();

        JPanel coldPan = new JPanel(new BorderLayout());
        coldPan.setBorder(BorderFactory.createEtchedBorder());
        LxMultiLineLabel mainMsg = new LxMultiLineLabel(cntDwnMsg, 44);
        Font msgFont = new Font(mainMsg.getFont().getName(), Font.BOLD,
                                mainMsg.getFont().getSize());
        mainMsg.setFont(msgFont);
        // Pause notice formatted with the title; it stays hidden until the pause button shows it.
        String s = LxEventReactMgrResources.rb.getString(33);
        String msgText = MessageFormat.format(s, new Object[] { cntDwnTitle });
        m_pauseMsg = new LxMultiLineLabel(msgText, 44);
        m_pauseMsg.setFont(msgFont);
        m_pauseMsg.setForeground(Color.red);
        m_pauseMsg.setVisible(false);
        JPanel msgPan = new JPanel(new GridBagLayout());
        GridBagConstraints msgGbc = new GridBagConstraints();
        msgGbc.weightx = 1.0;
        msgGbc.insets = new Insets(10, 20, 5, 0);
        msgGbc.anchor = GridBagConstraints.NORTH;
        msgGbc.fill = GridBagConstraints.HORIZONTAL;
        msgGbc.gridwidth = GridBagConstraints.REMAINDER;
        msgPan.add(mainMsg, msgGbc);
        msgPan.add(m_pauseMsg, msgGbc);
        coldPan.add(msgPan, BorderLayout.CENTER);

        // The button row is added only when at least one of the two buttons is requested.
        if(isCancelable || isPausable)
        {
            JPanel butPan = new JPanel();
            if(isCancelable)
            {
                String cancelMsg = LxBasicGuiResources.rb.getString(5);
                // Label is the resource text, a space, then the event argument.
                m_cancelButton = new JButton(
                    new StringBuffer().append(cancelMsg).append(' ').append(
                        event).toString());
                m_cancelButton.addActionListener(new CancelButtonListener());
                butPan.add(m_cancelButton);
            }

            if(isPausable)
            {
                String pauseMsg = LxEventReactMgrResources.rb.getString(32);
                JButton pauseBut = new JButton(
                    new StringBuffer().append(pauseMsg).append(' ').append(
                        event).toString());
                pauseBut.addActionListener(new PauseButtonListener());
                butPan.add(pauseBut);
            }
            coldPan.add(butPan, BorderLayout.SOUTH);
        }
        content.add(progPan, BorderLayout.WEST);
        content.add(coldPan, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                // keep the verifyCancel dialog in front of this window
                if(m_verifyCancel != null)
                {
                    m_verifyCancel.toFront();
                }
            }

            public void windowClosing(WindowEvent e)
            {
                // If this is cancellable, allow the X key to work
                if(m_isCancelable)
                {
                    // doClick sends the window close through the same confirmation as the cancel
                    // button; with DO_NOTHING_ON_CLOSE a non-cancelable frame cannot be closed
                    // from its title bar.
                    m_cancelButton.doClick();
                }
            }
        });
        // pack runs before centering so the window's size is known.
        pack();
        LxGuiUtility.centerWindowOnScreen(this);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Blocks the caller until the worker ends and returns m_status: COMPLETE, CANCELLED or
     * ABORTED, or ERROR when no worker was registered. The frame is shown later on the event
     * thread while this thread starts and joins the worker. It must not be called on the event
     * thread, because the join would then block the show and every bar update posted with
     * invokeLater.
     */
    public int showAndWait()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                show();
            }
        });
        // Reset before the worker starts so the interrupt handling below can tell whether another
        // outcome was already recorded.
        m_status = COUNTDOWN_DISPLAYING;
        // Copied to a local because the worker nulls the field in its finally block, possibly
        // before join is reached.
        LxThread countdown = m_performCountdown;
        if(countdown != null)
        {
            countdown.start();
        }
        // A null thread here means createCntDwnPanel never registered one.
        if(countdown == null)
        {
            return COUNTDOWN_ERROR;
        }
        try
        {
            countdown.join();
        }
        catch(InterruptedException exc)
        {
            // An interrupt of the waiting thread counts as ABORTED only if no other outcome was
            // set first.
            if(m_status == COUNTDOWN_DISPLAYING)
            {
                m_status = COUNTDOWN_ABORTED;
            }
        }
        return m_status;
    }

    /**
     * Blocks until the pause flag differs from the last reported state or a notification arrives,
     * then returns PAUSED or DISPLAYING, or DONE once the worker has cleared its registration. It
     * waits at most once per call, so a notification without a change returns the same state
     * again.
     */
    public int getPauseButtonStateChange()
    {
        synchronized(m_updatePauseStateLock)
        {
            int currentPauseState = COUNTDOWN_DISPLAYING;
            if(m_pauseCountdown)
            {
                currentPauseState = COUNTDOWN_PAUSED;
            }
            // No wait when the state changed since the last call or the worker is gone, so a
            // toggle made between calls is still reported.
            if((m_lastPauseState == currentPauseState) &&
               (m_performCountdown != null))
            {
                try
                {
                    m_updatePauseStateLock.wait();
                }
                catch(InterruptedException exc)
                {
                    // we've been interrupted
                }
            }
        }
        // A null worker reports DONE whatever the pause flag holds.
        if(m_performCountdown != null)
        {
            m_lastPauseState = COUNTDOWN_DISPLAYING;
            if(m_pauseCountdown)
            {
                m_lastPauseState = COUNTDOWN_PAUSED;
            }
        }
        else
        {
            // the countdown thread has finished
            m_lastPauseState = COUNTDOWN_DONE;
        }

        return m_lastPauseState;
    }


    /**
     * Stops the worker, disposes any open confirmation dialog, then the frame. Passing null never
     * matches the registered worker, so setRunCountDownThread interrupts it instead of clearing
     * it, and the worker clears itself in its finally block.
     */
    public void dispose()
    {
        m_isDisposing = true;
        setRunCountDownThread(false, null);
        if(m_verifyCancel != null)
        {
            try
            {
                m_verifyCancel.dispose();
                m_verifyCancel = null;
            }
            catch(Exception e)
            {
                // just ignore failed destruction of verify cancel window
            }
        }

        super.dispose();
        m_isDisposing = false;
    }


    /**
     * Builds the vertical progress panel and registers the worker without starting it; showAndWait
     * starts it. The bar's maximum is the whole seconds left at build time, so it starts full;
     * 90,500 ms left gives 90.
     */
    protected JPanel createCntDwnPanel()
    {
        JLabel prepLabel1 = new JLabel(LxEventReactMgrResources.rb.getString(35));
        JLabel prepLabel2 = new JLabel(LxEventReactMgrResources.rb.getString(36));
        int secsLeft = ((int) (m_expirationTime - System.currentTimeMillis())) /
                       1000;
        final JProgressBar progBar = new JProgressBar(JProgressBar.VERTICAL,
            0, secsLeft);
        progBar.setValue(secsLeft);
        progBar.setString(Integer.toString(secsLeft));
        progBar.setStringPainted(true);
        JPanel progPan = new JPanel(new GridBagLayout());
        progPan.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        progPan.add(prepLabel1, gbc);
        gbc.insets.top = 2;
        progPan.add(prepLabel2, gbc);
        gbc.insets.bottom = 5;
        progPan.add(progBar, gbc);

        setRunCountDownThread(true, new LxThread(new Runnable()
        {
            // Colour latch: 0 before any change, 61 once yellow is applied, 60 once red is, so
            // each colour change and the toFront call happen once per transition.
            int chgColorTime = 0;

            public void run()
            {
                try
                {
                    long secondsLeft;
                    // Loop until time expires.
                    while(true)
                    {
                        long secondsPaused = 0;
                        // Holds milliseconds remaining; clamping to 0 lets the completion check
                        // below match exactly.
                        secondsLeft = m_expirationTime -
                                      System.currentTimeMillis();
                        if(secondsLeft < 0)
                        {
                            secondsLeft = 0;
                        }
                        // Whole seconds for display, truncated: 59,999 ms shows 59.
                        final int countDown = ((int) secondsLeft) / 1000;
                        // Bar changes are posted to the event thread because this code runs on the
                        // worker thread.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                progBar.setValue(countDown);
                                progBar.setString(Integer.toString(countDown));
                                // Above 60 seconds the bar is yellow; at 60 or below it turns red
                                // and the frame is brought to the front.
                                if(countDown > 60)
                                {
                                    if(chgColorTime != 61)
                                    {
                                        chgColorTime = 61;
                                        progBar.setForeground(Color.yellow);
                                    }
                                }
                                else if(chgColorTime != 60)
                                {
                                    chgColorTime = 60;
                                    progBar.setForeground(Color.red);
                                    LxCancelableActionDialog.this.toFront();
                                }
                            }
                        });

                        // stop once the countdown has reached zero
                        if(secondsLeft == 0)
                        {
                            m_status = COUNTDOWN_COMPLETE;
                            String auditMessage = new StringBuffer().append(
                                "Countdown completed for ").append(
                                m_eventName).toString();
                            if(!LxSystem.getProcessName().equals("service"))
                            {
                                LxLogMgr.log(auditMessage,
                                             "LxCancelableActionDialog." +
                                             "performCountdown");
                            }
                            return;
                        }
                        // Sleeps one interval at a time and stays here while paused, so the bar is
                        // not recomputed during a pause.
                        do
                        {
                            Thread.sleep(COUNTDOWN_INTERVAL);
                            // When we first pause, grab the time remaining.
                            if(m_pauseCountdown)
                            {
                                // Captures the milliseconds left at the last tick before the
                                // pause; secondsPaused is reset on each outer pass, so every pause
                                // captures afresh.
                                if(secondsPaused == 0)
                                {
                                    secondsPaused = secondsLeft;
                                }
                            }
                            else if(secondsPaused != 0)
                            {
                                // On resume the remaining time counts from now, extending the
                                // deadline by the pause length: 30,000 ms left at the pause gives
                                // now plus 30,000.
                                m_expirationTime = System.currentTimeMillis() +
                                                   secondsPaused;
                            }

                        }
                        while(m_pauseCountdown);
                    }
                }
                catch(InterruptedException exc)
                {
                    // An interrupt after the Yes button set CANCELLED keeps that outcome; any
                    // other interrupt is recorded as ABORTED.
                    if(m_status != COUNTDOWN_CANCELLED)
                    {
                        m_status = COUNTDOWN_ABORTED;
                        String auditMessage = new StringBuffer().append(
                            "Countdown CANCELLED by another event for ").append(
                            m_eventName).toString();
                        if(!LxSystem.getProcessName().equals("service"))
                        {
                            LxLogMgr.log(auditMessage,
                                         "LxCancelableActionDialog." +
                                         "performCountdown");
                        }
                    }
                }
                finally
                {
                    // Passes the registered worker itself, so its registration is cleared rather
                    // than interrupted and pause waiters are woken.
                    setRunCountDownThread(false, m_performCountdown);
                }
            }
        }, "Update Countdown"));
        return progPan;
    }

    /**
     * Synchronized on the frame. Starting registers the thread only when none is registered, so a
     * second registration is ignored. Stopping with the registered thread clears it; stopping with
     * any other value, including null, interrupts the registered thread and leaves it for that
     * thread to clear. Both stop paths wake getPauseButtonStateChange.
     */
    private synchronized void setRunCountDownThread(boolean isStart,
                                                    LxThread countdown)
    {
        if(isStart)
        {
            if((countdown != null) && (m_performCountdown == null))
            {
                m_performCountdown = countdown;
            }
        }
        else if(m_performCountdown != null)
        {

            if(countdown == m_performCountdown)
            {
                // the countdown thread is ending on its own
                m_performCountdown = null;
            }
            else
            {
                m_performCountdown.interrupt();
            }
            synchronized(m_updatePauseStateLock)
            {
                m_updatePauseStateLock.notifyAll();
            }
        }
    }

    /**
     * Package-level so the window adapter can click it on close; null when the frame is not
     * cancelable.
     */
    JButton m_cancelButton;
    /**
     * Confirmation dialog, built on the first cancel click and set back to null by No or dispose.
     */
    JDialog m_verifyCancel;
    boolean m_isCancelable;
    private String m_verifyTitle = "";
    private String m_verifyText = "";
    /**
     * Holds the constructor's event argument, appended to the pause button labels.
     */
    private String m_actionName = "";
    /**
     * Holds the constructor's actionName argument, used in the audit log messages.
     */
    private String m_eventName = "";


    /**
     * Toggles m_pauseCountdown, switches the button label between the resource 32 and 34 texts
     * followed by m_actionName, shows or hides the red pause notice, wakes pause-state waiters and
     * logs the change unless the process name is service.
     */
    class PauseButtonListener implements ActionListener
    {
        public synchronized void actionPerformed(ActionEvent e)
        {
            try
            {
                Object o = e.getSource();
                JButton but = (JButton) o;
                String logMsg = null;
                if(m_pauseCountdown)
                {
                    but.setText(
                        new StringBuffer().append(LxEventReactMgrResources.rb.
                        getString(32)).append(
                        ' ').append(m_actionName).toString());
                    m_pauseMsg.setVisible(false);
                    m_pauseCountdown = false;
                    logMsg = new StringBuffer().append(
                        "Countdown RESUMED by user for ").append(
                        m_eventName).toString();
                }
                else
                {
                    but.setText(
                        new StringBuffer().append(LxEventReactMgrResources.rb.
                        getString(34)).append(
                        ' ').append(m_actionName).toString());
                    m_pauseMsg.setVisible(true);
                    m_pauseCountdown = true;
                    logMsg = new StringBuffer().append(
                        "Countdown PAUSED by user for ").append(
                        m_eventName).toString();
                }
                // Notifies after the flag changes so a waiter reads the new state.
                synchronized(m_updatePauseStateLock)
                {
                    m_updatePauseStateLock.notifyAll();
                }
                if(!LxSystem.getProcessName().equals("service"))
                {
                    LxLogMgr.log(logMsg,
                                 "LxCancelableActionDialog.PauseButtonListener");
                }
            }
            catch(Exception exc)
            {
                // just ignore any failures
            }
        }
    }


    /**
     * Opens a non-modal confirmation owned by this frame, or shows the existing one again; clicks
     * during dispose are ignored. Yes records CANCELLED and disposes the frame, which interrupts
     * the worker; No disposes only the confirmation.
     */
    class CancelButtonListener implements ActionListener
    {
        public synchronized void actionPerformed(ActionEvent e)
        {
            if(!m_isDisposing)
            {
                try
                {
                    if(m_verifyCancel == null)
                    {
                        m_verifyCancel = new JDialog(LxCancelableActionDialog.this,
                            m_verifyTitle, false);
                        Container verifyContent = m_verifyCancel.
                                                  getContentPane();
                        verifyContent.setLayout(new BorderLayout());
                        JLabel questionIcon = new JLabel(
                            UIManager.getIcon("OptionPane.questionIcon"));
                        JLabel verifyLabel = new JLabel(m_verifyText);
                        JPanel mainPan = new JPanel(new BorderLayout(15, 5));
                        mainPan.setBorder(
                            BorderFactory.createEmptyBorder(10, 10, 10, 10));
                        mainPan.add(questionIcon, BorderLayout.WEST);
                        mainPan.add(verifyLabel, BorderLayout.CENTER);
                        // add a YES & NO option
                        JButton optYes = new JButton(
                            LxBasicGuiResources.rb.getString(6));
                        optYes.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent f)
                            {
                                try
                                {
                                    // Set before dispose so the interrupted worker keeps CANCELLED
                                    // instead of recording ABORTED.
                                    m_status = COUNTDOWN_CANCELLED;
                                    dispose();
                                    StringBuffer auditMessage = new StringBuffer().
                                        append("Countdown CANCELLED by user ").
                                        append("for ").append(m_eventName);
                                    if(!LxSystem.getProcessName().equals(
                                        "service"))
                                    {
                                        LxLogMgr.log(auditMessage.toString(),
                                            "LxCancelableActionDialog.Cancel" +
                                            "ButtonListener");
                                    }
                                }
                                catch(Exception g)
                                {
                                    // just ignore BUT Handler
                                }
                            }
                        });
                        JButton optNo = new JButton(
                            LxBasicGuiResources.rb.getString(7));
                        optNo.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent f)
                            {
                                try
                                {
                                    m_verifyCancel.dispose();
                                    // Clearing the reference makes the next cancel click build a
                                    // new dialog.
                                    m_verifyCancel = null;
                                }
                                catch(Exception g)
                                {
                                    // just ignore BUT Handler
                                }
                            }
                        });
                        JPanel butPan = new JPanel();
                        butPan.add(optYes);
                        butPan.add(optNo);

                        verifyContent.add(mainPan, BorderLayout.CENTER);
                        verifyContent.add(butPan, BorderLayout.SOUTH);
                        m_verifyCancel.pack();
                        m_verifyCancel.setLocationRelativeTo(
                            LxCancelableActionDialog.this);
                        // The confirmation can only be closed with its buttons.
                        m_verifyCancel.setDefaultCloseOperation(
                            DO_NOTHING_ON_CLOSE);
                        m_verifyCancel.setVisible(true);
                    }
                    else
                    {
                        m_verifyCancel.setVisible(true);
                    }
                }
                catch(Exception f)
                {
                    // just ignore failed verify cancel window process
                }
            }
        }
    }

}
