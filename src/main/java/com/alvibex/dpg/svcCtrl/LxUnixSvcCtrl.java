package com.alvibex.dpg.svcCtrl;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;

import java.io.File;

/**
 *  LxUnixSvcCtrl provides methods for manipulating the UNIX services initiated
 *  by files in the <i>rc.d</i> directories on all Unix platforms except Linux-NW
 *  and NetWare-based Unixware.
 *
 * @see         com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxNovellSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWin9xSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWinNtSvcCtrl
 *
 */
public class LxUnixSvcCtrl extends LxBaseSvcCtrl
{
	//
	// Constants
	//

	/**
	 *  Start is a command which is passed to the service control file as
	 *  the second positional parameter.
	 */
	public static final String START   = "start";

	/**
	 *  Stop is a command which is passed to the service control file as
	 *  the second positional parameter.
	 */
	public static final String STOP    = "stop";

	/**
	 *  Restart is a command which is passed to the service control file as
	 *  the second positional parameter.
	 */
	public static final String RESTART = "restart";


	//
	// Data members
	//

	/** flag identifying a legacy ML1.1 service */
	private boolean m_m1Service;

	/** jvm command identifying all associated processes */
	private String m_jvmCommand;

	/** identified Unix binary directory */
	private String m_unixBinDir;


	//
	// Construction
	//

	/**
	 *  LxUnixSvcCtrl instances are constructed by LxBaseSvcCtrl#getController().
	 *
	 * @param serviceName		  name of service
	 *
	 * @throws  LxServiceException
	 *
	 * @see  com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl#getController
	 */
	LxUnixSvcCtrl( String serviceName ) throws LxServiceException
	{
		super( serviceName );

		// Set the service directory, filesystem support varies by OS
		m_m1Service = ( serviceName.equals( "EM" ) || serviceName.equals( "UIA" ) );

		// Exec platform codes 10, 11, 12, 14 and 16 each select a fixed directory layout; any
		// other code is rejected below.
		switch( LxPlatform.getExecPlatform() )
		{
			case 10:
				if( isM1Service() ) setSvcDirectory( "/etc/rc3.d" );
				else setSvcDirectory( "/etc/init.d" );
				break;

			case 11:
				if( isM1Service() ) setSvcDirectory( "/sbin/rc3.d" );
				else setSvcDirectory( "/sbin/init.d" );
				break;

			case 12:
				if( isM1Service() ) setSvcDirectory( "/etc/rc2.d" );
				else setSvcDirectory( "/etc/init.d" );
				break;

			case 14:
				// Both branches give the same directory on this platform.
				if( isM1Service() ) setSvcDirectory( "/usr/sbin" );
				else setSvcDirectory( "/usr/sbin" );
				break;

			case 16:
				// Fall back to /etc/rc.d/init.d where /etc/init.d is missing
				String dir = "/etc/init.d";
				File initdir = new File( dir );
				if( ! initdir.exists() || ! initdir.isDirectory() )
				{
					dir = "/etc/rc.d/init.d";
					initdir = new File( dir );
					if( ! initdir.exists() || ! initdir.isDirectory() )
					{
						throw new LxServiceException( "Unsupported Linux release." );
					}
				}
				setSvcDirectory( dir );
				break;

			default:
				throw new LxServiceException( "Unsupported Unix platform." );
		}

		// Set the service filename
		if( isM1Service() )
		{
			// An ML1.1 control file gets the rc start-script prefix, so "EM" becomes
			// "S90AlvibexEM".
			setSvcFilename( "S90Alvibex" + serviceName );
			// isRunning() looks for this text anywhere in each ps output line, so ML1.1 processes
			// are matched as "emShell.ksh EM".
			setSvcJvmCommand( "emShell.ksh " + serviceName );
		}
		else
		{
			setSvcFilename( serviceName );
			setSvcJvmCommand( serviceName );
		}

		// Establish standard system commands
		m_unixBinDir = findBinDir( "ps" );

		if( m_unixBinDir == null )
		{
			throw new LxServiceException( "Unable to locate ps" );
		}
	}


	//======================================================================================
	//
	//
	//
	//                     S E R V I C E    C O N T R O L L E R    M E T H O D S
	//
	//
	//
	//======================================================================================


	/**
	 *  Run the service control file with the <i>start</i> command.
	 *
	 * @throws      LxServiceException
	 */
	public void start()
		throws LxServiceException
	{
		controlService( START );
	}


	/**
	 *  Signal the service associated with the receiver to terminate.
	 *
	 * @throws      LxServiceException
	 */
	public void stop()
		throws LxServiceException
	{
		controlService( STOP );
		// The result is ignored, so stop() may return while matching processes are still listed.
		waitForStop();
	}


	/**
	 *  Get the running state of the service.
	 *
	 * @return      boolean indicating whether the service is running
	 *
	 * @throws      LxServiceException
	 */
	public boolean isRunning()
		throws LxServiceException
	{
		String[] command = new String[ 2 ];
		command[ 0 ] = m_unixBinDir + "/ps";
		command[ 1 ] = "-ef";

		// Platform 16 uses BSD-style ps options instead of "-ef".
		if( LxPlatform.getExecPlatform() == 16 ) command[ 1 ] = "jaxw";

		LxProcess	proc = new LxProcess();

		if( proc.execStdIO( command ) )
		{
			boolean	running = false;
			String	line = null;

			try
			{
				// Search all lines returned by 'ps' command for service control name.
				while( (line=proc.readLine()) != null )
				{
					// This is a plain substring test, so any process whose line contains the
					// command text, including unrelated ones, counts as running.
					if( line.indexOf( getSvcJvmCommand() ) != -1 ) running = true;
				}
			}
			catch( Exception ignore ) {}

			return running;
		}
		else
		{
			// The exception is thrown only when ps could not be run, not when it found no matching
			// line.
			throw new LxServiceException( "Command failed: <" + command[ 0 ] + ">" );
		}
	}


	/**
	 *  Determine if subject is a ML 1.1 service.
	 *
	 * @return      flag indicating current service is a legacy M1 service
	 */
	public final boolean isM1Service()
	{
		return m_m1Service;
	}


	/**
	 *  Get the java virtual machine command string identifying each process associated
	 *  with the receiver's service.
	 *
	 * @return      string used to identify each service process
	 */
	public final String getSvcJvmCommand()
	{
		return m_jvmCommand;
	}


	/**
	 *  Set the jvm command used to identify each service process.
	 *
	 * @param jvmcmd string used to identify each service process
	 */
	public void setSvcJvmCommand( String jvmcmd )
	{
		m_jvmCommand = jvmcmd;
	}


	/**
	 *  Get the path to the directory above the service control directory.  The
	 *  service control directory is also referred to as the <i>rc level</i>
	 *  directory.
	 *
	 * @return      parent directory of service control filespec
	 */
	public final String getSvcCtrlParentDir()
	{
		String svcdir = getSvcDirectory();
		// This is null when no directory has been set.
		if( svcdir == null ) return svcdir;

		// Some unix OS has svcdir's at the main service level
		if( LxPlatform.getExecPlatform() == 14 ) return svcdir;
		else if( LxPlatform.getExecPlatform() == 16 )
		{
			File file = new File( svcdir, "rc0.d" );
			// On platform 16 the rc0.d check handles layouts where rc?.d sits beside init.d, as in
			// /etc/rc.d.
			if( file.exists() && file.isDirectory() ) return svcdir;
		}

		// Otherwise go up one level
		return new File( svcdir ).getParent();
	}


	/**
	 *  Run the service control file with parameter of passed command.
	 *
	 * @param command   <i>start | stop | ...</i>
	 *
	 * @throws      LxServiceException
	 */
	private void controlService( String command )
		throws LxServiceException
	{
		String svcspec = getSvcFilespec();
		String [] commandLine = new String[2];
		commandLine[0] = svcspec;
		commandLine[1] = command;

		boolean success;
		// -1 stands for "no exit code" when the process could not be started.
		int errno = -1;
		   LxProcess proc = new LxProcess();

		success = proc.execAndWait( commandLine );
		if( success ) errno = proc.getExitValue();

		// Both a failed launch and any non-zero exit code from the script are reported as the same
		// exception.
		if( ! success || errno != 0 )
		{
			throw new LxServiceException( "Unknown failure in " + svcspec + " " + command );
		}

	}	// controlService


	/**
	 *  Search O/S standard directories for the desired binary.
	 *
	 * @param binName   command name
	 *
	 * @return      directory containing binName or null if not found
	 */
	private static String findBinDir( String binName )
	{
		String bdir = null;
		// Only these two directories are searched, in this order; PATH is not consulted.
		File file = new File( "/usr/bin/" + binName );
		if( file.exists() ) bdir = "/usr/bin";
		else
		{
			file = new File( "/bin/" + binName );
			if( file.exists() ) bdir = "/bin";
		}

		return bdir;

	}	// findBinDir


}	// LxUnixSvcCtrl
