package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.text.MessageFormat;

/**
 * LxAction to execute a command.
 */
public class LxExecAction extends LxBaseAction 
{
//--------------------------------------------------------------------------
//
//	LxExecAction constants
//
//--------------------------------------------------------------------------
	/** A short name for the LxExecAction class. */
	public static final String SIMPLE_NAME = "Command";

	/** Property name of the command arguments. */
	public static final String P_COMMAND_ARGS = "cmdArgs";

	/** Default argument, if any, for the command.  Is none. */
	public static final String DEFAULT_COMMAND_ARGS = "";

//--------------------------------------------------------------------------
//
//	LxExecAction member methods
//
//--------------------------------------------------------------------------

	/**
	 * Get the display name for this kind of action.
	 * @return the display name for this kind of action.
	 */
	final public String getClassDisplayName()
	{
		return LxEventReactMgrResources.rb.getString(43);
	}

	/**
	 * Get the description of this kind of action.
	 * @return the description of this kind of action.
	 */
	final public String getClassDisplayDescription()
	{
		return LxEventReactMgrResources.rb.getString(44);
	}

	/* Get the default argument text for a command (the command itself). */
	protected String getDefaultArgumentText()
	{
		return "";
	}

//--------------------------------------------------------------------------
//
//	LxExecAction package methods
//
//--------------------------------------------------------------------------
	/** Gets the command's arguments. */
	final String getCmdArgs()
	{
		return getProperties().getProperty(
			getNameSubKey(P_COMMAND_ARGS), 
			DEFAULT_COMMAND_ARGS);
	}

//--------------------------------------------------------------------------
//
//	LxAction abstract method implementations
//
//--------------------------------------------------------------------------
	/**
	 * Returns false, prohibiting repetition of this kind of action.
	 * @return false, prohibiting repetition of this kind of action.
	 */
	boolean isActionRepeatable()
	{
		return false;
	}

	/**
	 * Execute the actual action for the event.
	 * The details of execution are logged.
	 * @param evt the event that triggered the action
	 */
	protected void doAction(LxEvent evt) 
	{
		boolean result;
		// The argument and the command arguments are joined with a space. For example, "run.bat"
		// and "-x" give "run.bat -x", and empty arguments leave a trailing space.
		String arg = getArgument() + " " + getCmdArgs();
		setDescription(arg);
		try 
		{
			int pid = 0;
			int status = 0;
			LxLogMgr.log("Execute Command '" + arg + "' for event " + evt.getType().getName(), "LxExecAction.doAction");
			// On the -2 platform group the native process is used. Elsewhere the line is split
			// into words, with double quotes grouping words.
			if(LxPlatform.getExecPlatformGroup() == -2)
			{
				/*
				 * An existing file is launched through the shell with the
				 * arguments; anything else is run as a whole command line.
				 */
				LxWin32Process process = new LxWin32Process();
				File f = new File(getArgument());
				if (f.exists())
				{
					// Only the bare argument is checked as a file path, so a command whose path
					// contains arguments takes the execAndWait branch.
					result = process.shellExecAndWait(getArgument(), getCmdArgs(), false);
				} 
				else
				{
					result = process.execAndWait(arg, false);					
				}
				status = process.getExitValue();
			}  
			else
			{
				String[] cmdLine = LxStringUtility.parseWords(arg, "\"", false);
				LxProcess process = new LxProcess();
				result = process.execAndWait(cmdLine);
				status = process.getExitValue();
			}
			LxLogMgr.log("Result=" + result + "; exit value=" + status, "LxExecAction.doAction");
			setCompletionStatus(result);
			String resultMsg = MessageFormat.format(
					LxEventReactMgrResources.rb.getString(160),
					new Object[] { new Boolean(result), new Integer(status)});
			// The result text is appended to the command description that was set before the
			// command ran.
			setDescription(getDescription() + ' ' + resultMsg);
		}
		catch (Throwable t)
		{
			setCompletionStatus(false);
			LxLogMgr.log("ERROR Executing: " + arg, "LxExecAction.doAction", null, t);
			if(t instanceof ThreadDeath)
			{
				throw (ThreadDeath) t;
			}
		}
	}
}
