package com.alvibex.dpg.action;

import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.io.File;

/**
 * LxActionBean that executes a command.
 */
public class LxExecActionBean extends LxBaseActionBean
{
	/** The command's arguments. */
	private String m_cmdArgs;

	// Used in getBeanDescriptor.  Synchronized through getBeanDescriptor.
	private static Class beanClass = null;
	private static Class customizerClass = null;

//--------------------------------------------------------------------------
//
//	LxExecActionBean methods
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

	public BeanDescriptor getBeanDescriptor() 
	{
		return
			new BeanDescriptor(
				beanClass == null ? (beanClass= classForName("com.alvibex.dpg.action.LxExecActionBean")) : beanClass,
				customizerClass == null ? (customizerClass = classForName("com.alvibex.dpg.action.LxExecActionCustomizer")) : customizerClass);
	}

	/* Get the default argument text for a command (the command itself). */
	protected String getDefaultArgumentText()
	{
		return "";
	}

	/**
	 * Sets the command's arguments.
	 * @param val the command's arguments.
	 */
	public final void setCmdArgs(String val)
	{
		String old = m_cmdArgs;
		m_cmdArgs = val;
		firePropertyChange("cmdArgs", old, m_cmdArgs);
	}

	/**
	 * Gets the command's arguments.
	 * @return the command's arguments.
	 */
	public final String getCmdArgs()
	{
		// Null command arguments are read as empty, which matches DEFAULT_COMMAND_ARGS. This lets
		// writeConfigProperties omit the key.
		return m_cmdArgs != null ? m_cmdArgs: "";
	}
	
	
//--------------------------------------------------------------------------
//
//	LxBaseActionBean abstract method implementations
//
//--------------------------------------------------------------------------
	/**
	 * Resets this action to its default values.
	 * @param flags one or more flags to customize the resetting action.
	 */
	public void resetToDefaults(int flags)
	{
		getActionGroup().setEnabled(false);
		getActionGroup().setDelay(0);
		setArgument(getDefaultArgumentText());
		setCmdArgs(LxExecAction.DEFAULT_COMMAND_ARGS);
		// The default arguments are set before the superclass reset runs.
		super.resetToDefaults(flags);
	}
	
	/**
	 * Returns false, prohibiting repetition of this kind of action.
	 * @return false, prohibiting repetition of this kind of action.
	 */
	public boolean isActionRepeatable()
	{
		return false;
	}

//--------------------------------------------------------------------------
//
//	LxExecActionBean command test
//
//--------------------------------------------------------------------------
        
    /** Runs the configured command once and logs the result. */
    protected void testCmd()
	{
		boolean result;
		String arg = getArgument() + " " + getCmdArgs();
		try 
		{
			String status = "";
			LxLogMgr.log("Execute Command: " + arg, "LxExecActionBean.testCmd");
			if(getServiceInfo().getServicePlatformGroup() == -2)
			{
				/*
				 * An existing file is launched through the shell with the
				 * arguments; anything else is run as a whole command line.
				 */
				LxWin32Process process = new LxWin32Process();
				File f = new File(getArgument());
				if (f.exists())
				{
					result = process.shellExecAndWait(getArgument(), getCmdArgs(), false);
				} 
				else
				{
					result = process.execAndWait(arg, false);					
				}
				status = "Result=" + result + "; exit value=" + process.getExitValue();
			}  
			else
			{
				String[] cmdLine = LxStringUtility.parseWords(arg, "\"", false);
				LxProcess process = new LxProcess();
				result = process.execAndWait(cmdLine);
				status = "Result=" + result + "; exit value=" + process.getExitValue();
			}
			LxLogMgr.log(status, "LxExecActionBean.testCmd");
		}
		catch (Throwable t)
		{
			LxLogMgr.log("ERROR Executing: " + arg, "LxExecActionBean.testCmd", null, t);
		}
	}
        
//----------------------------------------------------------------------
//
//	LxExecActionBean config properties
//
//----------------------------------------------------------------------
	public void writeConfigProperties(LxProperties properties, LxProperties outputFormat) 
		throws LxConfigPropertiesException
	{
		super.writeConfigProperties(properties, outputFormat);
		String key;
		key = getNameSubKey(LxExecAction.P_COMMAND_ARGS);
		// Default, empty arguments are not stored, and a stale key is removed. A missing key reads
		// back as the default.
		if(!LxExecAction.DEFAULT_COMMAND_ARGS.equals(getCmdArgs())) {
			properties.put(key, getCmdArgs());
		}
		else
		{
			properties.remove(key);
		}
	}

	public void readConfigProperties(LxProperties properties)
		throws LxConfigPropertiesException, PropertyVetoException
	{
		// A missing key gives empty arguments.
		super.readConfigProperties(properties);
		setCmdArgs(properties.getProperty(
			getNameSubKey(LxExecAction.P_COMMAND_ARGS), 
			LxExecAction.DEFAULT_COMMAND_ARGS));
	}
	
	/*
	 * Runs Class.forName() and converts the ClassNotFoundException to an
	 * Error.
	 */
	static private Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
