/*
 * Delivers an event's text as a notification through up to four independent channels: a shared
 * popup event-list window, the console log, a broadcast to all users, and a broadcast to a
 * configured list of users or groups. doAction builds the title and substituted message once, then
 * checks each channel's enabled flag and hands the same title and message to doPopup, doConsole
 * and doBroadcast in that order. Each enabled flag is read from per-name properties but forced off
 * when the running platform cannot support that channel. Per-user broadcast results are recorded
 * by logging clones of this action to the action log.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.gui.proxy.LxGuiProxyFactory;
import com.alvibex.dpg.gui.proxy.LxiProxyPopupActionDialog;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.nativex.LxNWScreen;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.remoteObj.LxProxyException;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.text.MessageFormat;

/**
 * An action type whose per-instance settings come from properties keyed by getNameSubKey, and
 * whose popup window is shared by every instance through the static s_popupEventList field.
 */
public class LxNotifyAction extends LxBaseAction
{
    public static final String SIMPLE_NAME = "Notify";

    // properties
    public static final String P_POPUP_ENABLED = "popupEnabled";
    /**
     * The property names here are never used raw; the getters pass them through getNameSubKey, so
     * each named action keeps its own set of values.
     */
    public static final Boolean DEFAULT_POPUP_ENABLED = new Boolean(false);
    public static final String P_CONSOLE_ENABLED = "consoleEnabled";
    public static final Boolean DEFAULT_CONSOLE_ENABLED = new Boolean(false);
    public static final String P_BROADCAST_ALL_ENABLED = "broadcastAllEnabled";
    public static final Boolean DEFAULT_BROADCAST_ALL_ENABLED = new Boolean(false);
    public static final String P_BROADCAST_USERS_ENABLED = "broadcastUsersEnabled";
    public static final Boolean DEFAULT_BROADCAST_USERS_ENABLED = new Boolean(false);
    /**
     * The user count key works with P_BROADCAST_USER: getBroadcastUserList reads the count here,
     * then one entry per user under the broadcastUser sub-key with a 1-based suffix.
     */
    public static final String P_BROADCAST_USER_COUNT = "broadcastUserCount";
    public static final int DEFAULT_BROADCAST_ZERO_USERS_COUNT = 0;
    public static final String P_BROADCAST_USER_LIST = "broadcastUserList";
    public static final String P_BROADCAST_USER = "broadcastUser";

    /** Popup GUI object */
    private static LxiProxyPopupActionDialog s_popupEventList = null;

    /** Array of users to which to broadcast messages */
    private String m_broadcastUserList[];



    /**
     * The display name is a localized resource string looked up by index, not a stored property.
     */
    public final String getClassDisplayName() {
        return LxEventReactMgrResources.rb.getString(37);
    }



    public final String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb.getString(38);
    }



    /**
     * When the property is absent, the default reduces to whether the target platform differs from
     * 6, because past the guard isPopupSupported() is already true; so on a target platform other
     * than 6, a missing property means the popup is on.
     */
    final boolean isPopupEnabled()
    {
        /* force disabled if unsupported */
        if (!isPopupSupported())
            return false;

        return getProperties().getBoolean(getNameSubKey(P_POPUP_ENABLED),
                new Boolean(isPopupSupported() && LxPlatform.getTargetPlatform() != 6).toString());
    }



    /**
     * Past the guard isConsoleSupported() is true, so the fallback string is always "true": an
     * action with no consoleEnabled property logs to the console wherever the console is
     * supported.
     */
    final boolean isConsoleEnabled()
    {
        /* force disabled if unsupported */
        if (!isConsoleSupported())
            return false;

        return getProperties().getBoolean(getNameSubKey(P_CONSOLE_ENABLED),
                new Boolean(isConsoleSupported()).toString());
    }



    /**
     * Unlike popup and console, the fallback here is the false constant, so broadcasting to all
     * users must be switched on explicitly.
     */
    final boolean isBroadcastAllEnabled()
    {
        /* force disabled if unsupported */
        if (!isBroadcastAllSupported())
            return false;

        return getProperties().getBoolean(getNameSubKey(P_BROADCAST_ALL_ENABLED),
                DEFAULT_BROADCAST_ALL_ENABLED.toString());
    }



    /**
     * Also defaults to off; even when enabled, the users branch in doBroadcast sends nothing if
     * the configured list is empty.
     */
    final boolean isBroadcastUsersEnabled()
    {
        /* force disabled if unsupported */
        if (!isBroadcastUsersSupported())
            return false;

        return getProperties().getBoolean(getNameSubKey(P_BROADCAST_USERS_ENABLED),
                DEFAULT_BROADCAST_USERS_ENABLED.toString());
    }



    /**
     * Builds the list once and caches it in m_broadcastUserList, so later property changes are not
     * seen by this instance. With a count of 2, it reads the broadcastUser sub-key followed by
     * ".1" and ".2" into slots 0 and 1. A missing entry becomes an empty string, and a count of 0
     * yields an empty array that is also cached.
     */
    final String[] getBroadcastUserList()
    {
        if (m_broadcastUserList == null)
        {
            int userCount = getProperties().getInt(getNameSubKey(P_BROADCAST_USER_COUNT),
                    DEFAULT_BROADCAST_ZERO_USERS_COUNT);
            m_broadcastUserList = new String[userCount];
            // The prefix is built once outside the loop; only the numeric suffix changes per user.
            String keyPrefix = new StringBuffer().append(getNameSubKey(P_BROADCAST_USER)).append('.').toString();
            for (int i = 0; i < userCount; i++)
            {
                String user = getProperties().getProperty(
                        new StringBuffer().append(keyPrefix).append(i+1).toString(),
                        "");
                m_broadcastUserList[i] = user;
            }
        }

        return m_broadcastUserList;
    }



    /**
     * Only execution platform 6 turns the popup off; every other execution platform reports
     * support.
     */
    final boolean isPopupSupported()
    {
        boolean supported = true;
        if (LxPlatform.getExecPlatform() == 6)
            supported = false;

        return supported;
    }



    /**
     * Console output is supported when the execution platform group is -3 or the target platform
     * is 6; all other cases return false.
     */
    final boolean isConsoleSupported()
    {
        boolean supported = false;
        if (LxPlatform.getExecPlatformGroup() == -3)
        {
            supported = true;
        }
        else if (LxPlatform.getTargetPlatform() == 6)
        {
            supported = true;
        }

        return supported;
    }



    /**
     * Execution platform 2 is the only one excluded from broadcasting to all users.
     */
    final boolean isBroadcastAllSupported()
    {
        boolean supported = true;
        if (LxPlatform.getExecPlatform() == 2)
            supported = false;

        return supported;
    }



    /**
     * Execution platforms 2, 14 and 16 are excluded, so per-user broadcasting is offered on fewer
     * platforms than broadcasting to all.
     */
    final boolean isBroadcastUsersSupported()
    {
        boolean supported = true;
        if (LxPlatform.getExecPlatform() == 2
            || LxPlatform.getExecPlatform() == 14
            || LxPlatform.getExecPlatform() == 16)
            supported = false;

        return supported;
    }



    /**
     * Returns true so that advice is on by default for this action; when isAdviceEnabled reports
     * true, doConsole and doBroadcast append the event type's helpful instructions to the text.
     */
    protected boolean getDefaultAdviceEnabled()
    {
        return true;
    }


    /**
     * The channels do not depend on one another, so a disabled or failing popup does not prevent
     * the console or broadcast steps from running. Only the broadcast step changes the loggable
     * flag.
     */
    protected void doAction(LxEvent event) throws Exception
    {
        String title;
        String message;


        /* Set action title */
        title = MessageFormat.format(LxEventReactMgrResources.rb.getString(39),
                                            new Object[]
                                    {
                                        LxProductResources.rb.getString(6)
                                    });

        /* Set argument text - perform string substitution */
        message = stringSubstitutions(event, getArgument());

        // doPopup is static, so it does not read this instance's settings; the enabled check has
        // to happen here.
        if (isPopupEnabled())
            doPopup(event, title, message);

        if (isConsoleEnabled())
            doConsole(event, title, message);

        // setLoggable runs after doBroadcast, so the isLoggable checks inside doBroadcast see the
        // flag as it stood before this call. Afterwards the action is loggable only when
        // broadcasting to all users is on; with only per-user broadcasting, each user is logged
        // separately through clones instead.
        if (isBroadcastAllEnabled() || isBroadcastUsersEnabled())
        {
            doBroadcast(event, title, message);
            setLoggable(isBroadcastAllEnabled());
        }
        else
        {
            setLoggable(false);
        }

        // On target platform 6 the message is also printed to the screen object when one is
        // available, whether or not any channel above ran.
        if (LxPlatform.getTargetPlatform() == 6)
        {
            LxNWScreen screen = LxNWScreen.getScreen();
            if (screen != null)
                screen.print(message);
        }
    }


    /**
     * Performs a popup action.  If already popped up, we just add the new
     *  event to the existing event list.
     *
     * @param event - The event causing the alarm
     * @param title - The messagebox title for the popup
     * @param message - The message text
     *
     * @exception Exception - Whatever.  Like GUI error or othr
     */
    protected static synchronized void doPopup(LxEvent event, String title, String message)
        throws Exception
    {
        /* Can't popup a GUI window if we don't have services GUI enabled */
        if (!isSvcGuiEnabled())
        {
            // With the services GUI off, the GUI proxy factory is stopped and no window is
            // created.
            LxGuiProxyFactory.stop();
            return;
        }

        try
        {
            int id = event.getType().getEventId();
            int severity = event.getType().getSeverity();
            String instructions = event.getType().getHelpfulInstructions();

            // Holding the class lock keeps two events from each creating a window or from clearing
            // the shared reference while another call is using it.
            if (s_popupEventList != null)
            {
                if (s_popupEventList.isObjectValid())
                {
                    // just add this event to the list
                    s_popupEventList.addEvent(id, severity, message, instructions);
                }
                else
                {
                    // our proxy no longer refers to a valid object, so dereference our reference
                    s_popupEventList = null;
                }
            }

            // This check also runs when the previous block has just cleared an invalid proxy, so a
            // closed window is replaced by a new one within the same call.
            if (s_popupEventList == null)
            {
                /* If s_popupEventList is null, that means its not currently up
                   or that it had been closed.  Either way, we need to popup
                   a new dialog box */
                s_popupEventList = LxGuiProxyFactory.newEventListWindow(title,
                    id, severity, message, instructions);
            }
        }
        catch (LxProxyException proxyE)
        {
            // proxy error; just log error and continue
            LxLogMgr.log(
                "Proxy error doing Popup - unable to access windowing environment",
                "LxNotifyAction.doPopup");
            // Clearing the reference makes the next event try to open a fresh window rather than
            // reuse a proxy that failed.
            s_popupEventList = null;
        }
        catch (Throwable aErr)
        {
            LxLogMgr.logError(
                "ERROR doing Popup",
                "LxNotifyAction.doPopup",
                null,
                aErr);
            s_popupEventList = null;
            // Errors are rethrown after logging, while any other throwable ends here, so a GUI
            // failure does not reach doAction or stop the later channels.
            if (aErr instanceof Error)
                throw (Error) aErr;
        }
    }



    /**
     * Logs alarm to the console
     */
    protected void doConsole(LxEvent event, String title, String message)
        throws Exception
    {
        // The console line has the form "title: message", followed by a line separator and the
        // event's helpful instructions when advice is on.
        String logMsg = new StringBuffer().append(title).append(": ").append(message).toString();
        if (isAdviceEnabled())
            logMsg = new StringBuffer().append(logMsg).append(LxSystem.LINE_SEPARATOR).append(
                    event.getType().getHelpfulInstructions()).toString();

        // Console output is limited to supported platforms here as well, so a direct call to this
        // method on an unsupported platform builds the text but does not log it.
        if (isConsoleSupported())
        {
            LxLogMgr.log(LxLoggerId.CONSOLE, event.getType().getEventId(),
                    event.getType().getSeverity(), new LxLogSource(event.getFeature().getSourceAddr(),
                            event.getFeature().getSourceDevice()), logMsg);
        }
    }



    /**
     * Broadcasts the alarm message to all users and/or to the configured user list
     *
     * @param event - The event causing the alarm
     * @param title - The message title
     * @param message - The message text
     * @exception Exception - Whatever.  Like unable to send event
     */
    protected void doBroadcast(LxEvent event, String title, String message)
        throws Exception
    {
        // The localized prefix is later joined to either the all-users resource text or to a user
        // name to form the description of each logged result.
        String msgPrefix = new StringBuffer().append(LxEventReactMgrResources.rb.getString(97)).append(' ').toString();
        /* on Win32, use the net send command */
        if (LxPlatform.getExecPlatform() == 1)
        {
            // The Win32 text places a blank line between the title and the message, and another
            // before the advice when advice is on.
            String msg = new StringBuffer().append(title).append(": ").append(LxSystem.LINE_SEPARATOR).append(
                            LxSystem.LINE_SEPARATOR).append(message).toString();
            if (isAdviceEnabled())
                msg = new StringBuffer().append(msg).append(LxSystem.LINE_SEPARATOR).append(LxSystem.LINE_SEPARATOR).append(
                        event.getType().getHelpfulInstructions()).toString();

            // The text is wrapped at 65 columns, and its double quotes are then removed so that
            // none can end the quoted argument of the command early.
            msg = LxStringUtility.wrapText(msg, 65);
            msg = LxStringUtility.removeChars(msg, "\"");

            if (isBroadcastAllEnabled())
            {
                setDescription(new StringBuffer().append(msgPrefix).append(LxEventReactMgrResources.rb.getString(84)).append(' ').toString());
                // The logged line uses the raw title and message, while the executed command uses
                // the wrapped and quote-stripped text.
                LxLogMgr.log(
                    new StringBuffer().append("net send /DOMAIN \"").append(title).append(": ").append(message).append("\"").toString(),
                    "LxNotifyAction.doBroadcast");
                String command = new StringBuffer().append("net send /DOMAIN \"").append(msg).append("\"").toString();
                LxWin32Process proc = new LxWin32Process();
                boolean execResult = proc.execAndWait(command, true);
                int execOut = proc.getExitValue();
                LxLogMgr.log(
                    new StringBuffer().append("Result=").append(execResult).append("; exit value=").append(execOut).toString(),
                    "LxNotifyAction.doBroadcast");
                // Success requires both that execAndWait returns true and that the exit value is
                // 0; a zero exit with a false result still counts as a failure.
                setCompletionStatus( execResult && 0 == execOut );
                // The executed command is appended to the description so the action log shows
                // exactly what was run.
                setDescription(new StringBuffer().append(getDescription()).append(" - ").append(command).toString());
            }

            if (isBroadcastUsersEnabled())
            {
                // Each user gets a separate process and exit check. The action's own completion
                // status is not changed here; per-user results are recorded only on clones, and
                // only when the action is loggable.
                String users[] = getBroadcastUserList();
                for (int i=0; i<users.length; i++)
                {
                    LxLogMgr.log(
                        new StringBuffer().append("net send ").append(users[i]).append(" \"").append(title).append(": ").append(message).append("\"").toString(),
                        "LxNotifyAction.doBroadcast");
                    String command = new StringBuffer().append("net send ").append(users[i]).append(" \"").append(msg).append("\"").toString();
                    LxWin32Process proc = new LxWin32Process();
                    boolean execResult = proc.execAndWait(command, true);
                    int execOut = proc.getExitValue();
                    LxLogMgr.log(
                        new StringBuffer().append("Result=").append(execResult).append("; exit value=").append(execOut).toString(),
                        "LxNotifyAction.doBroadcast");
                    if (isLoggable())
                    {
                        // The action is cloned so each user is logged with its own status and
                        // description without overwriting the state of this action.
                        LxNotifyAction clonedAction = (LxNotifyAction) cloneAction();
                        clonedAction.setCompletionStatus( execResult && 0 == execOut );
                        clonedAction.setDescription(new StringBuffer().append(msgPrefix).append(users[i]).toString());
                        LxLogMgr.logObject(clonedAction, LxLoggerId.ACTIONLOG);
                    }
                }
            }
        }

        /* on UNIX, use the wall command */
        else if (LxPlatform.getExecPlatformGroup() == -3)
        {
            // The UNIX text ends with a line separator; with advice on, the instructions follow,
            // and then two more separators.
            String msg = new StringBuffer().append(title).append(": ").append(message).append(LxSystem.LINE_SEPARATOR).toString();
            if (isAdviceEnabled())
                msg = new StringBuffer().append(msg).append(event.getType().getHelpfulInstructions()).append(LxSystem.LINE_SEPARATOR).append(
                        LxSystem.LINE_SEPARATOR).toString();

            if (isBroadcastAllEnabled())
            {
                setDescription(new StringBuffer().append(msgPrefix).append(LxEventReactMgrResources.rb.getString(84)).append(' ').toString());
                try {
                    String cmd[];
                    String cmdStr;
                    // The execution platform selects the command: platform 10 uses /usr/sbin/wall
                    // with -a, platform 16 uses /usr/bin/wall, and all others use /usr/sbin/wall.
                    if (LxPlatform.getExecPlatform() == 10)
                    {
                        cmdStr = "/usr/sbin/wall -a";
                        cmd = new String[] { "/usr/sbin/wall", "-a"};
                    }
                    else if (LxPlatform.getExecPlatform() == 16)
                    {
                        cmdStr = "/usr/bin/wall";
                        cmd = new String[] { "/usr/bin/wall" };
                    }
                    else
                    {
                        cmdStr = "/usr/sbin/wall";
                        cmd = new String[] { "/usr/sbin/wall" };
                    }
                    // cmdStr is only for the log line; the process runs the cmd array, and the
                    // message goes in through writeMsg rather than as an argument.
                    cmdStr = new StringBuffer().append(cmdStr).append(" ").append(msg).toString();
                    LxLogMgr.log(cmdStr, "LxNotifyAction.doBroadcast");
                    LxProcess proc = new LxProcess();

                    // The message is written only if execStdIO reports success, and that result
                    // alone becomes the completion status.
                    boolean execResult = proc.execStdIO(cmd);
                    if (execResult)
                        proc.writeMsg(msg);
                    LxLogMgr.log(new StringBuffer().append("Result=").append(execResult).toString(),
                        "LxNotifyAction.doBroadcast");
                    setCompletionStatus(execResult);
                }
                catch (Exception ex) {
                    // The exception is logged and not rethrown, so the per-user section below
                    // still runs after a failed broadcast to all users.
                    LxLogMgr.logError("Error broadcasting", "LxNotifyAction.doBroadcast", null, ex);
                }
            }

            if (isBroadcastUsersEnabled())
            {
                try {
                    /* the message is passed to wall through a temporary file */
                    String cmdStr = "";
                    String cmd[];
                    // For platforms 16 and 14, cmd stays null, so the later block skips sending
                    // and only the log entry is left.
                    if (LxPlatform.getExecPlatform() == 16
                        || LxPlatform.getExecPlatform() == 14)
                    {
                        /* broadcasting to specific groups is not supported on these platforms */
                        cmd = null;
                        LxLogMgr.log("wall -g [to specific user groups] not supported",
                            new StringBuffer().append("LxNotifyAction.doBroadcast:").append(getName()).toString());
                    }
                    else if (LxPlatform.getExecPlatform() == 10)
                    {
                        // The trailing space in cmdStr lets the user name be appended directly
                        // when the log line is built.
                        cmdStr = "/usr/sbin/wall -a -g ";
                        cmd = new String[] {
                            "/usr/sbin/wall",
                            "-a",
                            "-g",
                            // next two fields are group name and temp file name
                            "group",
                            "file"
                        };
                    }
                    else
                    {
                        cmdStr = "/usr/sbin/wall -g ";
                        cmd = new String[] {
                            "/usr/sbin/wall",
                            "-g",
                            // next two fields are group name and temp file name
                            "group",
                            "file"
                        };
                    }

                    // A null cmd means the platform has no group form of the command, and nothing
                    // is sent.
                    if (cmd != null)
                    {
                        String users[] = getBroadcastUserList();
                        if (users.length > 0)
                        {
                            /* the user broadcast list is supported */
                            LxProcess proc = new LxProcess();

                            /* Create the temp file and write the message */
                            File tmpFile = File.createTempFile(LxProductResources.rb.getString(11), (String) null);
                            String filename = LxFileUtility.getFilespec(tmpFile);
                            // One temporary file holds the message for every user in the list; its
                            // write result is kept and later folded into each user's completion
                            // status.
                            boolean writeOKFlag = LxFileUtility.writeFile(filename, msg, true);

                            // The last two array slots take the group and the file: for the
                            // five-element array with -a these are indexes 3 and 4, and for the
                            // four-element array they are 2 and 3. Each pass overwrites them, so
                            // one array serves all users.
                            int usersIdx = cmd.length - 2;
                            for (int i=0; i<users.length; i++)
                            {
                                cmd[usersIdx] = users[i];
                                cmd[usersIdx+1] = filename;

                                LxLogMgr.log(
                                    new StringBuffer().append(cmdStr).append(users[i]).append(" ").append(msg).toString(),
                                    "LxNotifyAction.doBroadcast");

                                /* Execute, wait, and get the result status */
                                boolean execResult = proc.execAndWait(cmd);
                                int execOut = proc.getExitValue();

                                LxLogMgr.log(new StringBuffer().append("Result=").append(execResult).toString(),
                                    "LxNotifyAction.doBroadcast");
                                if (isLoggable())
                                {
                                    LxNotifyAction clonedAction = (LxNotifyAction) cloneAction();
                                    // A user counts as successful only when the file write, the
                                    // process result and a zero exit value all succeed.
                                    clonedAction.setCompletionStatus(writeOKFlag && execResult && 0 == execOut);
                                    clonedAction.setDescription(new StringBuffer().append(msgPrefix).append(users[i]).toString());
                                    LxLogMgr.logObject(clonedAction, LxLoggerId.ACTIONLOG);
                                }
                            }
                            // The file is deleted only after every user has been processed,
                            // because every command in the loop reads the same file.
                            tmpFile.delete();
                        }
                    }
                }
                catch (Exception ex)
                {
                    LxLogMgr.logError("Error broadcasting", "LxNotifyAction.doBroadcast", null, ex);
                }
            }
        }

        /* otherwise use the broadcast command on the target platform that supports it */
        else if (LxPlatform.getTargetPlatform() == 6)
        {
            // On target platform 6 the text is "title: message" plus a line separator, and advice
            // is not appended.
            String msg = new StringBuffer().append(title).append(": ").append(message).append(LxSystem.LINE_SEPARATOR).toString();

            if (isBroadcastAllEnabled())
            {
                setDescription(new StringBuffer().append(msgPrefix).append(LxEventReactMgrResources.rb.getString(84)).append(' ').toString());
                // The message argument has its double quotes removed and is wrapped in quotes with
                // surrounding spaces, while the logged cmdStr shows the unquoted text.
                String cmd[] = new String[]
                {
                    "broadcast",
                    // next field is the message
                    new StringBuffer().append(" \"").append(LxStringUtility.removeChars(msg, "\"")).append("\" ").toString()
                };
                // use only compile string for the logger
                String cmdStr = "broadcast " + msg;

                LxLogMgr.log(cmdStr, "LxNotifyAction.doBroadcast");
                LxProcess proc = new LxProcess();
                // Completion is set to true after exec without waiting for the process or reading
                // its result.
                proc.exec(cmd);

                // NOTE:  we currently don't check the result,
                // we assume it succeeds.
                setCompletionStatus(true);
            }

            if (isBroadcastUsersEnabled())
            {
                String users[] = getBroadcastUserList();
                for (int i=0; i<users.length; i++)
                {
                    LxLogMgr.log(
                        new StringBuffer().append("broadcast \"").append(message).append("\" ").append(users[i]).toString(),
                        "LxNotifyAction.doBroadcast");
                    // Per-user commands here send only the message, without the title, and pass
                    // the user name as the last argument.
                    String cmd[] = new String[]
                    {
                        "broadcast",
                        // next field is the message to send
                        new StringBuffer().append(" \"").append(LxStringUtility.removeChars(message, "\"")).append("\" ").toString(),
                        // next field is the user name
                        users[i]
                    };
                    LxProcess proc = new LxProcess();
                    proc.exec(cmd);

                    // NOTE:  we currently don't check the result,
                    // we assume it succeeds.
                    if (isLoggable())
                    {
                        LxNotifyAction clonedAction = (LxNotifyAction) cloneAction();
                        // Each clone is marked successful regardless of the outcome of the process
                        // it started.
                        clonedAction.setCompletionStatus(true);
                        clonedAction.setDescription(new StringBuffer().append(msgPrefix).append(users[i]).toString());
                        LxLogMgr.logObject(clonedAction, LxLoggerId.ACTIONLOG);
                    }
                }
            }
        }
        else
        {
            // When no branch above matches the platform, nothing is sent, and the description is
            // set to a resource string instead.
            setDescription(LxEventReactMgrResources.rb.getString(161));
        }
    }
}
