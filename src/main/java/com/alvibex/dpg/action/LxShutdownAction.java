/*
 * Runs a cancelable shutdown in response to an event: doAction optionally counts down for the OS
 * delay, then starts a worker thread that calls doShutdown unless the countdown was cancelled.
 * doShutdown first runs a scheduled action if one was handed in through doScheduledAction, or
 * otherwise may switch off the monitored device's output. Then, if OS shutdown is enabled, it
 * publishes workstation status features, logs the event and launches a platform-specific shutdown
 * command. Settings are read on each call from the action's properties under name-scoped keys,
 * falling back to the public defaults, and results go to the action log on this object or on
 * clones.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.device.ups.LxBasicUpsCommands;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEventReactDatabase;
import com.alvibex.dpg.eventReact.LxEventReactMgr;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxFeaturePublisher;
import com.alvibex.dpg.fnd.LxEMProperties;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.utility.LxStringUtility;

import java.text.MessageFormat;

public class LxShutdownAction extends LxCancelableAction {

	public static final String SIMPLE_NAME = "Shutdown";

	/**
	 * Property key names; each is scoped to this action's name through getNameSubKey before
	 * lookup, and the bean class writes under the same constants.
	 */
	public static final String P_OS_SHUTDOWN_ENABLED = "osSdEnabled";

	public static final Boolean DEFAULT_OS_SHUTDOWN_ENABLED = new Boolean(
			false);

	/** seconds */
	public static final String P_OS_SHUTDOWN_DELAY = "osSdDelay";

	/**
	 * Default OS countdown of 300 seconds, used when no property is set; the bean picks 30 or 60
	 * instead for some event ids.
	 */
	public static final int DEFAULT_OS_SHUTDOWN_DELAY = 300;

	public static final int DEFAULT_OS_SHUTDOWN_60SEC_DELAY = 60;

	public static final int DEFAULT_OS_SHUTDOWN_30SEC_DELAY = 30;

	public static final String P_DEVICE_SHUTDOWN_ENABLED = "deviceSdEnabled";

	public static final Boolean DEFAULT_DEVICE_SHUTDOWN_ENABLED = new Boolean(
			false);

	/** seconds */
	public static final String P_DEVICE_SHUTDOWN_DELAY = "deviceSdDelay";

	/**
	 * Default device output-off delay in seconds, passed to doOutputOff when no property overrides
	 * it.
	 */
	public static final int DEFAULT_DEVICE_SHUTDOWN_DELAY = 120;

	public static final String P_DEVICE_REBOOT_ENABLED = "deviceRebootEnabled";

	public static final Boolean DEFAULT_DEVICE_REBOOT_ENABLED = new Boolean(
			false);

	// -----------------------------------------------------------------------
	/** seconds */
	private static final int SHUTDOWN_DELAY_SEC = 0;

	/** minutes */
	private static final int SHUTDOWN_DELAY_MIN = 0;

	// -----------------------------------------------------------------------
	private LxiAction m_scheduledAction;

	// -----------------------------------------------------------------------
	public final String getClassDisplayName() {
		return LxEventReactMgrResources.rb
				.getString(25);
	}

	// ---------------------------------------------------------------------
	public final String getClassDisplayDescription() {
		return LxEventReactMgrResources.rb
				.getString(26);
	}

	// -----------------------------------------------------------------------
	protected final String getCountDownActionMsg() {
		String msg = LxEventReactMgrResources.rb
				.getString(27);
		String pn = LxProductResources.rb
				.getString(6);
		return (MessageFormat.format(msg, new Object[] { pn }));
	}

	// -----------------------------------------------------------------------
	final boolean isOsSdEnabled() {
		// Each getter reads the stored property on every call, so a configuration change takes
		// effect on the next run; the Boolean default is passed in its string form.
		return (getProperties().getBoolean(getNameSubKey(P_OS_SHUTDOWN_ENABLED),
				DEFAULT_OS_SHUTDOWN_ENABLED.toString()));
	}

	// -----------------------------------------------------------------------
	final int getOsSdDelay() {
		return (getProperties().getInt(getNameSubKey(P_OS_SHUTDOWN_DELAY),
				DEFAULT_OS_SHUTDOWN_DELAY));
	}

	// -----------------------------------------------------------------------
	final boolean isDeviceSdEnabled() {
		return (getProperties().getBoolean(getNameSubKey(P_DEVICE_SHUTDOWN_ENABLED),
				DEFAULT_DEVICE_SHUTDOWN_ENABLED.toString()));
	}

	// -----------------------------------------------------------------------
	final int getDeviceSdDelay() {
		return (getProperties().getInt(getNameSubKey(P_DEVICE_SHUTDOWN_DELAY),
				DEFAULT_DEVICE_SHUTDOWN_DELAY));
	}

	// -----------------------------------------------------------------------
	final boolean isDeviceRebootEnabled() {
		return (getProperties().getBoolean(getNameSubKey(P_DEVICE_REBOOT_ENABLED),
				DEFAULT_DEVICE_REBOOT_ENABLED.toString()));
	}

	// -----------------------------------------------------------------------
	boolean isActionRepeatable() {
		return (false);
	}

	// -----------------------------------------------------------------------
	public boolean isActionGroupDelayable() {
		return (false);
	}

	// -----------------------------------------------------------------------
	final void setScheduledAction(LxiAction action) {
		m_scheduledAction = action;
	}

	// -----------------------------------------------------------------------
	final LxiAction getScheduledAction() {
		return (m_scheduledAction);
	}

	// -----------------------------------------------------------------------
	public void doScheduledAction(int eventId, LxiAction action)
			throws Exception {
		// Only records the action; it runs later, inside doShutdown, in place of the device
		// output-off step.
		setScheduledAction(action);
	}

	// -----------------------------------------------------------------------
	protected void doAction(final LxEvent event) throws Exception {
		// Clears any cancellation left from an earlier run, so the check below reflects only this
		// run's countdown.
		setActionCancelled(false);

		// If the OS shutdown is enabled, count down before continuing.
		if (isOsSdEnabled()) {
			// Counts down through the inherited overload for getOsSdDelay() seconds, 300 by
			// default; with OS shutdown disabled there is no countdown and the shutdown thread
			// starts at once.
			super.doAction(getOsSdDelay(), event);
		}

		// If the shutdown action wasn't cancelled, shutdown the system
		// asynchronously.
		if (!isActionCancelled()) {
			// doShutdown runs on its own thread so this call returns right after starting it; any
			// exception is logged with the event type name rather than thrown to the caller.
			LxThread thread = new LxThread("LxShutdownAction.run") {
				protected void doTask() {
					try {
						doShutdown(event);
					} catch (Exception exc) {
						LxLogMgr.log(
								"Error running Shutdown action for "
										+ event.getType().getName(),
								"LxShutdownAction.doAction", null, exc);
					}
				}
			};
			thread.start();

			// Set the loggable flag back to false, since the thread will set up the
			// action for logging when it completes.
			setLoggable(false);
		}
	}

	// -----------------------------------------------------------------------
	protected void doShutdown(final LxEvent event) throws Exception {
		// If there is a scheduled action, execute it. If not, shut down
		// the monitored device if that is enabled.
		LxiAction scheduledAction = getScheduledAction();
		// A scheduled action takes precedence: when set, the device output-off step is skipped
		// even if enabled, but the OS step below still runs.
		if (scheduledAction != null) {
			scheduledAction.run(event);
		} else if (isDeviceSdEnabled()) {
			LxEventReactDatabase erDb = event.getEsmSumCfg()
					.getEventReactDb();

			String hostName = LxInetAddress
					.translateLocalHostName(
							erDb.getSrcDeviceSubInfo().getHostName());
			String deviceId = erDb.getDeviceId();
			// The reboot flag is passed as an int, 1 when device reboot is enabled and 0
			// otherwise.
			int rebootMode = (isDeviceRebootEnabled()) ? 1 : 0;
			LxLogMgr.log("LxBasicUpsCommands.doOutputOff (deviceHost="
					+ hostName + ", " + "deviceId=" + deviceId + ", "
					+ "delay=" + getDeviceSdDelay() + ", "
					+ "rebootMode=" + rebootMode + ") for event "
					+ event.getType().getName(),
					"LxShutdownAction.doShutdown");

			boolean status = LxBasicUpsCommands.doOutputOff(hostName, deviceId,
					getDeviceSdDelay(), rebootMode);
			// The device result is logged on a clone with its own description and status, so this
			// instance keeps its state for the OS shutdown logging below.
			LxShutdownAction completedAction = (LxShutdownAction) cloneAction();

			String msg = LxEventReactMgrResources.rb
					.getString(132);
			completedAction.setDescription(msg);

			completedAction.setCompletionStatus(status);
			LxLogMgr.logObject(completedAction, LxLoggerId.ACTIONLOG);
		}

		// Shutdown the workstation OS if enabled.
		if (!isOsSdEnabled())
			return;

		// Before the OS is shut down, a shutdown-started condition is published on the workstation
		// status channel.
		LxConditionFeature feature = new LxConditionFeature(
				LxFeatureId.SYSTEM_SHUTDOWN_STARTED,
				"",
				new Boolean(true));
		LxFeaturePublisher.getPublisherFor("workstation").doPublication(
				"status", feature);

		String msg = LxEventReactMgrResources.rb
				.getString(28);
		// The message combines two product strings with the version; it becomes the text in
		// several command lines and the action description.
		msg = MessageFormat.format(msg,
				new Object[] {
						LxProductResources.rb
								.getString(2)
								+ " "
								+ LxProductResources.rb
										.getString(11)
								+ " " + LxEMProperties.getVersion()
				});

		event.setMessage(LxEventReactMgrResources.rb
				.getString(173));
		LxLogMgr.logObject(event, LxLoggerId.USERLOG);

		// The monitor-stopped condition is published on every exec platform except 2.
		if (LxPlatform.getExecPlatform() != 2) {
			LxConditionFeature ucFeature = new LxConditionFeature(
					LxFeatureId.MONITOR_STOPPED,
					"", new Boolean(true));
			LxFeaturePublisher.getPublisherFor("workstation")
					.doPublication("status", ucFeature);
		}

		// The option picks between two shutdown modes; each branch maps false to a different flag,
		// e.g. " /-p" for group -2, " -p" on platform 14, and " -i0" rather than " -i5" on
		// platform 10.
		boolean wantShutdown = LxEventReactMgr.getOptions()
				.isOsShutdownPowerdown();

		// Platform group -2 launches Shutdown.exe from the home bin directory through
		// LxWin32Process with "/c /e 15", plus " /-p" when wantShutdown is false, then returns so
		// the command-line path below is never reached.
		if (LxPlatform.getExecPlatformGroup() == -2) {
			String execFileName = LxFileUtility.getHomeDir()
					+ LxSystem.FILE_SEPARATOR
					+ "bin"
					+ LxSystem.FILE_SEPARATOR + "Shutdown.exe";
			String args = (wantShutdown) ? "" : " /-p";
			String shutdownOptions = "/c /e 15" + args;

			LxLogMgr.log(execFileName + " " + shutdownOptions,
					"LxShutdownAction.doShutdown");

			LxWin32Process process = new LxWin32Process();
			boolean status = process.shellExec(execFileName,
					shutdownOptions, false);

			LxLogMgr.log("Result=" + status, "LxShutdownAction.doShutdown");

			setCompletionStatus(status);
			setDescription(msg);

			LxLogMgr.logObject(this, LxLoggerId.ACTIONLOG);

			// Exit the application on this platform.
			if (LxPlatform.getExecPlatform() == 2) {
				LxExecutor.getExecutor().exit();
			}

			return;
		}

		// splitArgs goes to parseWords as its third argument; only platform 11 turns it off, since
		// its command is one quoted shell string.
		boolean splitArgs = true;
		String cmdLine;
		if (LxPlatform.getExecPlatform() == 14) {
			String shutdownMode = (wantShutdown) ? "" : " -p";
			// Each branch builds one command line for its exec platform; most append the quoted
			// message and send all output to /dev/null.
			cmdLine = "/usr/sbin/shutdown -h +0" + shutdownMode + " "
					+ "\"" + msg + "\"" + " > /dev/null 2>&1";
		} else if (LxPlatform.getExecPlatform() == 11) {
			cmdLine = "/bin/sh -c \"cd /;/usr/sbin/shutdown -h -y 0 > /dev/null 2>&1\"";

			// skip the splitting of arguments for this one. The outside quotes
			// break things if the strict parser is used.
			splitArgs = false;
		} else if (LxPlatform.getExecPlatform() == 16) {
			cmdLine = "/sbin/shutdown -h +0 " + "\"" + msg + "\""
					+ " > /dev/null 2>&1";
		} else if (LxPlatform.getExecPlatform() == 10) {
			String shutdownMode = (wantShutdown) ? " -i5" : " -i0";
			cmdLine = "/usr/sbin/shutdown -y -g0" + shutdownMode
					+ " " + "\"" + msg + "\"" + " > /dev/null 2>&1";
		} else if (LxPlatform.getExecPlatform() == 6) {
			cmdLine = "load LxNWDown 20";
		} else {
			// Any other platform runs nothing: the action is logged as it stands, with no
			// completion status or description set here.
			LxLogMgr.logObject(this, LxLoggerId.ACTIONLOG);
			return;
		}

		LxLogMgr.log(cmdLine, "LxShutdownAction.doShutdown");

		String[] args = LxStringUtility.parseWords(cmdLine, "\"", splitArgs);
		LxProcess process = new LxProcess();
		// The boolean from exec is logged, stored as the completion status and written to the
		// action log with the message as description.
		boolean status = process.exec(args);

		LxLogMgr.log("Result=" + status, "LxShutdownAction.doShutdown");

		setCompletionStatus(status);
		setDescription(msg);

		LxLogMgr.logObject(this, LxLoggerId.ACTIONLOG);
	}

	// -----------------------------------------------------------------------
	protected void doPauseResumeAction(boolean isPause) {
		LxShutdownAction completedAction = (LxShutdownAction) cloneAction();
		// Pause and resume are logged on a clone so this action's own description and status stay
		// untouched; the flag picks one of two resource strings.
		int msgIndex = (isPause) ? 167
				: 168;
		String msg = LxEventReactMgrResources.rb
				.getString(msgIndex);
		completedAction.setDescription(msg);
		// The completion status is false when paused, true when resumed.
		boolean completionStatus = (isPause == false);

		completedAction.setCompletionStatus(completionStatus);
		LxLogMgr.logObject(completedAction, LxLoggerId.ACTIONLOG);
	}

}
